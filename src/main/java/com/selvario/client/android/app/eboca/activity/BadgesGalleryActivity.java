/*
 * Shows one page per completed badge category in a swipeable pager, with fading arrow buttons for
 * stepping between pages. onCreate calls refresh, which starts a BadgeListLoader whose task id
 * carries the gallery prefix. onTaskFinished recognises that prefix, then filters, groups and
 * sorts the returned badges and keeps the first badge of each category as its page. The three
 * nested sorting helpers decide which badge comes first. Arrow visibility is driven by page
 * selection and by fadeIn and fadeOut, which finish by setting the arrow VISIBLE or GONE.
 */
package com.selvario.client.android.app.eboca.activity;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvario.client.android.app.common.activity.ConnectionErrors;
import com.selvario.client.android.app.common.background.BaseActivity;
import com.selvario.client.android.app.common.view.Refreshable;
import com.selvario.client.android.app.eboca.R;
import com.selvario.client.android.app.eboca.profile.BadgeGotInfo;
import com.selvario.client.android.app.eboca.profile.BadgeListLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class BadgesGalleryActivity extends BaseActivity implements Refreshable {

    /**
     * Orders by the negated integer subcategory, so higher numbers come first: subcategories "1"
     * and "3" become -1 and -3, and "3" sorts ahead. A non-numeric subcategory makes parseInt
     * throw NumberFormatException.
     */
    private final static class SubCategoryComparator<T> implements Comparator<T> {
        public final int compare(T t, T t1) {
            Comparable comparable = -Integer.parseInt(((BadgeGotInfo) t).getBadge().getSubCategory());

            return ComparisonsKt.compareValues(comparable, Integer.valueOf(-Integer.parseInt(((BadgeGotInfo) t1).getBadge().getSubCategory())));
        }
    }

    /**
     * First sort key: returns true for badges not yet got, and since false orders before true, got
     * badges sort ahead of the rest.
     */
    private final static class NotLoadedPredicate extends Lambda<Object> implements Function1<Object, Object> {
        public static final NotLoadedPredicate INSTANCE = new NotLoadedPredicate();

        @Override
        public Object invoke(Object o) {
            return isNotLoaded((BadgeGotInfo) o);
        }

        public final boolean isNotLoaded(BadgeGotInfo it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            return !it.isGot();
        }

        NotLoadedPredicate() {
            super(1);
        }
    }

    /**
     * Second sort key: compares subcategories as integers, so "10" follows "9" instead of
     * preceding it as text would.
     */
    private final static class SubCategoryKeySelector extends Lambda<Object> implements Function1<Object, Object> {
        public static final SubCategoryKeySelector INSTANCE = new SubCategoryKeySelector();

        @Override
        public Object invoke(Object o) {
            return toSubCategoryNumber((BadgeGotInfo) o);
        }

        public final int toSubCategoryNumber(BadgeGotInfo it) {
            return Integer.parseInt(it.getBadge().getSubCategory());
        }

        SubCategoryKeySelector() {
            super(1);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badges_gallery);
        ArrayList<Integer> menuOptionsConfig = new ArrayList<>();
        menuOptionsConfig.add(R.id.menu_main_badges);
        menuOptionsConfig.add(R.id.menu_main_logout);
        // The badge list is requested straight away; the pager is only built once the loader
        // reports back through onTaskFinished.
        refresh();
    }

    @Override
    public void refresh() {
        // newTaskId builds an id from this prefix, and onTaskFinished matches on the same prefix,
        // so the two strings must stay equal.
        new BadgeListLoader(this, newTaskId("getgallinfotask")).startTask(this).execute();
    }

    @Override
    protected void onTaskFinished(String taskId, Object result) throws JSONException {
        Intrinsics.checkParameterIsNotNull(taskId, "taskId");
        super.onTaskFinished(taskId, result);
        // Results from other tasks, and gallery results that are not a List, leave the screen
        // untouched.
        if (hasTaskPrefix(taskId, "getgallinfotask")) {
            if (result instanceof List) {
                Iterable categoryIterable = (Iterable) result;
                Collection withSubCategory = new ArrayList();
                for (Object element : categoryIterable) {
                    // Badges with a null or empty subcategory are dropped here, before the
                    // comparators call parseInt on the value.
                    if (((BadgeGotInfo) element).getBadge().getSubCategory() != null) {
                        String subCategory = ((BadgeGotInfo) element).getBadge().getSubCategory();
                        boolean notEmpty = !Intrinsics.areEqual(subCategory, "");
                        if (notEmpty)
                            withSubCategory.add(element);
                    }
                }
                Iterable subCategoryIterable = withSubCategory;
                // A LinkedHashMap keeps categories in the order their first badge appears in the
                // loader's list, which becomes the page order.
                Map subCategoryMap = new LinkedHashMap();
                for (Object badge : subCategoryIterable) {
                    String key = ((BadgeGotInfo) badge).getBadge().getCategory();
                    Object group = subCategoryMap.get(key);
                    if (group == null) {
                        group = new ArrayList();
                        subCategoryMap.put(key, group);
                    }
                    ((List) group).add(badge);
                }
                Map filteredCategoryMap = new LinkedHashMap();
                for (Object objectEntry : subCategoryMap.entrySet()) {
                    @SuppressWarnings("unchecked")      Map.Entry entry = (Map.Entry) objectEntry;
                    @SuppressWarnings("unchecked") List<BadgeGotInfo> value = (List<BadgeGotInfo>) entry.getValue();
                    // Only a category with exactly four badges gets a page; one with three or five
                    // is skipped entirely.
                    boolean isCompletedCategory = value.size() == 4;

                    if (isCompletedCategory) {
                        filteredCategoryMap.put(entry.getKey(), entry.getValue());
                    }
                }
                Collection sortedCategories = new ArrayList(filteredCategoryMap.size());
                Iterator sortedBadgeIt = filteredCategoryMap.entrySet().iterator();

                while (sortedBadgeIt.hasNext()) {
                    @SuppressWarnings("unchecked")      Map.Entry entry = (Map.Entry) sortedBadgeIt.next();
                    Iterable badgesOfCategory = (Iterable) entry.getValue();
                    boolean anyIsLoaded;
                    // anyIsLoaded becomes true as soon as one badge in the category is got, ending
                    // the scan early.
                    if (badgesOfCategory instanceof Collection && ((Collection) badgesOfCategory).isEmpty()) {
                        anyIsLoaded = false;
                    } else {
                        anyIsLoaded = false;
                        for (Object item : badgesOfCategory) {
                            if (((BadgeGotInfo) item).isGot()) {
                                anyIsLoaded = true;
                                break;
                            }
                        }
                    }
                    // With any badge got: got ones first, then ascending subcategory; otherwise descending subcategory
                    List sortedBadges = anyIsLoaded ? CollectionsKt.sortedWith((Iterable) entry.getValue(), ComparisonsKt.compareBy((Function1) NotLoadedPredicate.INSTANCE, (Function1) SubCategoryKeySelector.INSTANCE))
                            : CollectionsKt.sortedWith((Iterable) entry.getValue(), new SubCategoryComparator());
                    sortedCategories.add(sortedBadges);
                }
                Iterable firstBadgeIt = sortedCategories;
                // collectionSizeOrDefault only sets the initial capacity: the list's size when it
                // is a Collection, otherwise 10.
                Collection firstBadges = new ArrayList(CollectionsKt.collectionSizeOrDefault(firstBadgeIt, 10));
                // Each page shows the head of its sorted category: with subcategories 1 to 4 where
                // only 2 and 3 are got, the order is 2, 3, 1, 4 and badge 2 is shown; with none
                // got, the order is 4, 3, 2, 1 and badge 4 is shown.
                for (Object itemOfCategory : firstBadgeIt) {
                    firstBadges.add((BadgeGotInfo) CollectionsKt.first((List) itemOfCategory));
                }
                final List badges = (List) firstBadges;
                ImageView next = (ImageView) findViewById(R.id.act_badges_next);
                ImageView prev = (ImageView) findViewById(R.id.act_badges_prev);

                // The page listener only reacts to later selections, so with zero or one page the
                // next arrow is hidden here at the start.
                if (badges.size() <= 1) {
                    fadeOut(next);
                }

                final BadgePagerAdapter pagerAdapter = new BadgePagerAdapter(this, badges);
                final ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
                Intrinsics.checkExpressionValueIsNotNull(mViewPager, "mViewPager");
                mViewPager.setAdapter(pagerAdapter);
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageScrolled(int i, float v, int i2) {
                    }

                    public void onPageScrollStateChanged(int i) {
                    }

                    // At the first page the previous arrow fades out, and at the last the next
                    // arrow does; elsewhere an arrow fades back in only if it is GONE, so an
                    // already visible arrow is not animated again.
                    public void onPageSelected(int position) {
                        if (position == 0) {
                            fadeOut(prev);
                        } else if (prev.getVisibility() == View.GONE) {
                            fadeIn(prev);
                            // A GONE view is not drawn, so the arrow is made visible at once for
                            // the fade-in to show; this also keeps the GONE check from restarting
                            // the fade on the next selection.
                            prev.setVisibility(View.VISIBLE);
                        }
                        if (position == badges.size() - 1) {
                            fadeOut(next);
                        } else if (next.getVisibility() == View.GONE) {
                            fadeIn(next);
                            next.setVisibility(View.VISIBLE);
                        }
                    }
                });

                prev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intrinsics.checkExpressionValueIsNotNull(mViewPager, "mViewPager");
                        // Stepping back is only done from index 1 upward, so a tap on the first
                        // page does nothing.
                        if (mViewPager.getCurrentItem() >= 1) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                        }
                    }
                });
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intrinsics.checkExpressionValueIsNotNull(mViewPager, "mViewPager");
                        // Stepping forward stops at badges.size() - 1; with three pages, a tap at
                        // index 2 is ignored.
                        if (mViewPager.getCurrentItem() < badges.size() - 1) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onTaskFailed(String taskId, Throwable error, String tag) {
        Intrinsics.checkParameterIsNotNull(taskId, "taskId");
        if (error != null) {
            error.printStackTrace();
        }
        if (ConnectionErrors.isConnectionError(error)) {
            Toast.makeText(this, R.string.error_noconnection, Toast.LENGTH_LONG).show();
        } else if (hasTaskPrefix(taskId, "getuserinfot01")) {
            Toast.makeText(this, R.string.error_userinfo, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fades the view from opaque to transparent over 250 ms with accelerating speed, then sets it
     * GONE when the animation ends, so it no longer takes space or touches.
     */
    private final void fadeOut(final ImageView view) {
        final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(250);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
            }

            public void onAnimationRepeat(Animation animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
            }

            public void onAnimationEnd(Animation animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(fadeOut);
    }

    /**
     * Mirror of fadeOut: fades in over 250 ms and sets VISIBLE at the end; callers also set
     * VISIBLE right away.
     */
    private final void fadeIn(final ImageView view) {
        final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(250);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
            }

            public void onAnimationRepeat(Animation animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
            }

            public void onAnimationEnd(Animation animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(fadeIn);
    }

    @Override protected boolean shouldShowProgress() {
        return false;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts this activity with no extras; it loads its own data in onCreate.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, BadgesGalleryActivity.class));
        }
    }
    public static final Companion Companion = new Companion(null);
}
