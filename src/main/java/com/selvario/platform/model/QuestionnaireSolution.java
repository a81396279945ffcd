/*
 * Collects QuestionSolution entries. genURI assigns this object's own URI and then each solution's
 * URI. Since QuestionSolution.genURI stops at its superclass step, the correct-value strings are
 * never visited.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Sort;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireSolution extends Sort {
	private static final long serialVersionUID = 1L;
	private List<QuestionSolution> solution = new ArrayList<>();
	public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#QuestionnaireSolution";

	
	public QuestionnaireSolution(){
	}

	public QuestionnaireSolution(String uri){
		super(uri,false);
	}

	public QuestionnaireSolution(String uri, boolean allocate){
		super(uri,false);
	}

	public void setSolution(List<QuestionSolution> solution){
		this.solution = solution;
	}

	public List<QuestionSolution> getSolution(){
		return this.solution;
	}

	public void addSolution(QuestionSolution solution){
		this.solution.add(solution);
	}

	/**
	 * Matching is by URI, and only the first match is removed. If an element's getURI returns
	 * null, the equals call throws NullPointerException.
	 */
	public void removeSolution(QuestionSolution solution){
		for(int c=0; c < this.solution.size(); c++){
			if(this.solution.get(c).getURI().equals(solution.getURI())){
				this.solution.remove(c);
				return;
			}
		}
	}

	public void removeSolutions(){
		this.solution.clear();
	}

	public void genURI(){
		super.genURI();
		if(solution != null){
			for(int c=0; c < solution.size(); c++){
				solution.get(c).genURI();
			}
		}
	}

}
