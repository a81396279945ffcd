/*
 * Question subtype with no state of its own beyond its class identifier.
 */
package com.selvario.platform.model;

public class TrueFalseAnswerQuestion extends Question {
	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#TrueFalseAnswerQuestion";
	
	/**
	 * Relies on the parent's implicit no-argument constructor.
	 */
	public TrueFalseAnswerQuestion(){
	}

	public TrueFalseAnswerQuestion(String uri){
		super(uri,false);
	}

	public TrueFalseAnswerQuestion(String uri, boolean allocate){
		super(uri,false);
	}

	/**
	 * Keeps the parent's behaviour unchanged.
	 */
	@Override
	public void genURI(){
		super.genURI();
	}

}
