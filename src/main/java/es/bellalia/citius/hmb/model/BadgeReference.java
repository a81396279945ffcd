/*
 * Defines BadgeReference as a DomainDataObject subclass with only its class IRI. Both URI
 * constructors pass the URI up with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class BadgeReference extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#BadgeReference";
	private static final long serialVersionUID = 1L;

	public BadgeReference() {
	}

	public BadgeReference(String URI) {
		super(URI, false);
	}

	public BadgeReference(String URI, boolean isBNode) {
		super(URI, false);
	}

}
