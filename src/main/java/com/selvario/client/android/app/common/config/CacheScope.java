package com.selvario.client.android.app.common.config;

/** Specifies the cache scope to use */
public enum CacheScope {
  /**
   * NONE is what AppConfig returns unless a subclass overrides it.
   */
  NONE,
  GLOBAL,
  TASK
}
