/*
 * Has the same structure as TermsAndDefinitions: a list of Term objects on a DomainDataObject.
 * genURI generates this object's URI first and then each non-null term's. A null list or null
 * entries are skipped. setTerms keeps the caller's list reference.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class TermsAndDefinitionsAnswer extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TermsAndDefinitionsAnswer";
	private static final long serialVersionUID = 1L;

	private List<Term> terms = new ArrayList<Term>();

	public TermsAndDefinitionsAnswer() {
	}

	public TermsAndDefinitionsAnswer(String URI) {
		super(URI, false);
	}

	public TermsAndDefinitionsAnswer(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setTerms(List<Term> value) {
		this.terms = value;
	}
	public List<Term> getTerms() {
		return this.terms;
	}

	@Override
	public void genURI() {
		super.genURI();
		if (this.terms != null) {
			for (int i = 0; i < this.terms.size(); i++) {
				if (this.terms.get(i) != null) {
					this.terms.get(i).genURI();
				}
			}
		}
	}

}
