/*
 * Runs client calls against a JDK HttpServer on a free loopback port. The server records the raw
 * path, method and headers of each request and answers from a map keyed by decoded path. A path
 * with no registered reply gets 401 and an error body. Clients come from ServiceFactory, some with
 * TokenAuthInterceptor or HmacAuthInterceptor, and each test registers its replies before calling.
 * It then asserts on the request the server saw and on what the client returns.
 */
package es.bellalia.citius.hmb.simplerestclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selvario.imagamesrestclients.auxmodel.CouponTemplate;
import com.selvario.imagamesrestclients.restclients.client.v2.CouponAdminAPIv2Client;
import com.sun.net.httpserver.HttpServer;

import es.bellalia.citius.hmb.model.HumanTask;
import es.bellalia.citius.hmb.model.User;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.factory.ServiceFactory;
import es.bellalia.citius.hmb.simplerestclients.http.ClientConfig;
import es.bellalia.citius.hmb.simplerestclients.http.auth.HmacAuthInterceptor;
import es.bellalia.citius.hmb.simplerestclients.http.auth.TokenAuthInterceptor;
import es.bellalia.citius.hmb.simplerestclients.restclients.db.admin.v3.DBAdminAPIv3Client;
import es.bellalia.citius.hmb.simplerestclients.restclients.db.client.v2.DBClientAPIv2Client;
import es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.admin.v3.WFExecutionAdminAPIv3Client;
import es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.client.v4.WFExecutionClientAPIv4Client;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A project client built by ServiceFactory against a local listener, read through ServiceTypeConverter. */
public class RestClientTest {

