/*
 * Translation subtype with no state beyond its class identifier.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Translation;

public class QuestionTranslation extends Translation {
	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#QuestionTranslation";
	
	/**
	 * Implicitly calls the parent's no-argument constructor.
	 */
	public QuestionTranslation(){
	}

	/**
	 * Passes the uri to the parent with a false flag.
	 */
	public QuestionTranslation(String uri){
		super(uri,false);
	}

	public QuestionTranslation(String uri, boolean allocate){
		super(uri,false);
	}

	@Override
	public void genURI(){
		super.genURI();
	}

}
