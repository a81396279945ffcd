/*
 * Defines Resource as a Thing subclass that adds only its class IRI. Both URI constructors call
 * Thing with false.
 */
package es.bellalia.citius.hmb.model;

public class Resource extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Resource";
	private static final long serialVersionUID = 1L;

	public Resource() {
	}

	public Resource(String URI) {
		super(URI, false);
	}

	public Resource(String URI, boolean isBNode) {
		super(URI, false);
	}

}
