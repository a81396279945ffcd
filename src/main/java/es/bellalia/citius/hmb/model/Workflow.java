/*
 * Thing subtype carrying only its class URI in RDFS_CLASS; the URI constructors hand the URI to
 * Thing.
 */
package es.bellalia.citius.hmb.model;

public class Workflow extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Workflow";
	private static final long serialVersionUID = 1L;

	public Workflow() {
	}

	public Workflow(String URI) {
		super(URI, false);
	}

	public Workflow(String URI, boolean isBNode) {
		super(URI, false);
	}

}
