/*
 * Keeps a fixed two-way registry between ontology class URIs and the Java model classes of this
 * package. A caller can turn a type URI read from stored data into the class to instantiate, and
 * can turn an object's class back into its type URI. Both maps are static and are filled once, in
 * the static initializer, when the class is first initialized. Nothing in this class writes to
 * them after that, so every instance reads the same entries. Each registered type is added as a
 * matched pair of puts, one per direction, and the two lookup methods are plain map reads.
 */
package com.selvario.platform.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances carry no state of their own, so constructing several gives the same answers: both
 * lookup methods read the shared static maps.
 */
public class IGDomainObjectMappingHelper {

    // URI-Class mapping
    private static final Map<String, Class> uriToClass = new HashMap<String, Class>();
    /**
     * Inverse of the URI-to-class map declared above. The two maps must hold exactly the same
     * pairs, otherwise a type resolves in one direction only. Keys use Class identity, so a
     * subclass is never found through its parent's entry. Because the Class types are raw, callers
     * get an unchecked Class back and must cast.
     */
    private static final Map<Class, String> classToUri = new HashMap<Class, String>();

    static {
        // Every entry is written twice, once per map, with the same literal string, so adding or
        // renaming a type means changing both lines together. A repeated URI or class in a later
        // put replaces the earlier value, because HashMap.put overwrites.
        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#BadgeTranslation", BadgeTranslation.class);
        classToUri.put(BadgeTranslation.class, "http://matrix.platform.selvario.com/modelv2.owl#BadgeTranslation");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#Badge", Badge.class);
        classToUri.put(Badge.class, "http://matrix.platform.selvario.com/modelv2.owl#Badge");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#UserGroupTranslation", UserGroupTranslation.class);
        classToUri.put(UserGroupTranslation.class, "http://matrix.platform.selvario.com/modelv2.owl#UserGroupTranslation");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#UserGroup", UserGroup.class);
        classToUri.put(UserGroup.class, "http://matrix.platform.selvario.com/modelv2.owl#UserGroup");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#ExtendedUserGroup", ExtendedUserGroup.class);
        classToUri.put(ExtendedUserGroup.class, "http://matrix.platform.selvario.com/modelv2.owl#ExtendedUserGroup");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#StaticUserGroup", StaticUserGroup.class);
        classToUri.put(StaticUserGroup.class, "http://matrix.platform.selvario.com/modelv2.owl#StaticUserGroup");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#DynamicUserGroup", DynamicUserGroup.class);
        classToUri.put(DynamicUserGroup.class, "http://matrix.platform.selvario.com/modelv2.owl#DynamicUserGroup");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#EmailAttachment", EmailAttachment.class);
        classToUri.put(EmailAttachment.class, "http://matrix.platform.selvario.com/modelv2.owl#EmailAttachment");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#ByteArrayEmailAttachment", ByteArrayEmailAttachment.class);
        classToUri.put(ByteArrayEmailAttachment.class, "http://matrix.platform.selvario.com/modelv2.owl#ByteArrayEmailAttachment");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#UrlEmailAttachment", UrlEmailAttachment.class);
        classToUri.put(UrlEmailAttachment.class, "http://matrix.platform.selvario.com/modelv2.owl#UrlEmailAttachment");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#FileEmailAttachment", FileEmailAttachment.class);
        classToUri.put(FileEmailAttachment.class, "http://matrix.platform.selvario.com/modelv2.owl#FileEmailAttachment");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#Email", Email.class);
        classToUri.put(Email.class, "http://matrix.platform.selvario.com/modelv2.owl#Email");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#EmailRecipients", EmailRecipients.class);
        classToUri.put(EmailRecipients.class, "http://matrix.platform.selvario.com/modelv2.owl#EmailRecipients");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#GameCategoryTranslation", GameCategoryTranslation.class);
        classToUri.put(GameCategoryTranslation.class, "http://matrix.platform.selvario.com/modelv2.owl#GameCategoryTranslation");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#GameCategory", GameCategory.class);
        classToUri.put(GameCategory.class, "http://matrix.platform.selvario.com/modelv2.owl#GameCategory");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#UserFeedback", UserFeedback.class);
        classToUri.put(UserFeedback.class, "http://matrix.platform.selvario.com/modelv2.owl#UserFeedback");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#ExtendedUserFeedback", ExtendedUserFeedback.class);
        classToUri.put(ExtendedUserFeedback.class, "http://matrix.platform.selvario.com/modelv2.owl#ExtendedUserFeedback");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#DownloadItemTranslation", DownloadItemTranslation.class);
        classToUri.put(DownloadItemTranslation.class, "http://matrix.platform.selvario.com/modelv2.owl#DownloadItemTranslation");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#DownloadItem", DownloadItem.class);
        classToUri.put(DownloadItem.class, "http://matrix.platform.selvario.com/modelv2.owl#DownloadItem");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#GamePointStats", GamePointStats.class);
        classToUri.put(GamePointStats.class, "http://matrix.platform.selvario.com/modelv2.owl#GamePointStats");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#GameChallengeStats", GameChallengeStats.class);
        classToUri.put(GameChallengeStats.class, "http://matrix.platform.selvario.com/modelv2.owl#GameChallengeStats");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#QuestFeedbackTranslation", QuestFeedbackTranslation.class);
        classToUri.put(QuestFeedbackTranslation.class, "http://matrix.platform.selvario.com/modelv2.owl#QuestFeedbackTranslation");

        // This URI literal equals QuestFeedback.RDFS_CLASS. The table repeats these strings rather
        // than reading the class constants, so a change to a constant does not reach this table.
        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#QuestFeedback", QuestFeedback.class);
        classToUri.put(QuestFeedback.class, "http://matrix.platform.selvario.com/modelv2.owl#QuestFeedback");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#TaskQuestFeedback", TaskQuestFeedback.class);
        classToUri.put(TaskQuestFeedback.class, "http://matrix.platform.selvario.com/modelv2.owl#TaskQuestFeedback");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#QuestionOptionTranslation", QuestionOptionTranslation.class);
        classToUri.put(QuestionOptionTranslation.class, "http://matrix.platform.selvario.com/modelv2.owl#QuestionOptionTranslation");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#QuestionOption", QuestionOption.class);
        classToUri.put(QuestionOption.class, "http://matrix.platform.selvario.com/modelv2.owl#QuestionOption");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#QuestionTranslation", QuestionTranslation.class);
        classToUri.put(QuestionTranslation.class, "http://matrix.platform.selvario.com/modelv2.owl#QuestionTranslation");

        // Question and its subclass SelectAnswerQuestion need separate entries.
        // getUriForClass(SelectAnswerQuestion.class) looks up the exact class and returns the
        // SelectAnswerQuestion URI. Without the SelectAnswerQuestion pair below, that call would
        // return null rather than the Question URI.
        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#Question", Question.class);
        classToUri.put(Question.class, "http://matrix.platform.selvario.com/modelv2.owl#Question");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#QuestionnaireTranslation", QuestionnaireTranslation.class);
        classToUri.put(QuestionnaireTranslation.class, "http://matrix.platform.selvario.com/modelv2.owl#QuestionnaireTranslation");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#Questionnaire", Questionnaire.class);
        classToUri.put(Questionnaire.class, "http://matrix.platform.selvario.com/modelv2.owl#Questionnaire");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#SelectAnswerQuestion", SelectAnswerQuestion.class);
        classToUri.put(SelectAnswerQuestion.class, "http://matrix.platform.selvario.com/modelv2.owl#SelectAnswerQuestion");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#TextAnswerQuestion", TextAnswerQuestion.class);
        classToUri.put(TextAnswerQuestion.class, "http://matrix.platform.selvario.com/modelv2.owl#TextAnswerQuestion");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#TrueFalseAnswerQuestion", TrueFalseAnswerQuestion.class);
        classToUri.put(TrueFalseAnswerQuestion.class, "http://matrix.platform.selvario.com/modelv2.owl#TrueFalseAnswerQuestion");

        // Any model type not listed in this block maps to null in both directions, so a new type
        // needs a pair here before either lookup can find it.
        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#QuestionSolution", QuestionSolution.class);
        classToUri.put(QuestionSolution.class, "http://matrix.platform.selvario.com/modelv2.owl#QuestionSolution");

        uriToClass.put("http://matrix.platform.selvario.com/modelv2.owl#QuestionnaireSolution", QuestionnaireSolution.class);
        classToUri.put(QuestionnaireSolution.class, "http://matrix.platform.selvario.com/modelv2.owl#QuestionnaireSolution");

    }

    /**
     * Returns null for an unregistered URI, including null itself, because HashMap.get returns
     * null for absent keys, so callers must check before instantiating. Matching is exact string
     * equality, so a URI that differs only in case or by a trailing character is not found.
     */
    public Class getClassForUri(String uri) { return uriToClass.get(uri); }
    /**
     * Exact-class lookup: passing obj.getClass() for a registered type returns its URI. A subclass
     * without its own entry, or null, yields null.
     */
    public String getUriForClass(Class clazz) { return classToUri.get(clazz); }
}
