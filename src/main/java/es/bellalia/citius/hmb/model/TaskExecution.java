package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a class for the TaskExecution ontology class with uri "http://citius.bellalia.es/hmb/systemontology.owl#TaskExecution".
 */
public class TaskExecution extends Thing {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/systemontology.owl#TaskExecution").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/systemontology.owl#TaskExecution";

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
   * Creates a new TaskExecution instance.
   */
  public TaskExecution() {
    super();
  }

  /**
   * Creates a new TaskExecution instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public TaskExecution(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new TaskExecution instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public TaskExecution(String uri, boolean forceUri) {
    // forceUri is dropped. Thing keeps the given URI either way, null included.
    super(uri, false);
  }

  /**
   * Sets the name value.
   * 
   * @param name The name value.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Gets the name value.
   * 
   * @return the name value.
   */
  public String getName() {
    return (this.name);
  }

  /**
   * Sets the email value.
   * 
   * @param email value of email to insert.
   */
  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * Gets the email value.
   * 
   * @return the email value.
   */
  public String getEmail() {
    return (this.email);
  }

  /**
   * Sets the complete name value.
   * 
   * @param completeName value of completeName to insert.
   */
  public void setCompleteName(String completeName) {
    this.completeName = completeName;
  }

  /**
   * Gets the complete name value.
   * 
   * @return the completeName value.
   */
  public String getCompleteName() {
    return (this.completeName);
  }

  /**
   * Sets the password SHA value.
   * 
   * @param passwordSHA value of passwordSHA to insert.
   */
  public void setPasswordSHA(String passwordSHA) {
    // Stored as given; no hashing happens in this class.
    this.passwordSHA = passwordSHA;
  }

  /**
   * Gets the passwordSHA value.
   * 
   * @return the passwordSHA value.
   */
  public String getPasswordSHA() {
    return (this.passwordSHA);
  }

  /**
   * Set the List of global tag references.
   * 
   * @param globalTagReference the tag references to set
   */
  public void setGlobalTagReference(List<String> globalTagReference) {
    // Keeps the caller's list itself, not a copy. A null list makes addGlobalTagReference throw
    // NullPointerException.
    this.globalTagReference = globalTagReference;
  }

  /**
   * Gets the List of global tag references.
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
   * Removes all the global tag references.
   */
  public void removeGlobalTagReferences() {
    // Clears in place, so a list passed to setGlobalTagReference is emptied for its caller too.
    this.globalTagReference.clear();
  }

  // *************************** Metadata **************************************
  
  /**
   * Sets metadata information of this task execution.
   * 
   * @param metadata The metadata to be set.
   */
  public void setMetadata(List<Metadata> metadata) {
    this.metadata = metadata;
  }

  /**
   * Gets metadata information for this task execution.
   * 
   * @return The metadata information.
   */
  public List<Metadata> getMetadata() {
    return (this.metadata);
  }

  /**
   * Adds new metadata information, there can be more than one metadata info.
   * 
   * @param metadata The information to be added.
   */
  public void addMetadata(Metadata metadata) {
    this.metadata.add(metadata);
  }

  /**
   * Removes the metadata information.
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
   * Removes all metadata information.
   */
  public void removeMetadatas() {
    this.metadata.clear();
  }


  /**
   * This object's own URI comes first, then each metadata entry. The global tag references are
   * plain strings and are not visited.
   */
  @Override
  public void genURI() {
    super.genURI();
    // update uri of sub-objects
    if(this.metadata != null)
    for (int i = 0; i < this.metadata.size(); i++) {this.metadata.get(i).genURI();}
  }

}
