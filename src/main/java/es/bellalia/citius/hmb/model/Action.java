/*
 * Defines Action as a Thing subclass that adds only its class IRI. Both URI constructors call
 * Thing with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class Action extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Action";
	private static final long serialVersionUID = 1L;

	public Action() {
	}

	public Action(String URI) {
		super(URI, false);
	}

	public Action(String URI, boolean isBNode) {
		super(URI, false);
	}

}
