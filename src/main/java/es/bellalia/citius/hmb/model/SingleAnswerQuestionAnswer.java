/*
 * Extends QuestionAnswer with a single selected Option. genURI generates this answer's URI through
 * the superclass and then generates the option's URI, but only when an option has been set. A null
 * option is left alone, so an unanswered entry does not throw.
 */
package es.bellalia.citius.hmb.model;

public class SingleAnswerQuestionAnswer extends QuestionAnswer {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SingleAnswerQuestionAnswer";
	private static final long serialVersionUID = 1L;

	private Option selectedOption;

	public SingleAnswerQuestionAnswer() {
	}

	public SingleAnswerQuestionAnswer(String URI) {
		super(URI, false);
	}

	public SingleAnswerQuestionAnswer(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setSelectedOption(Option value) {
		this.selectedOption = value;
	}
	public Option getSelectedOption() {
		return this.selectedOption;
	}

	@Override
	public void genURI() {
		super.genURI();
		if (this.selectedOption != null) {
			this.selectedOption.genURI();
		}
	}

}
