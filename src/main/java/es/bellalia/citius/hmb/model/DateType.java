/*
 * Wraps a single GregorianCalendar as a native data object tied to the ontology type named in
 * RDFS_CLASS. genURI adds nothing of its own and defers to NativeDataObject.
 */
package es.bellalia.citius.hmb.model;

import java.util.GregorianCalendar;

public class DateType extends NativeDataObject {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#DateType"; 
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds the calendar object that was passed in, not a copy, so later changes to that calendar
	 * show through getDateValue.
	 */
	private GregorianCalendar dateValue;

	public DateType() {
	
	}

	public DateType(String URI) {
		super(URI,false);
		
		
	}

	public DateType(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}

	public void setDateValue(GregorianCalendar value) {
		this.dateValue = value;
	}
	public GregorianCalendar getDateValue() {
		return this.dateValue;
	}



	public void genURI() {
			
		super.genURI();
		
	}

}
