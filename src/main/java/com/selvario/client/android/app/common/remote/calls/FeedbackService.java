/*
 * Fetches the current user's received and sent feedback lists and submits new feedback through the
 * v3 client, reporting progress under the parent background task. Each public method gets the
 * application from the reporter's context. It wraps one client request in an anonymous
 * RetrofitCallTask, whose createCall builds the Retrofit Call, and runs it with execute(). A null
 * result becomes an empty list or false, so no method returns null. Every throwable is rethrown
 * unchanged through sneakyThrow, with no throws clause.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;
import com.selvario.platform.model.ExtendedUserFeedback;
import com.selvario.platform.model.UserFeedback;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class FeedbackService extends ProgressReporter {
    /**
     * ProgressReporter keeps the parent; each call below passes this.getTask() on to its
     * RetrofitCallTask.
     */
    public FeedbackService(@NotNull BackgroundTask<Object, Object> parent) {

        super(parent);
    }

    @NotNull
    public final List<ExtendedUserFeedback> getMyFeedbackItems() {
        try {
            SelvarioApplication app = SelvarioApplication.get(this.getContext());
            // createCall only builds the request; execute() runs it and returns the result, cast
            // here to a raw List.
            List items = (List)(new RetrofitCallTask(this.getTask()) {
                @Override
                @NotNull
                public Call<List<ExtendedUserFeedback>> createCall() {
                    // app is captured from the enclosing method; this check fails fast if get()
                    // returned null, before the chained client lookup.
                    Intrinsics.checkExpressionValueIsNotNull(app, "app");
                    Call call = app.getClients().getSelvarioClientV3().getAllMyFeedbackItems();
                    Intrinsics.checkExpressionValueIsNotNull(call, "app.clients.selvarioClientv3.allMyFeedbackItems");
                    return call;
                }
            }).execute();
            // A null result becomes an immutable empty list, so the @NotNull return type holds.
            return (List)(items == null ? (List)CollectionsKt.emptyList() : items);
        } catch (Throwable e) {
            // The throw is there only for the compiler; sneakyThrow throws itself, so e reaches
            // the caller with its original type, checked or not.
            throw sneakyThrow(e);
        }
    }

    @NotNull
    public final List<ExtendedUserFeedback> getMyFeedbackSentItems() {
        try {
            SelvarioApplication app = SelvarioApplication.get(this.getContext());
            List items = (List)(new RetrofitCallTask(this.getTask()) {
                @Override
                @NotNull
                public Call<List<ExtendedUserFeedback>> createCall() {
                    Intrinsics.checkExpressionValueIsNotNull(app, "app");
                    Call call = app.getClients().getSelvarioClientV3().getAllMyFeedbackSentItems();
                    Intrinsics.checkExpressionValueIsNotNull(call, "app.clients.selvarioClie\u2026tAllMyFeedbackSentItems()");
                    return call;
                }
            }).execute();
            return (List)(items == null ? (List)CollectionsKt.emptyList() : items);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final boolean saveFeedback(@NotNull final UserFeedback feedback) {
        try {
            // A null feedback is rejected before the application or any request is touched.
            Intrinsics.checkParameterIsNotNull(feedback, "feedback");
            SelvarioApplication app = SelvarioApplication.get(this.getContext());
            Object savedFeedback = (new RetrofitCallTask(this.getTask()) {
                @Override
                @NotNull
                public Call<UserFeedback> createCall() {
                    String feedbackrb;
                    RequestBody peticion;
                    try {
                        // Serialization runs inside createCall, so a Jackson failure surfaces when
                        // the call is built, is rethrown unchanged, and then passes through the
                        // outer catch as well.
                        ObjectMapper mapper = new ObjectMapper();
                        feedbackrb = mapper.writeValueAsString(feedback);
                        // The request body is the feedback's JSON text, sent as application/json.
                        peticion = RequestBody.create(MediaType.parse("application/json"), feedbackrb);
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                    Intrinsics.checkExpressionValueIsNotNull(app, "app");
                    Call call = app.getClients().getSelvarioClientV3().saveUserFeedback(peticion);
                    Intrinsics.checkExpressionValueIsNotNull(call, "app.clients.selvarioClie\u2026eUserFeedback(feedbackrb)");
                    return call;
                }
            }).execute();
            // true when execute() yields an object; a null result gives false instead of an
            // exception.
            return savedFeedback != null;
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
