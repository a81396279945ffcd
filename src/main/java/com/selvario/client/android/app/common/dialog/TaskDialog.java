/*
 * Confirmation dialog for a task: its message comes from the application's TaskStateHandler module
 * when one is registered, and its accept button reports back through a Callback. create() fills
 * the fields that showDialog() reads. The no-argument constructor leaves context, task and
 * callback null, so create() is the usable entry point.
 */
package com.selvario.client.android.app.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.services.TaskStateHandler;

import es.bellalia.citius.hmb.model.Task;

public class TaskDialog {
   private Context context;
   private Task task;
   private WorkflowItem itemSet;

   private TaskDialog.Callback callback;

   public TaskDialog() {
   }

   public Dialog showDialog() {
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
      // The module is looked up on every show. A null result means none is registered, and the
      // generic hint string is used instead.
      TaskStateHandler stateMachine = SelvarioApplication.get(context).getModule(TaskStateHandler.class);
      if (stateMachine != null) {
         dialogBuilder.setMessage(stateMachine.getStateLabel(task, itemSet));
      } else {
         dialogBuilder.setMessage(R.string.skip_hint);
      }

      dialogBuilder.setPositiveButton(R.string.accept_button, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            // With no callback, accepting just closes the dialog.
            if (callback!=null) {
               callback.onConfirm();
            }
         }
      });
      // A null listener still closes the dialog on cancel but notifies nobody.
      dialogBuilder.setNegativeButton(R.string.cancel_button, null);

      AlertDialog dialog = dialogBuilder.create();
      dialog.show();
      // Returned already showing, so the caller can keep it and dismiss it later.
      return dialog;
   }

   public static TaskDialog create(Context context, Task task, WorkflowItem itemSet, Callback callback) {
      TaskDialog taskDialog = new TaskDialog();
      taskDialog.context = context;
      taskDialog.callback = callback;
      taskDialog.task = task;
      taskDialog.itemSet = itemSet;
      return taskDialog;
   }

   public interface Callback {
      void onConfirm();
   }
}
