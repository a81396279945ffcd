/*
 * Model type that adds no state of its own to Thing, only the class URI in RDFS_CLASS; URI
 * constructors pass the URI up to Thing.
 */
package es.bellalia.citius.hmb.model;

public class UserAction extends Thing {

	/**
	 * Public and static, so the class URI can be read without building an instance.
	 */
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#UserAction";
	private static final long serialVersionUID = 1L;

	public UserAction() {
	}

	public UserAction(String URI) {
		super(URI, false);
	}

	public UserAction(String URI, boolean isBNode) {
		super(URI, false);
	}

}
