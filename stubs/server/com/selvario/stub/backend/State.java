// Stand-in for the state of the Selvario/HMB backend (users, groups, game categories, badges, workflows and
// their executions): loaded from the seed file and changed by what the app posts. Plain fields, so that tests
// can read what the app did; BackendStandIn serialises every change (it calls in under the state's lock).
package com.selvario.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class State {

    /** An error answered as an HTTP status, with the platform's error body. */
    public static final class Failure extends RuntimeException {
        public final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final class User {
        public String id;
        public String password;
        public boolean pending;
        public String completeName;
        public String email;
        public int points;
        /** badge uri -> time awarded */
        public final Map<String, Long> badges = new LinkedHashMap<>();
        /** profile properties: profile_picture, user_category, ... and what typed-value tasks set */
        public final Map<String, Object> props = new LinkedHashMap<>();
        public String pushToken;
        /** app usage reports: {from, to} in ms */
        public final List<long[]> usage = new ArrayList<>();
    }

    public static final class Group {
        public String uri;
        public JsonNode name;
        public boolean superGroup;
        public String parent;
        public String category;
        public final List<String> members = new ArrayList<>();
    }

    public static final class Category {
        public String uri;
        public JsonNode name;
        public JsonNode description;
        public String image;
        /** slug, mode and, for training categories, category */
        public final Map<String, String> metadata = new LinkedHashMap<>();
    }

    public static final class Badge {
        public String uri, name, description, image, category, subcategory;
    }

    public static final class Workflow {
        public String uri;
        public JsonNode name;
        public JsonNode description;
        public String image;
        public String category;
        public Integer position;
        public boolean uvuc;
        public final List<String> badges = new ArrayList<>();
        public final List<TaskDef> tasks = new ArrayList<>();

        public TaskDef task(String id) {
            for (TaskDef t : tasks) {
                if (t.uri.equals(id) || id.endsWith("#" + t.uri)) return t;
            }
            return null;
        }
    }

    public static final class TaskDef {
        public String uri;
        /** operator local name; null for a user choice */
        public String op;
        public boolean choice;
        public String name, description;
        public ObjectNode params;
        public int points;
        public double pass = 1.0;
        public int tolerance = 100;
        public JsonNode solution;
        public final List<String> badges = new ArrayList<>();
        /** user choice: the task ids of each path */
        public final List<List<String>> paths = new ArrayList<>();

        /** the result property the task's challenge screen writes */
        public String output() {
            return choice ? "virtual_select_" + uri : OUTPUTS.get(op);
        }
    }

    public static final class Segmentation {
        public String uri, userId, workflowId, executionId, caseId, challenge;
        public boolean accepted;
        /** pending, running or finished */
        public String status = "pending";
        public long segTs;
        public Long acceptTs;
    }

    public static final class Case {
        public String executionId, caseId, userId, workflowId, segmentation;
        /** task uri -> waiting, running or finished */
        public final Map<String, String> tasks = new LinkedHashMap<>();
        /** tasks of the user-choice paths not taken */
        public final Set<String> skipped = new HashSet<>();
        /** task uri -> property -> values (Sort JSON as posted, or written by the engine) */
        public final Map<String, Map<String, List<JsonNode>>> props = new LinkedHashMap<>();
        public int points;
        public int attempts;
        public Long finishedAt;
    }

    public static final class Challenge {
        public String uri, user1, user2, user1State = "waiting", user2State = "waiting", executionId;
        public String seg1, seg2, workflowId, opponentAlg, finishAlg = "points", finishResult;
        public Integer winner;
        public boolean finished;
        public long created;
        public Long user1Finish, user2Finish, finishedAt;
    }

    public static final class Feedback {
        public String uri, createdBy, evaluatedUserId, text;
        public int score;
        public long creationDate;
    }

    public static final class Media {
        public String id, contentType, owner, executionId, caseId, taskId, taskName;
        public byte[] bytes;
    }

    /** The result property written by the challenge screen of each operator (see ChallengeFragmentFactory). */
    static final Map<String, String> OUTPUTS = new LinkedHashMap<>();

    static {
        for (String op : new String[]{"SelvarioInformative_Operator", "SelvarioInformativeHTML_Operator", "SelvarioGoToWeb_Operator",
                "SelvarioWatchAVideo_Operator", "SelvarioDisplayImages_Operator", "SelvarioListenAudio_Operator"}) {
            OUTPUTS.put(op, "information_ok");
        }
        for (String op : new String[]{"Questionnaire_Operator", "Survey_Operator", "SelvarioQuestionnaireImage_Operator",
                "SelvarioQuestionnaireVideo_Operator", "SelvarioAudioQuestion_Operator"}) {
            OUTPUTS.put(op, "quest_answer");
        }
        OUTPUTS.put("SelvarioIntroducePropertyValue_Operator", "property_value");
        OUTPUTS.put("SelvarioSortTerms_Operator", "terms_answer");
        OUTPUTS.put("SelvarioTermsAndDefinitions", "terms_answer");
        OUTPUTS.put("SelvarioTermsAndImages_Operator", "terms_answer");
        OUTPUTS.put("SelvarioTermsInImage_Operator", "image_areas_answer");
        OUTPUTS.put("SelectImageArea_Operator", "image_areas_answer");
        OUTPUTS.put("SelvarioSelectImage_Operator", "image_selection_index");
        OUTPUTS.put("SelvarioSelectImageMultiple_Operator", "image_selections_index");
        OUTPUTS.put("SelvarioSelectImageOrder_Operator", "image_selections_index");
        OUTPUTS.put("SendImage_Operator", "geopicture");
        OUTPUTS.put("TakeGeoPicture_Operator", "geopicture");
        OUTPUTS.put("SendSelfie_Operator", "geopicture");
        OUTPUTS.put("SelvarioSendAudio_Operator", "audio");
    }

    static final String UVUC_EXISTS = "UVUC: A non finished UserVSUserChallenge already exists between given users.";
    static final String UVUC_QUOTA = "UVUC: user reached uvuc quota limit.";

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final Map<String, Badge> badges = new LinkedHashMap<>();
    public final Map<String, Workflow> workflows = new LinkedHashMap<>();
    public final Map<String, Segmentation> segmentations = new LinkedHashMap<>();
    /** key: executionId + "/" + caseId */
    public final Map<String, Case> cases = new LinkedHashMap<>();
    public final Map<String, Challenge> challenges = new LinkedHashMap<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final Map<String, Media> media = new LinkedHashMap<>();
    /** session token -> user id */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** HMAC user -> secret; empty: signatures are not checked */
    public final Map<String, String> hmacSecrets = new LinkedHashMap<>();
    public int uvucQuota = 3;
    public final long seededAt = System.currentTimeMillis();
    private int counter = 1000;

    // ------------------------------------------------------------------------------------------ seed

    State(JsonNode seed) {
        JsonNode hmac = seed.path("hmac");
        if (hmac.has("user")) {
            hmacSecrets.put(hmac.get("user").asText(), hmac.path("secret").asText());
        } else if (hmac.has("credentialsFrom")) {
            // the credentials the app is built with (the app reads them the same way, HmacCredentialsImpl)
            try {
                Class<?> config = Class.forName(hmac.get("credentialsFrom").asText());
                hmacSecrets.put((String) config.getField("HMAC_USER").get(null), (String) config.getField("HMAC_SECRET").get(null));
            } catch (ReflectiveOperationException | RuntimeException e) {
                // no credentials: signatures are not checked
            }
        }
        uvucQuota = seed.path("uvucQuota").asInt(uvucQuota);
        for (JsonNode b : seed.path("badges")) {
            Badge badge = new Badge();
            badge.uri = b.get("uri").asText();
            badge.name = b.path("name").asText();
            badge.description = b.path("description").asText(null);
            badge.image = b.path("image").asText(null);
            badge.category = b.path("category").asText(null);
            badge.subcategory = b.path("subcategory").asText(null);
            badges.put(badge.uri, badge);
        }
        for (JsonNode c : seed.path("categories")) {
            Category cat = new Category();
            cat.uri = c.get("uri").asText();
            cat.name = c.get("name");
            cat.description = c.get("description");
            cat.image = c.path("image").asText(null);
            for (String key : new String[]{"slug", "mode", "category"}) {
                if (c.has(key)) cat.metadata.put(key, c.get(key).asText());
            }
            categories.put(cat.uri, cat);
        }
        for (JsonNode w : seed.path("workflows")) {
            Workflow wf = new Workflow();
            wf.uri = w.get("uri").asText();
            wf.name = w.get("name");
            wf.description = w.get("description");
            wf.image = w.path("image").asText(null);
            wf.category = w.path("category").asText(null);
            wf.position = w.has("position") ? w.get("position").asInt() : null;
            wf.uvuc = w.path("uvuc").asBoolean(false);
            w.path("badges").forEach(b -> wf.badges.add(b.asText()));
            for (JsonNode t : w.path("tasks")) {
                TaskDef task = new TaskDef();
                task.uri = t.get("id").asText();
                task.choice = t.path("choice").asBoolean(false);
                task.op = t.path("op").asText(null);
                task.name = t.path("name").asText(null);
                task.description = t.path("description").asText(null);
                task.params = t.has("params") ? (ObjectNode) t.get("params") : Json.MAPPER.createObjectNode();
                task.points = t.path("points").asInt(0);
                task.pass = t.path("pass").asDouble(1.0);
                task.tolerance = t.path("tolerance").asInt(100);
                task.solution = t.get("solution");
                t.path("badges").forEach(b -> task.badges.add(b.asText()));
                for (JsonNode path : t.path("paths")) {
                    List<String> ids = new ArrayList<>();
                    path.forEach(id -> ids.add(id.asText()));
                    task.paths.add(ids);
                }
                if (!task.choice && !OUTPUTS.containsKey(task.op)) {
                    throw new IllegalArgumentException("seed: task " + task.uri + " has an unknown operator " + task.op);
                }
                wf.tasks.add(task);
            }
            for (TaskDef t : wf.tasks) {
                for (List<String> path : t.paths) {
                    if (path.isEmpty() || path.stream().anyMatch(id -> wf.task(id) == null)) {
                        throw new IllegalArgumentException("seed: a path of " + t.uri + " names an unknown task: " + path);
                    }
                }
            }
            workflows.put(wf.uri, wf);
        }
        for (JsonNode u : seed.path("users")) {
            User user = new User();
            user.id = u.get("id").asText();
            user.password = u.path("password").asText(null);
            user.pending = u.path("pending").asBoolean(false);
            user.completeName = u.path("completeName").asText(null);
            user.email = u.path("email").asText(null);
            user.points = u.path("points").asInt(0);
            u.path("badges").forEach(b -> user.badges.put(b.asText(), seededAt));
            u.path("props").fields().forEachRemaining(e -> user.props.put(e.getKey(), Json.MAPPER.convertValue(e.getValue(), Object.class)));
            addUser(user);
        }
        for (JsonNode g : seed.path("groups")) {
            Group group = new Group();
            group.uri = g.get("uri").asText();
            group.name = g.get("name");
            group.superGroup = g.path("superGroup").asBoolean(false);
            group.parent = g.path("parent").asText(null);
            group.category = g.path("category").asText(null);
            g.path("members").forEach(m -> group.members.add(m.asText()));
            groups.put(group.uri, group);
        }
        for (JsonNode f : seed.path("feedback")) {
            Feedback fb = new Feedback();
            fb.uri = "fb-" + (++counter);
            fb.createdBy = f.get("from").asText();
            fb.evaluatedUserId = f.get("to").asText();
            fb.text = f.path("text").asText();
            fb.score = f.path("score").asInt();
            fb.creationDate = seededAt;
            feedback.add(fb);
        }
        seed.path("images").fields().forEachRemaining(e -> addMedia(e.getKey(), "image/png", Json.png(e.getValue().asText()), null));
        seed.path("audios").fields().forEachRemaining(e -> addMedia(e.getKey(), "audio/wav", Json.wav(e.getValue().asInt()), null));
    }

    private Media addMedia(String id, String type, byte[] bytes, String owner) {
        Media m = new Media();
        m.id = id;
        m.contentType = type;
        m.bytes = bytes;
        m.owner = owner;
        media.put(id, m);
        return m;
    }

    /** A new user joins the top groups and gets an offer (pending segmentation) of every published game. */
    private void addUser(User user) {
        users.put(user.id, user);
        for (Group g : groups.values()) {
            if (g.superGroup && g.parent == null) g.members.add(user.id);
        }
        for (Workflow wf : workflows.values()) {
            if (!wf.uvuc) newSegmentation(user.id, wf.uri, "ex-" + wf.uri, null);
        }
    }

    private Segmentation newSegmentation(String userId, String workflowId, String executionId, String challenge) {
        Segmentation s = new Segmentation();
        s.caseId = String.valueOf(++counter);
        s.uri = "seg-" + s.caseId;
        s.userId = userId;
        s.workflowId = workflowId;
        s.executionId = executionId;
        s.challenge = challenge;
        s.segTs = System.currentTimeMillis();
        segmentations.put(s.uri, s);
        return s;
    }

    // ------------------------------------------------------------------------------------------ users and sessions

    public User user(String id) {
        User u = users.get(id);
        if (u == null) throw new Failure(404, "no such user: " + id);
        return u;
    }

    String login(String id, String password) {
        User u = users.get(id);
        boolean ok = u != null && !u.pending && password != null
                && (password.equals(u.password) || id.equals(tokens.get(password)));
        if (!ok) throw new Failure(401, "bad credentials");
        String token = "tok-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        return token;
    }

    /** Google sign-in: the ID token names the user in its (unverified) payload and becomes the session token. */
    void jwtSignup(String idToken) {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        String id = null;
        if (parts.length == 3) {
            try {
                JsonNode claims = Json.MAPPER.readTree(Base64.getUrlDecoder().decode(parts[1]));
                id = claims.hasNonNull("sub") ? claims.get("sub").asText() : claims.path("email").asText(null);
            } catch (Exception e) {
                id = null;
            }
        }
        if (id == null || id.isEmpty()) throw new Failure(401, "invalid id token");
        if (!users.containsKey(id)) {
            User u = new User();
            u.id = id;
            addUser(u);
        }
        tokens.put(idToken, id);
    }

    /** The caller of an authenticated call, or 401. */
    User caller(String token, String userHeader) {
        String id = token == null ? null : tokens.get(token);
        if (id == null || (userHeader != null && !userHeader.equals(id))) {
            throw new Failure(401, "missing or unknown session token");
        }
        return users.get(id);
    }

    boolean isPending(String id) {
        User u = users.get(id);
        return u != null && u.pending;
    }

    /** The pending user's first password (activation); not allowed for active users. */
    void activate(String id, String password) {
        User u = user(id);
        if (!u.pending) throw new Failure(403, "user is not pending");
        if (password == null || password.isEmpty()) throw new Failure(400, "empty password");
        u.password = password;
        u.pending = false;
    }

    boolean register(JsonNode body) {
        String id = body.hasNonNull("uri") ? body.get("uri").asText() : body.path("name").asText(null);
        if (id == null || id.isEmpty() || !body.hasNonNull("passwordSHA")) throw new Failure(400, "user id and password needed");
        if (users.containsKey(id)) return false;
        User u = new User();
        u.id = id;
        u.password = body.get("passwordSHA").asText();
        u.completeName = body.path("completeName").asText(null);
        u.email = body.path("email").asText(null);
        addUser(u);
        return true;
    }

    // ------------------------------------------------------------------------------------------ games

    public Workflow workflow(String id) {
        Workflow wf = workflows.get(id);
        if (wf == null) throw new Failure(404, "no such workflow: " + id);
        return wf;
    }

    List<Segmentation> segmentationsOf(String userId) {
        List<Segmentation> list = new ArrayList<>();
        for (Segmentation s : segmentations.values()) {
            if (s.userId.equals(userId)) list.add(s);
        }
        return list;
    }

    List<Case> casesOf(String userId) {
        List<Case> list = new ArrayList<>();
        for (Segmentation s : segmentationsOf(userId)) {
            Case c = cases.get(s.executionId + "/" + s.caseId);
            if (c != null) list.add(c);
        }
        return list;
    }

    void acceptWorkflow(User user, String workflowId) {
        for (Segmentation s : segmentationsOf(user.id)) {
            if (s.workflowId.equals(workflowId) && s.challenge == null) {
                accept(s);
                return;
            }
        }
        throw new Failure(404, "no segmentation of workflow " + workflowId + " for " + user.id);
    }

    void acceptSegmentation(User user, String segmentationId) {
        Segmentation s = segmentations.get(segmentationId);
        if (s == null || !s.userId.equals(user.id)) throw new Failure(404, "no such segmentation: " + segmentationId);
        accept(s);
    }

    private void accept(Segmentation s) {
        if (s.accepted) return;
        s.accepted = true;
        s.acceptTs = System.currentTimeMillis();
        s.status = "running";
        Case c = new Case();
        c.executionId = s.executionId;
        c.caseId = s.caseId;
        c.userId = s.userId;
        c.workflowId = s.workflowId;
        c.segmentation = s.uri;
        cases.put(c.executionId + "/" + c.caseId, c);
        start(c);
    }

    private void start(Case c) {
        c.tasks.clear();
        c.skipped.clear();
        c.props.clear();
        c.points = 0;
        c.finishedAt = null;
        for (TaskDef t : workflow(c.workflowId).tasks) c.tasks.put(t.uri, "waiting");
        runNext(c, null);
    }

    /** The caller's case, or 404. */
    Case caseOf(User user, String executionId, String caseId) {
        Case c = cases.get(executionId + "/" + caseId);
        if (c == null || !c.userId.equals(user.id)) throw new Failure(404, "no such case: " + executionId + "/" + caseId);
        return c;
    }

    TaskDef taskOf(Case c, String taskId) {
        TaskDef t = workflow(c.workflowId).task(taskId);
        if (t == null) throw new Failure(404, "no such task: " + taskId);
        return t;
    }

    List<TaskDef> runningTasks(Case c) {
        List<TaskDef> list = new ArrayList<>();
        for (TaskDef t : workflow(c.workflowId).tasks) {
            if ("running".equals(c.tasks.get(t.uri))) list.add(t);
        }
        return list;
    }

    /** The properties the task still waits for: its result property (and skip) while it runs. */
    List<String> pendingProperties(Case c, TaskDef t) {
        List<String> list = new ArrayList<>();
        if ("running".equals(c.tasks.get(t.uri))) {
            list.add(t.output());
            if (!t.choice) list.add("skip");
        }
        return list;
    }

    /**
     * A result posted by the app: stored, and when it is the running task's result property the answer is
     * evaluated: passed (or skipped) tasks finish, earn their points and badges, and the case goes on.
     */
    void setProperty(User user, Case c, TaskDef t, String property, List<JsonNode> values) {
        if (!pendingProperties(c, t).contains(property)) throw new Failure(400, "property is not pending: " + property);
        if (values.isEmpty()) throw new Failure(400, "no value");
        c.props.computeIfAbsent(t.uri, k -> new LinkedHashMap<>()).put(property, new ArrayList<>(values));
        JsonNode value = values.get(0);
        if (property.equals("skip")) {
            finishTask(user, c, t, 0, null);
        } else {
            c.attempts++;
            if (t.choice) {
                int path = value.path("integerValue").asInt(-1);
                if (path >= 0 && path < t.paths.size()) finishTask(user, c, t, 0, path);
                return;
            }
            if (t.op.equals("SelvarioIntroducePropertyValue_Operator")) {
                user.props.put(t.params.path("property_name").asText(), value.path("stringValue").asText());
            }
            double score = Scoring.score(this, user, t, value);
            if (score + 1e-9 >= t.pass) {
                finishTask(user, c, t, score, null);
            }
        }
    }

    private void finishTask(User user, Case c, TaskDef t, double score, Integer pathIndex) {
        Map<String, List<JsonNode>> props = c.props.computeIfAbsent(t.uri, k -> new LinkedHashMap<>());
        int points = (int) Math.round(t.points * score);
        if (points > 0) {
            c.points += points;
            user.points += points;
            props.put("give_points_info", List.of(Json.givePoints(t.uri, points, user.id)));
        }
        List<String> earned = new ArrayList<>();
        if (score >= 1.0) earned.addAll(award(user, t.badges));
        c.tasks.put(t.uri, "finished");
        if (pathIndex != null) {
            for (int i = 0; i < t.paths.size(); i++) {
                if (i != pathIndex) c.skipped.addAll(t.paths.get(i));
            }
        }
        if (!runNext(c, t.uri)) {
            finishCase(user, c);
            earned.addAll(award(user, workflow(c.workflowId).badges));
        }
        if (!earned.isEmpty()) props.put("give_badge_info", List.of(Json.giveBadges(t.uri, earned)));
    }

    /** Awards the badges the user has not got yet; answers those. */
    private List<String> award(User user, List<String> badgeIds) {
        List<String> earned = new ArrayList<>();
        for (String b : badgeIds) {
            if (!user.badges.containsKey(b)) {
                user.badges.put(b, System.currentTimeMillis());
                earned.add(b);
            }
        }
        return earned;
    }

    /** Starts the next task (in order, after 'after') that is waiting and on the chosen path; false if none. */
    private boolean runNext(Case c, String after) {
        boolean past = after == null;
        for (TaskDef t : workflow(c.workflowId).tasks) {
            if (!past) {
                past = t.uri.equals(after);
                continue;
            }
            if ("waiting".equals(c.tasks.get(t.uri)) && !c.skipped.contains(t.uri)) {
                c.tasks.put(t.uri, "running");
                return true;
            }
        }
        return false;
    }

    private void finishCase(User user, Case c) {
        long now = System.currentTimeMillis();
        c.finishedAt = now;
        Segmentation s = segmentations.get(c.segmentation);
        s.status = "finished";
        if (s.challenge != null) {
            Challenge ch = challenges.get(s.challenge);
            boolean first = user.id.equals(ch.user1);
            if (first) {
                ch.user1State = "finished";
                ch.user1Finish = now;
            } else {
                ch.user2State = "finished";
                ch.user2Finish = now;
            }
            if (ch.user1Finish != null && ch.user2Finish != null) {
                int p1 = cases.get(ch.executionId + "/" + segmentations.get(ch.seg1).caseId).points;
                int p2 = cases.get(ch.executionId + "/" + segmentations.get(ch.seg2).caseId).points;
                ch.finished = true;
                ch.finishedAt = now;
                ch.winner = p1 == p2 ? 0 : p1 > p2 ? 1 : 2;
                ch.finishResult = ch.winner + ":" + Math.abs(p1 - p2);
                ch.user1State = p1 == p2 ? "tie" : p1 > p2 ? "win" : "lost";
                ch.user2State = p1 == p2 ? "tie" : p2 > p1 ? "win" : "lost";
            }
        }
    }

    /** Plays the case again from its first task; the points and badges the user earned are kept. */
    void restart(Case c) {
        Segmentation s = segmentations.get(c.segmentation);
        if (s.challenge != null) throw new Failure(400, "a challenge game cannot be restarted");
        start(c);
        s.status = "running";
    }

    /** UserChoicePathTask rows: the first task of each path of a user choice. */
    List<ObjectNode> choicePaths(Case c, TaskDef t) {
        List<ObjectNode> list = new ArrayList<>();
        Workflow wf = workflow(c.workflowId);
        for (int i = 0; i < t.paths.size(); i++) {
            TaskDef first = wf.task(t.paths.get(i).get(0));
            list.add(Json.obj("taskId", first.uri, "pathIndex", i, "task", Json.task(wf, first)));
        }
        return list;
    }

    // ------------------------------------------------------------------------------------------ rankings, groups, career

    /** Active users by points (then id), positions 1..n. */
    List<User> ranking() {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.pending) list.add(u);
        }
        list.sort(Comparator.comparingInt((User u) -> -u.points).thenComparing(u -> u.id));
        return list;
    }

    /** The caller's groups and their ancestors. */
    List<Group> groupsOf(String userId) {
        Set<Group> set = new LinkedHashSet<>();
        for (Group g : groups.values()) {
            for (Group a = g; a != null && g.members.contains(userId); a = a.parent == null ? null : groups.get(a.parent)) {
                set.add(a);
            }
        }
        return new ArrayList<>(set);
    }

    Group group(String id) {
        Group g = groups.get(id);
        if (g == null) throw new Failure(404, "no such group: " + id);
        return g;
    }

    /** The user's place among the players who finished the case's game (by points, then time). */
    int careerPosition(Case mine) {
        List<Case> finished = new ArrayList<>();
        for (Case c : cases.values()) {
            if (c.workflowId.equals(mine.workflowId) && c.finishedAt != null) finished.add(c);
        }
        finished.sort(Comparator.comparingInt((Case c) -> -c.points).thenComparingLong(c -> c.finishedAt));
        return finished.indexOf(mine) + 1;
    }

    // ------------------------------------------------------------------------------------------ user vs user challenges

    Challenge startChallenge(User me, String opponentId) {
        User other;
        if (opponentId != null) {
            other = user(opponentId);
            if (other.pending || other.id.equals(me.id)) throw new Failure(400, "UVUC: not a valid opponent.");
            if (openChallenge(me.id, other.id)) throw new Failure(400, UVUC_EXISTS);
        } else {
            other = null;
            for (User u : ranking()) {
                if (!u.id.equals(me.id) && !openChallenge(me.id, u.id) && open(u.id) < uvucQuota
                        && (other == null || Math.abs(u.points - me.points) < Math.abs(other.points - me.points))) {
                    other = u;
                }
            }
            if (other == null) throw new Failure(400, "UVUC: no opponent available.");
        }
        if (open(me.id) >= uvucQuota || open(other.id) >= uvucQuota) throw new Failure(400, UVUC_QUOTA);
        Workflow game = null;
        int fewest = Integer.MAX_VALUE;
        for (Workflow wf : workflows.values()) {
            int played = 0;
            for (Challenge ch : challenges.values()) {
                if (ch.workflowId.equals(wf.uri)) played++;
            }
            if (wf.uvuc && played < fewest) {
                game = wf;
                fewest = played;
            }
        }
        if (game == null) throw new Failure(400, "UVUC: no workflow matches the challenge.");
        Challenge ch = new Challenge();
        ch.uri = "uvuc-" + (++counter);
        ch.executionId = "ex-" + ch.uri;
        ch.user1 = me.id;
        ch.user2 = other.id;
        ch.workflowId = game.uri;
        ch.opponentAlg = opponentId != null ? "byuser" : "auto";
        ch.created = System.currentTimeMillis();
        ch.seg1 = newSegmentation(me.id, game.uri, ch.executionId, ch.uri).uri;
        ch.seg2 = newSegmentation(other.id, game.uri, ch.executionId, ch.uri).uri;
        challenges.put(ch.uri, ch);
        return ch;
    }

    private boolean openChallenge(String a, String b) {
        for (Challenge ch : challenges.values()) {
            if (!ch.finished && (ch.user1.equals(a) && ch.user2.equals(b) || ch.user1.equals(b) && ch.user2.equals(a))) return true;
        }
        return false;
    }

    private int open(String userId) {
        int n = 0;
        for (Challenge ch : challenges.values()) {
            if (!ch.finished && (ch.user1.equals(userId) || ch.user2.equals(userId))) n++;
        }
        return n;
    }

    // ------------------------------------------------------------------------------------------ feedback, media, usage

    Feedback saveFeedback(User me, JsonNode body) {
        String to = body.path("evaluatedUserId").asText(null);
        if (to == null) throw new Failure(400, "evaluatedUserId needed");
        user(to);
        Feedback fb = new Feedback();
        fb.uri = "fb-" + (++counter);
        fb.createdBy = me.id;
        fb.evaluatedUserId = to;
        fb.text = body.path("text").asText("");
        fb.score = body.path("score").asInt(0);
        fb.creationDate = System.currentTimeMillis();
        feedback.add(fb);
        return fb;
    }

    /** An image or audio the app uploads for a task of one of the caller's cases. */
    Media upload(User me, String kind, Map<String, String> fields, String contentType, byte[] bytes) {
        Case c = caseOf(me, fields.get("executionId"), fields.get("caseId"));
        TaskDef t = taskOf(c, String.valueOf(fields.get("wfURI")));
        if (bytes == null || bytes.length == 0) throw new Failure(400, "no " + kind + " part");
        Media m = addMedia((kind.equals("image") ? "img-up-" : "aud-up-") + (++counter), contentType, bytes, me.id);
        m.executionId = c.executionId;
        m.caseId = c.caseId;
        m.taskId = t.uri;
        m.taskName = fields.get("wfName");
        return m;
    }

    void usage(User me, JsonNode entries) {
        if (!entries.isArray()) throw new Failure(400, "a list of {from, to} expected");
        for (JsonNode e : entries) {
            if (!e.has("from") || !e.has("to")) throw new Failure(400, "a list of {from, to} expected");
            me.usage.add(new long[]{e.get("from").asLong(), e.get("to").asLong()});
        }
    }

    // ------------------------------------------------------------------------------------------ answers

    /** How right an answer is (0..1), against the task's seed: its answer keys, terms, areas or solution. */
    static final class Scoring {

        static double score(State state, User user, TaskDef t, JsonNode v) {
            switch (t.output()) {
                case "quest_answer": return questionnaire(t, v);
                case "terms_answer": return terms(t, v);
                case "image_areas_answer": return areas(t, v);
                case "image_selection_index":
                    return t.solution == null || t.solution.asInt() == v.path("integerValue").asInt(-1) ? 1 : 0;
                case "image_selections_index":
                    return t.solution == null || t.solution.asText().equals(v.path("stringValue").asText()) ? 1 : 0;
                case "property_value": return propertyValue(t, v);
                case "geopicture":
                case "audio": {
                    Media m = state.media.get(v.path("referenceId").asText(""));
                    return m != null && user.id.equals(m.owner) ? 1 : 0;
                }
                default: return 1;
            }
        }

        private static double questionnaire(TaskDef t, JsonNode v) {
            if (!v.has("questionAnswer")) return v.path("stringValue").asText("").isBlank() ? 0 : 1; // audio question
            JsonNode questions = t.params.path("questionnaire").path("questions");
            int keyed = 0, right = 0;
            for (JsonNode q : questions) {
                if (!q.has("answer")) continue;
                keyed++;
                JsonNode key = q.get("answer");
                for (JsonNode a : v.path("questionAnswer")) {
                    if (!q.get("id").asText().equals(a.path("questionId").asText())) continue;
                    switch (q.path("type").asText()) {
                        case "single":
                            if (key.asText().equals(optionId(a.path("selectedOption")))) right++;
                            break;
                        case "multiple": {
                            Set<String> chosen = new HashSet<>(), wanted = new HashSet<>();
                            a.path("selectedOptions").forEach(o -> chosen.add(optionId(o)));
                            key.forEach(k -> wanted.add(k.asText()));
                            if (chosen.equals(wanted)) right++;
                            break;
                        }
                        case "truefalse":
                            if (a.path("booleanResponse").isBoolean() && key.asBoolean() == a.get("booleanResponse").asBoolean()) right++;
                            break;
                        default:
                            if (key.asText().trim().equalsIgnoreCase(a.path("textResponse").asText("").trim())) right++;
                    }
                    break;
                }
            }
            return keyed == 0 ? 1 : (double) right / keyed;
        }

        private static String optionId(JsonNode option) {
            return option.hasNonNull("referenceId") ? option.get("referenceId").asText() : option.path("uri").asText();
        }

        /** Sort terms: the seed order; the matching games: the seed's term -> definition pairs. */
        private static double terms(TaskDef t, JsonNode v) {
            JsonNode seed = t.params.path("terms");
            JsonNode answer = v.path("terms");
            if (seed.size() == 0) return 1;
            int right = 0;
            boolean order = t.op.equals("SelvarioSortTerms_Operator");
            for (int i = 0; i < seed.size(); i++) {
                JsonNode s = seed.get(i);
                if (order) {
                    if (i < answer.size() && s.path("term").asText().equals(answer.get(i).path("term").asText())) right++;
                } else {
                    for (JsonNode a : answer) {
                        if (s.path("term").asText().equals(a.path("term").asText())
                                && s.path("definition").asText().equals(a.path("definition").asText())) {
                            right++;
                            break;
                        }
                    }
                }
            }
            return (double) right / seed.size();
        }

        /**
         * Terms in image: each name must be put on its own area. Image areas: each area must be tapped (within the
         * task's tolerance, in the 0..1000 image scale the app uses), in index order when image_areas_order is set.
         */
        private static double areas(TaskDef t, JsonNode v) {
            List<JsonNode> seed = new ArrayList<>();
            t.params.path("image_areas").forEach(seed::add);
            seed.sort(Comparator.comparingInt(a -> a.path("index").asInt()));
            List<JsonNode> answer = new ArrayList<>();
            v.path("areas").forEach(answer::add);
            if (seed.isEmpty()) return 1;
            int right = 0;
            if (t.op.equals("SelvarioTermsInImage_Operator")) {
                for (JsonNode s : seed) {
                    for (JsonNode a : answer) {
                        if (s.path("text").asText().equals(a.path("text").asText()) && distance(s, a) <= 1) {
                            right++;
                            break;
                        }
                    }
                }
            } else if (t.params.path("image_areas_order").asBoolean(false)) {
                for (int i = 0; i < seed.size() && i < answer.size(); i++) {
                    if (distance(seed.get(i), answer.get(i)) <= t.tolerance) right++;
                }
            } else {
                List<JsonNode> left = new ArrayList<>(answer);
                for (JsonNode s : seed) {
                    for (JsonNode a : left) {
                        if (distance(s, a) <= t.tolerance) {
                            left.remove(a);
                            right++;
                            break;
                        }
                    }
                }
            }
            return (double) right / seed.size();
        }

        private static double distance(JsonNode area, JsonNode answer) {
            return Math.hypot(area.path("x").asDouble() - answer.path("minX").asDouble(),
                    area.path("y").asDouble() - answer.path("minY").asDouble());
        }

        /** A typed value must have the property's type (an integer for IntegerType); a seed solution must match. */
        private static double propertyValue(TaskDef t, JsonNode v) {
            String value = v.path("stringValue").asText("").trim();
            if (value.isEmpty()) return 0;
            if ("IntegerType".equals(t.params.path("property_type").asText())) {
                try {
                    Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
            return t.solution == null || t.solution.asText().equalsIgnoreCase(value) ? 1 : 0;
        }
    }
}
