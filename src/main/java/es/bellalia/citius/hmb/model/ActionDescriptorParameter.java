/*
 * Defines ActionDescriptorParameter as a Thing subclass with only a class IRI constant. Both URI
 * constructors forward the URI to Thing with the flag false.
 */
package es.bellalia.citius.hmb.model;

public class ActionDescriptorParameter extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptorParameter";
	private static final long serialVersionUID = 1L;

	public ActionDescriptorParameter() {
	}

	public ActionDescriptorParameter(String URI) {
		super(URI, false);
	}

	public ActionDescriptorParameter(String URI, boolean isBNode) {
		super(URI, false);
	}

}
