package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a class for the Task ontology class with uri "http://citius.bellalia.es/hmb/wfontology.owl#Task".
 */
public class Task extends Thing {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/wfontology.owl#Task").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Task";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data propety.
  private String pairedTask;
  private String pathId;
	private Integer versionNumber;
  /**
   * These are Boolean wrappers, so each flag may be null as well as true or false. Callers that
   * unbox them must check for null first.
   */
  private Boolean isDisabled;
  private Boolean isInitial;
  private Boolean isFinal;
  private Boolean isRequired;
  private Integer lastVersionNumber;

  // Object propety.
  private List<TaskTranslation> translation = new ArrayList<TaskTranslation>();
  private ConditionDate startDate;
  private ConditionDate expiryDate;
  private List<Metadata> metadata = new ArrayList<Metadata>();
  private Operator operator;
  private List<ParameterValue> parameterValue = new ArrayList<ParameterValue>();
  /**
   * Holds tag URIs as strings, not Tag objects, so genURI never visits them.
   */
  private List<String> tagReference = new ArrayList<String>();
  private List<User> user = new ArrayList<User>();

  /**
   * Creates a new Task instance.
   */
  public Task() {
    super();
  }

  /**
   * Creates a new Task instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public Task(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new Task instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public Task(String uri, boolean forceUri) {
    super(uri, false);
  }

  /**
   * Sets the translation for this task.
   * 
   * @param translation The translations for the task.
   */
  public void setTranslation(List<TaskTranslation> translation) {
    // Keeps the caller's list itself, not a copy. A null list makes addTranslation throw
    // NullPointerException, while genURI skips it.
    this.translation = translation;
  }

  /**
   * Gets the translation for this task.
   * 
   * @return The translation for the task.
   */
  public List<TaskTranslation> getTranslation() {
    return (this.translation);
  }

  /**
   * Adds the task translation.
   * @param translation The translation to be added.
   */
  public void addTranslation(TaskTranslation translation) {
    this.translation.add(translation);
  }

  /**
   * Removes the task translation. 
   * @param translation The translation to be removed.
   */
  public void removeTranslation(TaskTranslation translation) {
    // Removes only the first translation with an equal URI. Listed translations need a non-null
    // URI for the comparison.
    for (int i = 0; i < this.translation.size(); i++) {
      if(this.translation.get(i).getURI().equals(translation.getURI())) {
        this.translation.remove(i);
        return;
      }
    }
  }

  /**
   * Empties the list in place, so a list handed to setTranslation is emptied for its caller too.
   */
  public void removeTranslations() {
    this.translation.clear();
  }

  /**
   * Sets the startDate for this task.
   * 
   * @param startDate The start date.
   */
  public void setStartDate(ConditionDate startDate) {
    this.startDate = startDate;
  }

  /**
   * Gets the start date for this task.
   */
  public ConditionDate getStartDate() {
    return (this.startDate);
  }
  
  /**
   * Gets the expiryDate for this task (can be null).
   * 
   * @return The expiry date for this task.
   */
  public ConditionDate getExpiryDate() {
    return (this.expiryDate);
  }
  
  /**
   * Sets the expiry date for this task.
   * 
   * @param expiryDate The date when the task expires, can be NULL.
   */
  public void setExpiryDate(ConditionDate expiryDate) {
    // Null is allowed, and genURI then skips the expiry date.
    this.expiryDate = expiryDate;
  }

  /**
   * Sets the lastVersionNumber value of the task.
   * 
   * @param lastVersionNumber the lastVersionNumber to be set
   */
  public void setLastVersionNumber(Integer lastVersionNumber) {
    this.lastVersionNumber = lastVersionNumber;
  }

  /**
   * Gets the lastVersionNumber value of the task.
   * 
   * @return the lastVersionNumber to be returned
   */
  public Integer getLastVersionNumber() {
    return (this.lastVersionNumber);
  }

  
  /**
   * Sets metadata information of the task.
   * 
   * @param metadata The metadata to be set.
   */
  public void setMetadata(List<Metadata> metadata) {
    // Keeps the caller's list itself. Later changes on either side are shared, and a null list
    // breaks addMetadata.
    this.metadata = metadata;
  }

  /**
   * Gets metadata information for this task.
   * 
   * @return The metadata information for this task.
   */
  public List<Metadata> getMetadata() {
    return (this.metadata);
  }

  /**
   * Adds new metadata information to the task, this task can have more than one metadata info.
   * 
   * @param metadata The information to be added.
   */
  public void addMetadata(Metadata metadata) {
    this.metadata.add(metadata);
  }

