package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the TextQuestionAnswer ontology class with uri "http://citius.bellalia.es/hmb/selvario.owl#TextQuestionAnswer".
 */
public class TextQuestionAnswer extends QuestionAnswer {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/selvario.owl#TextQuestionAnswer").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TextQuestionAnswer";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data propety.
  private String textResponse;

  /**
   * Creates a new TextQuestionAnswer instance.
   */
  public TextQuestionAnswer() {
    super();
  }

  /**
   * Creates a new TextQuestionAnswer instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public TextQuestionAnswer(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new TextQuestionAnswer instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public TextQuestionAnswer(String uri, boolean forceUri) {
    // forceUri is dropped and false is always passed up, so this behaves exactly like the
    // one-argument constructor.
    super(uri, false);
  }

  /**
   * Sets the text response associated to the {@link TextQuestionAnswer}.
   * 
   * @param textResponse The text response to be set.
   */
  public void setTextResponse(String textResponse) {
    // Stored as given; null and empty responses are accepted.
    this.textResponse = textResponse;
  }

  /**
   * Gets the text response associated to the {@link TextQuestionAnswer}.
   * 
   * @return The current text response.
   */
  public String getTextResponse() {
    return (this.textResponse);
  }

  @Override
  public void genURI() {
    // The response is plain data and holds no sub-objects, so only the inherited URI generation
    // runs here.
    super.genURI();
  }

}
