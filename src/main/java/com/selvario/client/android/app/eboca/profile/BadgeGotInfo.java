/*
 * Immutable pair of a badge and a flag saying whether it is owned, with value equality over both
 * fields.
 */
package com.selvario.client.android.app.eboca.profile;

import com.selvario.client.android.app.common.requests.ProfileLoader;

import kotlin.jvm.internal.Intrinsics;

/**
 * A structure for holding pairs of badges and got values
 */
public final class BadgeGotInfo {
    private final ProfileLoader.BadgeItem badge;
    private final boolean got;

    public BadgeGotInfo(ProfileLoader.BadgeItem badge, boolean got) {
        this.badge = badge;
        this.got = got;
    }

    public final ProfileLoader.BadgeItem getBadge() {
        return badge;
    }

    public final boolean isGot() {
        return got;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BadgeGotInfo) {
                BadgeGotInfo another = (BadgeGotInfo) o;
                // Intrinsics.areEqual is null-safe, so two infos with null badges and the same
                // flag are equal.
                if (Intrinsics.areEqual(this.badge, another.badge)
                        && this.got == another.got) {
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
        int badgeHash = badge != null ? badge.hashCode() : 0;
        // Example: a null badge with got true hashes to 31*0+1 = 1; both fields feed the hash, so
        // equal objects get equal hashes.
        return 31 * badgeHash + (got ? 1 : 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "BadgeGotInfo(badge=" + badge + ", got=" + got + ")";
    }
}
