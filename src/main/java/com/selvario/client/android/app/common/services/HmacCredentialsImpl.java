/*
 * Lazily reads HMAC_USER and HMAC_SECRET from the static fields of the user module's config class,
 * reached through the context given to attach, so attach must come before either getter; loading
 * is synchronized on the instance.
 */
package com.selvario.client.android.app.common.services;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;

public class HmacCredentialsImpl implements HmacCredentials {

    private String hmacUser = null;
    private String hmacSecret = null;
    private Context context;

    @Override
    public void attach(Context context) {
        this.context = context;
    }

    @Override
    public String getHmacUser() {
        loadCredentials();
        return hmacUser;
    }

    @Override
    public String getHmacSecret() {
        loadCredentials();
        return hmacSecret;
    }

    @Override
    public void release() {
        // nothing to do
    }

    private synchronized void loadCredentials() {
        // Loads only while both values are null; after a failed read both stay null and the next
        // getter call tries again.
        if (hmacUser == null && hmacSecret == null) {
            try {
                Class clazz = SelvarioApplication.get(context).getUserModule().getConfigClass();
                hmacUser = (String) clazz.getField("HMAC_USER").get(clazz);
                hmacSecret = (String) clazz.getField("HMAC_SECRET").get(clazz);
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
}
