/*
 * Defines AndJoin as an AutomaticTask with only its own class IRI. Both URI constructors delegate
 * to AutomaticTask with false.
 */
package es.bellalia.citius.hmb.model;

public class AndJoin extends AutomaticTask {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#AndJoin";
	private static final long serialVersionUID = 1L;

	public AndJoin() {
	}

	public AndJoin(String URI) {
		super(URI, false);
	}

	public AndJoin(String URI, boolean isBNode) {
		super(URI, false);
	}

}
