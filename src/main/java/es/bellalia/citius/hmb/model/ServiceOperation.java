/*
 * Defines ServiceOperation as a Thing subclass with a class IRI in the serviceonto namespace. Its
 * URI constructors call Thing with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class ServiceOperation extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/serviceonto.owl#ServiceOperation";
	private static final long serialVersionUID = 1L;

	public ServiceOperation() {
	}

	public ServiceOperation(String URI) {
		super(URI, false);
	}

	public ServiceOperation(String URI, boolean isBNode) {
		super(URI, false);
	}

}
