package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a class for the Tag ontology class with uri "http://citius.bellalia.es/hmb/wfontology.owl#Tag".
 */
public class Tag extends Thing {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/wfontology.owl#Tag").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Tag";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data propety.
  private String name;
  private String displayName;
  private String provider;

  // Object propety.
  private List<Tag> isSubTagOf = new ArrayList<Tag>();
  private List<User> user = new ArrayList<User>();

  /**
   * Creates a new Tag instance.
   */
  public Tag() {
    super();
  }

  /**
   * Creates a new Tag instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public Tag(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new Tag instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public Tag(String uri, boolean forceUri) {
    super(uri, false);
  }

  /**
   * Sets the name value, this data property associates a name to the tag.
   * 
   * @param name The name value.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Gets the name value, this data property associates a name to the tag.
   * 
   * @return the name value.
   */
  public String getName() {
    return (this.name);
  }

  /**
   * Sets the displayName value, this data property associates a display name to the tag.
   * 
   * @param displayName The display name value.
   */
  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /**
   * Gets the displayName value, this data property associates a display name to the tag.
   * 
   * @return the display name value.
   */
  public String getDisplayName() {
    return (this.displayName);
  }

  /**
   * Sets the provider value of the tag.
   * 
   * @param provider the provider value to be set
   */
  public void setProvider(String provider) {
    this.provider = provider;
  }

  /**
   * Gets the provider value of the tag.
   * 
   * @return the provider to be returned
   */
  public String getProvider() {
    return (this.provider);
  }

  /**
   * Sets isSubTagOf, this property is to associate parent tags to a tag.
   * 
   * @param isSubTagOf list of tags.
   */
  public void setIsSubTagOf(List<Tag> isSubTagOf) {
    // Keeps the caller's list itself, not a copy. A null list makes addIsSubTagOf throw
    // NullPointerException, while genURI skips it.
    this.isSubTagOf = isSubTagOf;
  }

  /**
   * Gets isSubTagOf, this property is to associate parent tags to a tag.
   * 
   * @return the list of tags.
   */
  public List<Tag> getIsSubTagOf() {
    return(this.isSubTagOf);
  }

  /**
   * Adds to the list of tags a new tag, this property is to associate parent tags to a tag.
   * 
   * @param tag the tag to add in the list of tags
   */
  public void addIsSubTagOf(Tag tag) {
    this.isSubTagOf.add(tag);
  }

  /**
   * Removes the first tag with the same URI from the list of parent tags.
   * 
   * @param tag the tag to remove from the list of tags
   */
  public void removeIsSubTagOf(Tag tag) {
    // Matches by URI and stops at the first hit, so each duplicate needs its own call. Every
    // listed tag needs a non-null URI for this comparison.
    for (int i = 0; i < this.isSubTagOf.size(); i++) {
      if(this.isSubTagOf.get(i).getURI().equals(tag.getURI())) {
        this.isSubTagOf.remove(i);
        return;
      }
    }
  }

  /**
   * Remove all tags from this list.
   */
  public void removeIsSubTagOfs() {
    isSubTagOf.clear();
  }

  // ****************************** WFONTOLOGY_* methods *******************************

  /**
   * Sets the name value, the name string is the tag naming.
   * 
   * @param name of the tag
   */
  public void setWfontology_Name(String name) {
    // Writes the same field as setName, so the two setter pairs are interchangeable.
    this.name = name;
  }

  /**
   * Gets the name value, the name string is the tag naming.
   * 
   * @return name of the tag
   */
  public String getWfontology_Name() {
    return (this.name);
  }
    
  // ****************************** USER_* methods *******************************
  
  /**
   * Sets user property for this tag.
   * 
   * @param user The user property to be set.
   */  
  public void setUser(List<User> user) {
    this.user = user;
  }

  /**
   * Gets user property for this tag.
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
    // Same rule as removeIsSubTagOf: only the first user with an equal URI is removed, and listed
    // users need a URI.
    for (int i = 0; i < this.user.size(); i++) {
      if(this.user.get(i).getURI().equals(user.getURI())) {
        this.user.remove(i);
        return;
      }
    }
  }

  /**
   * Remove all user from this list.
   */  
  public void removeUsers() {
    this.user.clear();
  }


  /**
   * The tag's own URI is set before the cascade. Parent tags are visited recursively even when
   * they already have URIs, so an isSubTagOf chain that loops back to this tag never ends.
   */
  @Override
  public void genURI() {
    super.genURI();
    // update uri of sub-objects
    if(this.isSubTagOf != null)
    for (int i = 0; i < this.isSubTagOf.size(); i++) {this.isSubTagOf.get(i).genURI();}
    // Each user in turn cascades to its own metadata.
    if(this.user != null)
    for (int i = 0; i < this.user.size(); i++) {this.user.get(i).genURI();}
  }

}
