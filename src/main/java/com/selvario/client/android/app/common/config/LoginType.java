/*
 * Enumerates the three login types ANON, USER and GOOGLE as constants.
 */
package com.selvario.client.android.app.common.config;

public enum LoginType {
  ANON,
  USER,
  GOOGLE
}
