package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the Sort ontology class with uri "http://citius.bellalia.es/hmb/wfontology.owl#Sort"
 * (it has no properties defined for this class).
 */
public class Sort extends Thing {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/wfontology.owl#Sort").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Sort";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Creates a new Sort instance.
   */
  public Sort() {
    // The URI stays null until setURI or genURI sets it. Until then equals falls back to identity.
    super();
  }

  /**
   * Creates a new Sort instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public Sort(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new Sort instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public Sort(String uri, boolean forceUri) {
    super(uri, false);
  }

  
  /**
   * There are no properties to cascade to. Translation still calls through here.
   */
  @Override
  public void genURI() {
    super.genURI();
  }

}
