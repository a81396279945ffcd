/*
 * Defines PropertySource as a Thing subclass with only a class IRI constant. Both URI constructors
 * pass the URI to Thing with false.
 */
package es.bellalia.citius.hmb.model;

public class PropertySource extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#PropertySource";
	private static final long serialVersionUID = 1L;

	public PropertySource() {
	}

	public PropertySource(String URI) {
		super(URI, false);
	}

	public PropertySource(String URI, boolean isBNode) {
		super(URI, false);
	}

}