    private HttpServer server;
    /**
     * Reply bodies keyed by decoded path, so keys hold literal quote marks where the wire carries
     * %22.
     */
    private final Map<String, String> replies = new HashMap<>();
    /**
     * Header names are lower-cased and only the first value is kept. Entries are overwritten but
     * never cleared, so a header sent only by an earlier request in the same test stays visible.
     */
    private final Map<String, String> seenHeaders = new HashMap<>();
    /**
     * Raw path as sent, with its percent-escapes intact, for comparing the encoding.
     */
    private String seenPath;
    private String seenMethod;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs do not collide.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenPath = exchange.getRequestURI().getRawPath();
            seenMethod = exchange.getRequestMethod();
            exchange.getRequestHeaders().forEach((k, v) -> seenHeaders.put(k.toLowerCase(), v.get(0)));
            // The decoded path picks the reply, so a registered key matches whatever escaping the
            // client used.
            String reply = replies.get(exchange.getRequestURI().getPath());
            byte[] body = (reply == null ? "{\"error\":\"unauthorized\"}" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            // A missing reply answers 401, which several tests use to call an endpoint without
            // caring about its body.
            exchange.sendResponseHeaders(reply == null ? 401 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Clients of the db service hang off this base. Other tests replace "/db" to reach other
        // roots on the same server.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/db";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Each call builds a new client, whose token interceptor sends the user and token as
     * x-auth-user and x-auth-token.
     */
    private DBClientAPIv2Client dbClient() {
        return new ServiceFactory<>(DBClientAPIv2Client.class).createServiceWithInterceptors(
                base, Collections.singletonList(new TokenAuthInterceptor("ana", "tok-1")));
    }

    @Test
    public void envelopeIsReadIntoTheDeclaredTypes() throws Exception {
        // The key's quoted ids match the decoded path of getFilteredTaskList("e1", "c1"). The root
        // "@class" names a different class than the declared return type, but the result is still
        // read as CaseTaskListWithDescriptor; the inner hint picks HumanTask.
        replies.put("/db/execution/\"e1\"/case/\"c1\"/tasks", "{\"success\":true,\"content\":{"
                + "\"@class\":\"es.bellalia.citius.selvario.db.model.CaseTaskList\",\"caseId\":\"c1\",\"executionId\":\"e1\","
                + "\"taskList\":[{\"@class\":\"es.bellalia.citius.hmb.model.HumanTask\",\"uri\":\"urn:t1\"}]}}");
        // The call is synchronous, and body() gives only the unwrapped "content" of the envelope.
        CaseTaskListWithDescriptor list = dbClient().getFilteredTaskList("e1", "c1").execute().body();

        // Path parameters are sent wrapped in quote marks, which appear escaped as %22 on the
        // wire.
        assertEquals("/db/execution/%22e1%22/case/%22c1%22/tasks", seenPath);
        assertEquals("tok-1", seenHeaders.get("x-auth-token"));
        assertEquals("ana", seenHeaders.get("x-auth-user"));
        assertEquals("c1", list.getCaseId());
        assertEquals(HumanTask.class, list.getTaskList().get(0).getClass());
    }

    @Test
    public void paginatedReplyKeepsPagesAndItems() throws Exception {
        // Page 2 and size 10 become path segments. The envelope content carries the page count and
        // the items.
        replies.put("/db/tasks/page/2/size/10", "{\"success\":true,\"content\":{\"numberOfPages\":3,\"result\":["
                + "{\"caseId\":\"a\"},{\"caseId\":\"b\"}]}}");
        PaginatedResult<CaseTaskListWithDescriptor> page = dbClient().getTaskList(2, 10).execute().body();

        assertEquals(3, page.numberOfPages);
        assertEquals(2, page.result.size());
        assertEquals("b", page.result.get(1).getCaseId());
    }

    @Test
    public void failedRepliesGiveNoBody() throws Exception {
        // The HTTP status is 200, but the envelope says "success": false.
        replies.put("/db/user", "{\"success\":false,\"content\":\"no such user\"}");
        retrofit2.Response<User> refused = dbClient().getUser().execute();
        // A refusal inside the envelope still counts as a successful HTTP reply, yet gives a null
        // body.
        assertTrue(refused.isSuccessful());
        assertNull(refused.body());

        // No reply is registered for this path, so the server answers 401. The body is again null.
        retrofit2.Response<?> unauthorized = dbClient().getFullProfile().execute();
        assertEquals(401, unauthorized.code());
        assertNull(unauthorized.body());
    }

    @Test
    public void hmacHeadersCarryAValidSignature() throws Exception {
        replies.put("/auth/login", "{}");
        Request request = new Request.Builder().url(base.replace("/db", "/auth/login")).build();
        // The HMAC interceptor is added to a builder derived from the shared client. A null header
        // list leaves the interceptor to choose which headers to sign.
        try (Response response = ClientConfig.getClient().newBuilder()
                .addInterceptor(new HmacAuthInterceptor("hmac-sha1", "app", "s3cret", null)).build()
                .newCall(request).execute()) {
            assertEquals(200, response.code());
        }

        // The interceptor adds a date header itself. Its value is read back so the signature can
        // be recomputed: HMAC-SHA1 over "date: " plus that value, keyed with the secret and
        // Base64-encoded.
        String date = seenHeaders.get("date");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("s3cret".getBytes(), "HmacSHA1"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(("date: " + date).getBytes()));
        assertEquals("hmac username=\"app\", algorithm=\"hmac-sha1\", headers=\"date\", signature=\"" + signature + "\"",
                seenHeaders.get("authorization"));
    }

    @Test
    public void hmacSignsTheDateEachRequestCarriesAndNoAbsentHeader() throws Exception {
        replies.put("/auth/login", "{}");
        String url = base.replace("/db", "/auth/login");
        OkHttpClient client = ClientConfig.getClient().newBuilder()
                .addInterceptor(new HmacAuthInterceptor("hmac-sha1", "app", "s3cret", null)).build();
        // When the request already carries x-date, that header is the one signed and named.
        client.newCall(new Request.Builder().url(url).header("x-date", "Mon, 01 Jan 2024 00:00:00 GMT").build()).execute().close();
        assertEquals(hmac("x-date", "x-date: Mon, 01 Jan 2024 00:00:00 GMT"), seenHeaders.get("authorization"));
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        // Without x-date the date header is signed. The stale x-date entry in seenHeaders does not
        // matter here because only date and authorization are read.
        assertEquals(hmac("date", "date: " + seenHeaders.get("date")), seenHeaders.get("authorization"));

        client = ClientConfig.getClient().newBuilder().addInterceptor(
                new HmacAuthInterceptor("hmac-sha1", "app", "s3cret", Arrays.asList("date", "content-md5"))).build();
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        // The absent header is left out of both the headers list and the signed text, so the
        // result equals the date-only signature.
        assertEquals(hmac("date", "date: " + seenHeaders.get("date")), seenHeaders.get("authorization"));
    }

    /**
     * Rebuilds the expected Authorization value for the fixed user, algorithm and secret. headers
     * is the list as it appears in the header; signed is the exact text that was signed.
     */
    private static String hmac(String headers, String signed) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("s3cret".getBytes(), "HmacSHA1"));
        return "hmac username=\"app\", algorithm=\"hmac-sha1\", headers=\"" + headers + "\", signature=\""
                + Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes())) + "\"";
    }

    @Test
    public void formPostAndDeleteCallsReachTheirPaths() throws Exception {
        // The server root, without the "/db" prefix.
        String root = base.replace("/db", "");
        // Nothing is registered for these paths, so every reply is 401. Only the recorded method
        // and path are checked.
        new ServiceFactory<>(CouponAdminAPIv2Client.class).createService(root + "/coupon")
                .createCoupon(new CouponTemplate()).execute();
        // The path ends in a slash, so the coupon call resolves to the service root itself.
        assertEquals("POST /coupon/", seenMethod + " " + seenPath);

        new ServiceFactory<>(DBAdminAPIv3Client.class).createService(base)
                .postSegmentation("w1", "u1", "e1", "accepted", true, 1L, 2L).execute();
        // Only the workflow and user ids appear in the path. seenPath excludes any query string,
        // so the remaining arguments do not show up here.
        assertEquals("POST /db/segmentation/workflow/%22w1%22/user/%22u1%22", seenMethod + " " + seenPath);

        WFExecutionClientAPIv4Client exec = new ServiceFactory<>(WFExecutionClientAPIv4Client.class).createService(root + "/exec");
        exec.deleteLocalPropertyValue("e1", "c1", "p", Collections.emptyList()).execute();
        assertEquals("DELETE /exec/execution/%22e1%22/case/%22c1%22/localprop/%22p%22", seenMethod + " " + seenPath);
        exec.deleteLocalCasePropertyValue("e1", "c1", "t1", "p", Collections.emptyList()).execute();
        assertEquals("DELETE /exec/execution/%22e1%22/case/%22c1%22/task/%22t1%22/localcaseproperty/%22p%22", seenMethod + " " + seenPath);

        WFExecutionAdminAPIv3Client admin = new ServiceFactory<>(WFExecutionAdminAPIv3Client.class).createService(root + "/exec");
        admin.deletePendingLocalPropertyValue("e1", "c1", "p", "v").execute();
        // The admin client's path adds an engine segment and spells the property segment
        // "localproperty", not the client's "localprop".
        assertEquals("DELETE /exec/engine/execution/%22e1%22/case/%22c1%22/localproperty/%22p%22", seenMethod + " " + seenPath);
        admin.addPendingLocalCasePropertyValue("e1", "c1", "t1", "p", "v").execute();
        // Adding a pending value is a POST to the same path with "/add" appended.
        assertEquals("POST /exec/engine/execution/%22e1%22/case/%22c1%22/task/%22t1%22/localcaseproperty/%22p%22/add", seenMethod + " " + seenPath);
        admin.deletePendingLocalCasePropertyValue("e1", "c1", "t1", "p", "v").execute();
        assertEquals("DELETE /exec/engine/execution/%22e1%22/case/%22c1%22/task/%22t1%22/localcaseproperty/%22p%22", seenMethod + " " + seenPath);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownHmacAlgorithmIsRefused() {
        // The constructor refuses hmac-md5 at once with IllegalArgumentException, while hmac-sha1
        // is accepted above.
        new HmacAuthInterceptor("hmac-md5", "app", "s3cret", null);
    }
}
