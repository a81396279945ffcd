package com.selvario.client.android.app.common.task;

import android.content.Context;

/**
 * Sub-task progress reporter
 */
public class ProgressReporter {

  private ProgressReporter parent = null;
  private BackgroundTask task = null;

  /**
   * Range of value of the sub-progress
   */
  private int startPercent = -1;
  /**
   * Both bounds must be zero or more for anything to be reported. Constructors without a range
   * keep -1, so all progress is dropped.
   */
  private int endPercent = -1;

  public ProgressReporter(BackgroundTask task){
    this.task = task;
  }

  /**
   * Constructor to get the values in a range
   * @param task Task that receives the progress
   * @param percentFrom Start of the range
   * @param percentTo End of the range
   */
  public ProgressReporter(BackgroundTask task, int percentFrom, int percentTo){
    this.task = task;
    this.startPercent = percentFrom;
    this.endPercent = percentTo;
  }

  public ProgressReporter(ProgressReporter parent){
    this.parent = parent;
  }

  public ProgressReporter(ProgressReporter parent, int percentFrom, int percentTo){
    this.parent = parent;
    this.startPercent = percentFrom;
    this.endPercent = percentTo;
  }

  protected void reportProgress(int currentPercent) {
    if (startPercent>=0  && endPercent>=0) {
      // Example: range 20 to 60 and currentPercent 50 gives round(50*40/100f) = 20, so 40 is
      // reported.
      int delta = Math.round(currentPercent * (endPercent - startPercent) / 100f);
      if (task!=null) {
        task.postProgress(startPercent + delta);
      } else {
        // A nested reporter maps into the parent's range, which maps again up to the task. Either
        // task or parent must be non-null.
        parent.reportProgress(startPercent + delta);
      }
    }
  }

  protected Context getContext() {
    if (task!=null) {
      return task.getContext();
    } else {
      return parent.getContext();
    }
  }

  public BackgroundTask getTask() {
    if (task!=null) {
      return task;
    } else {
      return parent.getTask();
    }
  }

}
