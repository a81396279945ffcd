/*
 * Shows one point ranking as two list views: a short leading block and the remaining entries. The
 * pager adapter sets the group, titles, flags and category through the setters before the view is
 * created, and onCreateView reads those fields once. The ranking is split with a limit of 3, and
 * each non-empty part gets a PointRankingAdapter that differs only in its items and layout type,
 * while an empty part has its list hidden.
 */
package com.selvario.client.android.app.eboca.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvario.client.android.app.eboca.R;
import com.selvario.client.android.app.eboca.activity.PointRankingAdapter.Companion.LayoutType;
import com.selvario.client.android.app.eboca.profile.PointRanking;
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

public final class PointRankingFragment extends Fragment {

    /**
     * View cache, emptied by clearCache when the view is destroyed.
     */
    private HashMap _$_findViewCache;
    /**
     * Ranking to display; if it is still null when the view is created, the layout is returned
     * without adapters.
     */
    private PointRanking group;
    private String titleFirst = "";
    private boolean showSelfFirst;
    private boolean showSelfRest;
    private int categoryId;
    private String titleRest = "";
    private String selfGroup = "";

    public final void setGroup(PointRanking pointRanking) {
        this.group = pointRanking;
    }

    public final void setShowSelfFirst(boolean z) {
        this.showSelfFirst = z;
    }

    public final void setShowSelfRest(boolean z) {
        this.showSelfRest = z;
    }

    public final void setTitleFirst(String str) {
        this.titleFirst = str;
    }

    public final void setCategoryId(int i) {
        this.categoryId = i;
    }

    public final void setTitleRest(String str) {
        this.titleRest = str;
    }

    public final void setSelfGroup(String str) {
        this.selfGroup = str;
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.fragment_pointranking, viewGroup, false);
        if (this.group != null) {
            PointRanking pointRanking = this.group;
            // With positions 1, 2, 3, 5 the leading part is the first three and the rest is the
            // item at 5; a jump before the third item cuts the leading part shorter.
            Pair<List<PointRankingItem>, List<PointRankingItem>> split = PointRankingSplitter.splitPointRanking(pointRanking.getRanking(), 3);
            List<PointRankingItem> firstItems = split.component1();
            List<PointRankingItem> restItems = split.component2();
            // An empty leading part happens when the first item's position is above 1, for example
            // a ranking starting at 2, so every item lands in the rest list.
            if (!firstItems.isEmpty()) {
                ListView listView = (ListView) viewInflate.findViewById(R.id.frag_pointranking_first_list);
                if (listView != null) {
                    Context context = getContext();
                    // Argument order matters: titleRest comes before the two flags and titleFirst
                    // is last, and both adapters get the same titles and flags.
                    listView.setAdapter(new PointRankingAdapter(context, 0, firstItems, LayoutType.FIRST, this.categoryId, this.titleRest, this.showSelfFirst, this.showSelfRest, this.titleFirst));
                }
            } else {
                ListView listView2 = (ListView) viewInflate.findViewById(R.id.frag_pointranking_first_list);
                if (listView2 != null) {
                    listView2.setVisibility(View.GONE);
                }
            }
            // Hiding the rest list keeps an empty list from taking space when every item fits in
            // the leading part.
            if (restItems.isEmpty()) {
                ListView listView3 = (ListView) viewInflate.findViewById(R.id.frag_pointranking_rest_list);
                if (listView3 != null) {
                    listView3.setVisibility(View.GONE);
                }
            } else {
                ListView listView4 = (ListView) viewInflate.findViewById(R.id.frag_pointranking_rest_list);
                if (listView4 != null) {
                    Context context2 = getContext();
                    listView4.setAdapter(new PointRankingAdapter(context2, 0, restItems, LayoutType.REST, this.categoryId, this.titleRest, this.showSelfFirst, this.showSelfRest, this.titleFirst));
                }
            }
        }
        return viewInflate;
    }

    public void clearCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the base teardown so no entry outlives the destroyed view
        // hierarchy.
        clearCache();
    }
}
