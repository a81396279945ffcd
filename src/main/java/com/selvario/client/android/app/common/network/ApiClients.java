/*
 * Holds the REST clients used to reach the auth, db, exec, selvario and stats services, built from
 * an endpoint map keyed by those names. attach must run first. It sets up the shared OkHttp client
 * with timeouts and a header interceptor, loads optional HMAC credentials, creates the
 * unauthenticated auth and user clients, and registers for EventBus events. A LoginEvent then
 * calls login, which builds the token-authenticated clients; a RefreshEvent turns off
 * notifications and calls logout. Each client getter throws NoSuchElementException until its
 * client exists, and release unregisters from EventBus.
 */
package com.selvario.client.android.app.common.network;

import android.content.Context;
import android.net.Uri;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.LoginTask;
import com.selvario.client.android.app.common.requests.RefreshTask;
import com.selvario.client.android.app.common.services.HmacCredentials;
import com.selvario.client.android.app.common.services.Lifecycle;
import com.selvario.imagamesrestclients.restclients.client.v2.SelvarioAPIv2Client;
import com.selvario.imagamesrestclients.restclients.client.v2.SelvarioAPIv2User;
import com.selvario.imagamesrestclients.restclients.client.v2.SelvarioUserAPIv3;
import com.selvario.imagamesrestclients.restclients.client.v3.SelvarioClientAPIv3Client;
import com.selvario.imagamesrestclients.restclients.client.v3.SelvarioStatsClientAPIv3Client;

import es.bellalia.citius.hmb.simplerestclients.factory.ServiceFactory;
import es.bellalia.citius.hmb.simplerestclients.http.ClientConfig;
import es.bellalia.citius.hmb.simplerestclients.http.auth.HmacAuthInterceptor;
import es.bellalia.citius.hmb.simplerestclients.http.auth.TokenAuthInterceptor;
import es.bellalia.citius.hmb.simplerestclients.restclients.auth.v1.AuthAPIv1Client;
import es.bellalia.citius.hmb.simplerestclients.restclients.db.client.v2.DBClientAPIv2Client;
import es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.client.v4.WFExecutionClientAPIv4Client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Rest APIs clients
 */
public class ApiClients implements Lifecycle {

    private Context context = null;
    private HmacAuthInterceptor restConfig = null;

    /**
     * Milliseconds since the epoch at the last login, or 0 after logout.
     */
    private long sessionStart = 0;
    private AuthAPIv1Client.AuthAPIv1ClientService authClient = null;
    private WFExecutionClientAPIv4Client execClient = null;
    private DBClientAPIv2Client dbClient = null;
    private SelvarioAPIv2Client selvarioClient = null;
    private SelvarioAPIv2User selvarioUserClient = null;
    private SelvarioUserAPIv3 selvarioUserClientV3 = null;
    private SelvarioClientAPIv3Client selvarioClientV3 = null;
    private SelvarioStatsClientAPIv3Client selvarioStatsClient = null;

    private String userName = null;
    private String authToken = null;

    /**
     * After attach this is the shared ClientConfig client; after login it is a derived client that
     * also adds the token interceptor.
     */
    private OkHttpClient httpClient = null;
    /**
     * Read with the keys "auth", "db", "exec", "selvario" and "stats"; a missing key gives a null
     * base URL.
     */
    private Map<String, String> endpoints = null;
    private String selvarioBaseUrl = null;
    /**
     * Stays null when no HMAC credentials are available; nonNullList then leaves it out of every
     * interceptor list.
     */
    private Interceptor hmacInterceptor = null;
    private Interceptor tokenInterceptor = null;

    /**
     * Construct with injected endpoints
     */
    public ApiClients(Map<String, String> endpoints) {
        super();
        this.endpoints = endpoints;
    }

