package com.selvario.client.android.app.common.config;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.config.defaults.ConfigDefaults;
import com.selvario.client.android.app.common.config.tutorial.TutorialStepProvider;
import com.selvario.client.android.app.common.services.Lifecycle;

/**
 * Every setting is a fixed constant, so callers always get the same values. Only the two module
 * getters use the context.
 */
public class AppConfig implements Lifecycle {

    private Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    public boolean isRefreshable() {
        return false;
    }

    public boolean isPreloadEnabled() {
        return false;
    }
    public int getPageSize(){
        return 10;
    }

    public int getRetryCount(){
        return 0;
    }

    public CacheScope getCacheScope() {
        return CacheScope.NONE;
    }

    public LoginType getLoginType() {
        return LoginType.USER;
    }

    /**
     * Returns a boxed Boolean, but the value here is always false and never null.
     */
    public Boolean isAnalyticsEnabled() {
        return false;
    }

    public Boolean isOfflineEnabled() {
        return false;
    }

    public SortOrder getSortOrder() {
        return SortOrder.LIST;
    }

    public boolean isAutoAdvance() {
        return false;
    }

    public boolean isConfirmBeforeSend() {
        return false;
    }

    public boolean isShowFeedback() {
        return false;
    }

    /**
     * The module is looked up on every call and never cached. The context from the constructor
     * must be usable by SelvarioApplication.get.
     */
    public ConfigDefaults getConfigDefaults() {
        return SelvarioApplication.get(this.context).getModule(ConfigDefaults.class);
    }

    public TutorialStepProvider getTutorialProvider() {
        return SelvarioApplication.get(this.context).getModule(TutorialStepProvider.class);
    }

    /**
     * Both lifecycle hooks do nothing, because the class holds no resources of its own.
     */
    @Override
    public void release() {

    }

    @Override
    public void attach(Context context) {

    }
}
