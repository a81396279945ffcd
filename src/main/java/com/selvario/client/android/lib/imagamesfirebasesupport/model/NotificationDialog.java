/*
 * Builds a cancelable alert dialog from a notification payload. createFor copies the body, title
 * and data into a new instance, and show builds and displays the dialog with the launcher icon and
 * a single close button, then returns it so the caller can dismiss it.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.selvario.client.android.app.common.R;

import java.util.Map;

public class NotificationDialog {
	private String message;
	private String title;
	private Map<String, String> data;
	private Context context;

	public Dialog show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(R.mipmap.ic_launcher);
		// A null listener still closes the dialog, because AlertDialog buttons dismiss it after
		// any click.
		builder.setNegativeButton(R.string.commstate_close, null);
		builder.setCancelable(true);

		AlertDialog dialog = builder.create();
		dialog.show();

		return dialog;
	}

	public static NotificationDialog createFor(Context context, NotificationPayload payload) {
		NotificationDialog dlg = new NotificationDialog();
		dlg.context = context;
		dlg.message = payload.body;
		dlg.title = payload.title;
		dlg.data = payload.data;
		return dlg;
	}
}
