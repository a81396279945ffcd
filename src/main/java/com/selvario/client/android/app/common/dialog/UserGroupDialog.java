/*
 * Shows a group's name and its member list in a custom layout, reusing MessageDialog's show() for
 * its close button and non-cancelable behaviour. The users string is passed as the message and the
 * close label as buttonText. configure() is overridden, so the parent's layoutResId and message
 * handling is skipped, and this layout's own title and users views are filled instead.
 */
package com.selvario.client.android.app.common.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.ui.TypeFaceTextView;

public final class UserGroupDialog extends MessageDialog {
   private final String groupName;
   private final String users;

   private final Context dialogContext;

   public UserGroupDialog(Context context, String name, String users) {
      // Mask 96 (32 + 64) forces actionText and callback to null, so no action button appears.
      // title is passed as null, so the dialog has no header; the group name appears inside the
      // layout instead.
      super(context, null, users, null, context.getString(R.string.commstate_close), null, null, 96, null);
      Intrinsics.checkParameterIsNotNull(context, "mcontext");
      Intrinsics.checkParameterIsNotNull(name, "name");
      this.dialogContext = context;
      this.groupName = name;
      this.users = users;
   }

   @Override
   public AlertDialog.Builder configure(AlertDialog.Builder alert) {
      Intrinsics.checkParameterIsNotNull(alert, "alert");
      LayoutInflater inflater = LayoutInflater.from(this.getContext());
      View alertLayout = inflater.inflate(R.layout.dialog_view_user_group, (ViewGroup)null);
      View found = alertLayout.findViewById(R.id.dialog_user_group_title);
      // Throws if the layout lacks this view, so a renamed id fails here instead of producing a
      // blank title.
      Intrinsics.checkExpressionValueIsNotNull(found, "alertLayout.findViewById….dialog_user_group_title)");
      TypeFaceTextView titleView = (TypeFaceTextView)found;
      titleView.setText(this.groupName);
      found = alertLayout.findViewById(R.id.dialog_user_group_users);
      // Same check for the users view; a null users string just leaves the view empty.
      Intrinsics.checkExpressionValueIsNotNull(found, "alertLayout.findViewById….dialog_user_group_users)");
      TypeFaceTextView userView = (TypeFaceTextView)found;
      userView.setText(this.users);
      alert.setView(alertLayout);
      return alert;
   }
}
