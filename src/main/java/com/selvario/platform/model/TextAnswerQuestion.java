/*
 * Question subtype that adds no fields, only its own class identifier.
 */
package com.selvario.platform.model;

public class TextAnswerQuestion extends Question {
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier ending in this class's name.
	 */
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#TextAnswerQuestion";
	
	public TextAnswerQuestion(){
	}

	public TextAnswerQuestion(String uri){
		super(uri,false);
	}

	public TextAnswerQuestion(String uri, boolean allocate){
		super(uri,false);
	}

	/**
	 * Delegates to the parent.
	 */
	@Override
	public void genURI(){
		super.genURI();
	}

}
