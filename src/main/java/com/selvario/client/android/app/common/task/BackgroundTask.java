package com.selvario.client.android.app.common.task;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.background.BackgroundTaskFragment;
import com.selvario.client.android.app.common.background.BackgroundTaskListFragment;
import com.selvario.client.android.app.common.background.BaseActivity;
import com.selvario.client.android.app.common.model.NameHolder;
import com.selvario.client.android.app.common.model.task.CodeItem;
import com.selvario.client.android.app.common.model.task.ErrorItem;
import com.selvario.client.android.app.common.model.task.FlaggedItem;
import com.selvario.client.android.app.common.model.task.Item;
import com.selvario.client.android.app.common.model.task.SimpleItem;
import com.selvario.client.android.app.common.model.task.ValueItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.util.AsyncExecutor;

/**
 * Base class that allows tasks to be performed in background and report result
 * The results are posted to the event bus.
 *
 * @param <Params> Type of the parameters fed to the task (can be String, Integer etc)
 * @param <Result> Type of the result
 */
public abstract class BackgroundTask<Params,Result> {

  /**
   * Minimum run time in milliseconds, applied to both results and errors. Zero or negative means
   * tasks are only stretched to 20 ms.
   */
  private long minDuration = 0;
  private Context context = null;
  private String taskId = null;
  private boolean cacheEnabled = false;
  /**
   * cancel() can be called from any thread while run() reads this flag on the executor thread.
   * Volatile makes the write visible there.
   */
  private volatile boolean cancelled = false;


  public BackgroundTask(Context context, String taskId){
    this.context = context;
    this.taskId = taskId;
  }

  public void setMinDuration(long minMillis) {
    this.minDuration = minMillis;
  }

  public String getTaskId() {
    return taskId;
  }

  /**
   * Dispatch start of the task (send class and cache control information)
   */
  private void dispatchStart(){
    if (cacheEnabled) {
      SelvarioApplication.get(context).getDataCache().beginTask(taskId);
    }
    // Start, progress and cancel items are posted non-sticky, so only subscribers registered at
    // that moment receive them.
    FlaggedItem item = decorate (new FlaggedItem (getTaskId(), getMessage(), getTitle(), isPersistent(), isForeground()));
    item.setFailed(shouldCache());
    EventBus.getDefault().post(item);
  }

  /**
   * Post a result
   * @param result Result to post
   */
  protected void postResult(Result result){
    // Results and errors are posted sticky, so a subscriber that registers after the task ended
    // still gets the last one. transformValue runs after decorate and can overwrite the fields
    // decorate set.
    EventBus.getDefault().postSticky (transformValue(decorate(new ValueItem(taskId, result))));
  }

  /**
   * Post an error
   * @param error Error to post
   */
  protected void postError(Throwable error){
    EventBus.getDefault().postSticky (transformError(decorate(new ErrorItem(taskId, error))));
  }

  /**
   * Dispatch the completed task (release the cache control taken at the start)
   */
  private void dispatchCompleted(){
    if (cacheEnabled) {
      SelvarioApplication.get(context).getDataCache().endTask(taskId);
    }
  }

  private void dispatchCancelled() {
    if (cacheEnabled) {
      SelvarioApplication.get(context).getDataCache().endTask(taskId);
    }
    // A cancelled task posts only this item, with no result or error.
    EventBus.getDefault().post (decorate (new SimpleItem(taskId)));
  }

  /**
   * Post to the event bus the progress of the task
   * @param progress Current progress index
   */
  protected void postProgress(int progress) {
    EventBus.getDefault().post(decorate(new CodeItem(getTaskId(), progress)));
  }

  /**
   * Cancel a persistent task when a name holder with its id is received
   *
   * @param item Name holder with a target reference
   */
  @Subscribe
  public synchronized void onEvent (NameHolder item) {
    // Only persistent tasks react to a name holder, and only when the holder's value matches this
    // task id. A null id or null holder is ignored.
    if (taskId!=null && item!=null && taskId.equals(item.getValue()) && isPersistent()) {
      cancel();
    }
  }

  /**
   * register this object to receive bus events
   */
  private void registerBus() {
    EventBus.getDefault().register(this);
  }

  /**
   * unregister this object to receive bus events
   */
  private void unregisterBus() {
    EventBus.getDefault().unregister(this);
  }

  /**
   * Execute the task in background
   * @param params Parameters of the loader.E.g. if the task involves retrieving a page of data, the
   *               parameter would indicate the page.
   */
  public void execute(final Params... params) {
    // Registering before the start item is posted means a cancel request sent in reaction to that
    // item is already received.
    registerBus();
    dispatchStart();
    // execute must run only once per instance. A second call would register this object on the bus
    // again, which EventBus refuses with an exception.
    AsyncExecutor.create().execute(new AsyncExecutor.RunnableEx() {
      @Override
      public void run() {
        long start = java.lang.System.currentTimeMillis();
        try {
          Result result = runInBackground(params);
          // The wait comes before the cancel check, so a cancel arriving during the wait still
          // suppresses the post.
          enforceMinDuration (start, minDuration);
          // don't post event if task was cancelled
          if (!cancelled) {
            BackgroundTask.this.postResult(result);
          }
        } catch (Exception error) {
          enforceMinDuration (start, minDuration);
          // don't post event if task was cancelled
          if (!cancelled) {
            BackgroundTask.this.postError(error);
          }
        } finally {
          // Runs on success, failure and cancel alike, so the bus registration never outlives the
          // task.
          unregisterBus();
          // send completed/cancelled as appropiate
          if (!cancelled) {
            BackgroundTask.this.dispatchCompleted();
          } else {
            BackgroundTask.this.dispatchCancelled();
          }
        }
      }
    });
  }

