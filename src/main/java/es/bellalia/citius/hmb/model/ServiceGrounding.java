/*
 * Defines ServiceGrounding as a Thing subclass whose class IRI is in the serviceonto namespace.
 * Both URI constructors pass false to Thing.
 */
package es.bellalia.citius.hmb.model;

public class ServiceGrounding extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/serviceonto.owl#ServiceGrounding";
	private static final long serialVersionUID = 1L;

	public ServiceGrounding() {
	}

	public ServiceGrounding(String URI) {
		super(URI, false);
	}

	public ServiceGrounding(String URI, boolean isBNode) {
		super(URI, false);
	}

}
