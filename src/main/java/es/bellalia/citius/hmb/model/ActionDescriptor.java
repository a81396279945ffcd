/*
 * Defines ActionDescriptor as a Thing subclass that carries only its class IRI. Each URI
 * constructor passes the URI to Thing with false.
 */
package es.bellalia.citius.hmb.model;

public class ActionDescriptor extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptor";
	private static final long serialVersionUID = 1L;

	public ActionDescriptor() {
	}

	public ActionDescriptor(String URI) {
		super(URI, false);
	}

	public ActionDescriptor(String URI, boolean isBNode) {
		super(URI, false);
	}

}
