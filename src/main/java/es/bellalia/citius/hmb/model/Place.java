/*
 * Defines Place as a DomainDataObject subclass that carries only a class IRI. Its URI constructors
 * pass false upward.
 */
package es.bellalia.citius.hmb.model;

public class Place extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Place";
	private static final long serialVersionUID = 1L;

	public Place() {
	}

	public Place(String URI) {
		super(URI, false);
	}

	public Place(String URI, boolean isBNode) {
		super(URI, false);
	}

}
