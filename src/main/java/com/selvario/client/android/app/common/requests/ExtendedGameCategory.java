/*
 * Holds a game category together with a slug, a mode and the list of game items in it, as an
 * immutable value. Equality and hashing cover all four fields, with nulls allowed, so two
 * instances built from equal parts compare equal and can serve as map keys or list-diff items. The
 * slug takes part in equals, hashCode and toString but has no getter.
 */
package com.selvario.client.android.app.common.requests;

import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.platform.model.GameCategory;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ExtendedGameCategory {

    private final GameCategory category;
    private final String slug;
    private final String mode;
    /**
     * The list is stored by reference, so changes made to it later by the caller show through here
     * and change the hash.
     */
    private final List<ItemBase> gameList;

    public ExtendedGameCategory(GameCategory category, String slug, String mode,
                                List<ItemBase> gameList) {
        this.category = category;
        this.slug = slug;
        this.mode = mode;
        this.gameList = gameList;
    }

    public final GameCategory getCategory() {
        return category;
    }

    public final String getMode() {
        return mode;
    }

    public final List<ItemBase> getGameList() {
        return gameList;
    }


    /**
     * Compares category, slug, mode and gameList in that order with null-safe equality, and stops
     * at the first field that differs.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ExtendedGameCategory) {
                ExtendedGameCategory extendedGameCategory = (ExtendedGameCategory) obj;
                if (Intrinsics.areEqual(category, extendedGameCategory.category)) {
                    if (Intrinsics.areEqual(slug, extendedGameCategory.slug)) {
                        if (Intrinsics.areEqual(mode, extendedGameCategory.mode)) {
                            if (!Intrinsics.areEqual(gameList, extendedGameCategory.gameList)) {
                                return false;
                            }
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the four field hashes as ((c*31 + s)*31 + m)*31 + g, with a null field counting as 0;
     * if all fields are null the hash is 0.
     */
    public int hashCode() {
        int hashCode = (category != null ? category.hashCode() : 0) * 31;
        hashCode = (hashCode + (slug != null ? slug.hashCode() : 0)) * 31;
        hashCode = (hashCode + (mode != null ? mode.hashCode() : 0)) * 31;
        return hashCode + (gameList != null ? gameList.hashCode() : 0);
    }

    public String toString() {
        return "ExtendedGameCategory(category=" + category + ", slug=" + slug + ", mode=" + mode + ", gameList=" + gameList + ")";
    }
}
