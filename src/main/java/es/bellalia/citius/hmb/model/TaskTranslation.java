/*
 * Extends Translation with a task's name and description as plain strings. Both fields start as
 * null and no constructor sets them. genURI is inherited unchanged, since there are no child
 * objects to cascade to.
 */
package es.bellalia.citius.hmb.model;

public class TaskTranslation extends Translation {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#TaskTranslation";
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;

	public TaskTranslation() {
	}

	public TaskTranslation(String URI) {
		super(URI, false);
	}

	public TaskTranslation(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setName(String value) {
		this.name = value;
	}
	public String getName() {
		return this.name;
	}

	public void setDescription(String value) {
		this.description = value;
	}
	public String getDescription() {
		return this.description;
	}

}
