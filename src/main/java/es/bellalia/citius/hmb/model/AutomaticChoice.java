/*
 * Defines AutomaticChoice as an AutomaticTask subclass carrying only its class IRI. Each URI
 * constructor calls AutomaticTask with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class AutomaticChoice extends AutomaticTask {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#AutomaticChoice";
	private static final long serialVersionUID = 1L;

	public AutomaticChoice() {
	}

	public AutomaticChoice(String URI) {
		super(URI, false);
	}

	public AutomaticChoice(String URI, boolean isBNode) {
		super(URI, false);
	}

}
