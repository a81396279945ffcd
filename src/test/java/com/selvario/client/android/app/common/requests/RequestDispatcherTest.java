/*
 * Runs RetrofitCallTask against a local HttpServer. The server's /db/user answers a fixed user and
 * counts its hits, and its /db/profile answers 404. The DB client is built on that server's port.
 * Each call is wrapped in a task whose cached flag decides whether a stored reply may answer once
 * the server is gone.
 */
package com.selvario.client.android.app.common.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selvario.client.android.app.common.network2.ApiException;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.sun.net.httpserver.HttpServer;

import es.bellalia.citius.hmb.model.User;
import es.bellalia.citius.hmb.simplerestclients.factory.ServiceFactory;
import es.bellalia.citius.hmb.simplerestclients.restclients.db.client.v2.DBClientAPIv2Client;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

/** The tasks' Retrofit calls: kept in the response cache, which answers when the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

    private HttpServer server;
    private final AtomicInteger calls = new AtomicInteger();
    private DBClientAPIv2Client client;
    private BackgroundTask<Void, Void> task;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and the client reads the chosen port back
        // from the server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/db/user", exchange -> {
            // Counts real hits, so the test can tell a network answer from a cached one.
            calls.incrementAndGet();
            byte[] body = "{\"success\":true,\"content\":{\"@class\":\"es.bellalia.citius.hmb.model.User\",\"uri\":\"urn:ana\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/db/profile", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        client = new ServiceFactory<>(DBClientAPIv2Client.class)
                .createService("http://127.0.0.1:" + server.getAddress().getPort() + "/db");
        task = new BackgroundTask<Void, Void>(RuntimeEnvironment.getApplication(), "t1") {
            @Override
            protected Void runInBackground(Void... params) {
                return null;
            }
        };
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private User getUser(boolean cached) throws Exception {
        // The cached flag passed here is the only difference between the calls in the first test.
        return new RetrofitCallTask<User>(task, cached) {
            @Override
            public Call<User> createCall() {
                return client.getUser();
            }
        }.execute();
    }

    @Test
    public void cachedReplyAnswersWhenTheServerIsGone() throws Exception {
        assertEquals("urn:ana", getUser(true).getURI());
        // Exactly one hit: the first cached call reached the network, and its reply was kept.
        assertEquals(1, calls.get());
        server.stop(0);

        // The server is stopped, yet this cached call is answered and the counter still reads one.
        // The uncached call that follows must fail with an IOException.
        assertEquals("urn:ana", getUser(true).getURI());
        try {
            getUser(false);
            fail("an uncached call needs the server");
        } catch (IOException expected) {
        }
        assertEquals(1, calls.get());
    }

    @Test
    public void errorStatusIsThrownAsApiException() throws Exception {
        try {
            // Built without a cached flag. The raw Call is needed because the task is typed
            // Object.
            new RetrofitCallTask<Object>(task) {
                @Override
                public Call createCall() {
                    return client.getProfile();
                }
            }.execute();
            fail("404 must fail the call");
        } catch (ApiException e) {
            assertEquals(404, e.getStatusCode());
        }
    }
}
