/*
 * Defines ActionGroup as a plain Thing subclass holding just its class IRI. Both URI constructors
 * call Thing with false.
 */
package es.bellalia.citius.hmb.model;

public class ActionGroup extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ActionGroup";
	private static final long serialVersionUID = 1L;

	public ActionGroup() {
	}

	public ActionGroup(String URI) {
		super(URI, false);
	}

	public ActionGroup(String URI, boolean isBNode) {
		super(URI, false);
	}

}
