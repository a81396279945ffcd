/*
 * Describes one area of an image by an Integer index, a text and a minimum X and Y as Floats. All
 * four fields are boxed and start as null. No constructor fills them, and the setters store values
 * without checks. ImageSelectionAreas holds these in a list.
 */
package es.bellalia.citius.hmb.model;

public class ImageArea extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#ImageArea";
	private static final long serialVersionUID = 1L;

	private Integer index;
	private String text;
	private Float minX;
	private Float minY;

	public ImageArea() {
	}

	public ImageArea(String URI) {
		super(URI, false);
	}

	public ImageArea(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setIndex(Integer value) {
		this.index = value;
	}
	public Integer getIndex() {
		return this.index;
	}

	public void setText(String value) {
		this.text = value;
	}
	public String getText() {
		return this.text;
	}

	public void setMinX(Float value) {
		this.minX = value;
	}
	public Float getMinX() {
		return this.minX;
	}

	public void setMinY(Float value) {
		this.minY = value;
	}
	public Float getMinY() {
		return this.minY;
	}

}
