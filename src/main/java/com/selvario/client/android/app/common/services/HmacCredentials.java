/*
 * Supplies an HMAC user name and secret as a Lifecycle service.
 */
package com.selvario.client.android.app.common.services;

public interface HmacCredentials extends Lifecycle {

    String getHmacUser();

    String getHmacSecret();
}
