/*
 * Holds a name and a string value as a Thing. Badge and QuestionnaireReference keep lists of these
 * and call its inherited genURI from their own overrides. setWfontology_Name and
 * getWfontology_Name share the name field with setName and getName.
 */
package es.bellalia.citius.hmb.model;

public class Metadata extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Metadata";
	private static final long serialVersionUID = 1L;

	private String name;
	private String metadataValue;

	public Metadata() {
	}

	public Metadata(String URI) {
		super(URI, false);
	}

	public Metadata(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setName(String value) {
		this.name = value;
	}
	public String getName() {
		return this.name;
	}

	public void setMetadataValue(String value) {
		this.metadataValue = value;
	}
	public String getMetadataValue() {
		return this.metadataValue;
	}

	// Local names

	public void setWfontology_Name(String value) {
		this.name = value;
	}
	public String getWfontology_Name() {
		return this.name;
	}

}
