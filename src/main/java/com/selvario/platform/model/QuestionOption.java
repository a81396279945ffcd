/*
 * Holds only a list of translation entries and relies on the superclass for its identity. genURI
 * assigns the option's own URI through the superclass and then one URI per translation.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Sort;

import java.util.ArrayList;
import java.util.List;

public class QuestionOption extends Sort {
	private static final long serialVersionUID = 1L;
	private List<QuestionOptionTranslation> translation = new ArrayList<>();
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#QuestionOption";

	
	public QuestionOption(){
	}

	public QuestionOption(String uri){
		super(uri,false);
	}

	public QuestionOption(String uri, boolean allocate){
		super(uri,false);
	}

	public void setTranslation(List<QuestionOptionTranslation> translation){
		this.translation = translation;
	}

	public List<QuestionOptionTranslation> getTranslation(){
		return this.translation;
	}

	public void addTranslation(QuestionOptionTranslation translation){
		this.translation.add(translation);
	}

	/**
	 * Compares by URI, so removing with a fresh copy that carries the same URI works. Only the
	 * first match is removed.
	 */
	public void removeTranslation(QuestionOptionTranslation translation){
		for(int c=0; c < this.translation.size(); c++){
			if(this.translation.get(c).getURI().equals(translation.getURI())){
				this.translation.remove(c);
				return;
			}
		}
	}

	/**
	 * Empties the list in place, so any caller still holding the list returned by getTranslation
	 * sees it cleared as well.
	 */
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
