/*
 * Holds a Long timestamp, a questionnaire reference id as a string, and a list of QuestionAnswer
 * objects. genURI generates this object's URI and then calls genURI on each non-null answer.
 * Answers that are SingleAnswerQuestionAnswer or MultipleAnswerQuestionAnswer dispatch to their
 * own overrides, which go on to reach their selected options, so one call covers the whole answer
 * tree. A null list is skipped.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireAnswer extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireAnswer";
	private static final long serialVersionUID = 1L;

	private Long timestamp;
	private String questionnaireReferenceId;
	private List<QuestionAnswer> questionAnswer = new ArrayList<QuestionAnswer>();

	public QuestionnaireAnswer() {
	}

	public QuestionnaireAnswer(String URI) {
		super(URI, false);
	}

	public QuestionnaireAnswer(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setTimestamp(Long value) {
		this.timestamp = value;
	}
	public Long getTimestamp() {
		return this.timestamp;
	}

	public void setQuestionnaireReferenceId(String value) {
		this.questionnaireReferenceId = value;
	}
	public String getQuestionnaireReferenceId() {
		return this.questionnaireReferenceId;
	}

	public void setQuestionAnswer(List<QuestionAnswer> value) {
		this.questionAnswer = value;
	}
	public List<QuestionAnswer> getQuestionAnswer() {
		return this.questionAnswer;
	}

	@Override
	public void genURI() {
		super.genURI();
		if (this.questionAnswer != null) {
			for (int i = 0; i < this.questionAnswer.size(); i++) {
				if (this.questionAnswer.get(i) != null) {
					this.questionAnswer.get(i).genURI();
				}
			}
		}
	}

}
