/*
 * Serializes a list of time entries into one JSON array and sends it through the stats client's
 * putAppUsage call. The request runs as a RetrofitCallTask tied to the parent task. The reply is
 * reduced to a plain boolean, and any throwable, checked or not, is rethrown unchanged through
 * sneakyThrow.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.network.ApiClients;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;
import com.selvario.client.android.app.common.timeEntry.TimeEntry;

import java.util.List;

import kotlin.text.StringsKt;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public final class AppUsageReporter extends ProgressReporter {
    
    public AppUsageReporter(BackgroundTask<Object, Object> parent) {
        super(parent);
    }
    
    public final boolean sendAppUsage(final List<TimeEntry> entries) {
        try {
            final SelvarioApplication app = SelvarioApplication.get(getContext());
            final Boolean result = new RetrofitCallTask<Boolean>(getTask()) {
                @Override
                public Call<Boolean> createCall() {
                    // The array is built by string concatenation, appending each entry's toJson()
                    // and then a comma. For example, entries a and b give "[a,b," and an empty
                    // list gives just "[".
                    var json = "[";
                    for (var entry : entries) {
                        json += entry.toJson() + ",";
                    }
                    // drop the trailing comma, if there is one
                    json = (entries.isEmpty() ? json : StringsKt.dropLast(json, 1)) + "]";
                    final RequestBody content = RequestBody.create(MediaType.parse("application/json"), json);
                    final ApiClients clients = app.getClients();
                    final Call<Boolean> call = clients.getSelvarioStatsClient()
                        .putAppUsage(content);
                    return call;
                }
            }.execute();
            // A null response body counts as failure, so callers get false instead of null.
            return result != null ? result : false;
        } catch (Throwable thrown) {
            // sneakyThrow throws the throwable itself, so this throw statement never completes. It
            // lets checked exceptions from execute() escape a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates with its own
        // type and stack trace.
        throw (T) thrown;
    }
    
}
