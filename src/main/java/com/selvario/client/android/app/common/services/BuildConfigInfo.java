/*
 * Reads build metadata from the public static fields of a generated config class by reflection,
 * once, in the constructor, and afterwards serves the debug flag, the flavor and the class itself.
 * Each field is read in its own try block, so a missing or mistyped field leaves that value at its
 * default of false, 0 or null without stopping the others.
 */
package com.selvario.client.android.app.common.services;

import android.content.Context;

/**
 * Implementación de BuildInfo obteniendo los valores desde BuildConfig
 */
public class BuildConfigInfo implements BuildInfo {

    private Class configClass;
    private boolean debug = false;
    private String applicationId;
    private String buildType;
    private String flavor;
    private int versionCode = 0;
    private String versionName;
    private boolean livePreviewEnabled = false;

    public BuildConfigInfo(Class configClass) {
        this.configClass = configClass;
        try {
            // For static fields the object passed to getBoolean and get is ignored, so passing the
            // class itself works.
            debug = configClass.getField("DEBUG").getBoolean(configClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            applicationId = (String) configClass.getField("APPLICATION_ID").get(configClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            buildType = (String) configClass.getField("BUILD_TYPE").get(configClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flavor = (String) configClass.getField("FLAVOR").get(configClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            versionCode = configClass.getField("VERSION_CODE").getInt(configClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            versionName = (String) configClass.getField("VERSION_NAME").get(configClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unlike the reads above, a failure here is swallowed without a stack trace and leaves
            // livePreviewEnabled false; the cast unboxes the Boolean returned by get.
            livePreviewEnabled = (boolean) configClass.getField("enableLivePreview").get(configClass);
        } catch (Exception e) {
        }
    }

    @Override
    public String getFlavor() {
        return flavor;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public Class getConfigClass() {
        return configClass;
    }

    @Override
    public void release() {
        // nothing to do
    }

    @Override
    public void attach(Context context) {
        // nothing to do
    }
}
