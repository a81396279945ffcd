package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the Translation ontology class with uri "http://citius.bellalia.es/hmb/wfontology.owl#Translation".
 */
public class Translation extends Sort {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/wfontology.owl#Translation").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Translation";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data propety.
  private String languageCode;

  /**
   * Creates a new Translation instance.
   */
  public Translation() {
    super();
  }

  /**
   * Creates a new Translation instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public Translation(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new Translation instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public Translation(String uri, boolean forceUri) {
    // forceUri is dropped, and through Sort the given URI is kept as is, null included.
    super(uri, false);
  }

  /**
   * Sets the languageCode var of this translation.
   * 
   * @param languageCode the code for the language.
   */
  public void setLanguageCode(String languageCode) {
    // Stored as given; the language code format is not checked.
    this.languageCode = languageCode;
  }

  /**
   * Gets the languageCode var of this translation.
   * 
   * @return the code for the language.
   */
  public String getLanguageCode() {
    return (this.languageCode);
  }
  
  /**
   * Sort's genURI adds nothing, so this ends at Thing's random URI for a missing one.
   */
  @Override
  public void genURI() {
    super.genURI();
  }

}
