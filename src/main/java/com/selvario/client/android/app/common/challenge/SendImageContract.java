/*
 * An empty interface with no members, so implementers must provide nothing.
 */
package com.selvario.client.android.app.common.challenge;

public interface SendImageContract {
}
