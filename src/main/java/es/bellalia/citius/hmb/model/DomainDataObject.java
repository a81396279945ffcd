/*
 * Base type for the domain objects that DomainObjectMappingHelper maps by URI. It adds one
 * reference identifier to what Sort provides, and its genURI simply defers to Sort.
 */
package es.bellalia.citius.hmb.model;

public class DomainDataObject extends Sort {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#DomainDataObject"; 
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored and returned as given. This class never reads it, and it may be null.
	 */
	private String referenceId;

	public DomainDataObject() {
	
	}

	public DomainDataObject(String URI) {
		super(URI,false);
		
		
	}

	public DomainDataObject(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}

	public void setReferenceId(String value) {
		this.referenceId = value;
	}
	public String getReferenceId() {
		return this.referenceId;
	}



	public void genURI() {
			
		super.genURI();
		
	}

}
