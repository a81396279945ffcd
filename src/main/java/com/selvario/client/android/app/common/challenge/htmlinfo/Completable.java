/*
 * Declares one boolean check, isCompleted, for fragments to implement.
 */
package com.selvario.client.android.app.common.challenge.htmlinfo;

public interface Completable {
    public boolean isCompleted();
}
