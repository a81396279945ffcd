/*
 * Shows the user's career items as a badge gallery list, with the user's name as the title.
 * refresh starts two background tasks, one for the gallery and one for the user info, and
 * onTaskFinished tells them apart by task id prefix to fill the list or set the title. Failures
 * log the stack trace and show a toast, giving a connection error priority over task-specific
 * messages.
 */
package com.selvario.client.android.app.eboca.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ListView;
import android.widget.Toast;

import com.selvario.client.android.app.common.activity.ConnectionErrors;
import com.selvario.client.android.app.common.background.BaseActivity;
import com.selvario.client.android.app.common.requests.GalleryInfoTask;
import com.selvario.client.android.app.common.view.Refreshable;
import com.selvario.client.android.app.eboca.R;
import com.selvario.client.android.app.eboca.adapter.BadgeGalleryAdapter;
import com.selvario.client.android.app.eboca.fragment.NavigationMenuFragment;
import com.selvario.client.android.app.eboca.profile.UserInfoLoader;
import com.selvario.client.android.app.eboca.profile.UserInfoValues;
import com.selvario.imagamesrestclients.auxmodel.UserCareerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class UserCareerActivity extends BaseActivity implements Refreshable {
    /**
     * Last gallery result, replaced on each refresh and handed to a new adapter.
     */
    private List<? extends UserCareerItem> careers;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_career);

        // Only the badges and logout entries are passed to the navigation menu.
        final ArrayList<Integer> visibleMenuItems = new ArrayList<>();
        visibleMenuItems.add(R.id.menu_main_badges);
        visibleMenuItems.add(R.id.menu_main_logout);
        setupToolbar(true, true);
        showUpdateMenu(true);
        addFragment(NavigationMenuFragment.Factory.newInstance(visibleMenuItems, null), null);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0.0F);
        }
        // Loads both parts when the activity is created; the update menu can start the same load
        // again.
        refresh();
    }

    @Override
    protected boolean shouldShowProgress() {
        // No progress display while these tasks run.
        return false;
    }

    @Override
    public void refresh() {
        // Both tasks start independently, so either result may arrive first and each updates its
        // own view.
        new GalleryInfoTask(this, newTaskId("getgallinfotask")).startTask(this).execute();
        new UserInfoLoader(this, newTaskId("getuserinfot01")).startTask(this).execute();
    }


    @Override
    protected void onTaskFinished(String taskId, Object result) throws JSONException {
        super.onTaskFinished(taskId, result);
        // Only the prefix and that the result is a List are checked; the element type is assumed
        // by the unchecked cast.
        if (hasTaskPrefix(taskId,"getgallinfotask") && result instanceof List) {
            careers = (List<? extends UserCareerItem>) result;
            BadgeGalleryAdapter adapter = new BadgeGalleryAdapter(this,careers);
            ((ListView) findViewById(R.id.act_career_list)).setAdapter(adapter);
        } else if(hasTaskPrefix(taskId, "getuserinfot01") && result instanceof UserInfoValues) {
            setTitle(((UserInfoValues) result).getName());
        }
    }

    @Override
    protected void onTaskFailed(String taskId, Throwable error, String message) {
        if (error != null) {
            error.printStackTrace();
        }

        // The connection check comes first, so a network failure of either task gives the
        // no-connection message; otherwise a user info failure gets its own message and a gallery
        // failure gets the generic one.
        if (ConnectionErrors.isConnectionError(error)) {
            Toast.makeText(this, R.string.error_noconnection, Toast.LENGTH_LONG).show();
        } else if(hasTaskPrefix(taskId,"getuserinfot01")){
            Toast.makeText(this, R.string.error_userinfo, Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_LONG).show();
        }
    }
    public static final Companion companion = new Companion();
    public static final class Companion {
        private Companion() {}
    }
}
