package es.bellalia.citius.hmb.model;

/**
 * Defines a class for the skip task info ontology class with uri "http://citius.bellalia.es/hmb/selvario.owl#SkipTaskInfo".
 */
public class SkipTaskInfo extends DomainDataObject {
  
  /**
   * The URI defined for this class in the ontology ("http://citius.bellalia.es/hmb/selvario.owl#SkipTaskInfo").
   */
  public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SkipTaskInfo";

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  // Data propety.
  private String taskId;

  
  /**
   * Creates a new SkipTaskInfo instance.
   */
  public SkipTaskInfo() {
    super();
  }

  /**
   * Creates a new SkipTaskInfo instance using specified uri.
   * 
   * @param uri The instance URI.
   */
  public SkipTaskInfo(String uri) {
    super(uri, false);
  }

  /**
   * Creates a new SkipTaskInfo instance using the specified URI.
   * 
   * @param uri The instance URI.
   * @param forceUri Ignored, the specified uri is always used.
   */
  public SkipTaskInfo(String uri, boolean forceUri) {
    // forceUri is dropped and false is always passed up, so this behaves exactly like the
    // one-argument constructor.
    super(uri, false);
  }

  /**
   * Sets the id of the skipped task.
   * 
   * @param taskId The skipped task id.
   */
  public void setTaskId(String taskId) {
    // Kept as a plain string id rather than an object reference, so genURI never visits it.
    this.taskId = taskId;
  }

  /**
   * Gets the id of the skipped task for this skip task info. 
   * 
   * @return The skipped task id.
   */
  public String getTaskId() {
    return (this.taskId);
  }

  /**
   * Generates uri for the {@link SkipTaskInfo}.
   */
  @Override
  public void genURI() {
    // No sub-objects are held, so the inherited step is all that runs.
    super.genURI();
  }

}
