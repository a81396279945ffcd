/*
 * Wraps one string fixed at construction; without a setter it cannot be changed afterwards.
 */
package com.selvario.client.android.app.common.model;

public class NameHolder {
   private String value;

   public NameHolder(String value) {
      this.value = value;
   }

   public String getValue() {
      return value;
   }
}
