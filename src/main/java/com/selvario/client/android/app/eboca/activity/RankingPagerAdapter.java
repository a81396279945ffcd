/*
 * Supplies one page per PointRanking group, creating a PointRankingFragment for each page and
 * configuring it from the values given to the constructor. The constructor values change names on
 * the way: categoryName becomes titleRest, groupName becomes selfGroup, flag becomes showSelfFirst
 * and selfUserGroup becomes titleFirst.
 */
package com.selvario.client.android.app.eboca.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvario.client.android.app.eboca.R;
import com.selvario.client.android.app.eboca.profile.PointRanking;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RankingPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<PointRanking> groups;
    private final int categoryId;
    private final String categoryName;
    private final String secondaryName;
    private final boolean flag;
    private final String selfUserGroup;

    public RankingPagerAdapter(Context context, FragmentManager fragmentManager, List<PointRanking> data, int categoryId, String categoryName, String groupName, boolean flag, String selfUserGroup) {
        super(fragmentManager);
        this.context = context;
        this.groups = data;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.secondaryName = groupName;
        this.flag = flag;
        this.selfUserGroup = selfUserGroup;
    }

    @Override
    public int getCount() {
        // Page count follows the list size, so the list must not change while the pager uses it.
        return this.groups.size();
    }

    @Override // android.support.v4.app.FragmentPagerAdapter
    public Fragment getItem(int i) {
        // Each call creates a fresh fragment whose settings are set here before it is returned.
        PointRankingFragment pointRankingFragment = new PointRankingFragment();
        pointRankingFragment.setGroup(this.groups.get(i));
        pointRankingFragment.setCategoryId(this.categoryId);
        pointRankingFragment.setTitleRest(this.categoryName);
        pointRankingFragment.setSelfGroup(this.secondaryName);
        pointRankingFragment.setShowSelfFirst(this.flag);
        // showSelfRest is true only for the group whose name equals the ranking_tab_grupos string
        // exactly.
        pointRankingFragment.setShowSelfRest(Intrinsics.areEqual(this.groups.get(i).getName(), context.getString(R.string.ranking_tab_grupos)));
        pointRankingFragment.setTitleFirst(this.selfUserGroup);
        return pointRankingFragment;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        String name = this.groups.get(i).getName();
        // A group with a null name gets an empty tab title.
        return name != null ? name : "";
    }
}
