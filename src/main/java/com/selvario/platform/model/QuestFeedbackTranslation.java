/*
 * Carries one feedback text as a translation entry of QuestFeedback, with its type URI in
 * RDFS_CLASS. genURI adds nothing beyond the superclass step because the class holds no child
 * objects.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Translation;

public class QuestFeedbackTranslation extends Translation {
	private static final long serialVersionUID = 1L;
	private String feedbackText;
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#QuestFeedbackTranslation";
	
	public QuestFeedbackTranslation(){
	}

	public QuestFeedbackTranslation(String uri){
		super(uri,false);
	}

	public QuestFeedbackTranslation(String uri, boolean allocate){
		super(uri,false);
	}

	public void setFeedbackText(String feedbackText){
		this.feedbackText = feedbackText;
	}

	public String getFeedbackText(){
		return this.feedbackText;
	}

	public void genURI(){
		super.genURI();

	}

}
