/*
 * Adds a text field to DomainDataObject and serves as the base of SingleAnswerQuestion and
 * MultipleAnswerQuestion. It does not override genURI, so their super.genURI calls reach the
 * inherited one.
 */
package es.bellalia.citius.hmb.model;

public class Question extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Question";
	private static final long serialVersionUID = 1L;

	private String text;

	public Question() {
	}

	public Question(String URI) {
		super(URI, false);
	}

	public Question(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setText(String value) {
		this.text = value;
	}
	public String getText() {
		return this.text;
	}

}
