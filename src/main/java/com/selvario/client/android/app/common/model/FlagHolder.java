/*
 * Mutable box around one boolean, so a flag can be shared and changed by reference.
 */
package com.selvario.client.android.app.common.model;

public class FlagHolder {

   public boolean enabled = false;

   public FlagHolder(boolean enabled) {
      this.enabled = enabled;
   }
}
