package com.selvario.client.android.app.common.task;

import android.content.Context;

/**
 * Notifying task with a success and a failure notifier, each of which calls its listener
 * after playing its sound
 *
 * @param <Params> Parameters of the task
 * @param <Result> Result of the task
 */
public abstract class TwoStageTask<Params, Result>
    extends NotifyingTask<Params, Result> {

  /**
   * Status that plays its sound and then notifies the listener
   */
  public static class TaskNotifier extends TaskResultStatus {

    private TwoStageTask.OnFinishedListener listener =null;

    public TaskNotifier(Context context, boolean success) {
      super(context);
    }

    @Override
    public void playSound() {
      // The listener is called only after the sound, on the same thread that plays it.
      super.playSound();
      if (listener!=null) {
        listener.onFinished();
      }
    }
  }

  public interface OnFinishedListener {
    void onFinished();
  }

  private TaskNotifier successNotifier = null;
  private TaskNotifier failureNotifier = null;

  public TwoStageTask(Context context, String taskId) {
    super(context, taskId);
    // Neither notifier is set as the status here. A subclass must pass one to setStatus for its
    // sound and listener to run.
    successNotifier = new TaskNotifier (context, true);
    failureNotifier = new TaskNotifier (context, false);
  }

  public TaskNotifier getSuccessNotifier() {
    return successNotifier;
  }

  public TaskNotifier getFailureNotifier() {
    return failureNotifier;
  }

}