  /**
   * Cancel the task
   */
  public void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() { return cancelled; }

  /**
   * Title of the background task
   * @return title
   */
  public String getTitle() { return null; }

  /**
   * Message of the background task
   * @return message
   */
  public String getMessage() { return null; }

  /**
   * Check if this task should be persistent<br>
   *   Persistent tasks can be cancelled by a name holder event carrying their id
   * @return True if the task is persistent
   */
  public boolean isPersistent() {
    return false;
  }

  /**
   * Check to see if the task is on the foreground
   * @return True for foreground tasks, false for background ones
   */
  public boolean isForeground() {
    return false;
  }

  public Context getContext() {
    return context;
  }

  /**
   * Start the task in a specified activity.
   *
   * @param activity Activity that starts the task
   * @return This object
   */
  public BackgroundTask<Params,Result> startTask(BaseActivity activity) {
    activity.startTask(this);
    return this;
  }

  /**
   * Start the task in a specified fragment and its activity, when they handle tasks
   *
   * @param fragment Fragment that starts the task
   * @return This object
   */
  public BackgroundTask<Params,Result> startTask(android.support.v4.app.Fragment fragment) {
    // Only fragments that track tasks get it added. Any other fragment skips this step.
    if (fragment instanceof BackgroundTaskFragment) {
      ((BackgroundTaskFragment)fragment).addTask(this);
    } else if (fragment instanceof BackgroundTaskListFragment) {
      ((BackgroundTaskListFragment)fragment).addTask(this);
    }

    // The task is started only when the fragment is attached to a BaseActivity that is not
    // finishing. Otherwise it may be added to the fragment but is not started here.
    if (fragment.getActivity()!=null && !fragment.getActivity().isFinishing()) {
      if (fragment.getActivity() instanceof BaseActivity) {
        ((BaseActivity)fragment.getActivity()).startTask(this);
      }
    }
    return this;
  }

  /**
   * Auxiliary method to decorate items with the task flags, message, title and id<br>
   * The item is returned to make it easy to reference outside the method
   *
   * @param item Original item to decorate
   * @param <T> Class of item to init
   * @return non-nul item
   */
  private <T extends Item> T decorate(T item) {
    // Mapping: required from isPersistent, description from the message, tag from the title,
    // failed from shouldCache, cancelable from isForeground, name from the task id.
    item.setRequired(isPersistent());
    item.setDescription(getMessage());
    item.setTag(getTitle());
    item.setFailed(shouldCache());
    item.setCancelable(isForeground());
    item.setName(taskId);
    return item;
  }

  /**
   * Force a minimum time interval
   * @param start Start treference (real realtime when task started)
   * @param minInterval Velue of minimum interval
   */
  private static void enforceMinDuration(long start, long minInterval) {
    // Example: minInterval 0 and a 5 ms task sleeps 15 ms. minInterval 500 and a 120 ms task
    // sleeps 380 ms. Longer tasks never sleep.
    long interval = java.lang.System.currentTimeMillis()- start;
    // without a minimum duration, tasks shorter than 20 ms are stretched to 20 ms
    if (minInterval<=0 && interval<20) minInterval = 20;
    if (interval<minInterval) {
      try {
        // An interrupt ends the sleep early without error, and the post still follows.
        java.lang.Thread.sleep(minInterval - interval);
      } catch (InterruptedException e) {
      }
    }
  }

  /**
   * Tag transform errors as needed
   *
   * @return item returned with the post modifications (null effect by default)
   */
  protected ErrorItem transformError(ErrorItem item) { return item; }

  /**
   * Tag transform values as needed
   *
   * @return item returned with the post modifications (null effect by default)
   */
  protected ValueItem transformValue(ValueItem item) { return item; }

  /**
   * Run code in background - always on a different thread than the UI
   * @param params Parameters given to execute
   * @return result
   * @throws Exception when the task fails; the error is then posted
   */
  protected abstract Result runInBackground(Params... params) throws Exception;

  /**
   * Flag set on every item posted by the task
   *
   * @return False by default
   */
  protected boolean shouldCache() { return false; }

  /**
   * Holds a throwable in a public mutable field. The no-arg constructor leaves it null.
   */
  public static class ErrorHolder {
    public Throwable error;
    public ErrorHolder(){
      super();
    }
    public ErrorHolder(Throwable error){
      super();
      this.error = error;
    }
    public Throwable getError(){
      return error;
    }
  }
}
