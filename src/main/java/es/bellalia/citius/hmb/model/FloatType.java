/*
 * Wraps a single Float value as a native data object tied to the ontology type named in
 * RDFS_CLASS. genURI defers to NativeDataObject.
 */
package es.bellalia.citius.hmb.model;

public class FloatType extends NativeDataObject {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#FloatType"; 
	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed, so it is null until setFloatValue is called.
	 */
	private Float floatValue;

	public FloatType() {
	
	}

	public FloatType(String URI) {
		super(URI,false);
		
		
	}

	public FloatType(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}

	public void setFloatValue(Float value) {
		this.floatValue = value;
	}
	public Float getFloatValue() {
		return this.floatValue;
	}



	public void genURI() {
			
		super.genURI();
		
	}

}
