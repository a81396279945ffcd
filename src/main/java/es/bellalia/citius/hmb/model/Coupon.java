/*
 * Holds a coupon's fields as a serializable domain object, and DomainObjectMappingHelper pairs its
 * RDFS_CLASS URI with this class. The plain setters and getters store and return each value
 * exactly as given, null included. The Selvario_-prefixed accessors read and write the same
 * fields, so a value set through either name is seen through both. The coupon owns a list of
 * Metadata entries, and genURI passes URI generation on to each of them after the coupon's own.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class Coupon extends DomainDataObject {
	
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Coupon"; 
	private static final long serialVersionUID = 1L;
	
	private String category;
	private String name;
	private String description;
	private Long exchangedDate;
	private Long expiryDate;
	private String imageId;
	/**
	 * Starts as an empty list, so addMetadata works on a freshly built coupon. setMetadata and
	 * setSelvario_Metadata replace the list object itself, so passing null makes the add, remove
	 * and clear methods throw NullPointerException.
	 */
	private List<Metadata> metadata = new ArrayList<Metadata>();
	private Long timestamp;
	private String user;
	private Boolean isExchanged;

	public Coupon() {
	
	}

	public Coupon(String URI) {
		super(URI,false);
		
		
	}

	public Coupon(String URI, boolean isBNode) {
		super(URI,false);
		
		
	}

	public void setCategory(String value) {
		this.category = value;
	}
	public String getCategory() {
		return this.category;
	}

	public void setName(String value) {
		this.name = value;
	}
	public String getName() {
		return this.name;
	}

	public void setDescription(String value) {
		this.description = value;
	}
	public String getDescription() {
		return this.description;
	}

	public void setExchangedDate(Long value) {
		this.exchangedDate = value;
	}
	public Long getExchangedDate() {
		return this.exchangedDate;
	}

	public void setExpiryDate(Long value) {
		this.expiryDate = value;
	}
	public Long getExpiryDate() {
		return this.expiryDate;
	}

	public void setImageId(String value) {
		this.imageId = value;
	}
	public String getImageId() {
		return this.imageId;
	}

	public void setMetadata(List<Metadata> value) {
		this.metadata = value;
	}
	public List<Metadata> getMetadata() {
		return this.metadata;
	}
	public void addMetadata(Metadata value) {
		this.metadata.add(value);
	}
	/**
	 * Removes only the first entry that equals value and then stops, so duplicates after it stay
	 * in the list. Because the loop breaks right after remove, it never steps past the element
	 * that shifts down into index i. A value that is not present leaves the list unchanged.
	 */
	public void removeMetadata(Metadata value) {
		for(int i=0; i< this.metadata.size(); i++) {
			if(this.metadata.get(i).equals(value)) {
				this.metadata.remove(i);
				break;
			}
		}
	}
	/**
	 * Empties the current list in place; a list that a caller got from getMetadata sees the same
	 * change.
	 */
	public void removeMetadatas() {
		this.metadata.clear();
	}

	public void setTimestamp(Long value) {
		this.timestamp = value;
	}
	public Long getTimestamp() {
		return this.timestamp;
	}

	public void setUser(String value) {
		this.user = value;
	}
	public String getUser() {
		return this.user;
	}

	public void setIsExchanged(Boolean value) {
		this.isExchanged = value;
	}
	public Boolean getIsExchanged() {
		return this.isExchanged;
	}


	// Local names


	public void setSelvario_Category(String value) {
		this.category = value;
	}
	public String getSelvario_Category() {
		return this.category;
	}

	public void setSelvario_Name(String value) {
		this.name = value;
	}
	public String getSelvario_Name() {
		return this.name;
	}

	public void setSelvario_Description(String value) {
		this.description = value;
	}
	public String getSelvario_Description() {
		return this.description;
	}

	public void setSelvario_ExpiryDate(Long value) {
		this.expiryDate = value;
	}
	public Long getSelvario_ExpiryDate() {
		return this.expiryDate;
	}

	public void setSelvario_Metadata(List<Metadata> value) {
		this.metadata = value;
	}
	public List<Metadata> getSelvario_Metadata() {
		return this.metadata;
	}
	public void addSelvario_Metadata(Metadata value) {
		this.metadata.add(value);
	}
	/**
	 * Has the same first-match-only removal as removeMetadata and works on the same list.
	 */
	public void removeSelvario_Metadata(Metadata value) {
		for(int i=0; i< this.metadata.size(); i++) {
			if(this.metadata.get(i).equals(value)) {
				this.metadata.remove(i);
				break;
			}
		}
	}
	public void removeSelvario_Metadatas() {
		this.metadata.clear();
	}

	public void setSelvario_User(String value) {
		this.user = value;
	}
	public String getSelvario_User() {
		return this.user;
	}


	/**
	 * Runs the parent's genURI first, then genURI on each metadata entry in list order. A null
	 * list is skipped instead of failing.
	 */
	public void genURI() {
			
		super.genURI();
		
		if(this.metadata != null) {
			for(int i = 0; i < this.metadata.size(); i++) {
				this.metadata.get(i).genURI();	
	
			}
		}
		if(this.metadata != null) {
			for(int i = 0; i < this.metadata.size(); i++) {
				this.metadata.get(i).genURI();	
	
			}
		}
	}

}
