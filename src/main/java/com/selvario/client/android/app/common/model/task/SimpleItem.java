/*
 * Item with only a name and creation timestamp; everything else keeps Item's defaults.
 */
package com.selvario.client.android.app.common.model.task;

public class SimpleItem extends Item {

   public SimpleItem(String name) {
      super(name);
   }
}
