package com.selvario.client.android.app.common.history;

import a.a.x;
import a.d.a.q;
import a.d.b.j;
import a.g_2;
import a.i.l;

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
import com.selvario.client.android.app.common.util.ChallengeUtilKt;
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
    private List<UserVsUserChallengeGameItem> history;
    private final q<UserVsUserChallengeGameItem, Integer, DynamicLoadingImageView, g_2> clickListener;
    private final HashMap<String,Integer> statusResources;

    public ChallengeHistoryAdapter( Context context, List<UserVsUserChallengeGameItem> history,
                                   q<? super UserVsUserChallengeGameItem, ? super Integer, ? super DynamicLoadingImageView, g_2> clickListener) {
        j.b(context, "context");
        j.b(history, "history");
        j.b(clickListener, "clickListener");
        super();
        this.clickListener = (q<UserVsUserChallengeGameItem, Integer, DynamicLoadingImageView, g_2>) clickListener;
        SelvarioApplication app = SelvarioApplication.get(context);
        j.a((Object)(app), "SelvarioApplication.get(context)");
        selfUserId = app.getLoginUser();
        this.history = history;
        LayoutInflater inflater = LayoutInflater.from(context);
        j.a((Object)(inflater), "LayoutInflater.from(context)");
        this.inflater = inflater;
        this.context = context;
        statusResources = x.a(new a.c_2("waiting", resolveMipmapId("challenge_status_pending", this.context)),
                new a.c_2("finished", resolveMipmapId("challenge_status_played", this.context)),
                new a.c_2("tie", resolveMipmapId("challenge_status_tie", this.context)),
                new a.c_2("win", resolveMipmapId("challenge_status_win", this.context)),
                new a.c_2("lost", resolveMipmapId("challenge_status_lost", this.context)));
    }

    public final q<UserVsUserChallengeGameItem, Integer, DynamicLoadingImageView, g_2> getClickListener() {
        return clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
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
        j.b(vh, "vh");
        final Context cntx = context;
        final ExtendedUserVSUserChallenge challenge = history.get(pos).getUvuc();
        String selfUserId = this.selfUserId;
        j.a((Object)(selfUserId), "selfUserId");
        final ExtendedUser opponent = ChallengeUtilKt.getOpponent(challenge, selfUserId);
        String selfUserId1 = this.selfUserId;
        j.a((Object)(selfUserId1), "selfUserId");
        final ExtendedUser selfUser = ChallengeUtilKt.getSelfUser(challenge, selfUserId1);
        String selfUserId2 = this.selfUserId;
        j.a((Object)(selfUserId2), "selfUserId");
        ChallengeUtilKt.getOpponentState(challenge, selfUserId2);
        String selfUserId3 = this.selfUserId;
        j.a((Object)(selfUserId3), "selfUserId");
        final String selfState = ChallengeUtilKt.getSelfState(challenge, selfUserId3);
        vh.getNameView().setText(UserExtensionsKt.getDisplayName(opponent, cntx));

        String imgId = UserExtensionsKt.getProfilePicture(opponent);
        String imgUrl = "";
        if (imgId != null && (!(((CharSequence) imgId).length() == 0))) {
            if (l.b(imgId, "http", false, 2, null)) {
                imgUrl = imgId;
                vh.getImageView().setImageURL(imgUrl);
            } else {
                SelvarioApplication app = SelvarioApplication.get(cntx);
                j.a((Object)(app), "SelvarioApplication.get(this.cntx)");
                imgUrl = app.getClients().buildImageUrl(imgId);
                vh.getImageView().setImageURL(imgUrl);
            }
        } else {
            vh.getImageView().setImageResource(R.mipmap.user_profile_pic);
        }
        final String winnerUri = ChallengeUtilKt.getWinnerUri(challenge);
        final Integer statusResource;
        if (challenge.getIsFinished() && winnerUri != null) {
            // a winner of "0" marks a tie
            if (j.a((Object) winnerUri, (Object) "0")) {
                statusResource = statusResources.get("tie");
            } else if (j.a((Object) winnerUri, (Object) selfUser.getURI())) {
                statusResource = statusResources.get("win");
            } else {
                statusResource = statusResources.get("lost");
            }
        } else {
            statusResource = statusResources.get(selfState);
        }
        if (statusResource == null) {
            j.a();
        }
        j.a((Object)(statusResource), "statusResource!!");
        vh.getStatusView().setBackgroundResource(statusResource);
        if (challenge.getIsFinished() && winnerUri != null) {
            String selfUserId4 = selfUserId;
            j.a((Object)(selfUserId4), "selfUserId");
            vh.getStatusView().setText(ChallengeUtilKt.getResultSymbol(challenge, selfUserId4));
        } else {
            vh.getStatusView().setText((CharSequence) "");
        }

        String formattedDate = "--/--/----";
        if (challenge.getCreationTimestamp() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date netDate = new Date();
            try {
                Long creationTimeStamp = challenge.getCreationTimestamp();
                j.a((Object) (creationTimeStamp), "challenge.creationTimestamp");
                long milliseconds = creationTimeStamp;
                netDate = new Date(milliseconds);
            } catch (Exception ex) {
                ex.toString();
            }

            formattedDate = sdf.format(netDate);
            j.a((Object) (formattedDate), "sdf.format(netDate)");
        }


        vh.getDateView().setText((CharSequence) formattedDate);

        Long creationTimeStamp = challenge.getCreationTimestamp();
        if (creationTimeStamp != null && DateUtils.isToday(creationTimeStamp)) {
            Integer winner = challenge.getWinner();
            if (winner != null && winner == -1) {
                ExtendedUser user2 = challenge.getUser2();
                j.a((Object) (user2), "challenge.user2");
                if (j.a((Object) user2.getURI(), (Object) selfUser.getURI())) {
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
        vh.getContentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                clickListener.a(history.get(pos), pos, vh.getImageView());
            }
        });
    }

    public ChallengeViewHolder createRow(ViewGroup parent, int viewType) {
        j.b(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_uvuc_challenge_history_item, parent, false);
        ChallengeViewHolder holder = new ChallengeViewHolder(view);
        return holder;
    }

    public final int resolveMipmapId(String id, Context cntx) {
        j.b(id, "id");
        j.b(cntx, "cntx");
        id = l.a(id, "-", "_", false, 4, null);
        int iconResId = cntx.getResources().getIdentifier(id, "mipmap", cntx.getPackageName());
        return iconResId;
    }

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
            j.a((Object)(view), "row!!.findViewById<Relat….frag_challenge_item_cnt)");
            this.contentLayout = (RelativeLayout) view;
            view = this.row.findViewById(R.id.frag_challenge_history_name);
            j.a((Object)(view), "row!!.findViewById<TextV…g_challenge_history_name)");
            this.nameView = (TextView) view;
            view = this.row.findViewById(R.id.frag_challenge_history_img);
            j.a((Object)(view), "row!!.findViewById<Dynam…ag_challenge_history_img)");
            this.imageView = (DynamicLoadingImageView) view;
            view = this.row.findViewById(R.id.frag_challenge_history_date);
            j.a((Object)(view), "row!!.findViewById<TypeF…g_challenge_history_date)");
            this.dateView = (TypeFaceTextView) view;
            view = this.row.findViewById(R.id.frag_challenge_history_status);
            j.a((Object)(view), "row!!.findViewById<TypeF…challenge_history_status)");
            this.statusView = (TypeFaceTextView) view;
            view = this.row.findViewById(R.id.frag_challenge_history_today_wrapper);
            j.a((Object)(view), "row!!.findViewById<Frame…ge_history_today_wrapper)");
            this.todayWrapper = (FrameLayout) view;
        }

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
