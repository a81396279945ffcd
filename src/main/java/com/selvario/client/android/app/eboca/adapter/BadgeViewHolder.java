/*
 * Looks up the four views of a gallery badge row once and keeps them for the getters, so the row
 * is searched only at construction.
 */
package com.selvario.client.android.app.eboca.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.eboca.R;

final class BadgeViewHolder {
    private final TextView badgeName;
    private final DynamicLoadingImageView badgeImage;
    private final TextView badgeDate;
    private final TextView badgePosition;

    public BadgeViewHolder(View row) {
        // A null row throws NullPointerException at once instead of failing inside findViewById.
        if (row == null) {
            Intrinsics.throwNpe();
        }
        // Each lookup must find its id in the row: a missing view fails the null check with an
        // exception, and a view of another type fails the cast with ClassCastException.
        View nameView = row.findViewById(R.id.frag_gallery_badgename);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "row!!.findViewById<TextV\u2026d.frag_gallery_badgename)");
        this.badgeName = (TextView) nameView;

        View imageView = row.findViewById(R.id.frag_gallery_badgeimg);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "row!!.findViewById<Dynam\u2026id.frag_gallery_badgeimg)");
        this.badgeImage = (DynamicLoadingImageView) imageView;

        View dateView = row.findViewById(R.id.frag_gallery_badgedate);
        Intrinsics.checkExpressionValueIsNotNull(dateView, "row!!.findViewById<TextV\u2026d.frag_gallery_badgedate)");
        this.badgeDate = (TextView) dateView;

        View positionView = row.findViewById(R.id.frag_gallery_badgeposition);
        Intrinsics.checkExpressionValueIsNotNull(positionView, "row!!.findViewById<TextV\u2026ag_gallery_badgeposition)");
        this.badgePosition = (TextView) positionView;
    }

    /**
     * The getters return the same view instances on every call.
     */
    public final TextView getBadgeName() {
        return this.badgeName;
    }

    public final DynamicLoadingImageView getBadgeImage() {
        return this.badgeImage;
    }

    public final TextView getBadgeDate() {
        return this.badgeDate;
    }

    public final TextView getBadgePosition() {
        return this.badgePosition;
    }
}
