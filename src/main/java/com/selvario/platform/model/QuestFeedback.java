/*
 * Holds one feedback record about a question. It carries a questionnaire identifier and a question
 * identifier, an optionally attached question object of the library's Question type, a Boolean
 * positive flag with a reason, a list of translation entries, and creation and modification times
 * with an author. Its genURI first calls the superclass version, then cascades into the attached
 * question and every translation, so one call on the feedback assigns URIs throughout the objects
 * it holds.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Sort;

import java.util.ArrayList;
import java.util.List;

public class QuestFeedback extends Sort {
	private static final long serialVersionUID = 1L;
	private String quetionnaireId;
	private String questionId;
	/**
	 * Typed as the library's Question class, not the Question class declared in this package.
	 */
	private es.bellalia.citius.hmb.model.Question question;
	private Boolean positive;
	private String reason;
	private List<QuestFeedbackTranslation> translation = new ArrayList<>();
	/**
	 * Both timestamps are kept as Long with no unit enforced here, and null means the value has
	 * not been set.
	 */
	private Long creationDate;
	private Long modificationDate;
	private String createdBy;
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#QuestFeedback";
	
	public QuestFeedback(){
	}

	public QuestFeedback(String uri){
		super(uri,false);
	}

	public QuestFeedback(String uri, boolean allocate){
		super(uri,false);
	}

	public void setQuestionnaireId(String quetionnaireId){
		this.quetionnaireId = quetionnaireId;
	}

	public String getQuestionnaireId(){
		return this.quetionnaireId;
	}

	public void setQuestionId(String questionId){
		this.questionId = questionId;
	}

	public String getQuestionId(){
		return this.questionId;
	}

	public void setQuestion(es.bellalia.citius.hmb.model.Question question){
		this.question = question;
	}

	public es.bellalia.citius.hmb.model.Question getQuestion(){
		return this.question;
	}

	public void setPositive(Boolean positive){
		this.positive = positive;
	}

	public Boolean getPositive(){
		return this.positive;
	}

	public void setReason(String reason){
		this.reason = reason;
	}

	public String getReason(){
		return this.reason;
	}

	public void setTranslation(List<QuestFeedbackTranslation> translation){
		this.translation = translation;
	}

	public List<QuestFeedbackTranslation> getTranslation(){
		return this.translation;
	}

	public void addTranslation(QuestFeedbackTranslation translation){
		this.translation.add(translation);
	}

	/**
	 * Matches by URI rather than by object identity and removes only the first match. If an
	 * element's getURI returns null, the equals call throws NullPointerException.
	 */
	public void removeTranslation(QuestFeedbackTranslation translation){
		for(int c=0; c < this.translation.size(); c++){
			if(this.translation.get(c).getURI().equals(translation.getURI())){
				this.translation.remove(c);
				return;
			}
		}
	}

	public void removeTranslations(){
		this.translation.clear();
	}

	public void setCreationDate(Long creationDate){
		this.creationDate = creationDate;
	}

	public Long getCreationDate(){
		return this.creationDate;
	}

	public void setModificationDate(Long modificationDate){
		this.modificationDate = modificationDate;
	}

	public Long getModificationDate(){
		return this.modificationDate;
	}

	public void setCreatedBy(String createdBy){
		this.createdBy = createdBy;
	}

	public String getCreatedBy(){
		return this.createdBy;
	}

	public void genURI(){
		super.genURI();
		// Null-checked because question starts unset, unlike the translation list, which is
		// created with the object.
		if(question!=null){
			question.genURI();
		}
		if(translation != null){
			for(int c=0; c < translation.size(); c++){
				translation.get(c).genURI();
			}
		}
	}

}
