/*
 * Fetches the signed-in user's career items from the v3 Selvario client through a RetrofitCallTask
 * under the parent background task. A null result becomes an empty list, and any throwable is
 * rethrown unchanged even though the method declares none.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;
import com.selvario.imagamesrestclients.auxmodel.UserCareerItem;
import com.selvario.imagamesrestclients.restclients.client.v3.SelvarioClientAPIv3Client;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public final class UserCareerTask extends ProgressReporter {

    public UserCareerTask(BackgroundTask<Object, Object> parent) {
        super(parent);
    }

    public final List<UserCareerItem> fetchUserCareer() {
        try {
            final SelvarioApplication app = SelvarioApplication.get(getContext());

            BackgroundTask parent = getTask();
            RetrofitCallTask<List<UserCareerItem>> retrofitCallTask =
                    new RetrofitCallTask<List<UserCareerItem>>(parent) {
                        @Override
                        public Call<List<UserCareerItem>> createCall() {
                            SelvarioClientAPIv3Client client = app.getClients().getSelvarioClientV3();
                            Call<List<UserCareerItem>> call = client.getUserCareer();
                            return call;
                        }
                    };
            List<UserCareerItem> res = retrofitCallTask.execute();
            // Collections.emptyList is immutable, so callers must not add to the list returned in
            // the null case.
            return res != null ? res : Collections.<UserCareerItem>emptyList();
        } catch (Throwable thrown) {
            // Checked exceptions from execute escape without wrapping, so callers see the original
            // type even though nothing is declared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast happens at run time and the original
        // throwable is thrown as is; the method never returns normally.
        throw (T) thrown;
    }
}
