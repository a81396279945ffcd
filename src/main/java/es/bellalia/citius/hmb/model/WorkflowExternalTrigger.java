/*
 * WorkflowTrigger subtype that adds nothing but its own class URI, RDFS_CLASS; each URI
 * constructor passes the URI up to WorkflowTrigger.
 */
package es.bellalia.citius.hmb.model;

public class WorkflowExternalTrigger extends WorkflowTrigger {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowExternalTrigger";
	private static final long serialVersionUID = 1L;

	public WorkflowExternalTrigger() {
	}

	public WorkflowExternalTrigger(String URI) {
		super(URI, false);
	}

	public WorkflowExternalTrigger(String URI, boolean isBNode) {
		super(URI, false);
	}

}
