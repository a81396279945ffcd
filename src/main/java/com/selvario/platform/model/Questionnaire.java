/*
 * Aggregates metadata entries, questions and translation entries in three lists, each with set,
 * get, add, single-remove and clear operations. genURI assigns the questionnaire's own URI through
 * the superclass, then walks metadata, questions and translations in that order and calls genURI
 * on each. One call therefore gives URIs to the whole tree. A question that is a
 * SelectAnswerQuestion goes on to its options through its own override.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Sort;

import java.util.ArrayList;
import java.util.List;

public class Questionnaire extends Sort {
	private static final long serialVersionUID = 1L;
	private List<Metadata> metadata = new ArrayList<>();
	private List<Question> question = new ArrayList<>();
	private List<QuestionnaireTranslation> translation = new ArrayList<>();
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#Questionnaire";
	
	public Questionnaire(){
	}

	public Questionnaire(String uri){
		super(uri,false);
	}

	public Questionnaire(String uri, boolean allocate){
		super(uri,false);
	}

	public void setMetadata(List<Metadata> metadata){
		this.metadata = metadata;
	}

	public List<Metadata> getMetadata(){
		return this.metadata;
	}

	public void addMetadata(Metadata metadata){
		this.metadata.add(metadata);
	}

	/**
	 * Metadata is matched with equals, whereas questions and translations below are matched by
	 * URI. Which metadata counts as equal therefore depends on the Metadata class.
	 */
	public void removeMetadata(Metadata metadata){
		for(int c=0; c < this.metadata.size(); c++){
			if(this.metadata.get(c).equals(metadata)){
				this.metadata.remove(c);
				return;
			}
		}
	}
	
	public void removeMetadatas(){
		this.metadata.clear();
	}

	public void setQuestion(List<Question> question){
		this.question = question;
	}

	public List<Question> getQuestion(){
		return this.question;
	}

	/**
	 * The list is typed Question, so any subclass such as SelectAnswerQuestion can be added and
	 * keeps its own genURI behaviour.
	 */
	public void addQuestion(Question question){
		this.question.add(question);
	}

	public void removeQuestion(Question question){
		for(int c=0; c < this.question.size(); c++){
			if(this.question.get(c).getURI().equals(question.getURI())){
				this.question.remove(c);
				return;
			}
		}
	}

	public void removeQuestions(){
		this.question.clear();
	}

	public void setTranslation(List<QuestionnaireTranslation> translation){
		this.translation = translation;
	}

	public List<QuestionnaireTranslation> getTranslation(){
		return this.translation;
	}

	public void addTranslation(QuestionnaireTranslation translation){
		this.translation.add(translation);
	}

	public void removeTranslation(QuestionnaireTranslation translation){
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

	public void genURI(){
		super.genURI();
		if(metadata != null){
			for(int c=0; c < metadata.size(); c++){
				metadata.get(c).genURI();
			}
		}
		if(question != null){
			for(int c=0; c < question.size(); c++){
				question.get(c).genURI();
			}
		}
		if(translation != null){
			for(int c=0; c < translation.size(); c++){
				translation.get(c).genURI();
			}
		}
	}

}
