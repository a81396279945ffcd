/*
 * Immutable description of one ranking, made of its item list, a name and a last-updated time,
 * with value equality over all three.
 */
package com.selvario.client.android.app.eboca.profile;

import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Information about a ranking
 */
public final class PointRanking {
    private final List<PointRankingItem> ranking;
    private final String name;
    private final long lastUpdatedTime;

    public PointRanking(List<? extends PointRankingItem> ranking, String name, long lastUpdatedTime) {
        // Stores the caller's list reference, not a copy, so later changes to that list show
        // through getRanking. The raw cast only drops the wildcard so the field can be typed
        // List<PointRankingItem>.
        this.ranking = (List) ranking;
        this.name = name;
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public final List<PointRankingItem> getRanking() {
        return ranking;
    }

    public final String getName() {
        return name;
    }

    public final long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PointRanking) {
                PointRanking another = (PointRanking) o;
                if (Intrinsics.areEqual((Object) this.ranking, (Object) another.ranking) &&
                        Intrinsics.areEqual((Object) this.name, (Object) another.name) &&
                        this.lastUpdatedTime == another.lastUpdatedTime) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = ranking != null ? ranking.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        // Folds the 64-bit time into an int by XOR-ing its upper half onto its lower half. For
        // example, 2^32+5 shifted right gives 1, the XOR gives 2^32+4, and the int cast keeps 4.
        result = 31 * result + (int) (lastUpdatedTime ^ lastUpdatedTime >>> 32);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "PointRanking(ranking=" + ranking + ", name=" + name + ", lastUpdatedTime=" + lastUpdatedTime + ")";
    }
}
