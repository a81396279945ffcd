/*
 * Fetches the point ranking with time from the V3 client for a caller-given offset and limit. The
 * call runs as a RetrofitCallTask under the parent's task, and the reply is returned as received.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;
import com.selvario.imagamesrestclients.auxmodel.PointRankingWithTime;

import retrofit2.Call;

public class PointRankingLoader extends ProgressReporter {

    public PointRankingLoader(BackgroundTask parent) {
        super(parent);
    }

    public PointRankingLoader(BackgroundTask parent, int offs, int share) {
        super(parent, offs, share);
    }

    /**
     * The ProgressReporter constructors let this loader run inside another loader's progress
     * range.
     */
    public PointRankingLoader(ProgressReporter parent) {
        super(parent);
    }

    public PointRankingLoader(ProgressReporter parent, int offs, int share) {
        super(parent, offs, share);
    }

    /**
     * Get current point ranking
     *
     * @return the ranking
     * @throws Exception
     */
    public PointRankingWithTime getPointRanking(final int offset, final int limit) throws Exception {
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        return new RetrofitCallTask<PointRankingWithTime>(getTask()) {
            @Override
            public Call createCall() {
                // offset and limit are forwarded unchanged; no range checking happens in this
                // class.
                return app.getClients().getSelvarioClientV3().getPointRankingWithTime(offset, limit);
            }
        }.execute();
    }

}
