package es.bellalia.citius.hmb.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.UUID;

/**
 * Defines the basic class for the model, every model class extends this class. It holds the instance URI.
 */
@JsonIgnoreProperties
@JsonTypeInfo(include=JsonTypeInfo.As.PROPERTY, property="@class", use=JsonTypeInfo.Id.CLASS)
public class Thing implements Serializable {
  
  /**
   * Constant containing the URI defined for this class in the ontology ("http://www.w3.org/2000/01/rdf-schema#Class").
   */
  public static final String RDFS_CLASS = "http://www.w3.org/2000/01/rdf-schema#Class";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data property
  @JsonIgnore
  private Boolean isLoaded;

  // Uri of the instance.
  private String URI;

  /**
   * Creates a new Thing instance, no URI is specified.
   */
  public Thing() {
    super();
  }

  /**
   * Creates a new Thing instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public Thing(String uri) {
    super();
    this.URI = uri;
  }

  /**
   * Creates a new Thing instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public Thing(String uri, boolean forceUri) {
    super();
    // forceUri has no effect; the URI is taken as given, null included.
    this.URI = uri;
  }

  
  /**
   * Sets the uri (Universal Resource Identifier) value of the instance.
   * 
   * @param uri The instance URI.
   */
  public void setURI(String uri) {
    // equals and hashCode both depend on the URI. Do not change it while the instance sits in a
    // hash-based set or map.
    this.URI = uri;
  }

  /**
   * Gets the uri (Universal Resource Identifier) value of the instance.
   * 
   * @return the Universal Resource Identifier (URI);
   */
  public String getURI() {
    return (this.URI);
  }
  
  /**
   * Sets the isLoaded value, it is not serialized.
   * 
   * @param isLoaded The value to be set.
   */
  @JsonIgnore
  public void setIsLoaded(Boolean isLoaded) {
    // @JsonIgnore keeps this out of JSON, but the field is not transient, so Java serialization
    // still carries it.
    this.isLoaded = isLoaded;
  }
  
  /**
   * Gets the isLoaded value, it is not serialized.
   * 
   * @return the isLoaded value.
   */
  @JsonIgnore
  public Boolean getIsLoaded() {
    return (this.isLoaded);
  }

  /**
   * Implementation of the equals method, this compares the object passed in the parameter with the current
   * one given the URI of both. If a non-empty URI is set in both objects then URI.equals is called instead
   * of the common equals.
   * 
   * @param obj The object to be compared.
   * 
   * @return True only if the object is the same instance or has the same URI
   */
  @Override
  public boolean equals(Object obj) {
    // URI equality applies only when both URIs are non-null and non-empty. Otherwise identity
    // decides, so two instances without URIs are equal only if they are the same object. Since the
    // check is instanceof Thing, objects of different subclasses with the same URI compare equal.
    if (obj != null && (obj instanceof Thing) && (this.getURI() != null && this.getURI().length() > 0)) {
      Thing other = (Thing) obj;
      if (other.getURI() != null && other.getURI().length() > 0) {
        return(this.getURI().equals(other.getURI()));
      }
    }
    return super.equals(obj);
  }
  /**
   * Implementation of hashCode for the object, computed from the object URI (when defined).
   */
  @Override
  public int hashCode() {
    int hash = 5;
    // Example: a null URI gives 89 * 5 = 445 for every such instance. That is consistent with
    // equals, because those instances fall back to identity.
    hash = 89 * hash + (this.getURI() != null ? getURI().hashCode() : 0);
    return (hash);
  }
  
  /**
   * Generates a random URI for this object when it has none. Subclasses extend this method to generate
   * the URI of their sub-objects.
   */
  public void genURI() {
    // Runs only when the URI is null or empty, so an existing URI is never replaced. Example: a
    // 36-character UUID string loses its 4 dashes and becomes 32 hex characters.
    if(this.getURI() == null || this.getURI().length() <= 0) {
      this.setURI(UUID.randomUUID().toString().replaceAll("-", ""));
    }
  }

}
