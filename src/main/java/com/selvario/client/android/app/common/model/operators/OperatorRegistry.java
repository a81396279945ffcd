/*
 * Maps numeric operator ids to OperatorRef entries and tests whether an Operator's URI belongs to
 * a given set of ids. The ids fall into hundreds per class, as the inline decimals show: 1xx are
 * registered as QUEST, 2xx as INFO, 3xx as IMAGE, 4xx as MOBILE, 5xx as AUDIO and 6xx as SOCIAL.
 * findOperatorRef scans the fixed OPERATOR_REFS list, and isOneOf resolves ids through it and then
 * looks for each known sub-URI inside the operator URI. All state is static and constant, so no
 * setup or call order is needed.
 */
package com.selvario.client.android.app.common.model.operators;

import es.bellalia.citius.hmb.model.Operator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * Referencia a los operadores conocidos por la aplicacion y su clasificacion
 */
public final class OperatorRegistry {

    /**
     * Hex literals carry their decimal value in the trailing comment; findOperatorRef compares
     * plain ints, so 0x194 and 404 are the same id. Every constant must stay distinct, because
     * findOperatorRef returns only the first list entry with a matching id.
     */
    private static final int GEO_PICTURE_MOBILE = 0x194; //404
    private static final int QR_SCAN_OPERATOR = 0x195;//405
    private static final int SEND_AUDIO_OPERATOR = 0x1f5;//501
    private static final int LISTEN_AUDIO_OPERATOR = 0x1f6;//502
    private static final int GEO_PICTURE_AUDIO = 0x1f7;//503
    private static final int TWITTER_PUBLICATION = 0x259;//601
    private static final int FACEBOOK_PUBLICATION = 0x25a;//602
    private static final int INVITE_FRIENDS = 0x25b;//603

    // Questionnaires
    private static final int QUESTIONNAIRE_ID = 0x65;//101
    private static final int SURVEY_ID = 0x66;//102
    private static final int QUESTIONNAIRE_IMAGE_ID = 0x67;//103
    private static final int QUESTIONNAIRE_VIDEO_ID = 0x68;//104
    private static final int AUDIO_QUESTION_ID = 0x69;//105
    private static final int ASSIGN_PUNCTUATION_ID = 0x6a;//106
    private static final int SEND_OPINION_ID = 0x6b;//107
    private static final int INTRODUCE_PROPERTY_VALUE_ID = 0x6c;//108
    private static final int SORT_TERMS_ID = 0x6d;//109
    /**
     * Its sub-URI in OPERATOR_REFS lacks the _Operator suffix the other entries share, so isOneOf
     * matches any URI that contains SelvarioTermsAndDefinitions.
     */
    private static final int TERMS_AND_DEFINITIONS_ID = 0x6e;//110

    // Informative/Communication
    private static final int INFORMATIVE_ID = 0xc9;//201
    private static final int GO_TO_WEB_ID = 0xca;//202
    private static final int WATCH_VIDEO_ID = 0xcb;//203
    private static final int INFORMATIVE_HTML_ID = 0xcc;//204


    // Image
    private static final int SEND_IMAGE_ID = 0x12d;//301
    private static final int TERMS_IN_IMAGE_ID = 0x12e;//302
    private static final int TERMS_AND_IMAGES_ID = 0x12f;//303
    private static final int SELECT_IMAGE_ID = 0x130;//304
    private static final int SELECT_IMAGE_MULTIPLE_ID = 0x131;//305
    private static final int SELECT_IMAGE_ORDER_ID = 0x132;//306
    private static final int SELECT_IMAGE_AREA_ID = 0x133;//307
    /**
     * Registered with the same sub-URI as SELECT_IMAGE_AREA_ID, so isOneOf matches exactly the
     * same operators for either id.
     */
    private static final int SELECT_IMAGE_AREA_ALT_ID = 0x134;//308 (alternative SelectImageArea)
    private static final int DISPLAY_IMAGES_ID = 0x135;//309

    // Mobile
    private static final int GEO_CHECK_IN_ID = 0x191;//401
    /**
     * Shares the TakeGeoPicture_Operator sub-URI with GEO_PICTURE_MOBILE and GEO_PICTURE_AUDIO;
     * isOneOf with any of the three is true for the same URIs, even though each ref carries a
     * different OperatorClass.
     */
    private static final int GEO_PICTURE_ID = 0x192;//402
    private static final int SEND_SELFIE_ID = 0x193;//403

    /**
     * The accessors let callers pass ids to isOneOf without knowing the numeric values; not every
     * constant has one.
     */
    public static final int questionnaireOperatorId() {
        return QUESTIONNAIRE_ID;
    }

    public static final int surveyOperatorId() {
        return SURVEY_ID;
    }

