package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a questionnaire by a name, a description, a list of Question objects and a list of
 * Metadata entries. genURI first generates this object's URI, then walks the questions, then the
 * metadata, skipping null lists and null entries. Question subclasses that hold options cascade
 * further through their own overrides. The Selvario_Metadata accessors act on the same field as
 * getMetadata and setMetadata.
 */
public class QuestionnaireReference extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireReference";
	private static final long serialVersionUID = 1L;

	private String dataName;
	private String dataDescription;
	private List<Question> question = new ArrayList<Question>();
	private List<Metadata> metadata = new ArrayList<Metadata>();

	public QuestionnaireReference() {
	}

	public QuestionnaireReference(String URI) {
		super(URI, false);
	}

	public QuestionnaireReference(String URI, boolean isBNode) {
		super(URI, false);
	}

	public void setDataName(String value) {
		this.dataName = value;
	}
	public String getDataName() {
		return this.dataName;
	}

	public void setDataDescription(String value) {
		this.dataDescription = value;
	}
	public String getDataDescription() {
		return this.dataDescription;
	}

	public void setQuestion(List<Question> value) {
		this.question = value;
	}
	public List<Question> getQuestion() {
		return this.question;
	}

	public void setMetadata(List<Metadata> value) {
		this.metadata = value;
	}
	public List<Metadata> getMetadata() {
		return this.metadata;
	}

	// Local names

	public void setSelvario_Metadata(List<Metadata> value) {
		this.metadata = value;
	}
	public List<Metadata> getSelvario_Metadata() {
		return this.metadata;
	}

	@Override
	public void genURI() {
		super.genURI();
		if (this.question != null) {
			for (int i = 0; i < this.question.size(); i++) {
				if (this.question.get(i) != null) {
					this.question.get(i).genURI();
				}
			}
		}
		// Runs even when the question list is null, because the two null checks are independent of
		// each other.
		if (this.metadata != null) {
			for (int i = 0; i < this.metadata.size(); i++) {
				if (this.metadata.get(i) != null) {
					this.metadata.get(i).genURI();
				}
			}
		}
	}

}
