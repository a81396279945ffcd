/*
 * Describes a named, typed parameter and whether it must be supplied. genURI only delegates to the
 * superclass, since there are no child objects.
 */
package es.bellalia.citius.hmb.model;

public class Parameter extends Thing {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Parameter";

	private String name;

	private String type;

	/**
	 * A Boolean object rather than a boolean, so it has three states: null when never set, true or
	 * false. Unboxing it straight into a boolean condition throws NullPointerException while it is
	 * null.
	 */
	private Boolean isMandatory;

	public Parameter() {
	}

	public Parameter(String URI) {
		super(URI, false);
	}

	public Parameter(String URI, boolean generateURI) {
		super(URI, false);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setIsMandatory(Boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public Boolean getIsMandatory() {
		return isMandatory;
	}

	/**
	 * The Wfontology_ accessors are aliases over the same name and type fields.
	 */
	public void setWfontology_Name(String wfontology_Name) {
		this.name = wfontology_Name;
	}

	public String getWfontology_Name() {
		return name;
	}

	public void setWfontology_Type(String wfontology_Type) {
		this.type = wfontology_Type;
	}

	public String getWfontology_Type() {
		return type;
	}

	public void genURI() {
		super.genURI();
	}

}
