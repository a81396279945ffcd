/*
 * Domain data object with no fields of its own beyond its RDFS class constant. Both URI
 * constructors pass false to the superclass, and genURI only delegates.
 */
package es.bellalia.citius.hmb.model;

public class PictureReference extends DomainDataObject {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#PictureReference";

	public PictureReference() {
	}

	public PictureReference(String URI) {
		super(URI, false);
	}

	public PictureReference(String URI, boolean generateURI) {
		super(URI, false);
	}

	public void genURI() {
		super.genURI();
	}

}
