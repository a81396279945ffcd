/*
 * Wraps one Boolean value as a NativeDataObject. The value stays null until setBooleanValue is
 * called, because no constructor sets it and genURI is inherited unchanged.
 */
package es.bellalia.citius.hmb.model;

public class BooleanType extends NativeDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#BooleanType";
	private static final long serialVersionUID = 1L;

	private Boolean booleanValue;

	public BooleanType() {
	}

	public BooleanType(String URI) {
		super(URI, false);
	}

	public BooleanType(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setBooleanValue(Boolean value) {
		this.booleanValue = value;
	}
	public Boolean getBooleanValue() {
		return this.booleanValue;
	}

}
