package es.bellalia.citius.hmb.simplerestclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import es.bellalia.citius.hmb.model.HumanTask;
import es.bellalia.citius.hmb.model.User;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.factory.ServiceFactory;
import es.bellalia.citius.hmb.simplerestclients.http.ClientConfig;
import es.bellalia.citius.hmb.simplerestclients.http.auth.HmacAuthInterceptor;
import es.bellalia.citius.hmb.simplerestclients.http.auth.TokenAuthInterceptor;
import es.bellalia.citius.hmb.simplerestclients.restclients.db.client.v2.DBClientAPIv2Client;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A project client built by ServiceFactory against a local listener, read through ServiceTypeConverter. */
public class RestClientTest {

    private HttpServer server;
    private final Map<String, String> replies = new HashMap<>();
    private final Map<String, String> seenHeaders = new HashMap<>();
    private String seenPath;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenPath = exchange.getRequestURI().getRawPath();
            exchange.getRequestHeaders().forEach((k, v) -> seenHeaders.put(k.toLowerCase(), v.get(0)));
            String reply = replies.get(exchange.getRequestURI().getPath());
            byte[] body = (reply == null ? "{\"error\":\"unauthorized\"}" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(reply == null ? 401 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/db";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private DBClientAPIv2Client dbClient() {
        return new ServiceFactory<>(DBClientAPIv2Client.class).createServiceWithInterceptors(
                base, Collections.singletonList(new TokenAuthInterceptor("ana", "tok-1")));
    }

    @Test
    public void envelopeIsReadIntoTheDeclaredTypes() throws Exception {
        replies.put("/db/execution/\"e1\"/case/\"c1\"/tasks", "{\"success\":true,\"content\":{"
                + "\"@class\":\"es.bellalia.citius.selvario.db.model.CaseTaskList\",\"caseId\":\"c1\",\"executionId\":\"e1\","
                + "\"taskList\":[{\"@class\":\"es.bellalia.citius.hmb.model.HumanTask\",\"uri\":\"urn:t1\"}]}}");
        CaseTaskListWithDescriptor list = dbClient().getFilteredTaskList("e1", "c1").execute().body();

        assertEquals("/db/execution/%22e1%22/case/%22c1%22/tasks", seenPath);
        assertEquals("tok-1", seenHeaders.get("x-auth-token"));
        assertEquals("ana", seenHeaders.get("x-auth-user"));
        assertEquals("c1", list.getCaseId());
        assertEquals(HumanTask.class, list.getTaskList().get(0).getClass());
    }

    @Test
    public void paginatedReplyKeepsPagesAndItems() throws Exception {
        replies.put("/db/tasks/page/2/size/10", "{\"success\":true,\"content\":{\"numberOfPages\":3,\"result\":["
                + "{\"caseId\":\"a\"},{\"caseId\":\"b\"}]}}");
        PaginatedResult<CaseTaskListWithDescriptor> page = dbClient().getTaskList(2, 10).execute().body();

        assertEquals(3, page.numberOfPages);
        assertEquals(2, page.result.size());
        assertEquals("b", page.result.get(1).getCaseId());
    }

    @Test
    public void failedRepliesGiveNoBody() throws Exception {
        replies.put("/db/user", "{\"success\":false,\"content\":\"no such user\"}");
        retrofit2.Response<User> refused = dbClient().getUser().execute();
        assertTrue(refused.isSuccessful());
        assertNull(refused.body());

        retrofit2.Response<?> unauthorized = dbClient().getFullProfile().execute();
        assertEquals(401, unauthorized.code());
        assertNull(unauthorized.body());
    }

    @Test
    public void hmacHeadersCarryAValidSignature() throws Exception {
        replies.put("/auth/login", "{}");
        Request request = new Request.Builder().url(base.replace("/db", "/auth/login")).build();
        try (Response response = ClientConfig.getClient().newBuilder()
                .addInterceptor(new HmacAuthInterceptor("hmac-sha1", "app", "s3cret", null)).build()
                .newCall(request).execute()) {
            assertEquals(200, response.code());
        }

        String date = seenHeaders.get("date");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("s3cret".getBytes(), "HmacSHA1"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(("date: " + date).getBytes()));
        assertEquals("hmac username=\"app\", algorithm=\"hmac-sha1\", headers=\"date\", signature=\"" + signature + "\"",
                seenHeaders.get("authorization"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownHmacAlgorithmIsRefused() {
        new HmacAuthInterceptor("hmac-md5", "app", "s3cret", null);
    }
}