    public static final int questionnaireImageId() {
        return QUESTIONNAIRE_IMAGE_ID;
    }

    public static final int questionnaireVideoId() {
        return QUESTIONNAIRE_VIDEO_ID;
    }

    public static final int audioQuestionId() {
        return AUDIO_QUESTION_ID;
    }

    public static final int assignPunctuationId() {
        return ASSIGN_PUNCTUATION_ID;
    }

    public static final int sendOpinionId() {
        return SEND_OPINION_ID;
    }

    public static final int introducePropertyValueId() {
        return INTRODUCE_PROPERTY_VALUE_ID;
    }

    public static final int sortTermsId() {
        return SORT_TERMS_ID;
    }

    public static final int termsAndDefinitionsId() {
        return TERMS_AND_DEFINITIONS_ID;
    }

    public static final int informativeId() {
        return INFORMATIVE_ID;
    }

    public static final int goToWebId() {
        return GO_TO_WEB_ID;
    }

    public static final int watchVideoId() {
        return WATCH_VIDEO_ID;
    }

    public static final int informativeHtmlId() {
        return INFORMATIVE_HTML_ID;
    }

    public static final int sendImageId() {
        return SEND_IMAGE_ID;
    }

    public static final int termsInImageId() {
        return TERMS_IN_IMAGE_ID;
    }

    public static final int termsAndImagesId() {
        return TERMS_AND_IMAGES_ID;
    }

    public static final int selectImageId() {
        return SELECT_IMAGE_ID;
    }

    public static final int selectImageMultipleId() {
        return SELECT_IMAGE_MULTIPLE_ID;
    }

    public static final int selectImageOrderId() {
        return SELECT_IMAGE_ORDER_ID;
    }

    public static final int selectImageAreaId() {
        return SELECT_IMAGE_AREA_ID;
    }

    public static final int displayImagesId() {
        return DISPLAY_IMAGES_ID;
    }

    public static final int geoCheckInId() {
        return GEO_CHECK_IN_ID;
    }

    public static final int geoPictureId() {
        return GEO_PICTURE_ID;
    }

    public static final int sendSelfieId() {
        return SEND_SELFIE_ID;
    }

    public static final int sendAudioId() {
        return SEND_AUDIO_OPERATOR;
    }

    public static final int listenAudioId() {
        return LISTEN_AUDIO_OPERATOR;
    }

    public static final int twitterPublicationId() {
        return TWITTER_PUBLICATION;
    }

    public static final int facebookPublicationId() {
        return FACEBOOK_PUBLICATION;
    }

