/*
 * Carries a flag, a task id and a list of badge ids as a domain object registered under
 * RDFS_CLASS. The badge id list has add, first-match remove and clear helpers, and genURI defers
 * to DomainDataObject because the ids are plain strings.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class GiveBadgeInfo extends DomainDataObject {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#GiveBadgeInfo"; 
	private static final long serialVersionUID = 1L;
	
	private Boolean booleanValue;
	private String taskId;
	/**
	 * Starts empty so that addBadgeId works at once. setBadgeId replaces the list object, null
	 * included.
	 */
	private List<String> badgeId = new ArrayList<String>();

	public GiveBadgeInfo() {
	
	}

	public GiveBadgeInfo(String URI) {
		super(URI,false);
		
		
	}

	public GiveBadgeInfo(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}

	public void setBooleanValue(Boolean value) {
		this.booleanValue = value;
	}
	public Boolean getBooleanValue() {
		return this.booleanValue;
	}

	public void setTaskId(String value) {
		this.taskId = value;
	}
	public String getTaskId() {
		return this.taskId;
	}

	public void setBadgeId(List<String> value) {
		this.badgeId = value;
	}
	public List<String> getBadgeId() {
		return this.badgeId;
	}
	public void addBadgeId(String value) {
		this.badgeId.add(value);
	}
	/**
	 * Removes only the first id equal to value and stops, so repeated ids after it remain. If the
	 * list holds a null entry at or before the match, equals on it throws NullPointerException.
	 */
	public void removeBadgeId(String value) {
		for(int i=0; i< this.badgeId.size(); i++) {
			if(this.badgeId.get(i).equals(value)) {
				this.badgeId.remove(i);
				break;
			}
		}
	}
	/**
	 * Clears the current list in place, which affects any reference a caller got from getBadgeId.
	 */
	public void removeBadgeIds() {
		this.badgeId.clear();
	}


	public void genURI() {
			
		super.genURI();
		
	}

}
