package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the single rule ontology class with uri "http://citius.bellalia.es/hmb/wfontology.owl#SingleRule".
 */
public class SingleRule extends RuleReference {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/wfontology.owl#SingleRule").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#SingleRule";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data propety.
  private String ruleId;
  

  /**
   * Creates a new SingleRule instance.
   */
  public SingleRule() {
    // Leaves the URI unset here, so callers must set one or call genURI before relying on
    // URI-based equals.
    super();
  }

  /**
   * Creates a new SingleRule instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public SingleRule(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new SingleRule instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public SingleRule(String uri, boolean forceUri) {
    // forceUri is dropped and false is always passed up, so this behaves exactly like the
    // one-argument constructor.
    super(uri, false);
  }
  /**
   * Sets the ruleId value, this data property associates the rule id used to create the path id value.
   * 
   * @param ruleId The ruleId value. 
   */
  public void setRuleId(String ruleId) {
    this.ruleId = ruleId;
  }

  /**
   * Gets the ruleId value, this data property associates the rule id used to create the path id value.
   * 
   * @return The ruleId value.
   */
  public String getRuleId() {
    return (this.ruleId);
  }

  
  /**
   * Only the inherited URI generation runs; ruleId is plain data and gets no URI of its own.
   */
  @Override
  public void genURI() {
    super.genURI();
  }

}
