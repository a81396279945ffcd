/*
 * Serves as the app's Application object. It owns the shared preferences, a file response cache,
 * an id registry, a loading counter and a list of Lifecycle modules that are looked up by type.
 * onCreate builds the stores and lets subclasses register modules through initModules. It then
 * adds a default location, build-info and login-handler module only where no such module was
 * registered, and attaches every module; onTerminate releases them. Settings and login data live
 * in preferences under short keys, some of them scoped to the logged-in user, and getModule
 * resolves services such as the API clients and signing credentials.
 */
package com.selvario.client.android.app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.selvario.client.android.app.common.activity.LifecycleHelper;
import com.selvario.client.android.app.common.activity.LoadingCounter;
import com.selvario.client.android.app.common.config.AppConfig;
import com.selvario.client.android.app.common.data.IdRegistry;
import com.selvario.client.android.app.common.data.cache.FileCache;
import com.selvario.client.android.app.common.network.ApiClients;
import com.selvario.client.android.app.common.services.BuildConfigInfo;
import com.selvario.client.android.app.common.services.BuildInfo;
import com.selvario.client.android.app.common.services.Lifecycle;
import com.selvario.client.android.app.common.services.LocationChecker;
import com.selvario.client.android.app.common.services.LocationValidator;
import com.selvario.client.android.app.common.services.LoginErrorNotifier;
import com.selvario.client.android.app.common.services.LoginHandler;
import com.selvario.client.android.app.common.services.SigningCredentials;

import java.util.ArrayList;
import java.util.List;

/**
 * Aplicación IG.
 */
public class SelvarioApplication extends Application{
	private SharedPreferences prefs = null;
	private FileCache responseCache = null;
	private IdRegistry dataStore = null;
	private LoadingCounter dataCache;
	/**
	 * Registration order matters: getModule returns the first match, and attach and release run
	 * over the modules in this order.
	 */
	private List<Lifecycle> modules = new ArrayList<>();
	
	private int openCount = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Preferences are opened before any module is registered or attached, so getPrefs already
		// returns the store when attach runs.
		prefs = getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
		dataCache = new LoadingCounter();
		// six hours
		responseCache = new FileCache(this, 21600000L);
		dataStore = new IdRegistry();
		
		boolean hasLoc = false, hasBuild = false, hasNotifier = false;
		// Subclass modules are registered before the scan below, so a subclass that supplies its
		// own LocationValidator, BuildInfo or LoginHandler keeps the matching default out.
		initModules();
		for (Lifecycle m : modules) {
			if (m instanceof LocationValidator) {
				hasLoc = true;
			} else if (m instanceof BuildInfo) {
				hasBuild = true;
			} else if (m instanceof LoginHandler) {
				// Any LoginHandler module is what stops the default LoginErrorNotifier from being
				// added.
				hasNotifier = true;
			}
		}

		if (!hasLoc) {
			registerModule(new LocationChecker());
		}
		if (!hasBuild) {
			registerModule(new BuildConfigInfo(AppBuildConfig.class));
		}
		if (!hasNotifier) {
			registerModule(new LoginErrorNotifier());
		}

