// Stand-in for the Selvario/HMB backend: the JSON it answers with. The app reads every answer with its own
// converters (ServiceTypeConverter): model objects carry "@class" = the app's class name (es.bellalia.citius.hmb.model.*,
// com.selvario.platform.model.*), the Id.NAME aux classes the server's names; aliased properties are written
// in both spellings (name / wfontology_Name, metadata / selvario_Metadata). Also the generated media.
package com.selvario.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Json {

    static final ObjectMapper MAPPER = new ObjectMapper();

    static final String HMB = "es.bellalia.citius.hmb.model.";
    static final String PLATFORM = "com.selvario.platform.model.";
    static final String SELVARIO_DB = "es.bellalia.citius.selvario.db.model.";
    static final String OPERATORS = "http://citius.bellalia.es/hmb/selvario.owl#";

    private Json() {
    }

    /** An object of the given keys and values (nodes, strings, numbers, booleans, lists, null). */
    static ObjectNode obj(Object... keysAndValues) {
        ObjectNode node = MAPPER.createObjectNode();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            node.set((String) keysAndValues[i], node(keysAndValues[i + 1]));
        }
        return node;
    }

    /** A model object: "@class" first. */
    static ObjectNode thing(String className, Object... keysAndValues) {
        ObjectNode node = obj("@class", className);
        node.setAll(obj(keysAndValues));
        return node;
    }

    static JsonNode node(Object value) {
        if (value == null) return NullNode.getInstance();
        return value instanceof JsonNode ? (JsonNode) value : MAPPER.valueToTree(value);
    }

    static ArrayNode arr(Collection<?> items) {
        ArrayNode array = MAPPER.createArrayNode();
        for (Object item : items) array.add(node(item));
        return array;
    }

    /** The answer envelope the app's converter unwraps. */
    static ObjectNode ok(Object content) {
        return obj("success", true, "content", content);
    }

    static ObjectNode page(List<?> all, int page, int size) {
        int pages = size <= 0 ? 1 : (all.size() + size - 1) / size;
        List<Object> items = new ArrayList<>();
        for (int i = Math.max(0, page) * size; size > 0 && i < all.size() && i < (page + 1) * size; i++) items.add(all.get(i));
        return obj("numberOfPages", pages, "result", arr(items));
    }

    static ObjectNode error(int status, String message) {
        return obj("success", false, "error", String.valueOf(status), "exception", message);
    }

    // -------------------------------------------------------------------------------------- texts

    /** A seed text: a string (language "default") or an object language -> text. */
    static String text(JsonNode i18n, String lang) {
        if (i18n == null || i18n.isNull()) return null;
        if (!i18n.isObject()) return "default".equals(lang) ? i18n.asText() : null;
        return i18n.has(lang) ? i18n.get(lang).asText() : null;
    }

    static List<String> languages(JsonNode... texts) {
        List<String> langs = new ArrayList<>();
        langs.add("default");
        for (JsonNode t : texts) {
            if (t != null && t.isObject()) {
                for (Iterator<String> it = t.fieldNames(); it.hasNext(); ) {
                    String lang = it.next();
                    if (!langs.contains(lang)) langs.add(lang);
                }
            }
        }
        return langs;
    }

    private static String textOr(JsonNode i18n, String lang) {
        String text = text(i18n, lang);
        return text != null ? text : text(i18n, "default");
    }

    // -------------------------------------------------------------------------------------- model views

    static ObjectNode metadata(String uri, String name, String value) {
        return thing(HMB + "Metadata", "uri", uri, "name", name, "wfontology_Name", name, "metadataValue", value);
    }

    static ObjectNode user(State.User u) {
        return thing(HMB + "User", "uri", u.id, "name", u.id, "systemontology_Name", u.id, "email", u.email,
                "completeName", u.completeName, "passwordSHA", null, "globalTagReference", List.of("user"), "metadata", List.of());
    }

    static ObjectNode extendedUser(State.User u) {
        ObjectNode node = user(u);
        node.put("@class", HMB + "ExtendedUser");
        List<ObjectNode> values = new ArrayList<>();
        values.add(thing(HMB + "UserPropertyValue", "uri", "upv-" + u.id + "-points", "name", "points", "value", u.points));
        for (Map.Entry<String, Object> p : u.props.entrySet()) {
            values.add(thing(HMB + "UserPropertyValue", "uri", "upv-" + u.id + "-" + p.getKey(), "name", p.getKey(), "value", p.getValue()));
        }
        node.set("propertyValue", arr(values));
        return node;
    }

    static List<ObjectNode> profile(State.User u) {
        List<ObjectNode> list = new ArrayList<>();
        list.add(obj("isMultiValue", false, "propertyName", "points", "value", u.points));
        list.add(obj("isMultiValue", true, "propertyName", "medallas", "value", new ArrayList<>(u.badges.keySet())));
        if (u.completeName != null) list.add(obj("isMultiValue", false, "propertyName", "completename", "value", u.completeName));
        for (Map.Entry<String, Object> p : u.props.entrySet()) {
            list.add(obj("isMultiValue", false, "propertyName", p.getKey(), "value", p.getValue()));
        }
        return list;
    }

    static ObjectNode badge(State.Badge b) {
        List<ObjectNode> md = new ArrayList<>();
        if (b.category != null) md.add(metadata(b.uri + "-category", "category", b.category));
        if (b.subcategory != null) md.add(metadata(b.uri + "-subcategory", "subcategory", b.subcategory));
        return thing(HMB + "Badge", "uri", b.uri, "referenceId", null, "name", b.name, "wfontology_Name", b.name,
                "description", b.description, "imageId", b.image, "metadata", md, "selvario_Metadata", md);
    }

    static ObjectNode category(State.Category c, long created) {
        List<ObjectNode> tr = new ArrayList<>();
        for (String lang : languages(c.name, c.description)) {
            tr.add(thing(PLATFORM + "GameCategoryTranslation", "uri", c.uri + "-tr-" + lang, "languageCode", lang,
                    "name", textOr(c.name, lang), "description", textOr(c.description, lang), "imageUrl", c.image));
        }
        List<ObjectNode> md = new ArrayList<>();
        c.metadata.forEach((k, v) -> md.add(metadata(c.uri + "-" + k, k, v)));
        return thing(PLATFORM + "GameCategory", "uri", c.uri, "creationDate", created, "modificationDate", created,
                "createdBy", "admin", "translation", tr, "metadata", md);
    }

    static ObjectNode workflow(State.Workflow w, long modified) {
        List<ObjectNode> tr = new ArrayList<>();
        for (String lang : languages(w.name, w.description)) {
            tr.add(obj("languageCode", lang, "name", textOr(w.name, lang), "description", textOr(w.description, lang),
                    "longDescription", textOr(w.description, lang), "imageUrl", w.image));
        }
        List<ObjectNode> md = new ArrayList<>();
        if (w.category != null) md.add(metadata(w.uri + "-pub_category", "pub_category", w.category));
        if (w.position != null) md.add(metadata(w.uri + "-pub_position", "pub_position", String.valueOf(w.position)));
        return obj("provider", "selvario", "uri", w.uri, "modificationDate", modified, "designer", "admin", "status", "published",
                "expiryDate", null, "startDate", null, "isDesignFinished", true, "isValidated", true, "translation", tr, "metadata", md);
    }

    static ObjectNode segmentation(State st, State.Segmentation s) {
        return obj("userId", s.userId, "caseId", s.caseId, "workflowId", s.workflowId, "executionId", s.executionId,
                "uri", s.uri, "accepted", s.accepted, "status", s.status, "segmentation_timestamp", s.segTs,
                "accept_timestamp", s.acceptTs, "workflow", workflow(st.workflow(s.workflowId), st.seededAt));
    }

    static ObjectNode caseTasks(State st, State.Case c) {
        State.Workflow wf = st.workflow(c.workflowId);
        List<ObjectNode> tasks = new ArrayList<>();
        for (State.TaskDef t : st.runningTasks(c)) tasks.add(task(wf, t));
        return obj("caseId", c.caseId, "executionId", c.executionId, "workflowId", c.workflowId, "taskList", tasks,
                "workflow", workflow(wf, st.seededAt));
    }

    /** A Task as the engine hands it out: HumanTask with its operator and parameters (the answer keys stay here). */
    static ObjectNode task(State.Workflow wf, State.TaskDef t) {
        List<ObjectNode> pvs = new ArrayList<>();
        for (Iterator<Map.Entry<String, JsonNode>> it = t.params.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> p = it.next();
            ObjectNode value = sort(t.uri + "-" + p.getKey(), p.getKey(), p.getValue());
            String type = value.get("@class").asText().substring(HMB.length());
            ObjectNode parameter = thing(HMB + "Parameter", "uri", "par-" + p.getKey(), "name", p.getKey(), "wfontology_Name", p.getKey(),
                    "type", type, "wfontology_Type", type, "isMandatory", true);
            pvs.add(thing(HMB + "ParameterValue", "uri", "pv-" + t.uri + "-" + p.getKey(), "namedParameter", parameter, "namedParameterValue", value));
        }
        ObjectNode operator = t.choice ? null : thing(HMB + "Operator", "uri", OPERATORS + t.op, "name", t.op, "wfontology_Name", t.op,
                "description", null, "provider", "selvario");
        ObjectNode translation = thing(HMB + "TaskTranslation", "uri", t.uri + "-tr", "languageCode", "default",
                "name", t.name, "description", t.description);
        int index = wf.tasks.indexOf(t);
        return thing(HMB + (t.choice ? "UserChoice" : "HumanTask"), "uri", t.uri, "versionNumber", 1, "lastVersionNumber", 1,
                "isDisabled", false, "isInitial", index == 0, "isFinal", index == wf.tasks.size() - 1, "isRequired", true,
                "translation", List.of(translation), "metadata", List.of(), "operator", operator, "parameterValue", pvs,
                "tagReference", List.of(), "user", List.of());
    }

    /** A parameter value of the seed as the model's Sort: by parameter name for the structured ones, else by JSON type. */
    private static ObjectNode sort(String uri, String name, JsonNode v) {
        switch (name) {
            case "questionnaire": {
                List<ObjectNode> questions = new ArrayList<>();
                for (JsonNode q : v.path("questions")) {
                    String id = q.get("id").asText();
                    String type = q.path("type").asText();
                    String cls = type.equals("single") ? "SingleAnswerQuestion" : type.equals("multiple") ? "MultipleAnswerQuestion"
                            : type.equals("truefalse") ? "TrueOrFalseQuestion" : "TextQuestion";
                    ObjectNode question = thing(HMB + cls, "uri", id, "referenceId", id, "text", q.path("text").asText());
                    if (q.has("options")) {
                        List<ObjectNode> options = new ArrayList<>();
                        q.get("options").fields().forEachRemaining(o -> options.add(thing(HMB + "Option", "uri", o.getKey(),
                                "referenceId", o.getKey(), "text", o.getValue().asText(), "optionType", null)));
                        question.set("options", arr(options));
                    }
                    questions.add(question);
                }
                List<ObjectNode> md = new ArrayList<>();
                v.path("metadata").fields().forEachRemaining(m -> md.add(metadata(uri + "-" + m.getKey(), m.getKey(), m.getValue().asText())));
                return thing(HMB + "QuestionnaireReference", "uri", uri, "referenceId", uri, "dataName", v.path("name").asText(null),
                        "dataDescription", v.path("description").asText(null), "question", questions, "metadata", md, "selvario_Metadata", md);
            }
            case "terms": {
                List<ObjectNode> terms = new ArrayList<>();
                int i = 0;
                for (JsonNode term : v) {
                    terms.add(thing(HMB + "Term", "uri", uri + "-" + (++i), "referenceId", null, "term", term.path("term").asText(),
                            "definition", term.path("definition").asText(null)));
                }
                return thing(HMB + "TermsAndDefinitions", "uri", uri, "referenceId", null, "terms", terms);
            }
            case "image_areas": {
                List<ObjectNode> areas = new ArrayList<>();
                for (JsonNode a : v) {
                    areas.add(thing(HMB + "ImageArea", "uri", uri + "-" + a.path("index").asInt(), "referenceId", null,
                            "index", a.path("index").asInt(), "text", a.path("text").asText(null),
                            "minX", a.path("x").floatValue(), "minY", a.path("y").floatValue()));
                }
                return thing(HMB + "ImageSelectionAreas", "uri", uri, "referenceId", null, "areas", areas);
            }
            case "geolocation":
                return thing(HMB + "Geolocation", "uri", uri, "latitude", v.path("latitude").asDouble(), "longitude", v.path("longitude").asDouble());
            default:
                if (v.isBoolean()) return thing(HMB + "BooleanType", "uri", null, "booleanValue", v.asBoolean());
                if (v.isInt()) return thing(HMB + "IntegerType", "uri", null, "integerValue", v.asInt());
                return thing(HMB + "StringType", "uri", null, "stringValue", v.asText());
        }
    }

    static ObjectNode property(String name) {
        return thing(HMB + "SingleValueProperty", "uri", "prop-" + name, "name", name, "wfontology_Name", name);
    }

    static ObjectNode givePoints(String taskId, int points, String user) {
        return thing(HMB + "GivePointsInfo", "uri", null, "referenceId", null, "booleanValue", true, "points", points,
                "taskId", taskId, "selvario_User", user);
    }

    static ObjectNode giveBadges(String taskId, List<String> badges) {
        return thing(HMB + "GiveBadgeInfo", "uri", null, "referenceId", null, "booleanValue", true, "taskId", taskId, "badgeId", badges);
    }

    static ObjectNode integer(int value) {
        return thing(HMB + "IntegerType", "uri", null, "integerValue", value);
    }

    static ObjectNode rankingItem(State.User u, int position) {
        return thing(SELVARIO_DB + "PointRankingItem", "position", position, "entityId", u.id, "user", u.id,
                "completeName", u.completeName, "image", u.props.get("profile_picture"), "rankingSpec", "global", "points", u.points);
    }

    static ObjectNode challenge(State st, State.Challenge ch) {
        return thing(SELVARIO_DB + "ExtendedUserVSUserChallenge", "uri", ch.uri, "userId1", ch.user1, "userId2", ch.user2,
                "user1State", ch.user1State, "user2State", ch.user2State, "executionId", ch.executionId,
                "user1SegmentationId", ch.seg1, "user2SegmentationId", ch.seg2, "workflow", workflow(st.workflow(ch.workflowId), st.seededAt),
                "opponentAlg", ch.opponentAlg, "finishAlg", ch.finishAlg, "finishResult", ch.finishResult, "winner", ch.winner,
                "isFinished", ch.finished, "creationTimestamp", ch.created, "user1FinishTimestamp", ch.user1Finish,
                "user2FinishTimestamp", ch.user2Finish, "finishTimestamp", ch.finishedAt,
                "user1", extendedUser(st.users.get(ch.user1)), "user2", extendedUser(st.users.get(ch.user2)));
    }

    static ObjectNode group(State st, State.Group g) {
        List<ObjectNode> tr = new ArrayList<>();
        for (String lang : languages(g.name)) {
            tr.add(thing(PLATFORM + "UserGroupTranslation", "uri", g.uri + "-tr-" + lang, "languageCode", lang, "name", textOr(g.name, lang)));
        }
        State.Category cat = g.category == null ? null : st.categories.get(g.category);
        return thing(PLATFORM + "ExtendedUserGroup", "uri", g.uri, "isSuperGroup", g.superGroup, "isSubGroupOf", g.parent,
                "translation", tr, "gameCategory", cat == null ? null : category(cat, st.seededAt));
    }

    static ObjectNode feedback(State st, State.Feedback f, boolean extended) {
        ObjectNode node = thing(PLATFORM + (extended ? "ExtendedUserFeedback" : "UserFeedback"), "uri", f.uri, "text", f.text,
                "evaluatedUserId", f.evaluatedUserId, "score", f.score, "creationDate", f.creationDate, "modificationDate", f.creationDate,
                "createdBy", f.createdBy);
        if (extended) {
            node.set("createdByUser", user(st.users.get(f.createdBy)));
            node.set("evaluatedUser", user(st.users.get(f.evaluatedUserId)));
        }
        return node;
    }

    // -------------------------------------------------------------------------------------- generated media

    /** A small PNG of one colour ("#rrggbb"). */
    static byte[] png(String color) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) image.setRGB(x, y, (x + y) % 12 == 0 ? rgb ^ 0x202020 : rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Half a second of a sine tone, 8 kHz 16-bit mono WAV. */
    static byte[] wav(int frequency) {
        int rate = 8000, samples = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * frequency * i / rate)));
        return b.array();
    }
}
