/*
 * Adds no fields to DomainDataObject and serves as a distinct domain type.
 * DomainObjectMappingHelper registers it under its RDFS_CLASS constant, and genURI defers to the
 * parent.
 */
package es.bellalia.citius.hmb.model;

public class EmailReference extends DomainDataObject {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#EmailReference"; 
	private static final long serialVersionUID = 1L;
	

	public EmailReference() {
	
	}

	public EmailReference(String URI) {
		super(URI,false);
		
		
	}

	public EmailReference(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}



	public void genURI() {
			
		super.genURI();
		
	}

}
