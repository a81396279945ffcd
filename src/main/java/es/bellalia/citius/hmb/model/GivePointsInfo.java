/*
 * Carries a flag, a user, a points count and a task id as a domain object registered under
 * RDFS_CLASS. The user is reachable only through the Selvario_-prefixed accessors. genURI defers
 * to DomainDataObject.
 */
package es.bellalia.citius.hmb.model;

public class GivePointsInfo extends DomainDataObject {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#GivePointsInfo"; 
	private static final long serialVersionUID = 1L;
	
	private Boolean booleanValue;
	/**
	 * Read and written only through setSelvario_User and getSelvario_User. This class has no
	 * getUser or setUser.
	 */
	private String selvario_User;
	/**
	 * Boxed, so it is null until set. No sign or range check is applied.
	 */
	private Integer points;
	private String taskId;

	public GivePointsInfo() {
	
	}

	public GivePointsInfo(String URI) {
		super(URI,false);
		
		
	}

	public GivePointsInfo(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}

	public void setBooleanValue(Boolean value) {
		this.booleanValue = value;
	}
	public Boolean getBooleanValue() {
		return this.booleanValue;
	}

	public void setPoints(Integer value) {
		this.points = value;
	}
	public Integer getPoints() {
		return this.points;
	}

	public void setTaskId(String value) {
		this.taskId = value;
	}
	public String getTaskId() {
		return this.taskId;
	}


	// Local names


	public void setSelvario_User(String value) {
		this.selvario_User = value;
	}
	public String getSelvario_User() {
		return this.selvario_User;
	}


	public void genURI() {
			
		super.genURI();
		
	}

}
