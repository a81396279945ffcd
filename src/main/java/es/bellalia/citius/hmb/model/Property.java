/*
 * Adds a name field to Thing and is extended by ListValueProperty and MultiValueProperty. The
 * Wfontology_Name accessors read and write the same field as getName and setName, so a value set
 * through one is returned by the other.
 */
package es.bellalia.citius.hmb.model;

public class Property extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Property";
	private static final long serialVersionUID = 1L;

	private String name;

	public Property() {
	}

	public Property(String URI) {
		super(URI, false);
	}

	public Property(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setName(String value) {
		this.name = value;
	}
	public String getName() {
		return this.name;
	}

	// Local names

	public void setWfontology_Name(String value) {
		this.name = value;
	}
	public String getWfontology_Name() {
		return this.name;
	}

}
