/*
 * Groups ImageArea objects into one list on a DomainDataObject. genURI gives this object its URI
 * through the superclass and then calls genURI on each non-null area in list order. A null list is
 * skipped as a whole.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectionAreas extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#ImageSelectionAreas";
	private static final long serialVersionUID = 1L;

	private List<ImageArea> areas = new ArrayList<ImageArea>();

	public ImageSelectionAreas() {
	}

	public ImageSelectionAreas(String URI) {
		super(URI, false);
	}

	public ImageSelectionAreas(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setAreas(List<ImageArea> value) {
		this.areas = value;
	}
	public List<ImageArea> getAreas() {
		return this.areas;
	}
	/**
	 * Appends to the current list directly, so it throws NullPointerException if setAreas stored
	 * null.
	 */
	public void addAreas(ImageArea value) {
		this.areas.add(value);
	}

	@Override
	public void genURI() {
		super.genURI();
		if (this.areas != null) {
			for (int i = 0; i < this.areas.size(); i++) {
				if (this.areas.get(i) != null) {
					this.areas.get(i).genURI();
				}
			}
		}
	}

}