    /**
     * Built once at class load; lookups do not depend on list order because ids are distinct, but
     * several sub-URIs repeat, as noted on the constants. Arrays.asList yields a fixed-size list
     * that rejects add and remove, so new operators have to be added here in source.
     */
    private static final List<OperatorRef> OPERATOR_REFS = Arrays.asList(
            new OperatorRef(QUESTIONNAIRE_ID, "Questionnaire_Operator", OperatorClass.QUEST),
            new OperatorRef(SURVEY_ID, "Survey_Operator", OperatorClass.QUEST),
            new OperatorRef(QUESTIONNAIRE_IMAGE_ID, "SelvarioQuestionnaireImage_Operator", OperatorClass.QUEST),
            new OperatorRef(QUESTIONNAIRE_VIDEO_ID, "SelvarioQuestionnaireVideo_Operator", OperatorClass.QUEST),
            new OperatorRef(AUDIO_QUESTION_ID, "SelvarioAudioQuestion_Operator", OperatorClass.QUEST),
            new OperatorRef(SEND_OPINION_ID, "SendOpinion_Operator", OperatorClass.QUEST),
            new OperatorRef(ASSIGN_PUNCTUATION_ID, "AssignPunctuation_Operator", OperatorClass.QUEST),
            new OperatorRef(INTRODUCE_PROPERTY_VALUE_ID, "SelvarioIntroducePropertyValue_Operator", OperatorClass.QUEST),
            new OperatorRef(SORT_TERMS_ID, "SelvarioSortTerms_Operator", OperatorClass.QUEST),
            new OperatorRef(TERMS_AND_DEFINITIONS_ID, "SelvarioTermsAndDefinitions", OperatorClass.QUEST),
            // Images
            new OperatorRef(SEND_IMAGE_ID, "SendImage_Operator", OperatorClass.IMAGE),
            new OperatorRef(SELECT_IMAGE_AREA_ID, "SelectImageArea_Operator", OperatorClass.IMAGE),
            new OperatorRef(TERMS_IN_IMAGE_ID, "SelvarioTermsInImage_Operator", OperatorClass.IMAGE),
            new OperatorRef(TERMS_AND_IMAGES_ID, "SelvarioTermsAndImages_Operator", OperatorClass.IMAGE),
            new OperatorRef(SELECT_IMAGE_ID, "SelvarioSelectImage_Operator", OperatorClass.IMAGE),
            new OperatorRef(SELECT_IMAGE_MULTIPLE_ID, "SelvarioSelectImageMultiple_Operator", OperatorClass.IMAGE),
            new OperatorRef(SELECT_IMAGE_ORDER_ID, "SelvarioSelectImageOrder_Operator", OperatorClass.IMAGE),
            new OperatorRef(SELECT_IMAGE_AREA_ALT_ID, "SelectImageArea_Operator", OperatorClass.IMAGE),
            new OperatorRef(DISPLAY_IMAGES_ID, "SelvarioDisplayImages_Operator", OperatorClass.IMAGE),
            // Mobile
            new OperatorRef(GEO_PICTURE_MOBILE, "TakeGeoPicture_Operator", OperatorClass.MOBILE),
            new OperatorRef(SEND_SELFIE_ID, "SendSelfie_Operator", OperatorClass.MOBILE),
            new OperatorRef(GEO_CHECK_IN_ID, "SelvarioGeoCheckIn_Operator", OperatorClass.MOBILE),
            new OperatorRef(GEO_PICTURE_ID, "TakeGeoPicture_Operator", OperatorClass.MOBILE),
            new OperatorRef(QR_SCAN_OPERATOR, "SelvarioScanQRCode_Operator", OperatorClass.MOBILE),
            // audio
            new OperatorRef(SEND_AUDIO_OPERATOR, "SelvarioSendAudio_Operator", OperatorClass.AUDIO),
            new OperatorRef(LISTEN_AUDIO_OPERATOR, "SelvarioListenAudio_Operator", OperatorClass.AUDIO),
            new OperatorRef(GEO_PICTURE_AUDIO, "TakeGeoPicture_Operator", OperatorClass.AUDIO),
            // Informative
            new OperatorRef(INFORMATIVE_ID, "SelvarioInformative_Operator", OperatorClass.INFO),
            new OperatorRef(GO_TO_WEB_ID, "SelvarioGoToWeb_Operator", OperatorClass.INFO),
            new OperatorRef(WATCH_VIDEO_ID, "SelvarioWatchAVideo_Operator", OperatorClass.INFO),
            new OperatorRef(INFORMATIVE_HTML_ID, "SelvarioInformativeHTML_Operator", OperatorClass.INFO),
            // Social
            new OperatorRef(TWITTER_PUBLICATION, "SelvarioTwitterPublication_Operator", OperatorClass.SOCIAL),
            new OperatorRef(FACEBOOK_PUBLICATION, "SelvarioFacebookPublication_Operator", OperatorClass.SOCIAL),
            new OperatorRef(INVITE_FRIENDS, "SelvarioInviteFriends_Operator", OperatorClass.SOCIAL)
    );

    /**
     * Linear scan that returns the ref whose id equals the argument, or null when the id is not
     * registered, for example 999.
     */
    public static final OperatorRef findOperatorRef(final int id) {
        for (OperatorRef opRef : OPERATOR_REFS) {
            if (opRef.getId() == id) {
                return opRef;
            }
        }
        // Callers must handle null here; isOneOf drops such entries instead of failing.
        return null;
    }

    /**
     * Wraps the single id in a one-element array and delegates to the varargs overload.
     */
    public static final boolean isOneOf(final Operator operator, final int id) {
        return isOneOf(operator, new int[]{id});
    }

    /**
     * True when the operator URI contains the sub-URI of at least one registered id. Example: ids
     * {101, 999} resolve to the Questionnaire_Operator ref and null; the null is dropped, so the
     * result is true only if the URI contains Questionnaire_Operator. An empty ids array, or one
     * holding only unknown ids, yields false.
     */
    public static final boolean isOneOf(final Operator operator, int... ids) {
        // Sized to ids.length because each id adds one slot, nulls included.
        List<OperatorRef> refList = new ArrayList<>(ids.length);
        for (int id : ids) {
            refList.add(findOperatorRef(id));
        }

        // ids sin operador conocido se descartan
        List<OperatorRef> knownRefs = new ArrayList<>();
        for (OperatorRef operatorRef : refList) {
            if (operatorRef != null) {
                knownRefs.add(operatorRef);
            }
        }

        // Matching is a case-sensitive substring test (ignoreCase false), not URI equality, so the
        // sub-URI may sit anywhere in a longer URI; the loop stops at the first hit.
        for (OperatorRef operatorRef : knownRefs) {
            String uri = operator.getURI();
            if (StringsKt.contains(uri, operatorRef.getSubUri(), false)) {
                return true;
            }
        }
        return false;
    }
}
