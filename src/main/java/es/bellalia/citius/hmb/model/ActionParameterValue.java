/*
 * Defines ActionParameterValue as a Thing subclass that adds only a class IRI constant. Its URI
 * constructors pass the URI to Thing with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class ActionParameterValue extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ActionParameterValue";
	private static final long serialVersionUID = 1L;

	public ActionParameterValue() {
	}

	public ActionParameterValue(String URI) {
		super(URI, false);
	}

	public ActionParameterValue(String URI, boolean isBNode) {
		super(URI, false);
	}

}
