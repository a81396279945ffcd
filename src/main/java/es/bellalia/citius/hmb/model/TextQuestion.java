package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the TextQuestion ontology class with uri "http://citius.bellalia.es/hmb/selvario.owl#TextQuestion".
 */
public class TextQuestion extends Question {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/selvario.owl#TextQuestion").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TextQuestion";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data propety.
  private String textResponse;

  
  /**
   * Creates a new TextQuestion instance.
   */
  public TextQuestion() {
    super();
  }

  /**
   * Creates a new TextQuestion instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public TextQuestion(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new TextQuestion instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public TextQuestion(String uri, boolean forceUri) {
    // forceUri is dropped and false is always passed up, so this behaves exactly like the
    // one-argument constructor.
    super(uri, false);
  }

  /**
   * Sets the text response for the question.
   * 
   * @param textResponse The text response.
   */
  public void setTextResponse(String textResponse) {
    // Stored as given; null and empty responses are accepted.
    this.textResponse = textResponse;
  }

  /**
   * Gets the text response for the question.
   * 
   * @return The text response
   */
  public String getTextResponse() {
    return (this.textResponse);
  }

  
  /**
   * The response is plain data, so only the inherited URI generation runs.
   */
  @Override
  public void genURI() {
    super.genURI();
  }

}
