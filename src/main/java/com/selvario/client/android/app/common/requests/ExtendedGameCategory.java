package com.selvario.client.android.app.common.requests;

import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.platform.model.GameCategory;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ExtendedGameCategory {

    private final GameCategory category;
    private final String slug;
    private final String mode;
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

    public int hashCode() {
        int i = 0;
        GameCategory gameCategory = category;
        int hashCode = (gameCategory != null ? gameCategory.hashCode() : 0) * 31;
        String str = slug;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = mode;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        List list = gameList;
        return hashCode + (list != null ? list.hashCode() : i);
    }

    public String toString() {
        return "ExtendedGameCategory(category=" + category + ", slug=" + slug + ", mode=" + mode + ", gameList=" + gameList + ")";
    }
}
