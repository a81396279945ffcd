/*
 * Stores a latitude and a longitude as boxed Doubles on a DomainDataObject. Either value may be
 * null, since no constructor sets them and the setters store whatever they get without a range
 * check.
 */
package es.bellalia.citius.hmb.model;

public class Geolocation extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Geolocation";
	private static final long serialVersionUID = 1L;

	private Double latitude;
	private Double longitude;

	public Geolocation() {
	}

	public Geolocation(String URI) {
		super(URI, false);
	}

	public Geolocation(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setLatitude(Double value) {
		this.latitude = value;
	}
	public Double getLatitude() {
		return this.latitude;
	}

	public void setLongitude(Double value) {
		this.longitude = value;
	}
	public Double getLongitude() {
		return this.longitude;
	}

}
