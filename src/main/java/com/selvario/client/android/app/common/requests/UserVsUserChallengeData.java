/*
 * Immutable value pairing a list of user-versus-user challenge entries with the current user's
 * points, with field-wise equality and hashing. The list is stored as given, without copying.
 * toString labels it with the short name UVUCData.
 */
package com.selvario.client.android.app.common.requests;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UserVsUserChallengeData {

    private final List<UserVsUserChallengeGameItem> list;
    private final Integer currentUserPoints;

    public UserVsUserChallengeData(List<UserVsUserChallengeGameItem> list, Integer currentUserPoints) {
        this.list = list;
        this.currentUserPoints = currentUserPoints;
    }

    public final List<UserVsUserChallengeGameItem> getItems() {
        return list;
    }

    public final Integer getPoints() {
        return currentUserPoints;
    }

    /**
     * Equal when list and currentUserPoints both match under null-safe equality; reference
     * identity returns true at once.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UserVsUserChallengeData) {
                UserVsUserChallengeData data = (UserVsUserChallengeData) obj;
                if (Intrinsics.areEqual(list, data.list)) {
                    if (!Intrinsics.areEqual(currentUserPoints, data.currentUserPoints)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Returns listHash*31 + pointsHash, with null counting as 0; for example, a null list with
     * points 5 gives 0*31 + 5 = 5.
     */
    public int hashCode() {
        List<UserVsUserChallengeGameItem> items = list;
        int hashCode = (items != null ? items.hashCode() : 0) * 31;
        Integer points = currentUserPoints;
        return hashCode + (points != null ? points.hashCode() : 0);
    }

    public String toString() {
        return "UVUCData(list=" + list + ", currentUserPoints=" + currentUserPoints + ")";
    }
}
