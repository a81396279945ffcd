package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the TrueOrFalseQuestion ontology class with uri "http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestion".
 */
public class TrueOrFalseQuestion extends Question {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestion").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestion";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data propety.
  private Boolean booleanResponse;

  
  /**
   * Creates a new TrueOrFalseQuestion instance.
   */
  public TrueOrFalseQuestion() {
    super();
  }

  /**
   * Creates a new TrueOrFalseQuestion instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public TrueOrFalseQuestion(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new TrueOrFalseQuestion instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public TrueOrFalseQuestion(String uri, boolean forceUri) {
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
    // it must check for null.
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
    // The response is plain data, so only the inherited URI generation runs.
    super.genURI();
  }

}
