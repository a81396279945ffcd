/*
 * Defines RuleBase as a RuleReference subclass with only its class IRI. Both URI constructors
 * delegate to RuleReference with false.
 */
package es.bellalia.citius.hmb.model;

public class RuleBase extends RuleReference {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#RuleBase";
	private static final long serialVersionUID = 1L;

	public RuleBase() {
	}

	public RuleBase(String URI) {
		super(URI, false);
	}

	public RuleBase(String URI, boolean isBNode) {
		super(URI, false);
	}

}
