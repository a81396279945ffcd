/*
 * Thing subtype holding no state of its own, only the class URI in RDFS_CLASS; the URI
 * constructors hand the URI to Thing.
 */
package es.bellalia.citius.hmb.model;

public class WorkflowTemplate extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTemplate";
	private static final long serialVersionUID = 1L;

	public WorkflowTemplate() {
	}

	public WorkflowTemplate(String URI) {
		super(URI, false);
	}

	public WorkflowTemplate(String URI, boolean isBNode) {
		super(URI, false);
	}

}
