/*
 * Thing subtype that pairs a name with a value of any type; both start null and change only
 * through the setters, which accept anything, null included.
 */
package es.bellalia.citius.hmb.model;

public class UserPropertyValue extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/systemontology.owl#UserPropertyValue";
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Held as Object, so callers must cast what getValue returns to the type they stored.
	 */
	private Object value;

	public UserPropertyValue() {
	}

	public UserPropertyValue(String URI) {
		super(URI, false);
	}

	public UserPropertyValue(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setName(String value) {
		this.name = value;
	}
	public String getName() {
		return this.name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
	public Object getValue() {
		return this.value;
	}

}
