/*
 * Runs on a background thread to clear expired entries from the application's response cache and
 * records when that happened. The caller must pass a Context as the first execute argument. The
 * result is the number of entries cleared, or -1 when the context is null.
 */
package com.selvario.client.android.app.common.requests;

import android.content.Context;
import android.os.AsyncTask;

import com.selvario.client.android.app.common.SelvarioApplication;

public final class UserPointsTask extends AsyncTask {
    @Override
    public Object doInBackground(Object[] params) {
        // Casts the first argument to Context; a missing argument or a non-Context value throws
        // here.
        return clearExpiredCache((Context) params[0]);
    }

    protected Integer clearExpiredCache(Context... args) {
        if (args[0] != null) {
            SelvarioApplication app = SelvarioApplication.get(args[0]);
            int count = app.getResponseCache().clearExpired();
            // The cache time is stamped only after clearExpired returns, so a failure while
            // clearing leaves the old timestamp in place.
            SelvarioApplication.get(args[0]).setCacheTime(System.currentTimeMillis());
            return count;
        }
        return -1;
    }

}
