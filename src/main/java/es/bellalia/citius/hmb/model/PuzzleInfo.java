/*
 * Defines PuzzleInfo as a DomainDataObject subclass that adds only its class IRI. Both URI
 * constructors pass false upward.
 */
package es.bellalia.citius.hmb.model;

public class PuzzleInfo extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#PuzzleInfo";
	private static final long serialVersionUID = 1L;

	public PuzzleInfo() {
	}

	public PuzzleInfo(String URI) {
		super(URI, false);
	}

	public PuzzleInfo(String URI, boolean isBNode) {
		super(URI, false);
	}

}
