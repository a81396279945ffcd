/*
 * Shows an image with a set of areas and a grid of terms, and lets the user pair each term with an
 * area marked on the image. onCreate reads the description, the image location and the areas from
 * the task's parameters, then builds a shuffled list with two items per area. onCreateView needs
 * that list and imageUrl, so it must run after onCreate. It places the region items on the image,
 * puts the terms in a grid and binds both to a MatchingGame. submitAnswer sends the matched pairs
 * as ImageSelectionAreas, and onTaskFinished closes the challenge depending on the server result.
 */
package com.selvario.client.android.app.common.challenge;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.MatchingGame;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.history.IdTermsImgAdapter;
import com.selvario.client.android.app.common.requests.SendResultTask;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TaskUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;
import com.selvario.client.android.app.common.ui.ClickableRegionsLayout;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import es.bellalia.citius.hmb.model.ImageArea;
import es.bellalia.citius.hmb.model.ImageSelectionAreas;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class IdTermsImageFragment extends BaseChallengeFragment {

    /**
     * Created in onCreateView with one slot per term and region pair; submitAnswer reads its slots
     * and checks it is complete.
     */
    private MatchingGame regionSelector = null;
    private String imageUrl = null;
    private String description = null;
    /**
     * Holds two items per image area, a term then a region, before the shuffle; onCreateView
     * splits them by their runtime type.
     */
    private List<MatchingGame.MatchItem<RegionData>> regionItems = null;

    /**
     * Carries either a term's text or a region's top-left corner; the unused fields keep their
     * defaults of null or 0.
     */
    public static class RegionData {
        public String text;
        public int minX, minY;

        public RegionData(String text) {
            this.text = text;
        }

        public RegionData(int minX, int minY) {
            this.minX = minX;
            this.minY = minY;
        }
    }

    /**
     * A term shown in the grid; colours go on the first child of its view, so that view must be a
     * ViewGroup with at least one child.
     */
    public static class TextRegionItem extends MatchingGame.MatchItem<RegionData> {
        protected TextRegionItem(Context context, RegionData value, boolean left) {
            super(context, value, left);
        }

        @Override
        public void setBackground(@ColorInt int color) {
            ((ViewGroup) getView()).getChildAt(0).setBackgroundColor(color);
        }

        @Override
        public void resetBackground() {
            ((ViewGroup) getView()).getChildAt(0).setBackgroundColor(background);
        }

        public static TextRegionItem create(Context context, RegionData value) {
            return new TextRegionItem(context, value, true);
        }
    }

    /**
     * A region marker on the image, starting with the chll_termsimg_nosel_bg colour; its view
     * background must be a GradientDrawable or the casts below throw.
     */
    public static class SelectableRegionItem extends MatchingGame.MatchItem<RegionData> {
        protected SelectableRegionItem(Context context, RegionData value, boolean single) {
            super(context, value, single);
            background = context.getResources().getColor(R.color.chll_termsimg_nosel_bg);
        }

        @Override
        public void setBackground(@ColorInt int color) {
            // mutate() gives this view its own drawable state, so recolouring one marker does not
            // recolour others inflated from the same resource.
            GradientDrawable gradientDrawable = (GradientDrawable) ((GradientDrawable) getView().getBackground()).mutate();
            gradientDrawable.setColor(color);
            getView().setBackgroundDrawable(gradientDrawable);
        }

        @Override
        public void resetBackground() {
            GradientDrawable gradientDrawable = (GradientDrawable) ((GradientDrawable) getView().getBackground()).mutate();
            gradientDrawable.setColor(background);
            getView().setBackgroundDrawable(gradientDrawable);
        }

        public static SelectableRegionItem create(Context context, RegionData value) {
            return new SelectableRegionItem(context, value, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getTaskContext().getTask();
        ChallengeActivity.Companion.getTaskState(this).setTitleText(TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

        // A StringType "text_to_show" wins; when it is absent, of another type or empty, the
        // task's translated description is used instead.
        ParameterValue parameterValue = TaskUtils.findParameterValue(task, "text_to_show");
        if (parameterValue != null && parameterValue.getNamedParameterValue() != null && parameterValue.getNamedParameterValue() instanceof StringType) {
            description = ((StringType) parameterValue.getNamedParameterValue()).getStringValue();
        }
        if (StringUtils.isEmpty(description)) {
            description = TranslationExtensionsKt.getTranslatedDescription(task, getContext());
        }

        // The "information" value is the image; values starting with "http" are used as they are,
        // and any other value is treated as a path resolved by the image URL client.
        parameterValue = TaskUtils.findParameterValue(task, "information");
        if (parameterValue != null && parameterValue.getNamedParameterValue() != null && parameterValue.getNamedParameterValue() instanceof StringType) {
            String imageLocalUri = ((StringType) parameterValue.getNamedParameterValue()).getStringValue();
            if (imageLocalUri.startsWith("http")) {
                imageUrl = imageLocalUri;
            } else {
                imageUrl = SelvarioApplication.get(getContext()).getClients().getImageUrl(imageLocalUri);
            }
        } else {
            // No return follows, so the areas are still parsed after the task is flagged invalid.
            onInvalidTask();
        }

        parameterValue = TaskUtils.findParameterValue(task, "image_areas");
        if (parameterValue != null && parameterValue.getNamedParameterValue() != null && parameterValue.getNamedParameterValue() instanceof ImageSelectionAreas) {
            List<ImageArea> choices = ((ImageSelectionAreas) parameterValue.getNamedParameterValue()).getAreas();
            // Sorting by index sorts the list from getAreas in place and fixes the fallback
            // numbers, e.g. two textless areas with index 5 and 3 get labels "1" (index 3) and "2"
            // (index 5).
            Collections.sort(choices, new Comparator<ImageArea>() {
                @Override
                public int compare(ImageArea o1, ImageArea o2) {
                    return o1.getIndex().compareTo(o2.getIndex());
                }
            });

            regionItems = new ArrayList<MatchingGame.MatchItem<RegionData>>();
            // idx rises for every area, even those with text, so a fallback label always equals
            // the area's position after sorting.
            int idx = 1;
            for (ImageArea ia : choices) {
                if (!StringUtils.isEmpty(ia.getText())) {
                    regionItems.add(TextRegionItem.create(getContext(), new RegionData(ia.getText())));
                } else {
                    regionItems.add(TextRegionItem.create(getContext(), new RegionData(String.valueOf(idx))));
                }
                // The region keeps only minX and minY, truncated from their numeric values to int.
                regionItems.add(SelectableRegionItem.create(getContext(), new RegionData(ia.getMinX().intValue(), ia.getMinY().intValue())));
                idx++;
            }

            // Fixed seed keeps the shuffled order the same each time
            Collections.shuffle(regionItems, new Random(56));
        } else {
            onInvalidTask();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflateLayout(inflater, R.layout.fragment_challenge_idtermsimg_main, container, false);

        TextView view = (TextView) v.findViewById(R.id.activity_challenge_description);
        if (!StringUtils.isEmpty(description)) {
            view.setText(description.trim());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        ((DynamicLoadingImageView) v.findViewById(R.id.activity_challenge_idtermsimg_region_img)).setImageURL(imageUrl);

        ClickableRegionsLayout regionsLayout = (ClickableRegionsLayout) v.findViewById(R.id.activity_challenge_idtermsimg_region_layout);
        final List<ClickableRegionsLayout.ChildEntry> regions = new ArrayList<>();

        // One slot per area: for example, 3 areas give 6 items and 3 slots.
        regionSelector = new MatchingGame(getContext(), regionItems.size() / 2);
        List<MatchingGame.MatchItem<RegionData>> terms = new ArrayList<>();

        // Terms keep the shuffled order for the grid; each region gets its own inflated view
        // placed at its minX and minY and bound to the selector here.
        for (MatchingGame.MatchItem<RegionData> itm : regionItems) {
            if (itm instanceof TextRegionItem) {
                terms.add(itm);
            } else {
                View regionView = inflater.inflate(R.layout.fragment_challenge_idtermsimg_region, regionsLayout, false);
                regions.add(new ClickableRegionsLayout.ChildEntry(regionView, itm.getValue().minX, itm.getValue().minY));
                regionSelector.bindItem(itm, regionView);
            }
        }

        regionsLayout.setViews(regions);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.activity_challenge_idtermsimg_grid);
        // Three columns are used only when every term has at most 8 characters, e.g. "Cat" and
        // "Dog"; a single 9-character term such as "Elephants" keeps 2 columns.
        int columns = 2;
        int totalSpan = columns;
        if (allTextsShort(terms)) {
            totalSpan = 3;
        }
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), totalSpan, GridLayoutManager.VERTICAL, false);
        final IdTermsImgAdapter adapter = new IdTermsImgAdapter(getContext(), terms, regionSelector);
        final List<MatchingGame.MatchItem<RegionData>> finalTerms = terms;
        // Long terms take two grid cells
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only terms over 30 characters span 2 cells, which fills a whole row of the
                // 2-column grid; in the 3-column case no term is longer than 8 characters, so each
                // takes 1 cell.
                if (finalTerms.get(position).getValue().text.length() > 30) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);

        v.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer();
            }
        });

        ((TextView) v.findViewById(R.id.activity_challenge_action_button_text)).setText(R.string.task_idtermsimg_action);
        return v;
    }

    /**
     * In live preview only a toast is shown; while a registered task is still running, taps are
     * ignored.
     */
    private void submitAnswer() {
        if (isLivePreview()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
            return;
        } else if (hasRunningTasks()) {
            return;
        }

        if (!regionSelector.isComplete()) {
            Toast.makeText(getContext(), R.string.task_idtermsimg_error_no_selection, Toast.LENGTH_LONG).show();
        } else {
            ImageSelectionAreas areas = new ImageSelectionAreas();

            // Each slot gives the term text from the left item and the corner from the right item,
            // with the ints turned back into Floats.
            for (MatchingGame.MatchPair<RegionData> mp : regionSelector.getSlots()) {
                ImageArea ia = new ImageArea();
                ia.setText(mp.getLeft().getValue().text);
                ia.setMinX(new Float(mp.getRight().getValue().minX));
                ia.setMinY(new Float(mp.getRight().getValue().minY));
                areas.addAreas(ia);
            }

            // The answer goes under "image_areas_answer", bound to the workflow's tutorial step
            // and registered with addTask before it starts.
            SendResultTask task = new SendResultTask(getContext(), TaskIds.newTaskId("sendtermsdefsanswer"), getTaskContext(), "image_areas_answer", areas);
            SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow()).bindTask(task, getTaskContext().getTask());
            addTask(task);
            task.execute();
        }
    }

    @Override
    protected void onTaskFinished(String key, Object result) {
        // Only a Boolean true finishes normally; null, false or any other result ends with
        // RESULT_FIRST_USER.
        if (result != null && result instanceof Boolean && (Boolean) result) {
            finishChallenge();
        } else {
            super.finishWithCode(Activity.RESULT_FIRST_USER);
        }
    }

    /**
     * Counts terms longer than 8 characters and returns true only when there are none, so an empty
     * list also gives true.
     */
    private Boolean allTextsShort(List<MatchingGame.MatchItem<RegionData>> terms) {
        int long_ = 0;
        for (MatchingGame.MatchItem<RegionData> itm : terms) {
            if (itm.getValue().text.length() > 8) {
                long_++;
            }
        }
        return long_ == 0;
    }
}
