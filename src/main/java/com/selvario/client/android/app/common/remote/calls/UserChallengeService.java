/*
 * Loads user-versus-user challenges, lists or searches users, and starts a challenge either with a
 * given user id or with none, all through the v3 client. Each method gets the application from the
 * reporter's context. It then runs one request through an anonymous RetrofitCallTask, whose
 * createCall builds the Retrofit Call and whose execute() returns the result. Null results are
 * replaced with an empty list, a new PaginatedResult or a new ExtendedUserVSUserChallenge, so no
 * method returns null. Every method except getUserVSUserChallenges catches all throwables and
 * rethrows them unchanged through sneakyThrow.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.network2.ApiException;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;
import com.selvario.imagamesrestclients.auxmodel.ExtendedUserVSUserChallenge;

import es.bellalia.citius.hmb.model.ExtendedUser;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.io.IOException;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class UserChallengeService extends ProgressReporter {
    public UserChallengeService(@NotNull BackgroundTask<Object, Object> parent) {
        super(parent);
    }

    @NotNull
    public final List<ExtendedUserVSUserChallenge> getUserVSUserChallenges() throws ApiException, IOException {
        SelvarioApplication app = SelvarioApplication.get(this.getContext());
        List list = (List) (new RetrofitCallTask(this.getTask()) {
            @Override
            @NotNull
            public Call<List<ExtendedUserVSUserChallenge>> createCall() {
                Intrinsics.checkExpressionValueIsNotNull(app, "app");
                Call call = app.getClients().getSelvarioClientV3().getUserVSUserChallenges();
                Intrinsics.checkExpressionValueIsNotNull(call, "app.clients.selvarioClientv3.userVSUserChallenges");
                return call;
            }
        }).execute();
        // An immutable empty list stands in for a null result.
        return list == null ? (List) CollectionsKt.emptyList() : list;
    }

    @NotNull
    public final PaginatedResult<ExtendedUser> searchUserList(@NotNull final String query, final int start, final int size) {
        try {
            // Only query needs a null check; start and size are primitives.
            Intrinsics.checkParameterIsNotNull(query, "query");
            SelvarioApplication app = SelvarioApplication.get(this.getContext());
            PaginatedResult result = (PaginatedResult) (new RetrofitCallTask(this.getTask()) {
                @Override
                @NotNull
                public Call<PaginatedResult<ExtendedUser>> createCall() {
                    Intrinsics.checkExpressionValueIsNotNull(app, "app");
                    Call call = app.getClients().getSelvarioClientV3().searchUVUCUserList(query, start, size);
                    Intrinsics.checkExpressionValueIsNotNull(call, "app.clients.selvarioClie\u2026rList(query, start, size)");
                    return call;
                }
            }).execute();
            // For a null response a new PaginatedResult is returned, holding whatever defaults its
            // no-argument constructor sets.
            return result == null ? new PaginatedResult() : result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @NotNull
    public final PaginatedResult<ExtendedUser> getUserList(final int start, final int size) {
        try {
            SelvarioApplication app = SelvarioApplication.get(this.getContext());
            PaginatedResult result = (PaginatedResult) (new RetrofitCallTask(this.getTask()) {
                @Override
                @NotNull
                public Call<PaginatedResult<ExtendedUser>> createCall() {
                    Intrinsics.checkExpressionValueIsNotNull(app, "app");
                    // start and size are passed as given; getDefaultUserList calls the same
                    // endpoint with fixed values.
                    Call list = app.getClients().getSelvarioClientV3().getUVUCUserList(start, size);
                    Intrinsics.checkExpressionValueIsNotNull(list, "list");
                    return list;
                }
            }).execute();
            return result == null ? new PaginatedResult() : result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @NotNull
    public final ExtendedUserVSUserChallenge startAutoUserChallenge() {
        try {
            SelvarioApplication app = SelvarioApplication.get(this.getContext());
            ExtendedUserVSUserChallenge challenge = (ExtendedUserVSUserChallenge) (new RetrofitCallTask(this.getTask()) {
                @Override
                @NotNull
                public Call<ExtendedUserVSUserChallenge> createCall() {
                    Intrinsics.checkExpressionValueIsNotNull(app, "app");
                    // No user id is sent, unlike startUserChallenge.
                    Call call = app.getClients().getSelvarioClientV3().startUserVSUserChallengeAuto();
                    Intrinsics.checkExpressionValueIsNotNull(call, "list");
                    return call;
                }
            }).execute();
            // A fresh ExtendedUserVSUserChallenge replaces a null response, so a non-null return
            // alone does not show the server sent a challenge.
            return challenge == null ? new ExtendedUserVSUserChallenge() : challenge;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @NotNull
    public final PaginatedResult<ExtendedUser> getDefaultUserList() {
        try {
            SelvarioApplication app = SelvarioApplication.get(this.getContext());
            PaginatedResult result = (PaginatedResult) (new RetrofitCallTask(this.getTask()) {
                @Override
                @NotNull
                public Call<PaginatedResult<ExtendedUser>> createCall() {
                    Intrinsics.checkExpressionValueIsNotNull(app, "app");
                    // Fixed arguments: this asks for exactly what getUserList(0, 200) would, start
                    // 0 and size 200.
                    Call list = app.getClients().getSelvarioClientV3().getUVUCUserList(0, 200);
                    Intrinsics.checkExpressionValueIsNotNull(list, "list");
                    return list;
                }
            }).execute();
            return result == null ? new PaginatedResult() : result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @NotNull
    public final ExtendedUserVSUserChallenge startUserChallenge(@NotNull final String userId) {
        try {
            // A null userId fails here, before the application or the client is touched.
            Intrinsics.checkParameterIsNotNull(userId, "userId");
            SelvarioApplication app = SelvarioApplication.get(this.getContext());
            ExtendedUserVSUserChallenge challenge = (ExtendedUserVSUserChallenge) (new RetrofitCallTask(this.getTask()) {
                @Override
                @NotNull
                public Call<ExtendedUserVSUserChallenge> createCall() {
                    Intrinsics.checkExpressionValueIsNotNull(app, "app");
                    // userId is forwarded as given; its content is not checked here.
                    Call call = app.getClients().getSelvarioClientV3().startUserVSUserChallenge(userId);
                    Intrinsics.checkExpressionValueIsNotNull(call, "app.clients.selvarioClie\u2026erVSUserChallenge(userId)");
                    return call;
                }
            }).execute();
            return challenge == null ? new ExtendedUserVSUserChallenge() : challenge;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
