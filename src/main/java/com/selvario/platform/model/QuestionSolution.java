/*
 * Pairs a question reference string with the list of string values counted as correct for it. Its
 * genURI only runs the superclass step, because the correct values are plain strings with no URIs
 * of their own.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Sort;

import java.util.ArrayList;
import java.util.List;

public class QuestionSolution extends Sort {
	private static final long serialVersionUID = 1L;
	private String questionReference;
	private List<String> correctValue = new ArrayList<>();
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#QuestionSolution";

	
	public QuestionSolution(){
	}

	public QuestionSolution(String uri){
		super(uri,false);
	}

	public QuestionSolution(String uri, boolean allocate){
		super(uri,false);
	}

	public void setQuestionReference(String questionReference){
		this.questionReference = questionReference;
	}

	public String getQuestionReference(){
		return this.questionReference;
	}

	/**
	 * Replaces the list reference, so later add calls write into the caller's list. Passing null
	 * makes add and remove throw.
	 */
	public void setCorrectValue(List<String> correctValue){
		this.correctValue = correctValue;
	}

	public List<String> getCorrectValue(){
		return this.correctValue;
	}

	public void addCorrectValue(String correctValue){
		this.correctValue.add(correctValue);
	}

	/**
	 * Unlike the URI-based removals in the sibling classes, this compares string values. It
	 * removes only the first equal value, so with ["a","a"] one "a" remains.
	 */
	public void removeCorrectValue(String correctValue){
		for(int c=0; c < this.correctValue.size(); c++){
			if(this.correctValue.get(c).equals(correctValue)){
				this.correctValue.remove(c);
				return;
			}
		}
	}

	public void removeCorrectValues(){
		this.correctValue.clear();
	}

	public void genURI(){
		super.genURI();
	}

}
