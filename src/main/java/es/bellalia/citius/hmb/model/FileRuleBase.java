/*
 * Refers to a rule base by file name, layered on RuleReference and tied to the ontology type in
 * RDFS_CLASS. genURI defers to the parent.
 */
package es.bellalia.citius.hmb.model;

public class FileRuleBase extends RuleReference {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#FileRuleBase"; 
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored as given. This class neither checks nor opens the file.
	 */
	private String filename;

	public FileRuleBase() {
	
	}

	public FileRuleBase(String URI) {
		super(URI,false);
		
		
	}

	public FileRuleBase(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}

	public void setFilename(String value) {
		this.filename = value;
	}
	public String getFilename() {
		return this.filename;
	}



	public void genURI() {
			
		super.genURI();
		
	}

}
