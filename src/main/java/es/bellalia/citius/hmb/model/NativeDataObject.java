/*
 * Defines NativeDataObject as a Sort subclass that BooleanType, IntegerType and LongType extend.
 * It adds only its class IRI constant.
 */
package es.bellalia.citius.hmb.model;

public class NativeDataObject extends Sort {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#NativeDataObject";
	private static final long serialVersionUID = 1L;

	public NativeDataObject() {
	}

	public NativeDataObject(String URI) {
		super(URI, false);
	}

	public NativeDataObject(String URI, boolean isBNode) {
		super(URI, false);
	}

}