  /**
   * Removes the metadata information of the task.
   * 
   * @param metadata The metadata to be removed.
   */
  public void removeMetadata(Metadata metadata) {
    for (int i = 0; i < this.metadata.size(); i++) {
      // Uses Metadata.equals rather than the URI comparison used by the other remove methods, and
      // stops at the first match.
      if(this.metadata.get(i).equals(metadata)) {
        this.metadata.remove(i);
        return;
      }
    }
  }

  /**
   * Removes all metadata information for this task.
   */
  public void removeMetadatas() {
    this.metadata.clear();
  }

  /**
   * Sets the operator for this task.
   * 
   * @param operator The operator to be set.
   */
  public void setOperator(Operator operator) {
    this.operator = operator;
  }

  /**
   * Gets the operator for this task.
   * 
   * @return The operator of this task.
   */
  public Operator getOperator() {
    return (this.operator);
  }

  /**
   * Sets the task pairedTask value, data property to identity a pair of tasks.
   * 
   * @param pairedTask the paired task value
   */
  public void setPairedTask(String pairedTask) {
    this.pairedTask = pairedTask;
  }

  /**
   * Gets the task pairedTask value, data property to identity a pair of tasks.
   * 
   * @return The paired task value
   */
  public String getPairedTask() {
    return (this.pairedTask);
  }

  /**
   * Sets the parameter value for this task.
   * 
   * @param parameterValue The parameter value of the task.
   */
  public void setParameterValue(List<ParameterValue> parameterValue) {
    // Keeps the caller's list itself. A null list breaks addParameterValue but is skipped by
    // genURI.
    this.parameterValue = parameterValue;
  }

  /**
   * Gets the parameter value for this task.
   * 
   * @return The parameter value associated to the task.
   */
  public List<ParameterValue> getParameterValue() {
    return (this.parameterValue);
  }

  /**
   * Adds a new parameter value for the task, i.e. if more than one values is expected.
   * 
   * @param parameterValue An extra parameter value.
   */
  public void addParameterValue(ParameterValue parameterValue) {
    this.parameterValue.add(parameterValue);
  }

  /**
   * Removes a parameter value from the task.
   * 
   * @param parameterValue The value to be removed.
   */
  public void removeParameterValue(ParameterValue parameterValue) {
    for (int i = 0; i < this.parameterValue.size(); i++) {
      // Removes only the first parameter value with an equal URI. Listed values need a non-null
      // URI.
      if(this.parameterValue.get(i).getURI().equals(parameterValue.getURI())) {
        this.parameterValue.remove(i);
        return;
      }
    }
  }

  /**
   * Removes all parameter value of the task.
   */
  public void removeParameterValues() {
    this.parameterValue.clear();
  }

  /**
   * Sets the pathId value, this data property associates the rule ids used to create the path.
   * 
   * @param pathId The path Id value. 
   */
  public void setPathId(String pathId) {
    this.pathId = pathId;
  }

  /**
   * Gets the pathId value, this data property associates the rule ids used to create the path.
   * 
   * @return the pathId to be returned
   */
  public String getPathId() {
    return (this.pathId);
  }

  /**
   * Sets the List of tag reference, a tag reference is the tag URI of a the tag used to classify the task.
   * 
   * @param tagReference the tag URIs to set
   */
  public void setTagReference(List<String> tagReference) {
    // Keeps the caller's list itself. A null list breaks addTagReference.
    this.tagReference = tagReference;
  }

  /**
   * Gets the List of tag reference, a tag reference is the tag URI of a tag used to classify the task.
   * 
   * @return the tag URIs
   */
  public List<String> getTagReference() {
    return (this.tagReference);
  }

  /**
   * Adds new tag to the list of tag, a tag references is the tag URI of a tag used to classify the task.
   * 
   * @param tagReference the tag URI of a tag to add at the tag references list.
   */
  public void addTagReference(String tagReference) {
    this.tagReference.add(tagReference);
  }

  /**
   * Removes a tag from the list of tag, a tag references is the tag URI of a tag used to classify the task.
   * 
   * @param tagReference the tag URI of a tag to remove from the tag references list.
   */
  public void removeTagReference(String tagReference) {
    for (int i = 0; i < this.tagReference.size(); i++) {
      // Compares plain strings and removes only the first equal reference. Listed references must
      // be non-null.
      if(this.tagReference.get(i).equals(tagReference)) {
        this.tagReference.remove(i);
        return;
      }
    }
  }

