/*
 * Builds and shows an alert dialog with a title, message content, a button that only dismisses,
 * and an optional action button that runs a callback. show() creates the builder and sets the
 * title, then hands the builder to configure() and continues with whatever builder it returns.
 * Subclasses override configure() to supply their own content view. The base configure() either
 * inflates a given layout and writes the message into its text view, or falls back to a plain
 * message. The dialog cannot be cancelled, so its buttons are the only way to close it.
 */
package com.selvario.client.android.app.common.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.ui.TypeFaceTextView;

public class MessageDialog {

   private final Context context;

   private final String title;
   private final String message;
   private final Integer layoutResId;
   private final String buttonText;
   private final String actionText;

   private final Function0<Unit> callback;

   public Context getContext() {
      return context;
   }

   public Function0<Unit> getCallback() {
      return callback;
   }

   public MessageDialog(Context context, String title, String message, Integer layoutResId, String buttonText, String actionText, Function0<Unit> callback) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
      this.title = title;
      this.message = message;
      this.layoutResId = layoutResId;
      this.buttonText = buttonText;
      this.actionText = actionText;
      this.callback = callback;
   }

   // Replaces every argument whose bit is set in the mask with its default (null).
   public MessageDialog(Context context, String title, String message, Integer layoutResId, String buttonText, String actionText, Function0 callback, int mask, DefaultConstructorMarker marker) {
      // Bit 1 belongs to context, which is never replaced. For example, mask 96 (32 + 64) nulls
      // actionText and callback while keeping the other arguments.
      this(context,
            (mask & 2) != 0 ? null : title,
            (mask & 4) != 0 ? null : message,
            (mask & 8) != 0 ? null : layoutResId,
            (mask & 16) != 0 ? null : buttonText,
            (mask & 32) != 0 ? null : actionText,
            (mask & 64) != 0 ? null : callback);
   }

   public void show() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      builder.setTitle(this.title);
      builder = this.configure(builder);
      // Back presses and touches outside the dialog do not close it, so only its buttons close it.
      builder.setCancelable(false);
      CharSequence action = this.actionText;
      // The action button is only offered when it has a label and a callback.
      boolean hideAction = false;
      // A null or empty label, or a null callback, leaves out the action button. For example,
      // actionText "Retry" with a null callback shows only the dismiss button.
      if (action != null && action.length() != 0 && this.callback != null) {
         hideAction = false;
      } else {
         hideAction = true;
      }

      if (!hideAction) {
         builder.setPositiveButton(this.actionText, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // callback is non-null here because this listener is only attached when the check
               // above found one.
               MessageDialog.this.getCallback().invoke();
            }
         });
      }

      // The shared DismissListener closes the dialog without running the callback.
      builder.setNegativeButton(this.buttonText, DismissListener.INSTANCE);
      builder.create().show();
   }

   /**
    * Must return the builder that show() should go on using; overrides replace the content
    * entirely.
    */
   public AlertDialog.Builder configure(AlertDialog.Builder alert) {
      Intrinsics.checkParameterIsNotNull(alert, "alert");
      View alertLayout;
      if (this.layoutResId != null) {
         alertLayout = LayoutInflater.from(this.context).inflate(this.layoutResId, (ViewGroup)null);
         // The layout needs a TypeFaceTextView with this id to show the message; if no such view
         // exists, the message is silently left out.
         TypeFaceTextView view = (TypeFaceTextView)alertLayout.findViewById(R.id.customizable_dialog_message);
         if (this.message != null && view != null) {
            view.setText(this.message);
         }

         alert.setView(alertLayout);
      } else {
         // Without a layout, a null message simply shows no message text.
         alert.setMessage(this.message);
      }

      return alert;
   }
}
