package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the SiteReference ontology class with uri "http://citius.bellalia.es/hmb/selvario.owl#SiteReference".
 */
public class SiteReference extends DomainDataObject {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/selvario.owl#SiteReference").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SiteReference";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data propety.
  private String dataName;
  private String dataDescription;

  // Object propety.
  private Geolocation geolocation;

  /**
   * Creates a new SiteReference instance.
   */
  public SiteReference() {
    super();
  }

  /**
   * Creates a new SiteReference instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public SiteReference(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new SiteReference instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public SiteReference(String uri, boolean forceUri) {
    // forceUri is dropped and false is always passed up, so this behaves exactly like the
    // one-argument constructor.
    super(uri, false);
  }

  /**
   * Sets the dataName value, the name is a data property of the site reference.
   * 
   * @param dataName The name to be set.
   */
  public void setDataName(String dataName) {
    this.dataName = dataName;
  }

  /**
   * Gets the dataName value, the name is a data property of the site reference.
   * 
   * @return The name to be returned.
   */
  public String getDataName() {
    return (this.dataName);
  }

  /**
   * Sets the dataDescription value, the description is a data property of the site reference.
   * 
   * @param dataDescription The description to be set.
   */
  public void setDataDescription(String dataDescription) {
    this.dataDescription = dataDescription;
  }

  /**
   * Gets the dataDescription value, the description is a data property of the site reference.
   * 
   * @return The description to be returned.
   */
  public String getDataDescription() {
    return (this.dataDescription);
  }

  /**
   * Sets the geolocation for this {@link SiteReference} instance.
   * 
   * @param geolocation The geolocation to be set.
   */
  public void setGeolocation(Geolocation geolocation) {
    // Keeps the given instance itself, so later changes to it show through this site reference.
    // Null is accepted and genURI then skips it.
    this.geolocation = geolocation;
  }

  /**
   * Gets the geolocation for this {@link SiteReference} instance.
   * 
   * @return The current geolocation.
   */
  public Geolocation getGeolocation() {
    return (this.geolocation);
  }

  /**
   * This object's own URI is handled first, then the geolocation's. The null check lets a site
   * reference without a geolocation still get its URI.
   */
  @Override
  public void genURI() {
    super.genURI();
    // update uri of sub-objects
    if(this.geolocation != null) {this.geolocation.genURI();}
  }

}
