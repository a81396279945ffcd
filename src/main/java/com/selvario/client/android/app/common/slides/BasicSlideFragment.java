/*
 * Shows one intro slide with a title, a description, an optional image and a background colour,
 * all taken from a BasicSlideHolder. The holder never travels in the arguments Bundle: the factory
 * puts it into the application data store and saves only the returned string key under HOLDER_ARG.
 * onCreate takes the holder with that key and puts it again, so the arguments carry the newest
 * key. onCreateView then fills the layout, and setBackgroundColor, from
 * ISlideBackgroundColorHolder, recolours the slide and the surrounding window.
 */
package com.selvario.client.android.app.common.slides;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.util.PlatformUtils;
import com.selvario.client.android.app.common.ui.TypeFaceTextView;

public final class BasicSlideFragment extends Fragment implements ISlideBackgroundColorHolder {

    /**
     * Names the argument that holds the data-store key; UserPointsSlideFragment uses the same
     * string.
     */
    private static final String HOLDER_ARG = "com.selvario.client.android.app.common.HOLDER";

    /**
     * Set in onCreateView and null before then, which setBackgroundColor checks for.
     */
    private View contentView;

    /**
     * Null when the fragment was created without the HOLDER_ARG argument; every use below then
     * falls back.
     */
    private BasicSlideHolder holder;

    public static final BasicSlideFragmentFactory FACTORY = new BasicSlideFragmentFactory();

    public static final String getHolderArg() {
        return HOLDER_ARG;
    }

    @Override
    public int getDefaultBackgroundColor() {
        // The fallback here is colorAccent, while onCreateView paints a slide without a holder
        // white.
        return holder != null
                ? holder.getBgColor()
                : ContextCompat.getColor(getContext(), R.color.colorAccent);
    }

    @Override
    public void setBackgroundColor(final int backgroundColor) {
        // Before onCreateView there is no view to colour, so the call does nothing, not even to
        // the window bars.
        if (contentView == null) {
            return;
        }

        contentView.setBackgroundColor(backgroundColor);

        // Status and navigation bar colours can only be set from Lollipop on, so older versions
        // keep theirs.
        if (PlatformUtils.isLollipopOrLater()) {
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().setStatusBarColor(backgroundColor);
            }
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().setNavigationBarColor(backgroundColor);
            }
        }

        if (getActivity() != null) {
            // This view belongs to the hosting activity's layout, not the slide, so it is looked
            // up there and may be absent.
            LinearLayout fake_toolbar = (LinearLayout) getActivity().findViewById(R.id.help_slide_fake_toolbar);
            if (fake_toolbar != null)
                fake_toolbar.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(HOLDER_ARG)) {
            // The key stored by the factory is exchanged for the holder; the cast assumes the
            // stored object is a BasicSlideHolder.
            holder = (BasicSlideHolder) SelvarioApplication.get(getContext()).getDataStore().take(getArguments().getString(HOLDER_ARG));
            // stored again, for the fragment recreated from these arguments
            getArguments().putString(HOLDER_ARG, SelvarioApplication.get(getContext()).getDataStore().put(holder));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_basic_slide, container, false);
        // Kept so that setBackgroundColor can later recolour the same container.
        contentView = view.findViewById(R.id.simple_slide_cnt);
        ((LinearLayout) view.findViewById(R.id.simple_slide_cnt)).setBackgroundColor(holder != null ? holder.getBgColor()
                : ContextCompat.getColor(getContext(), R.color.white));
        // Custom fonts are set only when the holder has them; otherwise the text views keep their
        // layout typeface.
        if (holder != null ? holder.getTitleFont() != null :
                false) {
            ((TypeFaceTextView) view.findViewById(R.id.simple_slide_title)).setTypeface(holder != null ? holder.getTitleFont() : null);
        }
        ((TypeFaceTextView) view.findViewById(R.id.simple_slide_title)).setText(holder != null ? holder.getTitle() : null);
        if (holder != null ? holder.getDescriptionFont() != null :
                false) {
            ((TypeFaceTextView) view.findViewById(R.id.simple_slide_desc)).setTypeface(holder != null ? holder.getDescriptionFont() : null);
        }
        ((TypeFaceTextView) view.findViewById(R.id.simple_slide_desc)).setText(holder != null ? holder.getDescription() : null);
        // Without an image the ImageView is set to GONE, so it takes no space in the layout.
        if (holder != null ? holder.getImage() != null :
                false) {
            ((ImageView) view.findViewById(R.id.simple_slide_img)).setImageResource(holder != null ? holder.getImage() : null);
        } else {
            ImageView imageView = (ImageView) view.findViewById(R.id.simple_slide_img);
            imageView.setVisibility(View.GONE);
        }

        return view;
    }

    /** Helper class to create properly a new instance of BasicSlideFragment */
    public static final class BasicSlideFragmentFactory {
        private BasicSlideFragmentFactory() {}

        /**
         * For example, create(ctx, holder) puts the holder into the data store and gets a key
         * back, and the new fragment's arguments map HOLDER_ARG to that key.
         */
        public BasicSlideFragment create(final Context cntx, final BasicSlideHolder holder) {
            final BasicSlideFragment fragment = new BasicSlideFragment();

            final Bundle args = new Bundle();
            args.putString(BasicSlideFragment.getHolderArg(), SelvarioApplication.get(cntx).getDataStore().put(holder));

            fragment.setArguments(args);
            return fragment;
        }
    }
}
