package com.selvario.client.android.app.common.util;

import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;

import java.util.List;

/**
 * Ranking helpers
 */
public class RankingUtils {

    /**
     * Put the current points and name of the user in its row of the ranking, which was calculated earlier
     */
    public static List<PointRankingItem> updatePoints(List<PointRankingItem> items, int userPoints, String currentUser, String completeName) {
        // Items are changed in place and the same list is returned. Every row of the user is
        // updated, not just the first.
        for (PointRankingItem item : items) {
            if (currentUser.equals(item.getUser())) {
                item.setPoints(userPoints);
                item.setCompleteName(completeName);
            }
        }
        return items;
    }
}
