/*
 * Immutable value that pairs an ItemBase with a locked flag, giving equality, hashing and a
 * readable string built from both fields.
 */
package com.selvario.client.android.app.eboca.activity;

import com.selvario.client.android.app.common.model2.ItemBase;

import kotlin.jvm.internal.Intrinsics;

public final class ExtendedGameListItem {

    private final boolean isLocked;
    private final ItemBase item;

    public ExtendedGameListItem(boolean isLocked, ItemBase item) {
        this.isLocked = isLocked;
        this.item = item;
    }

    public final boolean isLocked() {
        return isLocked;
    }

    public final ItemBase getItem() {
        return item;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Identity short-circuits to true; any other object must be an ExtendedGameListItem with
        // the same flag and an item that Intrinsics.areEqual accepts, which treats two null items
        // as equal.
        if (this != obj) {
            if (obj instanceof ExtendedGameListItem) {
                ExtendedGameListItem extendedGameListItem = (ExtendedGameListItem) obj;
                if (this.isLocked != extendedGameListItem.isLocked || !Intrinsics.areEqual(this.item, extendedGameListItem.item)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The flag contributes 31 or 0 and a null item adds 0, so an unlocked item with a null
        // ItemBase hashes to 0.
        int i = (this.isLocked ? 1 : 0) * 31;
        ItemBase itemBase = this.item;
        return i + (itemBase != null ? itemBase.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ExtendedGameListItem(isLocked=" + this.isLocked + ", item=" + this.item + ")";
    }
}