		// Attach runs only after the defaults are added, so the full module list is in place when
		// any attach call runs.
		for (Lifecycle l : modules) {
			l.attach(this);
		}
	}

	@Override
	public void onTerminate() {
		for (Lifecycle l : modules) {
			l.release();
		}
		super.onTerminate();
	}

	protected void initModules() {

	}

	protected String getPrefsName() {
		return "igc_prefs";
	}
	protected long getCacheTtl() {
		return DateUtils.DAY_IN_MILLIS;
	}

	public SharedPreferences getPrefs() {
		return prefs;
	}
	
	public ApiClients getClients() {
		return getModule(ApiClients.class);
	}

	public FileCache getResponseCache() {
		return responseCache;
	}

	public IdRegistry getDataStore() {
		return dataStore;
	}

	public LoadingCounter getDataCache() {
		return dataCache;
	}
	
	public AppConfig getApiServices() {
		return getModule(AppConfig.class);
	}
	
	public BuildInfo getUserModule() {
		return getModule(BuildInfo.class);
	}
	
	public String getLoginUser()
	{
		// if there's a signing component available, return its saved user
		SigningCredentials sc = getModule(SigningCredentials.class);
		if (sc != null) {
			return sc.getHmacUser();
		}
		// Without signing credentials, this falls back to the user saved by saveLogin under lu, or
		// null if none was saved.
		return getPrefs().getString("lu", null);
	}
	
	public String getLoginPassword()
	{
		// if there's a signing component available, return its saved secret
		SigningCredentials sc = getModule(SigningCredentials.class);
		if (sc != null) {
			return sc.getHmacSecret();
		}
		return getPrefs().getString("lp", null);
	}
	
	public void saveLogin(String user, String pass) {
		SharedPreferences.Editor edit = getPrefs().edit();
		edit.putString("lu", user);
		edit.putString("lp", pass);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		edit.commit();
	}
	
	public void setLoggedIn(boolean loggedIn) {
		SharedPreferences.Editor edit = getPrefs().edit();
		edit.putBoolean("li", loggedIn);
		edit.commit();
	}

	public boolean isNotificationsEnabled() {
		return getPrefs().getBoolean("snt", true);
	}
	
	public void setNotificationsEnabled(boolean enabled) {
		SharedPreferences.Editor edit = getPrefs().edit();
		edit.putBoolean("snt", enabled);
		edit.commit();
	}

	public void setSllaEnabled(boolean enabled) {
		SharedPreferences.Editor edit = getPrefs().edit();
		edit.putBoolean("slla", enabled);
		edit.commit();
	}

	public boolean isSllaEnabled()
	{
		return getPrefs().getBoolean("slla", false);
	}

	public boolean isCacheExpired() {
		// A missing ict reads as 0, so the cache counts as expired until setCacheTime is called.
		// For example, ict 1,000,000 with the one-day TTL of 86,400,000 ms expires once the clock
		// passes 87,400,000.
		return System.currentTimeMillis() > getPrefs().getLong("ict", 0L) + getCacheTtl();
	}

	public void setDescriptionSeen(Boolean seen) {
		String user = getLoginUser();
		// Without a logged-in user, the key is plain desc_seen, shared by every session that has
		// no user.
		if (user == null) user = "";
		SharedPreferences.Editor edit = getPrefs().edit();
		// seen is unboxed here, so a null argument throws NullPointerException.
		edit.putBoolean("desc_seen" + user, seen);
		edit.commit();

	}

	public boolean isDescriptionSeen() {
		String user = getLoginUser();
		if (user == null) user = "";
		return getPrefs().getBoolean("desc_seen" + user, false);
	}

	public void setCacheTime(long time) {
		SharedPreferences.Editor edit = getPrefs().edit();
		edit.putLong("ict", time);
		edit.commit();
	}
	
	public Boolean getTutorialSeen(String tutorial) {
		// String concatenation turns a null user into the text null, so without a user the key
		// starts with null_tutorial_.
		return getPrefs().getBoolean(getLoginUser() + "_tutorial_" + tutorial, false);
	}

	public void setTutorialSeen(String tutorial, Boolean seen) {
		SharedPreferences.Editor edit = getPrefs().edit();
		edit.putBoolean(getLoginUser() + "_tutorial_" + tutorial, seen);
		edit.commit();
	}

	/**
	 * Each increment is meant to be matched by one decrementOpen; hasOpenActivities reports true
	 * while the count is above zero.
	 */
	public synchronized void incrementOpen(){
		openCount ++;
	}
	public synchronized void decrementOpen(){
		openCount --;
	}
	public boolean hasOpenActivities(){
		return openCount >0;
	}

	protected void registerModule(Lifecycle module) {
		modules.add(module);
	}
	/**
	 * Returns every module assignable to type, in registration order, or an empty list when none
	 * match; the unchecked cast cannot fail because isInstance was checked first.
	 */
	public <T extends Lifecycle> List<T> getModules(Class<T> type) {
		List<T> ret = new ArrayList<>();
		for (Lifecycle module : modules) {
			if (type.isInstance(module)) {
				ret.add((T)module);
			}
		}
		return ret;
	}
	/**
	 * Returns only the first matching module, or null when none match, so callers such as
	 * getClients and getLoginUser can get null.
	 */
	public <T extends Lifecycle> T getModule(Class<T> moduleClass) {
		for (Lifecycle module : modules) {
			if (moduleClass.isInstance(module)) {
				return (T)module;
			}
		}
		return null;
	}

	/**
	 * Returns a new empty list on each call; the activity argument is not read here.
	 */
	public <T extends Activity> List<LifecycleHelper> getActivityItems(final T a) {
		return new ArrayList<>();
	}

	public static SelvarioApplication get(Context c) {
		// Throws ClassCastException if the application context is not a SelvarioApplication.
		return (SelvarioApplication) c.getApplicationContext();
	}
}
