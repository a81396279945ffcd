package com.selvario.client.android.app.common.task;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.lib.imagamesfirebasesupport.config.RemoteConfigLoader;

import java.util.List;

/**
 * Task that fetches the remote config, waits up to 5 seconds for the fetch and builds its
 * result from the outcome.
 *
 * @param <Params> Parameters
 * @param <Result> Result value
 */
public abstract class RemoteConfigTask<Params,Result> extends BackgroundTask<Params,Result> {

  /**
   * Guards fetchDone and error between the fetch callbacks and the waiting worker thread.
   */
  private final Object lock = new Object();

  public RemoteConfigTask(Context context, String taskId) {
    super(context, taskId);
  }

  /**
   * Final so subclasses supply buildResult instead. Fetch failures come back as a Failure result
   * rather than through postError.
   */
  @Override
  protected final Result runInBackground(Params... params) {

    // get the remote config module of the application
    final RemoteConfigLoader remoteConfig =
        SelvarioApplication.get(getContext()).getModule(RemoteConfigLoader.class);

    // state shared with the fetch callbacks
    final Ref.BooleanRef fetchDone = new Ref.BooleanRef();
    // Ref holders let the anonymous callbacks write to these values, which plain captured locals
    // cannot allow.
    fetchDone.element = false;
    final Ref.ObjectRef<Throwable> error = new Ref.ObjectRef<>();
    error.element = null;
    remoteConfig.fetchRemoteConfigWithCallbacks(
        new com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.remoteconfig.FirebaseRemoteConfig>() {
          @Override
          public final void onSuccess(com.google.firebase.remoteconfig.FirebaseRemoteConfig fetched) {
            // Setting the flag and notifying under the lock means the waiter either sees it before
            // waiting or is woken.
            synchronized(lock) {
              fetchDone.element = true;
              lock.notifyAll();
            }
          }
        },
        new com.google.android.gms.tasks.OnFailureListener() {
          @Override public final void onFailure(Exception exception) {
            Intrinsics.checkParameterIsNotNull(exception, "exception");
            synchronized(lock) {
              fetchDone.element = true;
              // set error
              error.element = exception;
              lock.notifyAll();
            }
          }
        }
    );

    // wait for the data to perform the task
    synchronized(lock) {
      // Checked under the lock, so a callback that already fired skips the wait entirely.
      if (!fetchDone.element) {
        try {
          // Waits at most 5000 ms. On timeout with no failure reported, error stays null and the
          // result is Success. An interrupt also ends the wait silently.
          lock.wait(5000);
        } catch (Exception e) {
        }
      }
    }

    if (error.element != null) {
      // Params are passed on as a list in their original order.
      return buildResult(new RemoteConfigResult.Failure(error.element), ArraysKt.toList(params));
    } else {
      return buildResult(new RemoteConfigResult.Success(remoteConfig), ArraysKt.toList(params));
    }

  }

  /**
   * At this point the remote config task will go ahead and build the task result
   *
   * @param parameter Parameter with the result of the remote operation
   * @param params Original parameters sent to the task
   * @return Object of result of the functional task
   */
  public abstract Result buildResult(RemoteConfigResult parameter, List<? extends Params> params);

}
