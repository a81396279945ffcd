/*
 * Lifecycle service exposing the user name and secret used for HMAC signing.
 */
package com.selvario.client.android.app.common.services;

public interface SigningCredentials extends Lifecycle {

    String getHmacUser();

    String getHmacSecret();
}
