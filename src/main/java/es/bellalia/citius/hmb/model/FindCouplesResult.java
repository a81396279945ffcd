/*
 * Records two counts for a find-couples result as a domain object, registered in
 * DomainObjectMappingHelper under RDFS_CLASS. genURI defers to DomainDataObject.
 */
package es.bellalia.citius.hmb.model;

public class FindCouplesResult extends DomainDataObject {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#FindCouplesResult"; 
	private static final long serialVersionUID = 1L;
	
	/**
	 * The counts are boxed Integers, so each stays null until set. No range or relation between
	 * the two is enforced here.
	 */
	private Integer couples;
	private Integer attempts;

	public FindCouplesResult() {
	
	}

	public FindCouplesResult(String URI) {
		super(URI,false);
		
		
	}

	public FindCouplesResult(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}

	public void setCouples(Integer value) {
		this.couples = value;
	}
	public Integer getCouples() {
		return this.couples;
	}

	public void setAttempts(Integer value) {
		this.attempts = value;
	}
	public Integer getAttempts() {
		return this.attempts;
	}


	public void genURI() {
			
		super.genURI();
		
	}

}
