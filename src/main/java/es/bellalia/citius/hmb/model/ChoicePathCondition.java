/*
 * Defines ChoicePathCondition as a Thing subclass holding only its class IRI constant. Both URI
 * constructors call Thing with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class ChoicePathCondition extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ChoicePathCondition";
	private static final long serialVersionUID = 1L;

	public ChoicePathCondition() {
	}

	public ChoicePathCondition(String URI) {
		super(URI, false);
	}

	public ChoicePathCondition(String URI, boolean isBNode) {
		super(URI, false);
	}

}
