package com.selvario.client.android.app.eboca.profile;

import android.content.Context;

import com.selvario.client.android.app.common.requests.ProfileLoader;
import com.selvario.client.android.app.common.remote.calls.BadgeLoader;
import com.selvario.client.android.app.common.task.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Load the badges from the backend and create a pair for all them with a value indicating if the user owns the badge
 */
public final class BadgeListLoader extends BackgroundTask<String, List<? extends BadgeGotInfo>> {

    public BadgeListLoader(Context context, String cacheId) {
        super(context, cacheId);
    }

    @Override
    protected List<BadgeGotInfo> runInBackground(String... params) throws Exception {
        BadgeLoader badgeLoader = new BadgeLoader(this, 0, 10);

        List<ProfileLoader.BadgeItem> all = badgeLoader.getPagedBadges();
        List<ProfileLoader.BadgeItem> usr = badgeLoader.getUserBadges();
        // Gives one entry per badge in the full list, in the same order; user badges missing from
        // that list are dropped.
        List<BadgeGotInfo> result = new ArrayList<>(all.size());
        for (ProfileLoader.BadgeItem b : all) {
            // look for the same badge among the ones of the user
            ProfileLoader.BadgeItem owned = null;
            // Ownership is matched by badge id alone with null-tolerant equality; the scan is
            // linear, so the cost grows with the full count times the user count.
            for (ProfileLoader.BadgeItem it : usr) {
                if (Intrinsics.areEqual((Object) it.getBadgeId(), (Object) b.getBadgeId())) {
                    owned = it;
                    break;
                }
            }
            result.add(new BadgeGotInfo(b, owned != null));
        }

        return result;
    }

}
