package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a class for the User ontology class with uri "http://citius.bellalia.es/hmb/systemontology.owl#User".
 */
public class User extends Thing {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/systemontology.owl#User").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/systemontology.owl#User";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data property
  private String name;
  private String email;
  private String completeName;
  private String passwordSHA;
  /**
   * Plain strings, so genURI never visits them.
   */
  private List<String> globalTagReference = new ArrayList<String>();

  // Object propety.
  private List<Metadata> metadata = new ArrayList<Metadata>();

  /**
   * Creates a new User instance.
   */
  public User() {
    super();
  }

  /**
   * Creates a new User instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public User(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new User instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public User(String uri, boolean forceUri) {
    // forceUri is dropped. Thing keeps the given URI either way, null included.
    super(uri, false);
  }

  /**
   * Sets the name value, this data property associates a name to the user.
   * 
   * @param name The name value.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Gets the name value, this data property associates a name to the user.
   * 
   * @return the name value.
   */
  public String getName() {
    return (this.name);
  }

  /**
   * Sets the email value, this data property associates an email to the user.
   * 
   * @param email value of email to insert.
   */
  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * Gets the email value, this data property associates an email to the user.
   * 
   * @return the email value.
   */
  public String getEmail() {
    return (this.email);
  }

  /**
   * Sets the complete name value, this data property associates a complete name to the user.
   * 
   * @param completeName value of completeName to insert.
   */
  public void setCompleteName(String completeName) {
    this.completeName = completeName;
  }

  /**
   * Gets the complete name value, this data property associates a complete name to the user.
   * 
   * @return the completeName value.
   */
  public String getCompleteName() {
    return (this.completeName);
  }

  /**
   * Sets the password SHA value, this data property associates a SHA hashed password to the user.
   * 
   * @param passwordSHA value of passwordSHA to insert.
   */
  public void setPasswordSHA(String passwordSHA) {
    // Stored as given; no hashing happens in this class, so callers must pass the already hashed
    // value.
    this.passwordSHA = passwordSHA;
  }

  /**
   * Gets the passwordSHA value, this data property associates a SHA hashed password to the user.
   * 
   * @return the passwordSHA value.
   */
  public String getPasswordSHA() {
    return (this.passwordSHA);
  }

  /**
   * Set the List of global tag references of the user.
   * 
   * @param globalTagReference the tag references to set
   */
  public void setGlobalTagReference(List<String> globalTagReference) {
    // Keeps the caller's list itself, not a copy. A null list makes addGlobalTagReference throw
    // NullPointerException.
    this.globalTagReference = globalTagReference;
  }

  /**
   * Gets the List of global tag references of the user.
   * 
   * @return the tag references
   */
  public List<String> getGlobalTagReference() {
    return (this.globalTagReference);
  }

  /**
   * Adds a new tag reference to the list of global tag references.
   * 
   * @param tagReference the tag reference to add.
   */
  public void addGlobalTagReference(String tagReference) {
    this.globalTagReference.add(tagReference);
  }

  /**
   * Removes a tag reference from the list of global tag references.
   * 
   * @param tagReference the tag reference to remove.
   */
  public void removeGlobalTagReference(String tagReference) {
    for (int i = 0; i < this.globalTagReference.size(); i++) {
      // Removes only the first equal reference. Listed references must be non-null.
      if(this.globalTagReference.get(i).equals(tagReference)) {
        this.globalTagReference.remove(i);
        return;
      }
    }
  }

  /**
   * Removes all the global tag references from that user.
   */
  public void removeGlobalTagReferences() {
    // Clears in place, so a list passed to setGlobalTagReference is emptied for its caller too.
    this.globalTagReference.clear();
  }

  // *************************** Metadata **************************************
  
  /**
   * Sets metadata information of the user.
   * 
   * @param metadata The metadata to be set.
   */
  public void setMetadata(List<Metadata> metadata) {
    // Keeps the caller's list itself. A null list breaks addMetadata but is skipped by genURI.
    this.metadata = metadata;
  }

  /**
   * Gets metadata information for this user.
   * 
   * @return The metadata information for this user.
   */
  public List<Metadata> getMetadata() {
    return (this.metadata);
  }

  /**
   * Adds new metadata information to the user, there can be more than one metadata info.
   * 
   * @param metadata The information to be added.
   */
  public void addMetadata(Metadata metadata) {
    this.metadata.add(metadata);
  }

  /**
   * Removes the metadata information of the user.
   * 
   * @param metadata The metadata to be removed.
   */
  public void removeMetadata(Metadata metadata) {
    for (int i = 0; i < this.metadata.size(); i++) {
      // Uses Metadata.equals rather than a URI comparison, and stops at the first match.
      if(this.metadata.get(i).equals(metadata)) {
        this.metadata.remove(i);
        return;
      }
    }
  }

  /**
   * Removes all metadata information for this user.
   */
  public void removeMetadatas() {
    // Clears in place, which also empties a list that was passed to setMetadata.
    this.metadata.clear();
  }

  // ************************** SYSTEM_ONTOLOGY_* methods ********************************

  /**
   * Sets the name value of the user.
   * 
   * @param name The name of the user.
   */
  public void setSystemontology_Name(String name) {
    // Writes the same field as setName, so the two setter pairs are interchangeable.
    this.name = name;
  }

  /**
   * Gets the name value of the user.
   * 
   * @return name The name of the user.
   */
  public String getSystemontology_Name() {
    return (this.name);
  }

  /**
   * The user's own URI comes first, then each metadata entry. Tag and Task reach this through
   * their user lists, so it runs as part of their cascades.
   */
  @Override
  public void genURI() {
    super.genURI();
    // update uri of sub-objects
    if(this.metadata != null)
    for (int i = 0; i < this.metadata.size(); i++) {this.metadata.get(i).genURI();}
  }

}
