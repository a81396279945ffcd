package com.selvario.client.android.app.common.task;

import android.content.Context;
import android.os.Handler;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.model.task.ValueItem;

/**
 * Task that allows updating it's status, that is, posting success messages with the adequate code
 *
 * @param <Params> Parameters of the task (e.g. input values)
 * @param <Result> Result of the task (e.g. data obtained)
 */
public abstract class NotifyingTask<Params,Result> extends BackgroundTask<Params,Result> {

  private TaskResultStatus status;
  /**
   * Bound to the Looper of the thread that constructs the task, so construction must happen on a
   * thread with a Looper. Sounds play on that thread, not on the worker.
   */
  private Handler handler = new Handler();

  public NotifyingTask(Context context, String taskId) {
    super(context, taskId);
  }

  protected void setStatus(TaskResultStatus status) {
    this.status = status;
  }

  /**
   * Decorate the value with the message, code and extra of the status, if one is set
   *
   * @return item returned with the post modifications
   */
  @Override
  protected ValueItem transformValue(ValueItem item) {
    // With no status set, the value passes through unchanged and no sound is played.
    if (status == null) {
      return item;
    }

    if (status.getMessage() != null) {
      item.setTag(status.getMessage());
    } else {
      item.setTag(getContext().getString(R.string.task_send_result_ok));
    }
    // A code or extra of zero or less leaves the item's own value in place.
    if (status.getCode() >0) {
      item.setCode(status.getCode());
    }
    if (status.getExtra() >0) {
      item.setExtra(status.getExtra());
    }

    // play sound through the handler
    handler.post (new Runnable() {
      @Override
      public void run() {
        status.playSound();
      }
    });

    return item;
  }

}
