/*
 * Stateless click handler that closes the dialog it fires on; one shared instance serves every
 * button it is attached to.
 */
package com.selvario.client.android.app.common.dialog;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
   public static final DismissListener INSTANCE;

   static {
      INSTANCE = new DismissListener();
   }

   private DismissListener() {
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
