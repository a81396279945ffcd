package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the SingleValueProperty ontology class with uri "http://citius.bellalia.es/hmb/wfontology.owl#SingleValueProperty",
 * please see the Property class.
 */
public class SingleValueProperty extends Property {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/wfontology.owl#SingleValueProperty").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#SingleValueProperty";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Creates a new SingleValueProperty instance.
   */
  public SingleValueProperty() {
    super();
  }

  /**
   * Creates a new SingleValueProperty instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public SingleValueProperty(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new SingleValueProperty instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public SingleValueProperty(String uri, boolean forceUri) {
    // forceUri is dropped and false is always passed up, so this behaves exactly like the
    // one-argument constructor.
    super(uri, false);
  }
  
  /**
   * There are no sub-objects here, so only the inherited URI generation runs.
   */
  @Override
  public void genURI() {
    super.genURI();
  }

}
