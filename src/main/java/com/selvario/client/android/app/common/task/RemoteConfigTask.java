package com.selvario.client.android.app.common.task;

import a.g_2;

import a.d.b.j;
import a.d.b.l;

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

  private final Object lock = new Object();

  public RemoteConfigTask(Context context, String taskId) {
    super(context, taskId);
  }

  @Override
  protected final Result runInBackground(Params... params) {

    // get the remote config module of the application
    final RemoteConfigLoader remoteConfig =
        SelvarioApplication.get(getContext()).getModule(RemoteConfigLoader.class);

    // state shared with the fetch callbacks
    final l.a_2 fetchDone = new l.a_2();
    fetchDone.a = false;
    final l.c_2<Throwable> error = new l.c_2<>();
    error.a = (Throwable) null;
    remoteConfig.fetchRemoteConfigWithCallbacks(
        new com.google.android.gms.f.e<com.google.firebase.e.a_2>() {
          @Override
          public final void a(com.google.firebase.e.a_2 fetched) {
            synchronized(lock) {
              fetchDone.a = true;
              lock.notifyAll();
              g_2 unit = g_2.a;
            }
          }
        },
        new com.google.android.gms.f.d() {
          @Override public final void a(Exception exception) {
            j.b(exception, "exception");
            synchronized(lock) {
              fetchDone.a = true;
              // set error
              error.a = exception;
              lock.notifyAll();
              g_2 unit = g_2.a;
            }
          }
        }
    );

    // wait for the data to perform the task
    synchronized(lock) {
      if (!fetchDone.a) {
        try {
          lock.wait(5000);
        } catch (Exception e) {
        }
      }
      g_2 unit = g_2.a;
    }

    if (error.a != null) {
      return buildResult(new RemoteConfigResult.Failure(error.a), a.a.d.b(params));
    } else {
      return buildResult(new RemoteConfigResult.Success(remoteConfig), a.a.d.b(params));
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
