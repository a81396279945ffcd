/*
 * Models an operator with a name, description, provider, a list of parameters, an optional rule
 * reference and three lists of properties that it evaluates, reads and writes. Each list starts
 * empty. Lists are managed through add, remove-by-URI and clear methods, or replaced wholesale by
 * their setter. genURI first handles this object through the superclass and then asks every
 * referenced child to generate its own URI.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class Operator extends Thing {

	private static final long serialVersionUID = 1L;
	/**
	 * Same string the mapper registers for Operator.
	 */
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Operator";

	private List<Parameter> parameter = new ArrayList<Parameter>();
	private String description;

	private String name;

	private String provider;

	private List<Property> evaluatesProperty = new ArrayList<Property>();

	private List<Property> writesProperty = new ArrayList<Property>();

	private List<Property> readsProperty = new ArrayList<Property>();

	private RuleReference ruleReference;

	public Operator() {
	}

	public Operator(String URI) {
		super(URI, false);
	}

	public Operator(String URI, boolean generateURI) {
		super(URI, false);
	}

	/**
	 * Stores the given list itself, not a copy, so later changes by the caller show up here.
	 * Passing null makes addEvaluatesProperty and the remove methods throw NullPointerException,
	 * although genURI skips a null list.
	 */
	public void setEvaluatesProperty(List<Property> evaluatesProperty) {
		this.evaluatesProperty = evaluatesProperty;
	}

	public List<Property> getEvaluatesProperty() {
		return evaluatesProperty;
	}

	public void addEvaluatesProperty(Property evaluatesProperty) {
		this.evaluatesProperty.add(evaluatesProperty);
	}

	/**
	 * Removes only the first element whose URI equals the argument's URI, then stops; the break
	 * also keeps remove's index shift from skipping an element. Example: with elements whose URIs
	 * are u1, u2, u1, removing an object with URI u1 leaves u2, u1. Every element visited must
	 * have a non-null URI, or the equals call throws.
	 */
	public void removeEvaluatesProperty(Property evaluatesProperty) {
		for (int i = 0; i < this.evaluatesProperty.size(); i++) {
			if (this.evaluatesProperty.get(i).getURI().equals(evaluatesProperty.getURI())) {
				this.evaluatesProperty.remove(i);
				break;
			}
		}

	}

	public void removeEvaluatesPropertys() {
		evaluatesProperty.clear();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getProvider() {
		return provider;
	}

	public void setParameter(List<Parameter> parameter) {
		this.parameter = parameter;
	}

	public List<Parameter> getParameter() {
		return parameter;
	}

	public void addParameter(Parameter parameter) {
		this.parameter.add(parameter);
	}

	public void removeParameter(Parameter parameter) {
		for (int i = 0; i < this.parameter.size(); i++) {
			if (this.parameter.get(i).getURI().equals(parameter.getURI())) {
				this.parameter.remove(i);
				break;
			}
		}
	}

	public void removeParameters() {
		parameter.clear();
	}

	public void setRuleReference(RuleReference ruleReference) {
		this.ruleReference = ruleReference;
	}

	public RuleReference getRuleReference() {
		return ruleReference;
	}

	public void setReadsProperty(List<Property> readsProperty) {
		this.readsProperty = readsProperty;
	}

	public List<Property> getReadsProperty() {
		return readsProperty;
	}

	public void addReadsProperty(Property readsProperty) {
		this.readsProperty.add(readsProperty);
	}

	public void removeReadsProperty(Property readsProperty) {
		for (int i = 0; i < this.readsProperty.size(); i++) {
			if (this.readsProperty.get(i).getURI().equals(readsProperty.getURI())) {
				this.readsProperty.remove(i);
				break;
			}
		}

	}

	public void removeReadsPropertys() {
		readsProperty.clear();
	}

	public void setWritesProperty(List<Property> writesProperty) {
		this.writesProperty = writesProperty;
	}

	public List<Property> getWritesProperty() {
		return writesProperty;
	}

	public void addWritesProperty(Property writesProperty) {
		this.writesProperty.add(writesProperty);
	}

	public void removeWritesProperty(Property writesProperty) {
		for (int i = 0; i < this.writesProperty.size(); i++) {
			if (this.writesProperty.get(i).getURI().equals(writesProperty.getURI())) {
				this.writesProperty.remove(i);
				break;
			}
		}

	}

	public void removeWritesPropertys() {
		writesProperty.clear();
	}

	/**
	 * Alias of setName and getName over the same field.
	 */
	public void setWfontology_Name(String wfontology_Name) {
		this.name = wfontology_Name;
	}

	public String getWfontology_Name() {
		return name;
	}

	/**
	 * Children are visited in the order evaluates, parameters, rule reference, reads, writes. A
	 * Property held in more than one list gets genURI called once per list.
	 */
	public void genURI() {
		super.genURI();

		if (evaluatesProperty != null) {
			for (int i = 0; i < evaluatesProperty.size(); i++) {
				evaluatesProperty.get(i).genURI();
			}
		}

		if (parameter != null) {
			for (int i = 0; i < parameter.size(); i++) {
				parameter.get(i).genURI();
			}
		}

		if (ruleReference != null) {
			ruleReference.genURI();
		}

		if (readsProperty != null) {
			for (int i = 0; i < readsProperty.size(); i++) {
				readsProperty.get(i).genURI();
			}
		}

		if (writesProperty != null) {
			for (int i = 0; i < writesProperty.size(); i++) {
				writesProperty.get(i).genURI();
			}
		}

	}

}
