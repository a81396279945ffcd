package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the StringType ontology class with uri "http://citius.bellalia.es/hmb/wfontology.owl#StringType".
 */
public class StringType extends NativeDataObject {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/wfontology.owl#StringType").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#StringType";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data propety.
  private String stringValue;
  

  /**
   * Creates a new StringType instance.
   */
  public StringType() {
    super();
  }

  /**
   * Creates a new StringType instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public StringType(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new StringType instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public StringType(String uri, boolean forceUri) {
    // forceUri is dropped and false is always passed up, so this behaves exactly like the
    // one-argument constructor.
    super(uri, false);
  }
  /**
   * Sets the stringValue value, the string value is a data property of String Type.
   * 
   * @param stringValue the stringValue to be set 
   */
  public void setStringValue(String stringValue) {
    // Null and empty strings are stored as given; no check is made here.
    this.stringValue = stringValue;
  }

  /**
   * Gets the stringValue value, the string value is a data property of String Type.
   * 
   * @return stringValue the stringValue to be returned 
   */
  public String getStringValue() {
    return (this.stringValue);
  }

  
  /**
   * The value is plain data, so it takes no URI and genURI does not visit it.
   */
  @Override
  public void genURI() {
    super.genURI();
  }

}
