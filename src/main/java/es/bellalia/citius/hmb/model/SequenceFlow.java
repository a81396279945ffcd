/*
 * Defines SequenceFlow as a Thing subclass that carries just its class IRI. Both URI constructors
 * call Thing with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class SequenceFlow extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#SequenceFlow";
	private static final long serialVersionUID = 1L;

	public SequenceFlow() {
	}

	public SequenceFlow(String URI) {
		super(URI, false);
	}

	public SequenceFlow(String URI, boolean isBNode) {
		super(URI, false);
	}

}
