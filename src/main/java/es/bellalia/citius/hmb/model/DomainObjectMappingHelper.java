/*
 * Keeps a two-way lookup between ontology class URIs and the Java model classes, built once when
 * the class loads. getClassForUri finds a model class from a type URI, and getUriForClass goes the
 * other way. Both lookups use static maps, so every instance of the helper shares the same data.
 * Classes that are not registered, such as DateType, ExtendedUser and HumanTask, have no entry in
 * either direction.
 */
package es.bellalia.citius.hmb.model;

import java.util.HashMap;
import java.util.Map;

public class DomainObjectMappingHelper {
	
	/**
	 * Keyed by the full URI string. Only an exact string match finds a class.
	 */
	private final static Map<String, Class> uriToClass = new HashMap<String, Class>();
	/**
	 * Holds the reverse of uriToClass. Every put in the static block is paired with its mirror, so
	 * the two maps hold the same pairs. A new class needs both puts, or one direction will return
	 * null for it.
	 */
	private final static Map<Class, String> classToUri = new HashMap<Class, String>();

	static {
		// The maps are written only here, during class initialization, and the two lookup methods
		// only read them. Some entries use a class's RDFS_CLASS constant and others spell out the
		// URI as a literal. Either way, the key must equal the URI character for character,
		// because HashMap compares String keys with equals.
		uriToClass.put(DomainDataObject.RDFS_CLASS, DomainDataObject.class);
		classToUri.put(DomainDataObject.class, DomainDataObject.RDFS_CLASS);
		// The literal URIs from here on are matched as plain strings. A typo in one affects only
		// that class's lookups and raises no error at load time.
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#AudioReference", AudioReference.class);
		classToUri.put(AudioReference.class, "http://citius.bellalia.es/hmb/selvario.owl#AudioReference");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Badge", Badge.class);
		classToUri.put(Badge.class, "http://citius.bellalia.es/hmb/selvario.owl#Badge");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#BadgeReference", BadgeReference.class);
		classToUri.put(BadgeReference.class, "http://citius.bellalia.es/hmb/selvario.owl#BadgeReference");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Geolocation", Geolocation.class);
		classToUri.put(Geolocation.class, "http://citius.bellalia.es/hmb/selvario.owl#Geolocation");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#SiteReference", SiteReference.class);
		classToUri.put(SiteReference.class, "http://citius.bellalia.es/hmb/selvario.owl#SiteReference");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#CheckInReference", CheckInReference.class);
		classToUri.put(CheckInReference.class, "http://citius.bellalia.es/hmb/selvario.owl#CheckInReference");
		// Example: getClassForUri(Coupon.RDFS_CLASS) returns Coupon.class, and
		// getUriForClass(Coupon.class) returns Coupon.RDFS_CLASS.
		uriToClass.put(Coupon.RDFS_CLASS, Coupon.class);
		classToUri.put(Coupon.class, Coupon.RDFS_CLASS);
		uriToClass.put(EmailReference.RDFS_CLASS, EmailReference.class);
		classToUri.put(EmailReference.class, EmailReference.RDFS_CLASS);
		uriToClass.put(GiveBadgeInfo.RDFS_CLASS, GiveBadgeInfo.class);
		classToUri.put(GiveBadgeInfo.class, GiveBadgeInfo.RDFS_CLASS);
		uriToClass.put(GivePointsInfo.RDFS_CLASS, GivePointsInfo.class);
		classToUri.put(GivePointsInfo.class, GivePointsInfo.RDFS_CLASS);
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#ImageArea", ImageArea.class);
		classToUri.put(ImageArea.class, "http://citius.bellalia.es/hmb/selvario.owl#ImageArea");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#ImageSelectionAreas", ImageSelectionAreas.class);
		classToUri.put(ImageSelectionAreas.class, "http://citius.bellalia.es/hmb/selvario.owl#ImageSelectionAreas");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Option", Option.class);
		classToUri.put(Option.class, "http://citius.bellalia.es/hmb/selvario.owl#Option");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#PictureReference", PictureReference.class);
		classToUri.put(PictureReference.class, "http://citius.bellalia.es/hmb/selvario.owl#PictureReference");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Place", Place.class);
		classToUri.put(Place.class, "http://citius.bellalia.es/hmb/selvario.owl#Place");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Question", Question.class);
		classToUri.put(Question.class, "http://citius.bellalia.es/hmb/selvario.owl#Question");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestion", MultipleAnswerQuestion.class);
		classToUri.put(MultipleAnswerQuestion.class, "http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestion");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#SingleAnswerQuestion", SingleAnswerQuestion.class);
		classToUri.put(SingleAnswerQuestion.class, "http://citius.bellalia.es/hmb/selvario.owl#SingleAnswerQuestion");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TextQuestion", TextQuestion.class);
		classToUri.put(TextQuestion.class, "http://citius.bellalia.es/hmb/selvario.owl#TextQuestion");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestion", TrueOrFalseQuestion.class);
		classToUri.put(TrueOrFalseQuestion.class, "http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestion");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#QuestionAnswer", QuestionAnswer.class);
		classToUri.put(QuestionAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#QuestionAnswer");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestionAnswer", MultipleAnswerQuestionAnswer.class);
		classToUri.put(MultipleAnswerQuestionAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestionAnswer");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#SingleAnswerQuestionAnswer", SingleAnswerQuestionAnswer.class);
		classToUri.put(SingleAnswerQuestionAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#SingleAnswerQuestionAnswer");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TextQuestionAnswer", TextQuestionAnswer.class);
		classToUri.put(TextQuestionAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#TextQuestionAnswer");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestionAnswer", TrueOrFalseQuestionAnswer.class);
		classToUri.put(TrueOrFalseQuestionAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestionAnswer");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireReference", QuestionnaireReference.class);
		classToUri.put(QuestionnaireReference.class, "http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireReference");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Questionnaire", Questionnaire.class);
		classToUri.put(Questionnaire.class, "http://citius.bellalia.es/hmb/selvario.owl#Questionnaire");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireAnswer", QuestionnaireAnswer.class);
		classToUri.put(QuestionnaireAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireAnswer");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#SkipTaskInfo", SkipTaskInfo.class);
		classToUri.put(SkipTaskInfo.class, "http://citius.bellalia.es/hmb/selvario.owl#SkipTaskInfo");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#SMSReference", SMSReference.class);
		classToUri.put(SMSReference.class, "http://citius.bellalia.es/hmb/selvario.owl#SMSReference");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Term", Term.class);
		classToUri.put(Term.class, "http://citius.bellalia.es/hmb/selvario.owl#Term");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TermsAndDefinitions", TermsAndDefinitions.class);
		classToUri.put(TermsAndDefinitions.class, "http://citius.bellalia.es/hmb/selvario.owl#TermsAndDefinitions");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TermsAndDefinitionsAnswer", TermsAndDefinitionsAnswer.class);
		classToUri.put(TermsAndDefinitionsAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#TermsAndDefinitionsAnswer");
		uriToClass.put(SelvarioAlertOperator.RDFS_CLASS, SelvarioAlertOperator.class);
		classToUri.put(SelvarioAlertOperator.class, SelvarioAlertOperator.RDFS_CLASS);
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#PuzzleInfo", PuzzleInfo.class);
		classToUri.put(PuzzleInfo.class, "http://citius.bellalia.es/hmb/selvario.owl#PuzzleInfo");
		uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#FindCouplesInfo", FindCouplesInfo.class);
		classToUri.put(FindCouplesInfo.class, "http://citius.bellalia.es/hmb/selvario.owl#FindCouplesInfo");
		uriToClass.put(FindCouplesResult.RDFS_CLASS, FindCouplesResult.class);
		classToUri.put(FindCouplesResult.class, FindCouplesResult.RDFS_CLASS);
	}

	/**
	 * Returns null when the URI is not registered, including a null argument, because HashMap.get
	 * allows a null key. The result is a raw Class, so callers must cast whatever they create from
	 * it.
	 */
	public Class getClassForUri(String classUri) {
		return uriToClass.get(classUri);
	}

	/**
	 * Looks up the exact class only, so a subclass gets no URI from its parent's entry. For
	 * example, HumanTask.class returns null. A class missing from the map also returns null.
	 */
	public String getUriForClass(Class clazz) {
		return classToUri.get(clazz);
	}
}
