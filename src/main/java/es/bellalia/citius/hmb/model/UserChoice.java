/*
 * HumanTask subtype that adds only its own class URI, RDFS_CLASS; each constructor taking a URI
 * passes it up to HumanTask.
 */
package es.bellalia.citius.hmb.model;

public class UserChoice extends HumanTask {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#UserChoice";
	private static final long serialVersionUID = 1L;

	public UserChoice() {
	}

	public UserChoice(String URI) {
		super(URI, false);
	}

	public UserChoice(String URI, boolean isBNode) {
		super(URI, false);
	}

}
