/*
 * Defines MultiValueProperty as a Property subclass that adds only its class IRI. It keeps the
 * inherited name field and accessors.
 */
package es.bellalia.citius.hmb.model;

public class MultiValueProperty extends Property {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#MultiValueProperty";
	private static final long serialVersionUID = 1L;

	public MultiValueProperty() {
	}

	public MultiValueProperty(String URI) {
		super(URI, false);
	}

	public MultiValueProperty(String URI, boolean isBNode) {
		super(URI, false);
	}

}
