/*
 * Loads the full item list through the parent ItemListLoader, then keeps only the items whose
 * label equals the segmentation id that ChallengeUtils derives from the challenge and the
 * application's logged-in user. The filtered flag only controls whether results are cached; the
 * filtering itself runs every time.
 */
package com.selvario.client.android.app.common.requests;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.client.android.app.common.util.ChallengeUtils;

import com.selvario.imagamesrestclients.auxmodel.ExtendedUserVSUserChallenge;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Item list restricted to the segmentation of the logged user in a challenge
 */
public final class ChallengeItemLoader extends ItemListLoader {
    private final ExtendedUserVSUserChallenge challenge;
    private final boolean filtered;

    /**
     * @param includeFeedback true to retrieve quest feedback with the tasks
     */
    public ChallengeItemLoader(@NotNull Context context, @NotNull String id, boolean forceRefresh,
                               boolean includeFeedback, @NotNull ExtendedUserVSUserChallenge challenge, boolean filtered) {
        super(context, id, forceRefresh, includeFeedback);

        this.challenge = challenge;
        this.filtered = filtered;
    }

    @Override
    protected boolean shouldCache() {
        return filtered;
    }

    @NotNull
    @Override
    protected List<ItemBase> runInBackground(@NotNull Integer... params) throws Exception {
        // The parameters are passed through unchanged, so the two integers the parent reads must
        // be supplied to this task as well.
        List<ItemBase> gl = super.runInBackground(params);

        final String segmentationId = ChallengeUtils.getSegmentationIdByName(challenge,
                SelvarioApplication.get(getContext()).getLoginUser());

        List<ItemBase> result = new ArrayList<>();
        for(ItemBase item : gl)
        {
            // Objects.equals avoids a NullPointerException: a null segmentation id matches only
            // items with a null label. If no label matches, the result is an empty list.
            if(Objects.equals(item.getLabel(), segmentationId))
            {
                result.add(item);
            }
        }

        return result;
    }
}
