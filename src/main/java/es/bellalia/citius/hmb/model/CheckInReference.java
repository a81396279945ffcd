/*
 * Defines CheckInReference as a DomainDataObject subclass that adds only a class IRI. Each URI
 * constructor passes the URI up with false.
 */
package es.bellalia.citius.hmb.model;

public class CheckInReference extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#CheckInReference";
	private static final long serialVersionUID = 1L;

	public CheckInReference() {
	}

	public CheckInReference(String URI) {
		super(URI, false);
	}

	public CheckInReference(String URI, boolean isBNode) {
		super(URI, false);
	}

}
