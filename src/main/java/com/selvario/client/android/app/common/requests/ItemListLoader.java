/*
 * Fetches a list of ItemBase objects by delegating to CaseListLoader with the fixed arguments 0
 * and 100 and with the refresh and feedback flags given at construction. The task reports itself
 * as non-persistent and foreground to the BackgroundTask framework. ChallengeItemLoader extends
 * this class to filter the result.
 */
package com.selvario.client.android.app.common.requests;

import android.content.Context;

import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.client.android.app.common.remote.calls.CaseListLoader;
import com.selvario.client.android.app.common.task.BackgroundTask;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Task to get a list of ItemBase objects
 */
public class ItemListLoader extends BackgroundTask<Integer, List<ItemBase>> {
    protected boolean forceRefresh = false;
    protected boolean includeFeedback = false;
    /**
     * This class only reads includeHidden, so it stays false unless a subclass assigns it.
     */
    protected boolean includeHidden = false;

    /**
     * @param includeFeedback true to retrieve quest feedback with the tasks
     */
    public ItemListLoader(@NotNull Context context, @NotNull String id, boolean forceRefresh, boolean includeFeedback) {
        super(context, id);

        this.forceRefresh = forceRefresh;
        this.includeFeedback = includeFeedback;
    }

    @Override
    protected List<ItemBase> runInBackground(Integer... params) throws Exception {
        CaseListLoader caseListLoader = new CaseListLoader(this, 0, 100, forceRefresh, includeFeedback);
        // Two integers are required; passing fewer throws ArrayIndexOutOfBoundsException.
        return caseListLoader.loadCases(params[0], params[1], includeHidden);
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public boolean isForeground() {
        return true;
    }

}
