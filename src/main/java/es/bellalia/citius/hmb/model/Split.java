package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the Split ontology class with uri "http://citius.bellalia.es/hmb/wfontology.owl#Split"
 * (it has no properties defined for this class).
 */
public class Split extends AutomaticTask {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/wfontology.owl#Split").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Split";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Creates a new Split instance.
   */
  public Split() {
    super();
  }

  /**
   * Creates a new Split instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public Split(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new Split instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public Split(String uri, boolean forceUri) {
    // forceUri is dropped and false is always passed up, so this behaves exactly like the
    // one-argument constructor.
    super(uri, false);
  }

  
  /**
   * There are no sub-objects, so only the inherited URI generation runs.
   */
  @Override
  public void genURI() {
    super.genURI();
  }

}
