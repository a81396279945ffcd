/*
 * Shows an image-choice challenge. onCreate reads the task's "information" parameter into image
 * items with 1-based positions, onCreateView puts one selectable image per item into a grid, and
 * the submit button turns the checked items into a response that a SendResultTask sends. The mode
 * decides the layout, how checks behave and the payload: one position as an integer, or several
 * positions joined by "//", in pick order for ordered mode. setMode must run before onCreateView,
 * and before any check in ordered mode, because it picks the layouts and creates the list of taken
 * order slots. A finished task reporting Boolean true finishes the challenge; any other result
 * ends it with RESULT_FIRST_USER.
 */
package com.selvario.client.android.app.common.challenge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.network.ApiClients;
import com.selvario.client.android.app.common.requests.SendResultTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui.SelectableView;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TaskUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;

import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.NativeDataObject;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens to every image view's check changes, so single mode can clear the other checks and
 * ordered mode can number the picks.
 */
public class ImageSelectionFragment extends BaseChallengeFragment implements SelectableView.CheckedChangeListener {
    /**
     * Text shown above the grid; if neither the task text nor the translated description gives
     * one, it stays empty and the view is hidden.
     */
    private String description = null;
    /**
     * Built in onCreate in the order of the parameter's URLs; an ordered submit re-sorts it in
     * place, so after that the list order is not the position order.
     */
    private List<ImageItem> items = null;
    /**
     * Order slots (0-based) held by the checked images in ordered mode, kept ascending; the list
     * exists only after setMode(ORDERED_SELECTION).
     */
    private List<Integer> orderedIndices = null;
    private SelectionMode mode = SelectionMode.SINGLE_SELECTION;

    public enum SelectionMode {
        SINGLE_SELECTION,
        MULTI_SELECTION,
        ORDERED_SELECTION
    }

    /**
     * Calling this again with ORDERED_SELECTION replaces the list and discards any slots already
     * taken.
     */
    public void setMode(SelectionMode mode) {
        this.mode = mode;
        if (this.mode == SelectionMode.ORDERED_SELECTION) {
            orderedIndices = new ArrayList<>();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApiClients clients = SelvarioApplication.get(getContext()).getClients();
        Task task = getTaskContext().getTask();
        ChallengeActivity.Companion.getTaskState(this).setTitleText(TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

        ParameterValue param;
        // Fetch data from task parameters
        // Get text_to_show if available
        try {
            // Any failure here, such as a missing parameter or a value that is not a StringType,
            // leaves description unset, so the translated description is used instead.
            description = ((StringType) TaskUtils.findParameterValue(task, "text_to_show").getNamedParameterValue()).getStringValue();
        } catch (Exception ex) {
        }
        // Fallback to the challenge description
        if (StringUtils.isEmpty(description)) {
            description = TranslationExtensionsKt.getTranslatedDescription(task, getContext());
        }

        // get the information parameter
        param = TaskUtils.findParameterValue(task, "information");
        // Check if null
        if (param == null || param.getNamedParameterValue() == null || !(param.getNamedParameterValue() instanceof StringType)) {
            // missing, reload the challenge
            onInvalidTask();
            return;
        }

        // extract the image urls
        items = new ArrayList<ImageItem>();
        // Positions start at 1 and follow the split order, so the third URL becomes position 3;
        // these numbers are what gets submitted.
        int itemIndex = 1;
        // Each split entry that does not start with "http" is passed to the API client to get a
        // full URL; the others are used as given.
        for (String url : StringUtils.splitUrls(((StringType) param.getNamedParameterValue()).getStringValue())) {
            // check if already url
            if (!url.startsWith("http")) {
                // not an URL, get it using the Api Client
                url = clients.getImageUrl(url);
            }
            items.add(new ImageItem(itemIndex++, url));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(inflater, R.layout.fragment_challenge_selimgs_main, container, false);
        TextView descriptionView = view.findViewById(R.id.activity_challenge_description);
        // An empty description hides the text view rather than showing a blank line.
        if (StringUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description.trim());
        }

        // Create the image items
        GridLayout imagesLayout = view.findViewById(R.id.activity_challenge_selimgs_grid);
        SelectableView selimgLayout;
        int i = 1;
        // One selectable view per item, added to the grid in list order; the item keeps its view
        // so that submit and the check listener can read its checked state.
        for (ImageItem imageItem : items) {
            if (mode == SelectionMode.ORDERED_SELECTION) {
                // The ordered layout carries the index text (view_selectable_view_index) in which
                // the pick number is shown.
                selimgLayout = (SelectableView) inflater.inflate(R.layout.fragment_challenge_selimgs_order_img, imagesLayout, false);
            } else {
                selimgLayout = (SelectableView) inflater.inflate(R.layout.fragment_challenge_selimgs_img, imagesLayout, false);
            }
            // Both layouts must have the image as the first child of the selectable view, or this
            // cast fails.
            DynamicLoadingImageView imageView = (DynamicLoadingImageView) selimgLayout.getChildAt(0);
            imageView.setImageURL(imageItem.getImageUrl());
            imageItem.setView(selimgLayout);
            selimgLayout.setOnCheckedChangeListener(this);
            // Tags run img0001, img0002 and so on in grid order, so the 12th view gets img0012.
            selimgLayout.setTag(String.format("img%04d", i));
            imagesLayout.addView(selimgLayout);
            i++;
        }

        // submit button
        View actionButton = view.findViewById(R.id.activity_challenge_action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSelection();
            }
        });
        ((TextView) view.findViewById(R.id.activity_challenge_action_button_text)).setText(R.string.task_select_image_button);

        return view;
    }

