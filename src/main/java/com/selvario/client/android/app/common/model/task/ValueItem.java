/*
 * Item holding an arbitrary payload object given at construction, plus two integers set later.
 */
package com.selvario.client.android.app.common.model.task;

public class ValueItem extends Item {

   /**
    * code and extra stay -1 until setCode and setExtra are called.
    */
   private int code = -1;
   private Object payload = null;
   private int extra = -1;

   public ValueItem(String name, Object payload) {
      super(name);
      this.payload = payload;
   }

   public Object getPayload() { return payload; }

   public int getCode() {
      return code;
   }

   public void setCode(int code) {
      this.code = code;
   }

   public int getExtra() {
      return extra;
   }

   public void setExtra(int extra) {
      this.extra = extra;
   }
}
