/*
 * Links one Operator to one Resource, either of which may be null. genURI generates this object's
 * URI and then cascades to each side that is set, which for the operator reaches all of its own
 * children as well.
 */
package es.bellalia.citius.hmb.model;

public class Operator_Resource_Adapter extends Thing {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Operator_Resource_Adapter";

	private Operator operator;

	private Resource resource;

	public Operator_Resource_Adapter() {
	}

	public Operator_Resource_Adapter(String URI) {
		super(URI, false);
	}

	public Operator_Resource_Adapter(String URI, boolean generateURI) {
		super(URI, false);
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public Operator getOperator() {
		return operator;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public Resource getResource() {
		return resource;
	}

	public void genURI() {
		super.genURI();

		if (operator != null) {
			operator.genURI();
		}

		if (resource != null) {
			resource.genURI();
		}

	}

}
