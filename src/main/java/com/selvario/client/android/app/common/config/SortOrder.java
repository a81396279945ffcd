package com.selvario.client.android.app.common.config;

/** Specifies available list sort orders */
public enum SortOrder {
  /**
   * AppConfig returns LIST unless a subclass overrides it.
   */
  RANDOM,
  LIST
}
