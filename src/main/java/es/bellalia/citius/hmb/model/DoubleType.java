/*
 * Wraps a single Double value as a native data object tied to the ontology type named in
 * RDFS_CLASS. genURI defers entirely to NativeDataObject.
 */
package es.bellalia.citius.hmb.model;

public class DoubleType extends NativeDataObject {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#DoubleType"; 
	private static final long serialVersionUID = 1L;
	
	/**
	 * The value is boxed, so it can be null when nothing has been set.
	 */
	private Double doubleValue;

	public DoubleType() {
	
	}

	public DoubleType(String URI) {
		super(URI,false);
		
		
	}

	public DoubleType(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}

	public void setDoubleValue(Double value) {
		this.doubleValue = value;
	}
	public Double getDoubleValue() {
		return this.doubleValue;
	}



	public void genURI() {
			
		super.genURI();
		
	}

}
