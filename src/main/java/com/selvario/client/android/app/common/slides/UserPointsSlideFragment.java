/*
 * Shows an intro slide with a title, a description and a background colour, taken from a
 * UserPointsSlideHolder, and has no image view. The factory stores the holder in the application
 * data store and keeps only the returned string key in the arguments. onCreate takes the holder by
 * that key and puts it again, so the arguments hold the current key. onCreateView fills the
 * layout, and setBackgroundColor, from ISlideBackgroundColorHolder, recolours the slide, the
 * window bars and the activity's toolbar view.
 */
package com.selvario.client.android.app.common.slides;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.util.PlatformUtils;
import com.selvario.client.android.app.common.ui.TypeFaceTextView;

public final class UserPointsSlideFragment extends Fragment implements ISlideBackgroundColorHolder {

    /**
     * The same string as BasicSlideFragment's key; it names the argument that holds the data-store
     * key.
     */
    private static final String HOLDER_ARG = "com.selvario.client.android.app.common.HOLDER";
    /**
     * Null until onCreateView runs; setBackgroundColor does nothing while it is null.
     */
    private View contentView;
    /**
     * Stays null if no HOLDER_ARG argument was given, and the view code falls back then.
     */
    private UserPointsSlideHolder holder;

    public static final UserPointsSlideFragmentFactory FACTORY = new UserPointsSlideFragmentFactory();

    public static final String getHolderArg() {
        return HOLDER_ARG;
    }

    @Override
    public int getDefaultBackgroundColor() {
        // This falls back to colorAccent, whereas onCreateView uses white for a missing holder.
        return holder != null
                ? holder.getBgColor()
                : ContextCompat.getColor(getContext(), R.color.colorAccent);
    }

    @Override
    public void setBackgroundColor(final int backgroundColor) {
        if (contentView == null) {
            return;
        }

        contentView.setBackgroundColor(backgroundColor);

        // Window bar colours need Lollipop or later; older platforms keep their defaults.
        if (PlatformUtils.isLollipopOrLater()) {
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().setStatusBarColor(backgroundColor);
            }
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().setNavigationBarColor(backgroundColor);
            }
        }

        if (getActivity() != null) {
            // Looked up in the activity rather than the slide, and skipped if that layout has no
            // such view.
            LinearLayout fake_toolbar = (LinearLayout) getActivity().findViewById(R.id.help_slide_fake_toolbar);
            if (fake_toolbar != null)
                fake_toolbar.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(HOLDER_ARG)) {
            // Swaps the stored key for the holder; the stored object must be a
            // UserPointsSlideHolder or the cast fails.
            holder = (UserPointsSlideHolder) SelvarioApplication.get(getContext()).getDataStore().take(getArguments().getString(HOLDER_ARG));
            // stored again, for the fragment recreated from these arguments
            getArguments().putString(HOLDER_ARG, SelvarioApplication.get(getContext()).getDataStore().put(holder));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_user_points_slide, container, false);
        // Stored for later recolouring by setBackgroundColor.
        contentView = view.findViewById(R.id.simple_slide_cnt);
        ((LinearLayout) view.findViewById(R.id.simple_slide_cnt)).setBackgroundColor(holder != null ? holder.getBgColor()
                : ContextCompat.getColor(getContext(), R.color.white));
        // A font is set only when the holder provides one, so layout typefaces otherwise stay.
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

        return view;
    }

    /** Helper class to create correctly a new instance of UserPointsSlideFragment */
    public static final class UserPointsSlideFragmentFactory {
        private UserPointsSlideFragmentFactory() {}

        /**
         * For example, create(ctx, holder) stores the holder, and HOLDER_ARG in the new fragment's
         * arguments maps to the key that comes back.
         */
        public UserPointsSlideFragment create(final Context cntx, final UserPointsSlideHolder holder) {
            final UserPointsSlideFragment fragment = new UserPointsSlideFragment();

            final Bundle args = new Bundle();
            args.putString(UserPointsSlideFragment.getHolderArg(), SelvarioApplication.get(cntx).getDataStore().put(holder));

            fragment.setArguments(args);
            return fragment;
        }
    }
}
