/*
 * Adds no fields to DomainDataObject and acts as a distinct domain type. DomainObjectMappingHelper
 * registers it under its RDFS_CLASS constant, and genURI defers to the parent.
 */
package es.bellalia.citius.hmb.model;

public class SelvarioAlertOperator extends DomainDataObject {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SelvarioAlertOperator"; 
	private static final long serialVersionUID = 1L;
	

	public SelvarioAlertOperator() {
	
	}

	public SelvarioAlertOperator(String URI) {
		super(URI,false);
		
		
	}

	public SelvarioAlertOperator(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}



	public void genURI() {
			
		super.genURI();
		
	}

}
