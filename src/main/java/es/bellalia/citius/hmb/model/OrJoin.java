/*
 * Subclass of AutomaticTask that adds only its RDFS class constant. The mapper lists it under its
 * own URI, separate from AutomaticTask's.
 */
package es.bellalia.citius.hmb.model;

public class OrJoin extends AutomaticTask {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#OrJoin";

	public OrJoin() {
	}

	public OrJoin(String URI) {
		super(URI, false);
	}

	public OrJoin(String URI, boolean generateURI) {
		super(URI, false);
	}

	public void genURI() {
		super.genURI();
	}

}
