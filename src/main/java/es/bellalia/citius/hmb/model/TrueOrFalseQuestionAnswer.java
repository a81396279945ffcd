package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the TrueOrFalseQuestionAnswer ontology class with uri "http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestionAnswer".
 */
public class TrueOrFalseQuestionAnswer extends QuestionAnswer {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestionAnswer").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestionAnswer";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data propety.
  private Boolean booleanResponse;

  /**
   * Creates a new TrueOrFalseQuestionAnswer instance.
   */
  public TrueOrFalseQuestionAnswer() {
    super();
  }

  /**
   * Creates a new TrueOrFalseQuestionAnswer instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public TrueOrFalseQuestionAnswer(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new TrueOrFalseQuestionAnswer instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public TrueOrFalseQuestionAnswer(String uri, boolean forceUri) {
    // forceUri is dropped and false is always passed up, so this behaves exactly like the
    // one-argument constructor.
    super(uri, false);
  }

  /**
   * Sets the boolean response for the question.
   * 
   * @param booleanResponse The boolean response of the question.
   */
  public void setBooleanResponse(Boolean booleanResponse) {
    // This is a Boolean wrapper, so null is accepted alongside true and false. Callers that unbox
    // it must check for null first.
    this.booleanResponse = booleanResponse;
  }

  /**
   * Gets the boolean response for that question.
   * 
   * @return The boolean response.
   */
  public Boolean getBooleanResponse() {
    return (this.booleanResponse);
  }

  @Override
  public void genURI() {
    // The response is plain data and holds no sub-objects, so only the inherited URI generation
    // runs.
    super.genURI();
  }

}
