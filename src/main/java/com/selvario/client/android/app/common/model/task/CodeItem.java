/*
 * Item carrying an integer code fixed at construction; the name and timestamp come from Item.
 */
package com.selvario.client.android.app.common.model.task;

public class CodeItem extends Item {
   private int code;

   public CodeItem(String name, int code) {
      super(name);
      this.code = code;
   }

   public int getCode() {
      return code;
   }
}
