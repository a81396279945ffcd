/*
 * Domain data object holding a text and an option type string, both plain fields. The option type
 * accessors read and write the option_Type field. genURI adds nothing to the superclass behaviour.
 */
package es.bellalia.citius.hmb.model;

public class Option extends DomainDataObject {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Option";

	private String text;

	private String option_Type;

	public Option() {
	}

	public Option(String URI) {
		super(URI, false);
	}

	public Option(String URI, boolean generateURI) {
		super(URI, false);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setOptionType(String option_Type) {
		this.option_Type = option_Type;
	}

	public String getOptionType() {
		return option_Type;
	}

	public void genURI() {
		super.genURI();
	}

}
