/*
 * Extends Question with a list of options and an Integer maximum selection count. Its genURI first
 * runs Question.genURI, which covers the superclass step and the inherited translations, and then
 * calls genURI on each option.
 */
package com.selvario.platform.model;

import java.util.ArrayList;
import java.util.List;

public class SelectAnswerQuestion extends Question {
	private static final long serialVersionUID = 1L;
	/**
	 * Options are typed as Question, not QuestionOption, so an option may be any Question,
	 * including another SelectAnswerQuestion whose genURI would then recurse into its own options.
	 */
	private List<Question> option = new ArrayList<>();
	/**
	 * Nothing here checks maxSelections against the number of options, and null means no value has
	 * been set.
	 */
	private Integer maxSelections;
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#SelectAnswerQuestion";

	
	public SelectAnswerQuestion(){
	}

	public SelectAnswerQuestion(String uri){
		super(uri,false);
	}

	public SelectAnswerQuestion(String uri, boolean allocate){
		super(uri,false);
	}

	public void setOption(List<Question> option){
		this.option = option;
	}

	public List<Question> getOption(){
		return this.option;
	}

	public void addOption(Question option){
		this.option.add(option);
	}

	public void removeOption(Question option){
		for(int c=0; c < this.option.size(); c++){
			if(this.option.get(c).getURI().equals(option.getURI())){
				this.option.remove(c);
				return;
			}
		}
	}

	public void removeOptions(){
		this.option.clear();
	}

	public void setMaxSelections(Integer maxSelections){
		this.maxSelections = maxSelections;
	}

	public Integer getMaxSelections(){
		return this.maxSelections;
	}

	public void genURI(){
		super.genURI();
		if(option != null){
			for(int c=0; c < option.size(); c++){
				option.get(c).genURI();
			}
		}
	}

}
