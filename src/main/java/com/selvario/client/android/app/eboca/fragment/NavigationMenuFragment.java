/*
 * Headless fragment that adds the main navigation menu to its host activity's options menu and
 * handles its items. Those items open the training, ranking, badges, info and description screens,
 * close the host on home, or log out. The host passes menu item ids to hide through newInstance,
 * and these are removed each time the menu is prepared.
 */
package com.selvario.client.android.app.eboca.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RefreshTask;
import com.selvario.client.android.app.eboca.R;
import com.selvario.client.android.app.eboca.activity.BadgesGalleryActivity;
import com.selvario.client.android.app.eboca.activity.CategorySelectionActivity;
import com.selvario.client.android.app.eboca.activity.DescriptionActivity;
import com.selvario.client.android.app.eboca.activity.InfoActivity;
import com.selvario.client.android.app.eboca.activity.LoginActivity;
import com.selvario.client.android.app.eboca.activity.PointRankingActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public final class NavigationMenuFragment extends Fragment {
    /**
     * Lets callers write NavigationMenuFragment.Factory.newInstance; the holder has no state of
     * its own.
     */
    public static final Factory Factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        /**
         * Puts the hidden item ids and the category into the argument bundle so they survive the
         * fragment being recreated by the system.
         */
        public static NavigationMenuFragment newInstance(ArrayList<Integer> exclude, String category) {
            NavigationMenuFragment fragment = new NavigationMenuFragment();
            Bundle args = new Bundle(2);
            args.putIntegerArrayList("com.selvario.client.android.app.eboca.EXCLUDE_MENU_ITEMS", exclude);
            args.putString("com.selvario.client.android.app.eboca.CATEGORY", category);
            fragment.setArguments(args);
            return fragment;
        }
    }


    private ArrayList<Integer> excludedMenuItems = new ArrayList<>();
    private String category = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            excludedMenuItems = getArguments().getIntegerArrayList("com.selvario.client.android.app.eboca.EXCLUDE_MENU_ITEMS");
            category = getArguments().getString("com.selvario.client.android.app.eboca.CATEGORY", "");
        }
        // Without this, the fragment's options-menu callbacks below are never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs after inflation each time the menu is prepared, so hidden ids stay removed whenever
        // the menu is rebuilt.
        for (Integer i : excludedMenuItems) {
            menu.removeItem(i);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates into the host's menu, so these items appear alongside any the activity adds
        // itself.
        inflater.inflate(R.menu.main_nav_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            return super.onOptionsItemSelected(item);
        }
        int itemId = item.getItemId();
        // The up button closes the host activity rather than navigating to a parent screen.
        if (itemId == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (itemId == R.id.menu_main_training) {
            CategorySelectionActivity.Companion.start(getActivity(), true);
        } else if (itemId == R.id.menu_main_ranking) {
            PointRankingActivity.Companion.start(getActivity(), null, null, "", null, null);
        } else if (itemId == R.id.menu_main_badges) {
            BadgesGalleryActivity.Companion.start(getActivity());
        } else if (itemId == R.id.menu_main_info) {
            InfoActivity.launcher.launch(getActivity());
        } else if (itemId == R.id.menu_main_desc) {
            DescriptionActivity.Companion.start(DescriptionActivity.Companion, getActivity(), false, 2, null);
        } else if (itemId == R.id.menu_main_logout) {
            // Logout order: post a refresh event on the default EventBus, finish the host, open
            // the login screen, then clear the saved login through the application object reached
            // from the activity.
            EventBus.getDefault().post(new RefreshTask.RefreshEvent());
            if (getActivity() != null) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                LoginActivity.Companion.start(getContext(), true);
                //Clear login
                SelvarioApplication.get(getActivity()).saveLogin(null, null);
            }
        } else {
            // Unknown ids fall through to the default handling, so other handlers can still claim
            // them; every branch above reports the item as handled.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    private HashMap viewCache;

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
