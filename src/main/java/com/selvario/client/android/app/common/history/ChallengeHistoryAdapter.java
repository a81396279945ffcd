/*
 * Fills a RecyclerView with one row for each user-versus-user challenge in the history list. Each
 * row shows the opponent's name and picture, a status badge, the creation date and a "today"
 * marker. bindRow computes all of these from the challenge and the logged-in user's id, which is
 * read once at construction. Status badges come from a name-to-mipmap map built in the
 * constructor. createRow inflates the row layout, and ChallengeViewHolder caches its child views.
 * A tap on a row's content calls the supplied three-argument listener with the item, its position
 * and the row's image view.
 */
package com.selvario.client.android.app.common.history;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.UserVsUserChallengeGameItem;
import com.selvario.client.android.app.common.util.ChallengeUtils;
import com.selvario.client.android.app.common.util.UserExtensionsKt;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui.TypeFaceTextView;
import com.selvario.imagamesrestclients.auxmodel.ExtendedUserVSUserChallenge;

import es.bellalia.citius.hmb.model.ExtendedUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class ChallengeHistoryAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final String selfUserId;
    private final Context context;
    /**
     * Read on every count and every bind but never copied or replaced here, so changes to the list
     * show up only after the caller notifies the adapter.
     */
    private List<UserVsUserChallengeGameItem> history;
    private final Function3<UserVsUserChallengeGameItem, Integer, DynamicLoadingImageView, Unit> clickListener;
    /**
     * Keys are the names bindRow looks up: "win", "lost" and "tie" for finished challenges, and
     * the raw self state string for the rest. Values are resource ids, or 0 when no drawable of
     * that name exists.
     */
    private final HashMap<String,Integer> statusResources;

    public ChallengeHistoryAdapter( Context context, List<UserVsUserChallengeGameItem> history,
                                   Function3<? super UserVsUserChallengeGameItem, ? super Integer, ? super DynamicLoadingImageView, Unit> clickListener) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(history, "history");
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
        this.clickListener = (Function3<UserVsUserChallengeGameItem, Integer, DynamicLoadingImageView, Unit>) clickListener;
        SelvarioApplication app = SelvarioApplication.get(context);
        Intrinsics.checkExpressionValueIsNotNull(app, "SelvarioApplication.get(context)");
        // Captured once, so rows keep telling self from opponent by the user who was logged in
        // when the adapter was created.
        selfUserId = app.getLoginUser();
        this.history = history;
        LayoutInflater inflater = LayoutInflater.from(context);
        Intrinsics.checkExpressionValueIsNotNull(inflater, "LayoutInflater.from(context)");
        this.inflater = inflater;
        this.context = context;
        statusResources = MapsKt.hashMapOf(new Pair<>("waiting", resolveMipmapId("challenge_status_pending", this.context)),
                new Pair<>("finished", resolveMipmapId("challenge_status_played", this.context)),
                new Pair<>("tie", resolveMipmapId("challenge_status_tie", this.context)),
                new Pair<>("win", resolveMipmapId("challenge_status_win", this.context)),
                new Pair<>("lost", resolveMipmapId("challenge_status_lost", this.context)));
    }

    public final Function3<UserVsUserChallengeGameItem, Integer, DynamicLoadingImageView, Unit> getClickListener() {
        return clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
        // The cast holds because onCreateViewHolder returns only holders made by createRow.
        bindRow((ChallengeHistoryAdapter.ChallengeViewHolder) vh, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    public void bindRow( final ChallengeViewHolder vh, final int pos) {
        Intrinsics.checkParameterIsNotNull(vh, "vh");
        final Context cntx = context;
        // Each bind works from the wrapped challenge; opponent and self are chosen by comparing
        // its participants with selfUserId.
        final ExtendedUserVSUserChallenge challenge = history.get(pos).getUvuc();
        String selfUserId = this.selfUserId;
        Intrinsics.checkExpressionValueIsNotNull(selfUserId, "selfUserId");
        final ExtendedUser opponent = ChallengeUtils.getOpponent(challenge, selfUserId);
        final ExtendedUser selfUser = ChallengeUtils.getSelfUser(challenge, selfUserId);
        ChallengeUtils.getOpponentState(challenge, selfUserId);
        final String selfState = ChallengeUtils.getSelfState(challenge, selfUserId);
        vh.getNameView().setText(UserExtensionsKt.getDisplayName(opponent, cntx));

        String imgId = UserExtensionsKt.getProfilePicture(opponent);
        String imgUrl = "";
        // There are three picture cases. An id starting with "http" (case-sensitive) is loaded as
        // a full URL. Any other non-empty id is turned into a URL by the app's clients. A null or
        // empty id falls back to the bundled profile picture.
        if (imgId != null && (!(imgId.length() == 0))) {
            if (StringsKt.startsWith(imgId, "http", false)) {
                imgUrl = imgId;
                vh.getImageView().setImageURL(imgUrl);
            } else {
                SelvarioApplication app = SelvarioApplication.get(cntx);
                Intrinsics.checkExpressionValueIsNotNull(app, "SelvarioApplication.get(this.cntx)");
                imgUrl = app.getClients().getImageUrl(imgId);
                vh.getImageView().setImageURL(imgUrl);
            }
        } else {
            vh.getImageView().setImageResource(R.mipmap.user_profile_pic);
        }
        final String winnerUri = ChallengeUtils.getWinnerUri(challenge);
        final Integer statusResource;
        // A finished challenge with a known winner is judged by URI: the self user's URI gives
        // win, anything other than a tie gives lost. Otherwise the self state string is the key
        // itself, so "waiting" maps to the pending badge.
        if (challenge.getIsFinished() && winnerUri != null) {
            // a winner of "0" marks a tie
            if (Intrinsics.areEqual(winnerUri, "0")) {
                statusResource = statusResources.get("tie");
            } else if (Intrinsics.areEqual(winnerUri, selfUser.getURI())) {
                statusResource = statusResources.get("win");
            } else {
                statusResource = statusResources.get("lost");
            }
        } else {
            statusResource = statusResources.get(selfState);
        }
        // A state with no map entry leaves statusResource null, and binding stops here with a
        // NullPointerException rather than setting a wrong badge.
        if (statusResource == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(statusResource, "statusResource!!");
        vh.getStatusView().setBackgroundResource(statusResource);
        // Uses the same condition as the badge choice, so the signed result shows only next to a
        // win, loss or tie badge. The text is cleared otherwise so a recycled row does not keep an
        // old score.
        if (challenge.getIsFinished() && winnerUri != null) {
            vh.getStatusView().setText(ChallengeUtils.getSignedResult(challenge, selfUserId));
        } else {
            vh.getStatusView().setText("");
        }

        // Placeholder kept when the challenge has no creation timestamp.
        String formattedDate = "--/--/----";
        if (challenge.getCreationTimestamp() != null) {
            // Formats the epoch-millisecond timestamp as day/month/four-digit year in the device's
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date netDate = new Date();
            try {
                Long creationTimeStamp = challenge.getCreationTimestamp();
                Intrinsics.checkExpressionValueIsNotNull(creationTimeStamp, "challenge.creationTimestamp");
                long milliseconds = creationTimeStamp;
                netDate = new Date(milliseconds);
            } catch (Exception ex) {
                ex.toString();
            }

            formattedDate = sdf.format(netDate);
            Intrinsics.checkExpressionValueIsNotNull(formattedDate, "sdf.format(netDate)");
        }


        vh.getDateView().setText(formattedDate);

        Long creationTimeStamp = challenge.getCreationTimestamp();
        // The today marker needs three things: creation on the current local day, a winner value
        // of -1, and the self user being the challenge's user2. Every other path sets GONE
        // explicitly, because a reused holder would otherwise keep a previous row's VISIBLE state.
        if (creationTimeStamp != null && DateUtils.isToday(creationTimeStamp)) {
            Integer winner = challenge.getWinner();
            if (winner != null && winner == -1) {
                ExtendedUser user2 = challenge.getUser2();
                Intrinsics.checkExpressionValueIsNotNull(user2, "challenge.user2");
                if (Intrinsics.areEqual(user2.getURI(), selfUser.getURI())) {
                    vh.getTodayWrapper().setVisibility(View.VISIBLE);
                } else {
                    vh.getTodayWrapper().setVisibility(View.GONE);
                }
            } else {
                vh.getTodayWrapper().setVisibility(View.GONE);
            }
        } else {
            vh.getTodayWrapper().setVisibility(View.GONE);
        }
        // Each bind replaces the previous listener; the new one captures pos and reads history at
        // that position when tapped.
        vh.getContentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                clickListener.invoke(history.get(pos), pos, vh.getImageView());
            }
        });
    }

    public ChallengeViewHolder createRow(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's parameters are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_uvuc_challenge_history_item, parent, false);
        return new ChallengeViewHolder(view);
    }

    /**
     * Looks up a drawable by name among the app's mipmap resources after turning hyphens into
     * underscores, so "challenge-status-win" and "challenge_status_win" resolve alike.
     * getIdentifier returns 0 when nothing matches.
     */
    public final int resolveMipmapId(String id, Context cntx) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(cntx, "cntx");
        id = StringsKt.replace(id, "-", "_", false);
        return cntx.getResources().getIdentifier(id, "mipmap", cntx.getPackageName());
    }

    /**
     * Each child view is looked up once, when the holder is created, so bindRow only calls
     * getters. A layout whose views have other types fails here with a ClassCastException.
     */
    public final static class ChallengeViewHolder extends RecyclerView.ViewHolder {

        private View row;
        private final RelativeLayout contentLayout;
        private final TextView nameView;
        private final DynamicLoadingImageView imageView;
        private final TypeFaceTextView dateView;
        private final TypeFaceTextView statusView;
        private final FrameLayout todayWrapper;

        public ChallengeViewHolder(View row) {
            super(row);
            this.row = row;
            View view = this.row.findViewById(R.id.frag_challenge_item_cnt);
            Intrinsics.checkExpressionValueIsNotNull(view, "row!!.findViewById<Relat….frag_challenge_item_cnt)");
            this.contentLayout = (RelativeLayout) view;
            view = this.row.findViewById(R.id.frag_challenge_history_name);
            Intrinsics.checkExpressionValueIsNotNull(view, "row!!.findViewById<TextV…g_challenge_history_name)");
            this.nameView = (TextView) view;
            view = this.row.findViewById(R.id.frag_challenge_history_img);
            Intrinsics.checkExpressionValueIsNotNull(view, "row!!.findViewById<Dynam…ag_challenge_history_img)");
            this.imageView = (DynamicLoadingImageView) view;
            view = this.row.findViewById(R.id.frag_challenge_history_date);
            Intrinsics.checkExpressionValueIsNotNull(view, "row!!.findViewById<TypeF…g_challenge_history_date)");
            this.dateView = (TypeFaceTextView) view;
            view = this.row.findViewById(R.id.frag_challenge_history_status);
            Intrinsics.checkExpressionValueIsNotNull(view, "row!!.findViewById<TypeF…challenge_history_status)");
            this.statusView = (TypeFaceTextView) view;
            view = this.row.findViewById(R.id.frag_challenge_history_today_wrapper);
            Intrinsics.checkExpressionValueIsNotNull(view, "row!!.findViewById<Frame…ge_history_today_wrapper)");
            this.todayWrapper = (FrameLayout) view;
        }

        /**
         * Replaces only the stored row reference; the cached child views still belong to the row
         * passed to the constructor.
         */
        public final void setRow(View row) {
            this.row = row;
        }

        public final RelativeLayout getContentLayout() {
            return this.contentLayout;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final DynamicLoadingImageView getImageView() {
            return this.imageView;
        }

        public final TypeFaceTextView getDateView() {
            return this.dateView;
        }

        public final TypeFaceTextView getStatusView() {
            return this.statusView;
        }

        public final FrameLayout getTodayWrapper() {
            return this.todayWrapper;
        }
    }

}
