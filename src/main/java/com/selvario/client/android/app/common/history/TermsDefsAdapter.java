/*
 * Lays out a mix of terms, text definitions and image definitions for a matching game in a
 * RecyclerView. getItemViewType sorts each item into one of three type codes, and
 * onCreateViewHolder inflates the layout and holder for that code. onBindViewHolder fills in the
 * text or image URL, then hands the item and its row to the MatchingGame listener's bindItem. The
 * item list is the caller's own and is read by position on every call.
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
import com.selvario.client.android.app.common.challenge.TermsDefsFragment;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import java.util.ArrayList;
import java.util.List;

public class TermsDefsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class TermViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        public TermViewHolder(View parent){
            super(parent);
            text = parent.findViewById(R.id.activity_challenge_termsdefs_term_item_text);
        }
    }

    class DefViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        public DefViewHolder(View parent){
            super(parent);
            text = parent.findViewById(R.id.activity_challenge_termsdefs_def_item_text);
        }
    }

    /**
     * Holds an image view that loads from a URL, used for definitions shown as pictures.
     */
    class ImgDefViewHolder extends RecyclerView.ViewHolder {
        DynamicLoadingImageView image;
        public ImgDefViewHolder(View parent){
            super(parent);
            image = parent.findViewById(R.id.activity_challenge_termsdefs_item_img);
        }
    }

    private Context context = null;
    private List<MatchingGame.MatchItem> items = null;
    private ArrayList<Integer> selected = new ArrayList<>();

    private MatchingGame listener = null;
    public TermsDefsAdapter(Context context, List<MatchingGame.MatchItem> items, MatchingGame termsDefsFragment) {
        super();
        this.context = context;
        this.items = items;
        this.listener = termsDefsFragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes are 0 for a term, 1 for a text definition and 2 for an image definition. For
        // example, a TermItem whose isTerm is false yields 1 and gets the definition layout, while
        // items of any other class fall back to 0.
        MatchingGame.MatchItem mi = items.get(position);
        if (mi instanceof TermsDefsFragment.TermItem){
            return mi.isTerm() ? 0 : 1;
        } else if (mi instanceof TermsDefsFragment.InfoItem) {
            return 2;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vtype) {
        // Stays null only for a type code outside 0 to 2, which getItemViewType never returns.
        RecyclerView.ViewHolder ret = null;
        View v;
        switch (vtype){
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_challenge_termsdefs_term_item, parent, false);
                ret = new TermViewHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_challenge_termsdefs_def_item, parent, false);
                ret = new DefViewHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_challenge_termsdefs_imgdef_item, parent, false);
                ret = new ImgDefViewHolder(v);
                break;
        }
        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MatchingGame.MatchItem item = items.get(position);

        // A non-recyclable holder is not reused by RecyclerView for another position, so whatever
        // bindItem attaches to the row stays with this item.
        holder.setIsRecyclable(false);
        listener.getSlots();
        // The holder's type is the code getItemViewType gave this position, so each cast below
        // matches the holder created for it.
        switch (holder.getItemViewType()){
            case 0:
                ((TermViewHolder)holder).text.setText(item.getValue().toString());
                listener.bindItem(item, holder.itemView);
                break;
            case 1:
                ((DefViewHolder)holder).text.setText(item.getValue().toString());
                listener.bindItem(item, holder.itemView);
                break;
            case 2:
                // Image items carry their image URL in the value's definition field.
                TermsDefsFragment.InfoItem imgTp = (TermsDefsFragment.InfoItem) item;
                ((ImgDefViewHolder)holder).image.setImageURL(imgTp.getValue().getDefinition());
                listener.bindItem(item, holder.itemView);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
