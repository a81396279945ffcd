/*
 * Thing subtype, parent of the external and rule triggers, that adds only its class URI in
 * RDFS_CLASS; URI constructors hand the URI to Thing.
 */
package es.bellalia.citius.hmb.model;

public class WorkflowTrigger extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTrigger";
	private static final long serialVersionUID = 1L;

	public WorkflowTrigger() {
	}

	public WorkflowTrigger(String URI) {
		super(URI, false);
	}

	public WorkflowTrigger(String URI, boolean isBNode) {
		super(URI, false);
	}

}
