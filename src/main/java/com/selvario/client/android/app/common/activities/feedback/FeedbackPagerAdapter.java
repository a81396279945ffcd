/*
 * Gives a ViewPager one tab per FeedbackPage, using the page's name as the tab title and creating
 * a FeedbackHistoryPageFragment bound to that page when the pager requests the position. The pages
 * are copied into a separate mutable list at construction, so later changes to the caller's list
 * do not change the tab count or titles.
 */
package com.selvario.client.android.app.common.activities.feedback;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvario.client.android.app.common.requests.FeedbackPage;

import java.util.Collection;
import java.util.List;

public final class FeedbackPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private List<FeedbackPage> items;
    private final List<FeedbackPage> feedbacks;

    public FeedbackPagerAdapter(Context context, FragmentManager fragmentManager, List<FeedbackPage> feedbacks) {
        super(fragmentManager);
        this.context = context;
        this.feedbacks = feedbacks;
        // Kotlin's toMutableList builds a new list, so items and feedbacks stop sharing structure
        // from here on.
        this.items = kotlin.collections.CollectionsKt.toMutableList((Collection) this.feedbacks);
    }

    public int getCount() {
        return this.items.size();
    }

    public CharSequence getPageTitle(int position) {
        return (CharSequence) ((FeedbackPage) this.items.get(position)).getName();
    }

    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so the
        // group is set before the fragment is first shown.
        FeedbackHistoryPageFragment fragment = new FeedbackHistoryPageFragment();
        fragment.setGroup((FeedbackPage) this.items.get(position));
        return fragment;
    }
}
