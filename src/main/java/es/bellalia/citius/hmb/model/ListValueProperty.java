/*
 * Defines ListValueProperty as a Property that adds only a class IRI. It inherits the name field
 * and its accessors from Property.
 */
package es.bellalia.citius.hmb.model;

public class ListValueProperty extends Property {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ListValueProperty";
	private static final long serialVersionUID = 1L;

	public ListValueProperty() {
	}

	public ListValueProperty(String URI) {
		super(URI, false);
	}

	public ListValueProperty(String URI, boolean isBNode) {
		super(URI, false);
	}

}
