/*
 * Specializes Task without adding any fields, which marks the task as a distinct ontology type
 * named by RDFS_CLASS. genURI defers to Task.
 */
package es.bellalia.citius.hmb.model;

public class HumanTask extends Task {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#HumanTask"; 
	private static final long serialVersionUID = 1L;
	

	public HumanTask() {
	
	}

	public HumanTask(String URI) {
		super(URI,false);
		
		
	}

	public HumanTask(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}



	public void genURI() {
			
		super.genURI();
		
	}

}
