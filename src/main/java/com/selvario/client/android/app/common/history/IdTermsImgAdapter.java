/*
 * Shows match items whose values are image-region data as text rows in a RecyclerView. The caller
 * supplies the list and the MatchingGame listener. Each bound row is passed to the listener's
 * bindItem together with its item, and the row text comes from the region's text field.
 */
package com.selvario.client.android.app.common.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activity.MatchingGame;
import com.selvario.client.android.app.common.challenge.IdTermsImageFragment;

import java.util.List;

public class IdTermsImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class IdTermViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        public IdTermViewHolder(View parent){
            super(parent);
            text = parent.findViewById(R.id.activity_challenge_idtermsimg_item_text);
        }
    }
    private Context context = null;
    /**
     * Held by reference rather than copied, so changes to the caller's list show only after the
     * adapter is notified.
     */
    private List<MatchingGame.MatchItem<IdTermsImageFragment.RegionData>> items = null;
    private MatchingGame listener = null;
    public IdTermsImgAdapter(Context context, List<MatchingGame.MatchItem<IdTermsImageFragment.RegionData>> items, MatchingGame listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vtype) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_challenge_idtermsimg_term_item, parent, false);
        return new IdTermViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MatchingGame.MatchItem<IdTermsImageFragment.RegionData> item = items.get(position);
        // bindItem receives the whole row view, not just the text view, and runs before the text
        // is set.
        listener.bindItem(item, holder.itemView);
        ((IdTermViewHolder)holder).text.setText(item.getValue().text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
