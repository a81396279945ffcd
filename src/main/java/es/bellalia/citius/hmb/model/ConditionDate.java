/*
 * Defines ConditionDate as a Thing subclass that carries only its class IRI. Both URI constructors
 * forward to Thing with false.
 */
package es.bellalia.citius.hmb.model;

public class ConditionDate extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ConditionDate";
	private static final long serialVersionUID = 1L;

	public ConditionDate() {
	}

	public ConditionDate(String URI) {
		super(URI, false);
	}

	public ConditionDate(String URI, boolean isBNode) {
		super(URI, false);
	}

}