    @Override
    public void attach(Context ctx) {
        this.context = ctx;

        // Modify timeouts in default okhttp client
        ClientConfig.setClient(ClientConfig.getClient().newBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build());

        // add the Accept header interceptor if it is missing
        boolean doAdd = true;
        // The scan stops a second HeaderInterceptor from being stacked when attach runs again,
        // because the client persists in ClientConfig between calls.
        for(Interceptor inter : ClientConfig.getClient().interceptors()) {
            if(inter instanceof HeaderInterceptor) {
                doAdd = false;
                break;
            }
        }
        if(doAdd)
            ClientConfig.setClient(ClientConfig.getClient().newBuilder().addInterceptor(new HeaderInterceptor()).build());
        httpClient = ClientConfig.getClient();

        // load hmac credentials
        try {
            // A null module, a missing user or secret, or any exception leaves hmacInterceptor
            // null, so the auth client is built without HMAC signing.
            HmacCredentials credentials = SelvarioApplication.get(this.context).getModule(HmacCredentials.class);
            // hmac authentication headers
            if(credentials != null && credentials.getHmacUser() != null && credentials.getHmacSecret() != null) {
                hmacInterceptor = new HmacAuthInterceptor("hmac-sha1", credentials.getHmacUser(), credentials.getHmacSecret(), null);
            } else {
                System.out.println("HMAC DISABLED");
            }
        } catch (Exception e) {
            System.out.println("HMAC DISABLED");
        }

        // auth client
        authClient = new ServiceFactory<AuthAPIv1Client.AuthAPIv1ClientService>(AuthAPIv1Client.AuthAPIv1ClientService.class)
                .createServiceWithInterceptors(endpoints.get("auth"), nonNullList(hmacInterceptor));

        // The user clients get no interceptors and use the api_noauth paths; for a base URL B the
        // v2 client targets B/api_noauth/user/v2.
        ServiceFactory<SelvarioAPIv2User> baseClientsFact = new ServiceFactory<>(SelvarioAPIv2User.class);
        // selvario user clients
        selvarioBaseUrl = endpoints.get("selvario");
        selvarioUserClient = baseClientsFact.createService(selvarioBaseUrl + "/api_noauth/user/v2");
        selvarioUserClientV3 = new ServiceFactory<SelvarioUserAPIv3>(SelvarioUserAPIv3.class)
                .createService(selvarioBaseUrl + "/api_noauth/user/v3");

        // Register with EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        // Deregister from EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus method called on login task completion
     */
    @Subscribe
    synchronized public void onEvent(LoginTask.LoginEvent event) {
        // Both handlers are synchronised on this instance, so a login and a logout never run
        // interleaved.
        login(event.username, event.token);
    }

    /**
     * EventBus method called on refresh login task completion
     */
    @Subscribe
    synchronized public void onEvent(RefreshTask.RefreshEvent event) {
        // disable notifications and log out
        SelvarioApplication.get(context).setNotificationsEnabled(false);
        logout();
    }

    /**
     * Login. Clients that requires authentication are instantiated.
     */
    protected void login(String user, String token) {
        // The token interceptor has to exist before the clients below, because every authenticated
        // client is built with it.
        sessionStart = System.currentTimeMillis();
        userName = user;
        authToken = token;
        // auth headers (exec)
        tokenInterceptor = new TokenAuthInterceptor(this.userName, this.authToken);
        // exec client
        execClient = new ServiceFactory<WFExecutionClientAPIv4Client>(WFExecutionClientAPIv4Client.class)
                .createServiceWithInterceptors(endpoints.get("exec"), nonNullList(tokenInterceptor));
        // db client
        dbClient = new ServiceFactory<DBClientAPIv2Client>(DBClientAPIv2Client.class)
                .createServiceWithInterceptors(endpoints.get("db"), nonNullList(tokenInterceptor));

        ServiceFactory<SelvarioAPIv2Client> selvarioClientFact = new ServiceFactory<>(SelvarioAPIv2Client.class);
        selvarioBaseUrl = endpoints.get("selvario");

        // selvario client
        selvarioClient = selvarioClientFact.createServiceWithInterceptors(selvarioBaseUrl + "/api/client/v2",
                nonNullList(tokenInterceptor, hmacInterceptor));
        // selvario client v3
        selvarioClientV3 = new ServiceFactory<SelvarioClientAPIv3Client>(SelvarioClientAPIv3Client.class)
                .createServiceWithInterceptors(selvarioBaseUrl + "/api/client/v3",
                nonNullList(tokenInterceptor));
        // selvario stats client
        selvarioStatsClient = new ServiceFactory<SelvarioStatsClientAPIv3Client>(SelvarioStatsClientAPIv3Client.class)
                .createServiceWithInterceptors(endpoints.get("stats"), nonNullList(tokenInterceptor));
        // http client that adds the authentication headers to its requests
        httpClient = ClientConfig.getClient().newBuilder().addInterceptor(tokenInterceptor).build();
    }

    /**
     * Logout. The exec and db clients are removed from memory
     */
    protected void logout() {
        // Only the session fields and the exec and db clients are cleared, so getDbClient and
        // getExecClient throw until the next login; the other clients and httpClient keep their
        // last values.
        sessionStart = 0L;
        userName = null;
        execClient = null;
        dbClient = null;
    }

    public AuthAPIv1Client.AuthAPIv1ClientService getAuthClient() {
        // Exists only after attach has run.
        if(authClient == null)
            throw new NoSuchElementException("AuthClient");
        return authClient;
    }

    public DBClientAPIv2Client getDbClient() throws NoSuchElementException {
        if(dbClient == null)
            throw new NoSuchElementException("DbClient");
        return dbClient;
    }

    public WFExecutionClientAPIv4Client getExecClient() throws NoSuchElementException {
        if(execClient == null)
            throw new NoSuchElementException("ExecClient");
        return execClient;
    }

    public SelvarioAPIv2Client getSelvarioClient() throws NoSuchElementException {
        // Built only in login, so this throws before the first LoginEvent.
        if(selvarioClient == null)
            throw new NoSuchElementException("SelvarioClient");
        return selvarioClient;
    }

    public SelvarioAPIv2User getSelvarioUserClient() {
        // Built in attach, so it is available without a login.
        if(selvarioUserClient == null)
            throw new NoSuchElementException("SelvarioUserClient");
        return selvarioUserClient;
    }

    public SelvarioUserAPIv3 getSelvarioUserClientV3() {
        if(selvarioUserClientV3 == null)
            throw new NoSuchElementException("ImagamesUserClientv3");
        return selvarioUserClientV3;
    }

    public SelvarioClientAPIv3Client getSelvarioClientV3() throws NoSuchElementException {
        if(selvarioClientV3 == null)
            throw new NoSuchElementException("ImagamesClientAPIv3");
        return selvarioClientV3;
    }

    public SelvarioStatsClientAPIv3Client getSelvarioStatsClient() throws NoSuchElementException {
        if(selvarioStatsClient == null)
            throw new NoSuchElementException("imagamesStatsAPIv3");
        return selvarioStatsClient;
    }

    public OkHttpClient getHttpClient() {
        // Not guarded: this returns null if attach has not run.
        return httpClient;
    }

    /**
     * Get the url of an IG image
     */
    public String getImageUrl(String imagord) {
        try {
            Uri imgUri = Uri.parse(imagord);
            if("igrsc".equals(imgUri.getScheme()) && "image".equals(imgUri.getHost())) {
                String imgpath = imgUri.getPath();
                // Removes the leading slash so the result has no double slash after "image/".
                if(imgpath.startsWith("/"))
                    imgpath = imgpath.substring(1);
                return selvarioBaseUrl + "/api/client/v2/image/" + imgpath;
            }
        } catch(Exception e) {}
        // default
        return selvarioBaseUrl + "/api/client/v2/image/" + imagord;
    }

    /**
     * Get the url of an IG audio
     */
    public String getAudioUrl(String audiord) {
        try {
            Uri audioUri = Uri.parse(audiord);
            if("igrsc".equals(audioUri.getScheme()) && "audio".equals(audioUri.getHost())) {
                String audiopath = audioUri.getPath();
                if(audiopath.startsWith("/"))
                    audiopath = audiopath.substring(1);
                // Uses the same scheme with host "audio", and appends the current authToken as a
                // query parameter so the URL carries its own credentials.
                return selvarioBaseUrl + "/api/client/v2/audio/" + audiopath + "?authToken=" + authToken;
            }
        } catch(Exception e) {}
        // default
        return selvarioBaseUrl + "/api/client/v2/audio/" + audiord + "?authToken=" + authToken;
    }

    /**
     * Returns a new list of the non-null arguments in their original order, for example (token,
     * null) gives [token], so optional interceptors can be passed directly.
     */
    protected <T> List<T> nonNullList(T ... objects) {
        List<T> res = new ArrayList<T>();
        for(T o : objects) if(o != null) res.add(o);
        return res;
    }

}
