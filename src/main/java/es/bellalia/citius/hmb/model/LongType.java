/*
 * Defines LongType as a NativeDataObject with only a class IRI. Unlike IntegerType and
 * BooleanType, it declares no value field and no accessors.
 */
package es.bellalia.citius.hmb.model;

public class LongType extends NativeDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#LongType";
	private static final long serialVersionUID = 1L;

	public LongType() {
	}

	public LongType(String URI) {
		super(URI, false);
	}

	public LongType(String URI, boolean isBNode) {
		super(URI, false);
	}

}
