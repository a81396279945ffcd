/*
 * Defines RuleReference as a Thing subclass, extended by RuleBase, that adds only a class IRI. Its
 * URI constructors call Thing with false.
 */
package es.bellalia.citius.hmb.model;

public class RuleReference extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#RuleReference";
	private static final long serialVersionUID = 1L;

	public RuleReference() {
	}

	public RuleReference(String URI) {
		super(URI, false);
	}

	public RuleReference(String URI, boolean isBNode) {
		super(URI, false);
	}

}
