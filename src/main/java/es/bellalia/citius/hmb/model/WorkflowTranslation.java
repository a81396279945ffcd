/*
 * Translation subtype that adds only its own class URI, RDFS_CLASS; each URI constructor passes
 * the URI up to Translation.
 */
package es.bellalia.citius.hmb.model;

public class WorkflowTranslation extends Translation {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTranslation";
	private static final long serialVersionUID = 1L;

	public WorkflowTranslation() {
	}

	public WorkflowTranslation(String URI) {
		super(URI, false);
	}

	public WorkflowTranslation(String URI, boolean isBNode) {
		super(URI, false);
	}

}
