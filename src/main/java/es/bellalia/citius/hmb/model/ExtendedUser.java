/*
 * Extends User with a list of UserPropertyValue entries that the user owns. genURI runs the
 * parent's generation and then each entry's.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class ExtendedUser extends User {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/systemontology.owl#ExtendedUser"; 
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts empty, so addPropertyValue works on a new object. setPropertyValue replaces the whole
	 * list.
	 */
	private List<UserPropertyValue> propertyValue = new ArrayList<UserPropertyValue>();

	public ExtendedUser() {
	
	}

	public ExtendedUser(String URI) {
		super(URI,false);
		
		
	}

	public ExtendedUser(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}

	public void setPropertyValue(List<UserPropertyValue> value) {
		this.propertyValue = value;
	}
	public List<UserPropertyValue> getPropertyValue() {
		return this.propertyValue;
	}
	public void addPropertyValue(UserPropertyValue value) {
		this.propertyValue.add(value);
	}
	/**
	 * Matches entries by URI rather than by equals, so a different object with the same URI is
	 * removed. Only the first match goes, and the loop stops there. The argument's URI and each
	 * checked entry's URI must not be null, or equals throws NullPointerException.
	 */
	public void removePropertyValue(UserPropertyValue value) {
		for(int i=0; i< this.propertyValue.size(); i++) {
			if(this.propertyValue.get(i).getURI().equals(value.getURI())) {
				this.propertyValue.remove(i);
				break;
			}
		}
	}
	public void removePropertyValues() {
		this.propertyValue.clear();
	}


	/**
	 * Generates the user's own URI first, then each property value's in list order. A null list is
	 * skipped.
	 */
	public void genURI() {
			
		super.genURI();
		
		if(this.propertyValue != null) {
			for(int i = 0; i < this.propertyValue.size(); i++) {
				this.propertyValue.get(i).genURI();	
	
			}
		}
	}

}
