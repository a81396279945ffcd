/*
 * Stores a badge's name, description, image id and Metadata list on top of DomainDataObject. The
 * Wfontology_Name and Selvario_Metadata accessors read and write the same fields as
 * getName/setName and getMetadata/setMetadata, so a value set through either pair is seen by the
 * other. genURI first lets the superclass generate this badge's URI and then cascades to each
 * metadata entry.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class Badge extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Badge";
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String imageId;
	/**
	 * Starts as an empty list, but setMetadata or setSelvario_Metadata can store null, and genURI
	 * allows for that.
	 */
	private List<Metadata> metadata = new ArrayList<Metadata>();

	public Badge() {
	}

	public Badge(String URI) {
		super(URI, false);
	}

	public Badge(String URI, boolean isBNode) {
		super(URI, false);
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

	// Local names

	public void setWfontology_Name(String value) {
		this.name = value;
	}
	public String getWfontology_Name() {
		return this.name;
	}

	public void setSelvario_Metadata(List<Metadata> value) {
		this.metadata = value;
	}
	public List<Metadata> getSelvario_Metadata() {
		return this.metadata;
	}

	@Override
	public void genURI() {
		super.genURI();
		// Skips a null list and null entries, so a partly filled list does not throw.
		if (this.metadata != null) {
			for (int i = 0; i < this.metadata.size(); i++) {
				if (this.metadata.get(i) != null) {
					this.metadata.get(i).genURI();
				}
			}
		}
	}

}
