/*
 * Defines AutomaticTask as a Task subclass, extended by AndJoin and AutomaticChoice, that adds
 * only its class IRI. Its URI constructors call Task with false.
 */
package es.bellalia.citius.hmb.model;

public class AutomaticTask extends Task {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#AutomaticTask";
	private static final long serialVersionUID = 1L;

	public AutomaticTask() {
	}

	public AutomaticTask(String URI) {
		super(URI, false);
	}

	public AutomaticTask(String URI, boolean isBNode) {
		super(URI, false);
	}

}
