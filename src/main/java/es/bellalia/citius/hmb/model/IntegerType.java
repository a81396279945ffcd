/*
 * Wraps one Integer value as a NativeDataObject. It starts as null and only setIntegerValue
 * changes it, because the constructors and the inherited genURI leave it alone.
 */
package es.bellalia.citius.hmb.model;

public class IntegerType extends NativeDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#IntegerType";
	private static final long serialVersionUID = 1L;

	private Integer integerValue;

	public IntegerType() {
	}

	public IntegerType(String URI) {
		super(URI, false);
	}

	public IntegerType(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setIntegerValue(Integer value) {
		this.integerValue = value;
	}
	public Integer getIntegerValue() {
		return this.integerValue;
	}

}
