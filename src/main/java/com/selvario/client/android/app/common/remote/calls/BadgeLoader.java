/*
 * Loads badges from the main client, either one page of all badges or the current user's badges.
 * Each loader runs its call as a RetrofitCallTask under the parent task. Both then share
 * toBadgeItems, which turns each server Badge into a BadgeItem, resolving image references into
 * URLs and reading category and subcategory from the badge metadata.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.requests.ProfileLoader.BadgeItem;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;
import com.selvario.client.android.app.common.util.TaskUtils;

import es.bellalia.citius.hmb.model.Badge;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BadgeLoader extends ProgressReporter {

    public BadgeLoader(BackgroundTask parent) {
        super(parent);
    }

    public BadgeLoader(BackgroundTask parent, int offs, int share) {
        super(parent, offs, share);
    }

    /**
     * Kept as an alias and returns exactly what getPagedBadges returns, which is a single page.
     */
    @Deprecated
    public List<BadgeItem> getAllBadges() throws Exception {
        return getPagedBadges();
    }

    /**
     * Get paginated badges from the server
     *
     * @return a List with the badges
     * @throws Exception
     */
    public List<BadgeItem> getPagedBadges() throws Exception {
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        PaginatedResult<Badge> res = new RetrofitCallTask<PaginatedResult<Badge>>(getTask()) {
            @Override
            public Call createCall() {
                // Fixed arguments 0 and 50 are sent and no further pages are requested, so the
                // list holds only what this one page returns.
                return app.getClients().getSelvarioClient().getAllBadges(0, 50);
            }
        }.execute();

        // Only the page's item list is converted; the other fields of the paginated result are
        // dropped.
        return toBadgeItems(res.result);

    }

    public List<BadgeItem> getUserBadges() throws Exception {
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        List<Badge> res = new RetrofitCallTask<List<Badge>>(getTask()) {
            @Override
            public Call createCall() {
                return app.getClients().getSelvarioClient().getBadges();
            }
        }.execute();

        // Unlike getPagedBadges, this endpoint replies with a plain list, so no pagination wrapper
        // is unpacked.
        return toBadgeItems(res);
    }

    /**
     * Produces one BadgeItem per badge, in the order the server returned them.
     */
    private List<BadgeItem> toBadgeItems(List<Badge> res) {
        var app = SelvarioApplication.get(getContext());
        List<BadgeItem> list = new ArrayList<>();

        for (var badge : res) {
            var b = new BadgeItem();
            var imageUid = badge.getImageId();
            // An image id beginning with "http" is treated as a complete URL and kept as is. Any
            // other id, including null, is passed to getImageUrl to build one. For example, an id
            // starting with "https" is kept, while a bare id is expanded.
            var isUrl = imageUid != null && imageUid.startsWith("http");

            if (isUrl ) {
                b.setImageUrl(imageUid);
            } else {
                b.setImageUrl(app.getClients().getImageUrl(imageUid));
            }

            b.setBadgeId(badge.getURI());
            b.setTitle(badge.getWfontology_Name());
            b.setDescription(badge.getDescription());
            // Category and subcategory are looked up by key in the same metadata list.
            b.setCategory(TaskUtils.findMetadataValue(badge.getSelvario_Metadata(), "category"));
            b.setSubCategory(TaskUtils.findMetadataValue(badge.getSelvario_Metadata(), "subcategory"));

            list.add(b);
        }
        return list;
    }

}
