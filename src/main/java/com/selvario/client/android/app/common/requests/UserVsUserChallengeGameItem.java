/*
 * Immutable pair linking one user-versus-user challenge with the game item it refers to. It has
 * getters for both parts and field-wise equals and hashCode, so equal pairs can be found in lists
 * and sets. Either part may be null; equality and hashing treat null as a normal value.
 */
package com.selvario.client.android.app.common.requests;

import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.imagamesrestclients.auxmodel.ExtendedUserVSUserChallenge;

import kotlin.jvm.internal.Intrinsics;

public final class UserVsUserChallengeGameItem {

    private final ExtendedUserVSUserChallenge uvuc;
    private final ItemBase gameItem;

    public UserVsUserChallengeGameItem(ExtendedUserVSUserChallenge uvuc, ItemBase gameItem) {
        this.uvuc = uvuc;
        this.gameItem = gameItem;
    }

    public final ExtendedUserVSUserChallenge getUvuc() {
        return uvuc;
    }

    public final ItemBase getGameItem() {
        return gameItem;
    }

    /**
     * Two items are equal when both the challenge and the game item match under null-safe
     * equality.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UserVsUserChallengeGameItem) {
                UserVsUserChallengeGameItem item = (UserVsUserChallengeGameItem) obj;
                if (Intrinsics.areEqual(uvuc, item.uvuc)) {
                    if (!Intrinsics.areEqual(gameItem, item.gameItem)) {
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
     * Combines as challengeHash*31 + itemHash, with null counting as 0, so an instance with both
     * parts null hashes to 0.
     */
    public int hashCode() {
        ExtendedUserVSUserChallenge challenge = uvuc;
        int hashCode = (challenge != null ? challenge.hashCode() : 0) * 31;
        ItemBase item = gameItem;
        return hashCode + (item != null ? item.hashCode() : 0);
    }

    /**
     * Labels the output UVUCGameListItem rather than the class name, so log searches must use that
     * label.
     */
    public String toString() {
        return "UVUCGameListItem(uvuc=" + uvuc + ", gameItem=" + gameItem + ")";
    }
}
