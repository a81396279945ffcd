/*
 * Shows a swipeable help sequence built on the AppIntro library: two slides, plus a third when the
 * app's API services report the LIST sort order. onCreate adds the slides and configures the
 * buttons, separator and colour transitions. It then replaces the pager's internal scroller with a
 * SlowScroller by reflection and finally shows the separator in white. Pressing Skip or Done
 * closes the activity, and Companion.start launches it from a Context.
 */
package com.selvario.client.android.app.common.activities.uvuc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.github.paolorotolo.appintro.AppIntro;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.config.SortOrder;
import com.selvario.client.android.app.common.slides.BasicSlideFragment;
import com.selvario.client.android.app.common.slides.BasicSlideHolder;
import com.selvario.client.android.app.common.slides.SlowScroller;
import com.selvario.client.android.app.common.slides.UserPointsSlideFragment;
import com.selvario.client.android.app.common.slides.UserPointsSlideHolder;

import java.lang.reflect.Field;

/**
 * UVUC module info as help activity
 */
public final class UVUCHelpActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = this;
        // Colours are resolved through ContextCompat so the same call works on every supported API
        // level.
        int white = ContextCompat.getColor(ctx, R.color.white);
        int slide1_bg = ContextCompat.getColor(ctx, R.color.uvuc_slide1_bg);
        int slide2_bg = ContextCompat.getColor(ctx, R.color.uvuc_slide2_bg);
        int slide3_bg = ContextCompat.getColor(ctx, R.color.uvuc_slide3_bg);
        // introduction
        addSlide(BasicSlideFragment.FACTORY.create(ctx, new BasicSlideHolder(getString(R.string.uvuc_slide1_title), null,
                getString(R.string.uvuc_slide1_description), null,
                R.drawable.uvuc_help1, slide1_bg)));

        // points image and description
            addSlide(UserPointsSlideFragment.FACTORY.create(ctx, new UserPointsSlideHolder(getString(R.string.uvuc_slide2_title), null,
                    getString(R.string.uvuc_slide2_description), null, slide2_bg)));

        // third slide only for SortOrder.LIST
        if (SelvarioApplication.get(ctx).getApiServices().getSortOrder() == SortOrder.LIST)
            addSlide(BasicSlideFragment.FACTORY.create(ctx, new BasicSlideHolder(getString(R.string.uvuc_slide3_title), null,
                    getString(R.string.uvuc_slide3_description), null,
                    R.drawable.uvuc_help3, slide3_bg)));

        // Hide Skip button.
        showSkipButton(false);
        // Keeps the next/done button usable on every slide.
        setProgressButtonEnabled(true);
        // The separator stays hidden only until the theme colour is applied at the end of
        // onCreate, where it is made visible again.
        findViewById(R.id.bottom_separator).setVisibility(View.INVISIBLE);
        setColorTransitionsEnabled(true);

        // Reflection swaps ViewPager's private mScroller so page changes run at SlowScroller's
        // pace with a decelerating curve; if the field is missing or cannot be set, the exception
        // is ignored and the default scroller stays.
        try {
            // custom scroller
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // pager is the ViewPager inherited from AppIntro, which already exists once
            // super.onCreate has run.
            SlowScroller scroller = new SlowScroller(pager.getContext(), new DecelerateInterpolator());
            mScroller.set(pager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }

        // apply theme
            setSeparatorColor(white);
            findViewById(R.id.bottom_separator).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Closes the help screen after AppIntro's own skip handling.
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Closes the help screen after AppIntro's own done handling.
        finish();
    }

    /**
     * Static Factory pattern
     */
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Synchronised on the Companion instance; the plain intent has no FLAG_ACTIVITY_NEW_TASK,
         * so the context must be able to start an activity on its own, such as an Activity.
         */
        public final synchronized void start(Context context) {
            Intent intent = new Intent(context, UVUCHelpActivity.class);
            context.startActivity(intent);
        }
    }

}
