/*
 * Binds one Parameter to a value held as a Sort. genURI generates this object's URI, then that of
 * the parameter and of the value when each is present. The cascade into the Parameter ends there,
 * since Parameter.genURI only calls the superclass.
 */
package es.bellalia.citius.hmb.model;

public class ParameterValue extends Thing {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ParameterValue";

	private Parameter namedParameter;

	private Sort namedParameterValue;

	public ParameterValue() {
	}

	public ParameterValue(String URI) {
		super(URI, false);
	}

	public ParameterValue(String URI, boolean generateURI) {
		super(URI, false);
	}

	public void setNamedParameter(Parameter namedParameter) {
		this.namedParameter = namedParameter;
	}

	public Parameter getNamedParameter() {
		return namedParameter;
	}

	public void setNamedParameterValue(Sort namedParameterValue) {
		this.namedParameterValue = namedParameterValue;
	}

	public Sort getNamedParameterValue() {
		return namedParameterValue;
	}

	public void genURI() {
		super.genURI();

		if (namedParameter != null) {
			namedParameter.genURI();
		}

		if (namedParameterValue != null) {
			namedParameterValue.genURI();
		}

	}

}
