/*
 * Defines Knowledge as a Thing subclass that adds only its class IRI. Both URI constructors call
 * Thing with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class Knowledge extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Knowledge";
	private static final long serialVersionUID = 1L;

	public Knowledge() {
	}

	public Knowledge(String URI) {
		super(URI, false);
	}

	public Knowledge(String URI, boolean isBNode) {
		super(URI, false);
	}

}
