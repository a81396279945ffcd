/*
 * Immutable holder that pairs an item id with its name, both fixed in the constructor and read
 * back through getters.
 */
package com.selvario.client.android.app.eboca.activity;

public final class IdNamePair {

    private final String itemId;
    private final String itemName;

    public IdNamePair(String id, String name) {
        this.itemId = id;
        this.itemName = name;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final String getItemName() {
        return this.itemName;
    }
}
