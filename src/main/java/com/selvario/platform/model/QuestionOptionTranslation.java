/*
 * Translation subtype adding only a class identifier constant to the behaviour it inherits.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Translation;

public class QuestionOptionTranslation extends Translation {
	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#QuestionOptionTranslation";
	
	/**
	 * Leaves all setup to the parent's no-argument constructor.
	 */
	public QuestionOptionTranslation(){
	}

	public QuestionOptionTranslation(String uri){
		super(uri,false);
	}

	public QuestionOptionTranslation(String uri, boolean allocate){
		super(uri,false);
	}

	/**
	 * Delegates straight to the parent.
	 */
	@Override
	public void genURI(){
		super.genURI();
	}

}
