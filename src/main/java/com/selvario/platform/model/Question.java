/*
 * Models a question with an optional Integer point value and a list of translation entries, and
 * SelectAnswerQuestion extends it. genURI runs the superclass step and then cascades into each
 * translation. Subclasses that call super.genURI therefore get the translations handled too.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Sort;

import java.util.ArrayList;
import java.util.List;

public class Question extends Sort {
	private static final long serialVersionUID = 1L;
	private Integer points;
	private List<QuestionTranslation> translation = new ArrayList<>();
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#Question";
	
	public Question(){
	}

	public Question(String uri){
		super(uri,false);
	}

	public Question(String uri, boolean allocate){
		super(uri,false);
	}

	public void setPoints(Integer points){
		this.points = points;
	}

	public Integer getPoints(){
		return this.points;
	}

	public void setTranslation(List<QuestionTranslation> translation){
		this.translation = translation;
	}

	public List<QuestionTranslation> getTranslation(){
		return this.translation;
	}

	public void addTranslation(QuestionTranslation translation){
		this.translation.add(translation);
	}

	/**
	 * Removes the first translation whose URI equals the argument's URI, so a different object
	 * with the same URI also matches. If none matches, the list is left unchanged.
	 */
	public void removeTranslation(QuestionTranslation translation){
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
		if(translation != null){
			for(int c=0; c < translation.size(); c++){
				translation.get(c).genURI();
			}
		}
	}

}