    private void submitSelection() {
        // check if live preview mode
        if (isLivePreview()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
            return;
        }

        // both stay null for an unknown mode
        String paramName = null;
        NativeDataObject responsePayload = null;

        // build the selection
        if (mode == SelectionMode.MULTI_SELECTION) {
            StringBuilder selection = new StringBuilder();
            // The response is the 1-based positions of the checked images in list order, so
            // checked positions 2 and 5 give "2//5".
            for (ImageItem item : items) {
                if (item.getView().isChecked()) {
                    if (selection.length() > 0) {
                        selection.append("//");
                    }
                    selection.append(item.getPosition());
                }
            }

            String responseText = selection.toString();
            if (StringUtils.isEmpty(responseText)) {
                Toast.makeText(getContext(), R.string.task_select_image_no_selection, Toast.LENGTH_LONG).show();
                return;
            }

            paramName = "image_selections_index";
            StringType payload = new StringType();
            payload.setStringValue(responseText);
            responsePayload = payload;
        } else if (mode == SelectionMode.SINGLE_SELECTION) {
            int selection = -1;
            // If several views are checked, the last checked one in list order wins.
            for (ImageItem item : items) {
                if (item.getView().isChecked()) {
                    selection = item.getPosition();
                }
            }

            // -1 means nothing is checked; positions start at 1, so any real selection passes.
            if (selection < 0) {
                Toast.makeText(getContext(), R.string.task_select_image_no_selection, Toast.LENGTH_LONG).show();
                return;
            }
            paramName = "image_selection_index";
            IntegerType payload = new IntegerType();
            payload.setIntegerValue(selection);
            responsePayload = payload;
        } else if (mode == SelectionMode.ORDERED_SELECTION) {
            // order the selection
            StringBuilder selection = new StringBuilder();
            // compareSelection puts checked items first, sorted by order slot, so the positions
            // below come out in pick order; picking position 4 and then position 1 gives "4//1".
            Collections.sort(items);

            // build the response as an string
            int maxIndex = -1;
            int numSelected = 0;
            for (ImageItem item : items) {
                if (item.getView().isChecked()) {
                    if (selection.length() > 0) {
                        selection.append("//");
                    }
                    selection.append(item.getPosition());
                    numSelected++;
                    if (item.getOrderIndex() > maxIndex) {
                        maxIndex = item.getOrderIndex();
                    }
                }
            }
            String responseText = selection.toString();

            // Check if selection is empty
            if (numSelected <= 0) {
                Toast.makeText(getContext(), R.string.task_select_image_no_selection, Toast.LENGTH_LONG).show();
                return;
            }

            // check if valid order
            if (maxIndex != (numSelected - 1)) {
                Toast.makeText(getContext(), R.string.task_select_image_fix_selection, Toast.LENGTH_LONG).show();
                return;
            }

            paramName = "image_selections_index";
            StringType payload = new StringType();
            payload.setStringValue(responseText);
            responsePayload = payload;
        } // else invalid mode

        // prepare SendResultTask
        SendResultTask sendResultTask = new SendResultTask(getContext(), TaskIds.newTaskId("sendselimgresult"), getTaskContext(), paramName, responsePayload);
        // configure, track and execute
        SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow()).bindTask(sendResultTask, getTaskContext().getTask());
        addTask(sendResultTask);
        sendResultTask.execute();
    }

    @Override
    protected void onTaskFinished(String taskName, Object result) {
        // check if successful
        if (result != null && result instanceof Boolean && ((Boolean) result).booleanValue()) {
            // Only a Boolean true result finishes normally; null, false or a non-Boolean result
            // takes the RESULT_FIRST_USER path.
            finishChallenge();
        } else {
            // Unknown error
            super.finishWithCode(Activity.RESULT_FIRST_USER);
        }
    }

    @Override
    public void onCheckedChanged(Checkable selectableView, boolean isChecked) {
        // In single selection mode, unselect any previous selections
        if (mode == SelectionMode.SINGLE_SELECTION && isVisible()) {
            for (ImageItem item : items) {
                if (item.getView() != selectableView) {
                    item.getView().setChecked(false);
                }
            }
        } else if (mode == SelectionMode.ORDERED_SELECTION && isVisible()) {
            // Set in the selection order
            TextView indexText = (TextView) ((View) selectableView).findViewById(R.id.view_selectable_view_index);

            int index = -1;
            // The tag holds the slot given when this view was last checked, or null if it was
            // never checked; it is read before the code below overwrites it.
            Integer position = (Integer) indexText.getTag();
            if (isChecked) {
                // find the first gap
                for (int i = 0; i < orderedIndices.size(); i++) {
                    if (orderedIndices.get(i) > i) {
                        // gap found, insert current position
                        index = (i > 0) ? (orderedIndices.get(i - 1) + 1) : 0;
                        orderedIndices.add(index, i);
                        break;
                    }
                }
                // gap not found
                if (index < 0 && orderedIndices.size() > 0) {
                    index = orderedIndices.get(orderedIndices.size() - 1) + 1;
                    orderedIndices.add(index);
                } else if (index < 0 && orderedIndices.size() <= 0) {
                    // list is empty
                    index = 0;
                    orderedIndices.add(0);
                }
                // set the index
                indexText.setText("" + (index + 1));
                indexText.setTag(index);
                // save the order in the img itself
                for (ImageItem item : items) {
                    if (item.getView() == selectableView) {
                        // compareSelection and the submit check read this slot from the item.
                        item.setOrderIndex(index);
                    }
                }
            } else {
                // unselected, remove from the list
                if (position != null) {
                    // position is an Integer, so this removes that slot value from the list, not
                    // the element at that index. The item's orderIndex is left unchanged, but it
                    // is only read while the item is checked.
                    orderedIndices.remove(position);
                }
            }
        }
    }

    /**
     * Raw Comparable: compareTo casts its argument, so comparing with anything other than an
     * ImageItem throws ClassCastException.
     */
    public static class ImageItem implements Comparable {
        private SelectableView view;
        private int position;
        private String imageUrl;
        /**
         * Stays -1 until the item is first checked in ordered mode.
         */
        private int orderIndex = -1;

        @Override
        public int compareTo(Object o) {
            return compareSelection((ImageItem) o);
        }

        public ImageItem(int position, String imageUrl) {
            this.position = position;
            this.imageUrl = imageUrl;
        }

        public SelectableView getView() {
            return view;
        }

        public void setView(SelectableView view) {
            this.view = view;
        }

        public int getPosition() {
            return position;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        /**
         * Checked items come before unchecked ones, and two checked items compare by order slot.
         * Two unchecked items, or any pair where a view is missing, compare equal, so
         * Collections.sort, which is stable, keeps them in their list order.
         */
        public int compareSelection(ImageItem other) {
            if (view != null && view.isChecked() && other.getView() != null && other.getView().isChecked()) {
                Integer a = Integer.valueOf(orderIndex);
                Integer b = Integer.valueOf(other.getOrderIndex());
                return a.compareTo(b);
            } else if (view != null && view.isChecked() && other.getView() != null && !other.getView().isChecked()) {
                return -1;
            } else if (view != null && !view.isChecked() && other.getView() != null && other.getView().isChecked()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
