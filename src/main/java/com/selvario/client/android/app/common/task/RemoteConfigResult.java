/*
 * Holds the outcome of a remote config fetch as one of two final subclasses: Success wraps the
 * config loader and Failure wraps the thrown error. RemoteConfigTask builds one of them and passes
 * it to buildResult. Each subclass compares, hashes and prints by its single field.
 */
package com.selvario.client.android.app.common.task;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selvario.client.android.lib.imagamesfirebasesupport.config.RemoteConfigLoader;

public abstract class RemoteConfigResult {

  private RemoteConfigResult() {}

  /**
   * Subclasses pass null here; the marker argument is ignored and only the private constructor
   * runs.
   */
  public RemoteConfigResult(DefaultConstructorMarker marker) {
    this();
  }


  public static final class Success extends RemoteConfigResult {
    private final RemoteConfigLoader remoteConfig;

    public Success(RemoteConfigLoader remoteConfig) {
      super(null);
      // Throws at once on a null config, so the null branch of hashCode is never hit for objects
      // built here.
      Intrinsics.checkParameterIsNotNull(remoteConfig, "remoteConfig");
      this.remoteConfig = remoteConfig;
    }
    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof Success) {
          Success other = (Success) o;
          // areEqual tolerates nulls; two successes match when their configs are equal.
          if (Intrinsics.areEqual(this.remoteConfig, other.remoteConfig)) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      RemoteConfigLoader config = this.remoteConfig;
      return config != null?config.hashCode():0;
    }

    @Override
    public String toString() {
      return "RemoteConfigFetchSuccess(remoteConfig=" + remoteConfig + ")";
    }
  }

  public static final class Failure extends RemoteConfigResult {
    private final Throwable exception;

    public Failure(Throwable exception) {
      super(null);
      Intrinsics.checkParameterIsNotNull(exception, "exception");
      this.exception = exception;
    }
    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof Failure) {
          Failure other = (Failure) o;
          // Unless the stored Throwable's class overrides equals, two failures match only when
          // they hold the same instance.
          if (Intrinsics.areEqual(this.exception, other.exception)) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      Throwable cause = this.exception;
      return cause != null?cause.hashCode():0;
    }

    @Override
    public String toString() {
      return "RemoteConfigFetchFailure(exception=" + exception + ")";
    }

  }
}
