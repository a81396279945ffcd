/*
 * Defines Questionnaire as a DomainDataObject subclass that carries only its class IRI. Both URI
 * constructors pass the URI up with false.
 */
package es.bellalia.citius.hmb.model;

public class Questionnaire extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Questionnaire";
	private static final long serialVersionUID = 1L;

	public Questionnaire() {
	}

	public Questionnaire(String URI) {
		super(URI, false);
	}

	public Questionnaire(String URI, boolean isBNode) {
		super(URI, false);
	}

}
