/*
 * WorkflowTrigger subtype with no fields beyond its class URI in RDFS_CLASS; the URI constructors
 * pass the URI up to WorkflowTrigger.
 */
package es.bellalia.citius.hmb.model;

public class WorkflowRuleTrigger extends WorkflowTrigger {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowRuleTrigger";
	private static final long serialVersionUID = 1L;

	public WorkflowRuleTrigger() {
	}

	public WorkflowRuleTrigger(String URI) {
		super(URI, false);
	}

	public WorkflowRuleTrigger(String URI, boolean isBNode) {
		super(URI, false);
	}

}
