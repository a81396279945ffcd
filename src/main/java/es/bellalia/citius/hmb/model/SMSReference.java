/*
 * Defines SMSReference as a DomainDataObject subclass holding only its class IRI. Both URI
 * constructors pass the URI upward with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class SMSReference extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SMSReference";
	private static final long serialVersionUID = 1L;

	public SMSReference() {
	}

	public SMSReference(String URI) {
		super(URI, false);
	}

	public SMSReference(String URI, boolean isBNode) {
		super(URI, false);
	}

}
