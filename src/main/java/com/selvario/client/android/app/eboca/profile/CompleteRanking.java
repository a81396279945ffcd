/*
 * Immutable value holding a point total and a list of rankings, with equality, hash and text built
 * from both.
 */
package com.selvario.client.android.app.eboca.profile;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class for holding info about several such rankings in one
 */
public final class CompleteRanking {
    /**
     * Has no getter; only equals, hashCode and toString read it.
     */
    private final int points;
    private final List<PointRanking> rankings;

    public CompleteRanking(int points, List<PointRanking> rankings) {
        this.points = points;
        this.rankings = rankings;
    }

    public final List<PointRanking> getRankings() {
        return rankings;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CompleteRanking) {
                CompleteRanking another = (CompleteRanking) o;
                // List equality compares elements in order, so two instances match when their
                // points are equal and their ranking lists hold equal elements in the same order.
                if (points == another.points && Intrinsics.areEqual((Object) this.rankings, (Object) another.rankings)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = points;
        // Example: 5 points with a null list give 31*5+0 = 155.
        return 31 * result + (this.rankings != null ? this.rankings.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CompleteRanking(points=" + points + ", rankings=" + rankings + ")";
    }
}
