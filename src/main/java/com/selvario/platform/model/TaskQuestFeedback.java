/*
 * Sort subtype with no fields, adding only its class identifier constant.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Sort;

public class TaskQuestFeedback extends Sort {
	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#TaskQuestFeedback";
	
	public TaskQuestFeedback(){
	}

	/**
	 * Hands the uri to the parent with a false flag.
	 */
	public TaskQuestFeedback(String uri){
		super(uri,false);
	}

	public TaskQuestFeedback(String uri, boolean allocate){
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
