/*
 * Displays feedback entries in a RecyclerView, one row per entry, showing its text, a star rating
 * and a formatted creation date. onCreateViewHolder hands off to createHolder, which inflates the
 * item layout and wraps it in a FeedbackViewHolder that looks up the row's child views once.
 * onBindViewHolder hands off to bindItem, which fills those views from the entry at the given
 * position. Tapping a row's container calls the constructor's listener with the entry, its
 * position and the row's name view. The history list is kept by reference, so the item count
 * follows its current size.
 */
package com.selvario.client.android.app.common.activities.feedback;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.ui.TypeFaceTextView;
import com.selvario.platform.model.ExtendedUserFeedback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class FeedbackHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Receives the tapped entry, its index and that row's name view; its Unit result is ignored.
     */
    private final Function3<ExtendedUserFeedback, Integer, TypeFaceTextView, Unit> clickListener;
    private List<? extends ExtendedUserFeedback> history;

    /**
     * The context argument is accepted but not stored.
     */
    public FeedbackHistoryAdapter(Context context, List<? extends ExtendedUserFeedback> history, Function3<? super ExtendedUserFeedback, ? super Integer, ? super TypeFaceTextView, Unit> clickListener) {
        // The raw cast fits the wildcard-typed parameter to the field's exact type; generics are
        // erased, so nothing is checked at runtime here.
        this.clickListener = (Function3) clickListener;
        this.history = history;
    }

    public final Function3<ExtendedUserFeedback, Integer, TypeFaceTextView, Unit> getClickListener() {
        return this.clickListener;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds every holder through createHolder.
        bindItem((FeedbackViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindItem(final FeedbackViewHolder holder, final int position) {
        ExtendedUserFeedback feed = this.history.get(position);
        TypeFaceTextView nameView = holder.getNameView();
        // Each cached view is null-checked because findViewById returns null when the inflated
        // layout lacks that id.
        if (nameView != null) {
            nameView.setText(feed.getText());
        }
        RatingBar ratingBar = holder.getRatingBar();
        if (ratingBar != null) {
            // intValue drops any fraction, so a score of 3.7 is shown as 3 stars.
            ratingBar.setRating(feed.getScore().intValue());
        }
        // This placeholder is shown when the date cannot be read; a null creation date makes
        // longValue throw, the catch absorbs it, and the row still binds.
        String date = "--/--/----";
        // Formats as two-digit day, two-digit month and four-digit year, using the device's
        // default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date netDate = new Date();
        try {
            Long creationDate = feed.getCreationDate();
            netDate = new Date(creationDate.longValue());
            date = sdf.format(netDate);
        } catch (Exception ex) {
            ex.toString();
        }
        TypeFaceTextView dateView = holder.getDateView();
        if (dateView != null) {
            dateView.setText(date);
        }
        LinearLayout container = holder.getContainer();
        if (container != null) {
            // The listener is replaced on every bind, so a recycled row always reports its latest
            // position.
            container.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // The list is read at click time, so the callback gets whatever entry is
                    // stored at the captured index at that moment.
                    FeedbackHistoryAdapter.this.getClickListener().invoke(FeedbackHistoryAdapter.this.history.get(position), Integer.valueOf(position), holder.getNameView());
                }
            });
        }
    }

    public int getItemCount() {
        // The count comes straight from the list, so the list must not be null.
        return this.history.size();
    }

    public FeedbackViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the item XML's layout params take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_feedback_history_item, parent, false);
        return new FeedbackViewHolder(view);
    }

    /**
     * Finds the four child views once at construction so that each bind reuses them instead of
     * searching the row again.
     */
    public static final class FeedbackViewHolder extends RecyclerView.ViewHolder {
        private View row;
        private final LinearLayout container;
        private final TypeFaceTextView nameView;
        private final TypeFaceTextView dateView;
        private final RatingBar ratingBar;

        public FeedbackViewHolder(View row) {
            super(row);
            this.row = row;
            View findViewById = this.row.findViewById(R.id.frag_feedback_cnt);
            this.container = (LinearLayout) findViewById;
            findViewById = this.row.findViewById(R.id.frag_feedback_name);
            this.nameView = (TypeFaceTextView) findViewById;
            findViewById = this.row.findViewById(R.id.frag_feedback_date);
            this.dateView = (TypeFaceTextView) findViewById;
            findViewById = this.row.findViewById(R.id.frag_feedback_rate_stars);
            this.ratingBar = (RatingBar) findViewById;
        }

        /**
         * Only the stored row changes; the cached child views still belong to the row passed to
         * the constructor.
         */
        public final void setRow(View row) {
            this.row = row;
        }

        public final LinearLayout getContainer() {
            return this.container;
        }

        public final TypeFaceTextView getNameView() {
            return this.nameView;
        }

        public final TypeFaceTextView getDateView() {
            return this.dateView;
        }

        public final RatingBar getRatingBar() {
            return this.ratingBar;
        }
    }
}
