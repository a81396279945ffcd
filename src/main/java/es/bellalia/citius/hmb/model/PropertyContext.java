/*
 * Defines PropertyContext as a Thing subclass holding only its class IRI. Both URI constructors
 * call Thing with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class PropertyContext extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#PropertyContext";
	private static final long serialVersionUID = 1L;

	public PropertyContext() {
	}

	public PropertyContext(String URI) {
		super(URI, false);
	}

	public PropertyContext(String URI, boolean isBNode) {
		super(URI, false);
	}

}
