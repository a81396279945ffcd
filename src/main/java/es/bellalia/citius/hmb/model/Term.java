/*
 * Pairs a term string with a definition string on a DomainDataObject. TermsAndDefinitions and
 * TermsAndDefinitionsAnswer hold lists of these and call the inherited genURI from their own
 * overrides.
 */
package es.bellalia.citius.hmb.model;

public class Term extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Term";
	private static final long serialVersionUID = 1L;

	private String term;
	private String definition;

	public Term() {
	}

	public Term(String URI) {
		super(URI, false);
	}

	public Term(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setTerm(String value) {
		this.term = value;
	}
	public String getTerm() {
		return this.term;
	}

	public void setDefinition(String value) {
		this.definition = value;
	}
	public String getDefinition() {
		return this.definition;
	}

}
