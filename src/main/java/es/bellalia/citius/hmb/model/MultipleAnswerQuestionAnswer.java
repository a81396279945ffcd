/*
 * Extends QuestionAnswer, and with it the questionId field, with a list of selected Option
 * objects. genURI runs the superclass's genURI first and then each non-null option's. A null list
 * is skipped. The list starts empty, and setSelectedOptions keeps the caller's reference, so later
 * changes to that list show through here.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleAnswerQuestionAnswer extends QuestionAnswer {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestionAnswer";
	private static final long serialVersionUID = 1L;

	private List<Option> selectedOptions = new ArrayList<Option>();

	public MultipleAnswerQuestionAnswer() {
	}

	public MultipleAnswerQuestionAnswer(String URI) {
		super(URI, false);
	}

	public MultipleAnswerQuestionAnswer(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setSelectedOptions(List<Option> value) {
		this.selectedOptions = value;
	}
	public List<Option> getSelectedOptions() {
		return this.selectedOptions;
	}

	@Override
	public void genURI() {
		super.genURI();
		if (this.selectedOptions != null) {
			for (int i = 0; i < this.selectedOptions.size(); i++) {
				if (this.selectedOptions.get(i) != null) {
					this.selectedOptions.get(i).genURI();
				}
			}
		}
	}

}
