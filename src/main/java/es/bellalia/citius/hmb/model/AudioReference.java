/*
 * Defines AudioReference as a DomainDataObject that adds only a class IRI. Both URI constructors
 * pass the URI up with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class AudioReference extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#AudioReference";
	private static final long serialVersionUID = 1L;

	public AudioReference() {
	}

	public AudioReference(String URI) {
		super(URI, false);
	}

	public AudioReference(String URI, boolean isBNode) {
		super(URI, false);
	}

}
