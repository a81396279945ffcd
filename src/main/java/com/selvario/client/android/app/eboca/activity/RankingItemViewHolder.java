/*
 * Mutable holder for the views of one ranking row: the root, title, subtitle and score texts,
 * avatar and badge images, and an action button, each with its own getter and setter. Nothing is
 * set in construction, so every getter returns null until its setter has run, and the caller fills
 * the holder once per row and reads the views back when rebinding.
 */
package com.selvario.client.android.app.eboca.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class RankingItemViewHolder {

    /**
     * Root view of the row, kept next to its child views so one holder describes the whole row.
     */
    private View rootView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView scoreView;
    private ImageView avatarView;
    private ImageView badgeView;
    /**
     * The only interactive view in the holder, an ImageButton rather than a plain ImageView.
     */
    private ImageButton actionButton;

    public final View getRootView() {
        return this.rootView;
    }

    public final void setRootView(View view) {
        this.rootView = view;
    }

    public final void setTitleView(TextView textView) {
        this.titleView = textView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final void setSubtitleView(TextView textView) {
        this.subtitleView = textView;
    }

    public final TextView getSubtitleView() {
        return this.subtitleView;
    }

    public final void setScoreView(TextView textView) {
        this.scoreView = textView;
    }

    public final TextView getScoreView() {
        return this.scoreView;
    }

    public final ImageButton getActionButton() {
        return this.actionButton;
    }

    public final void setActionButton(ImageButton imageButton) {
        this.actionButton = imageButton;
    }

    public final void setAvatarView(ImageView imageView) {
        this.avatarView = imageView;
    }

    public final ImageView getAvatarView() {
        return this.avatarView;
    }

    public final void setBadgeView(ImageView imageView) {
        this.badgeView = imageView;
    }

    public final ImageView getBadgeView() {
        return this.badgeView;
    }
}