  /**
   * Removes all tags references from the task.
   */
  public void removeTagReferences() {
    this.tagReference.clear();
  }

  /**
   * Sets the task versionNumber value. A versionNumber number of task is their version counter number.
   * 
   * @param versionNumber The version number to be set 
   */
  public void setVersionNumber(Integer versionNumber) {
    this.versionNumber = versionNumber;
  }

  /**
   * Gets the  task versionNumber value. A version number of task is their version counter number.
   * 
   * @return the task version number.
   */
  public Integer getVersionNumber() {
    return (this.versionNumber);
  }
  
  /**
   * Sets the task value which specifies if this task is disabled.
   * 
   * @param isDisabled The value of the field.
   */
  public void setIsDisabled(Boolean isDisabled) {
    this.isDisabled = isDisabled;
  }

  /**
   * Gets the task value which specifies if this task is disabled.
   * 
   * @return The value of the field.
   */
  public Boolean getIsDisabled() {
    return (this.isDisabled);
  }

  /**
   * Sets the task value which specifies if this is an initial task.
   * 
   * @param isInitial The value of the field.
   */
  public void setIsInitial(Boolean isInitial) {
    this.isInitial = isInitial;
  }

  /**
   * Gets the task value which specifies if this is an initial task.
   * 
   * @return The value of the field.
   */
  public Boolean getIsInitial() {
    return (this.isInitial);
  }
  
  /**
   * Sets the task value which specifies if this is a final task.
   * 
   * @param isFinal The value of the field.
   */
  public void setIsFinal(Boolean isFinal) {
    this.isFinal = isFinal;
  }

  /**
   * Gets the task value which specifies if this is a final task.
   * 
   * @return The value of the field.
   */
  public Boolean getIsFinal() {
    return (this.isFinal);
  }
  
  /**
   * Sets the task value which specifies if this is a required task.
   * 
   * @param isRequired The value of the field.
   */
  public void setIsRequired(Boolean isRequired) {
    this.isRequired = isRequired;
  }

  /**
   * Gets the task value which specifies if this is a required task.
   * 
   * @return The value of the field.
   */
  public Boolean getIsRequired() {
    return (this.isRequired);
  }
  // ****************************** USER REFERENCE *******************************
  
  /**
   * Sets user property for this task.
   * 
   * @param user The user property to be set.
   */  
  public void setUser(List<User> user) {
    // Keeps the caller's list itself. A null list breaks addUser but is skipped by genURI.
    this.user = user;
  }

  /**
   * Gets user property for this task.
   * 
   * @return The user property.
   */  
  public List<User> getUser() {
    return (this.user);
  }
    
  /**
   * Adds a user to the current list of user.
   * 
   * @param user The user to be added.
   */  
  public void addUser(User user) {
    this.user.add(user);
  }

  /**
   * Removes a user from the current list of user.
   * 
   * @param user The user to be removed.
   */  
  public void removeUser(User user) {
    // Removes only the first user with an equal URI. Listed users need a non-null URI.
    for (int i = 0; i < this.user.size(); i++) {
      if(this.user.get(i).getURI().equals(user.getURI())) {
        this.user.remove(i);
        return;
      }
    }
  }

  /**
   * Remove all user from this task.
   */  
  public void removeUsers() {
    // Clears in place, which also empties a list that was passed to setUser.
    this.user.clear();
  }

  /**
   * Generates uri for the {@link Task} and the sub-objects contained in this class.
   */
  @Override
  public void genURI() {
    // The task's own URI comes first, then every object-valued property. tagReference holds plain
    // strings and is left alone. Each null check lets a property that was set to null be skipped.
    super.genURI();
    // update uri of sub-objects
    if(this.translation != null)
    for (int i = 0; i < this.translation.size(); i++) {this.translation.get(i).genURI();}
    // Start and expiry dates are both optional, so each is visited only when present.
    if(this.startDate != null) {this.startDate.genURI();}
    if(this.expiryDate != null) {this.expiryDate.genURI();}
    if(this.metadata != null)
    for (int i = 0; i < this.metadata.size(); i++) {this.metadata.get(i).genURI();}
    if(this.operator != null) {this.operator.genURI();}
    if(this.parameterValue != null)
    for (int i = 0; i < this.parameterValue.size(); i++) {this.parameterValue.get(i).genURI();}
    // Each user in turn cascades to its own metadata.
    if(this.user != null)
    for (int i = 0; i < this.user.size(); i++) {this.user.get(i).genURI();}
  }

}
