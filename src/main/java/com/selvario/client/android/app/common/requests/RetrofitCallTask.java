/*
 * Runs a Retrofit call, built by a subclass's createCall, through RequestDispatcher on behalf of a
 * parent BackgroundTask. The constructor chooses between the cached and uncached dispatcher paths,
 * and the single-argument constructor turns caching on.
 */
package com.selvario.client.android.app.common.requests;

import java.io.IOException;

import com.selvario.client.android.app.common.network2.ApiException;
import com.selvario.client.android.app.common.task.BackgroundTask;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * Executes a Retrofit call on behalf of a BackgroundTask
 *
 * @param <T> The type of the response
 */
public abstract class RetrofitCallTask<T> {
    private final boolean useCache;
    private final BackgroundTask<?, ?> parent;

    public RetrofitCallTask(@NotNull BackgroundTask<?, ?> parent) {
        this(parent, true);
    }

    public RetrofitCallTask(@NotNull BackgroundTask<?, ?> parent, boolean useCache) {
        this.parent = parent;
        this.useCache = useCache;
    }

    public abstract Call<T> createCall();

    public final T execute() throws IOException, ApiException {
        if (useCache) {
            // createCall is wrapped in a Function0 instead of being called here, so the dispatcher
            // decides when to build the Call. Both branches use the same wrapper and differ only
            // in which dispatcher method receives it.
            return RequestDispatcher.INSTANCE.executeCached(parent, new Function0<Call<T>>() {
                @Override
                public Call<T> invoke() {
                    return createCall();
                }
            });
        } else {
            return RequestDispatcher.INSTANCE.executeUncached(parent, new Function0<Call<T>>() {
                @Override
                public Call<T> invoke() {
                    return createCall();
                }
            });
        }
    }
}
