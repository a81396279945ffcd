/*
 * Mutable holder for one ItemBase; callers can swap the public field in place.
 */
package com.selvario.client.android.app.common.model;

import com.selvario.client.android.app.common.model2.ItemBase;

public class ItemHolder {
   public ItemBase item;

   public ItemHolder(ItemBase item) {
      this.item = item;
   }
}
