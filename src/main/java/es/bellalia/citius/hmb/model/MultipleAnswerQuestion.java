/*
 * Extends Question with a list of Option objects. genURI generates this question's URI through
 * Question and then calls genURI on every non-null option. A null list is skipped entirely. The
 * list starts empty, and setOptions keeps the caller's list reference.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleAnswerQuestion extends Question {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestion";
	private static final long serialVersionUID = 1L;

	private List<Option> options = new ArrayList<Option>();

	public MultipleAnswerQuestion() {
	}

	public MultipleAnswerQuestion(String URI) {
		super(URI, false);
	}

	public MultipleAnswerQuestion(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setOptions(List<Option> value) {
		this.options = value;
	}
	public List<Option> getOptions() {
		return this.options;
	}

	@Override
	public void genURI() {
		super.genURI();
		if (this.options != null) {
			for (int i = 0; i < this.options.size(); i++) {
				if (this.options.get(i) != null) {
					this.options.get(i).genURI();
				}
			}
		}
	}

}
