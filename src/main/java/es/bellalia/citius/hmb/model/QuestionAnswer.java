/*
 * Serves as the base of SingleAnswerQuestionAnswer and MultipleAnswerQuestionAnswer. It stores
 * questionId as a plain string rather than a Question reference, and it inherits genURI unchanged,
 * so there is nothing here to cascade to.
 */
package es.bellalia.citius.hmb.model;

public class QuestionAnswer extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#QuestionAnswer";
	private static final long serialVersionUID = 1L;

	private String questionId;

	public QuestionAnswer() {
	}

	public QuestionAnswer(String URI) {
		super(URI, false);
	}

	public QuestionAnswer(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setQuestionId(String value) {
		this.questionId = value;
	}
	public String getQuestionId() {
		return this.questionId;
	}

}
