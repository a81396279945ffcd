/*
 * Defines FindCouplesInfo as a DomainDataObject subclass with only a class IRI. Both URI
 * constructors pass the URI up with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class FindCouplesInfo extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#FindCouplesInfo";
	private static final long serialVersionUID = 1L;

	public FindCouplesInfo() {
	}

	public FindCouplesInfo(String URI) {
		super(URI, false);
	}

	public FindCouplesInfo(String URI, boolean isBNode) {
		super(URI, false);
	}

}
