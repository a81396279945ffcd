/*
 * Lays out a set of child fragments in a GridLayout, one holder cell per fragment, in the order
 * they were added. Columns and rows must be set, and quests added, before onCreateView runs.
 * onCreateView sizes the grid, adds a holder per fragment and commits a child-fragment replace
 * into each holder.
 */
package com.selvario.client.android.app.common.challenge.htmlinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.util.ViewIdGenerator;

import java.util.ArrayList;
import java.util.List;

public final class QuestGridFragment extends Fragment {
    private int         columns;
    private int         rows;
    /**
     * Added fragments accumulate and this class never removes them, so repeated addQuests calls
     * append.
     */
    private final List<Fragment> quests  = new ArrayList<>();

    public final void setColumns(int columns) {
        this.columns = columns;
    }

    public final void setRows(int rows) {
        this.rows = rows;
    }

    public final void addQuests(List<? extends Fragment> quests) {
        this.quests.addAll(quests);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_challenge_page, null);
        GridLayout grid = (GridLayout)root.findViewById(R.id.frag_challenge_grid);
        grid.setColumnCount(this.columns);
        grid.setRowCount(this.rows);
        int index = 0;

        // each quest fragment is placed into its own holder cell, which gets a fresh view id, or the one the fragment already sits in
        for (Fragment f : this.quests) {
            View v = inflater.inflate(R.layout.fragment_challenge_page_question_holder, grid, false);
            grid.addView(v);
            FragmentManager fm = this.getChildFragmentManager();
            FragmentTransaction ts;
            if (fm != null) {
                ts = fm.beginTransaction();
            } else {
                ts = null;
            }

            // The holder is read back by index. That matches the holder just added only if the
            // inflated grid starts with no children.
            View v2 = grid.getChildAt(index);
            // A nonzero fragment id is reused as the holder's id. Otherwise a generated id is
            // assigned, so replace has a distinct container.
            v2.setId(f.getId() != 0 ? f.getId() : ViewIdGenerator.generateViewId());
            if (ts != null) {
                v2 = grid.getChildAt(index);
                // Each fragment gets its own transaction, committed at once.
                FragmentTransaction placed = ts.replace(v2.getId(), f, null);
                if (placed != null) {
                    placed.commit();
                }
            }

            ++index;
        }

        return root;
    }
}
