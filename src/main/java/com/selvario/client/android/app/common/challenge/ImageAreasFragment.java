/*
 * Shows an image, lets the user place points on it, and sends their positions as the answer.
 * onCreate reads the task parameters: the prompt text, the image reference (a full http URL or a
 * name resolved to an image URL), the expected areas sorted by index, and whether they must be
 * picked in order. onCreateView configures the ViewRegionLayout with either the area labels for
 * ordered picking or only the area count. submitSelection checks that enough points exist and
 * sends them through a SendResultTask. onTaskFinished finishes on a true result and otherwise ends
 * with RESULT_FIRST_USER.
 */
package com.selvario.client.android.app.common.challenge;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.requests.SendResultTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui.imageregions.ImageRegion;
import com.selvario.client.android.app.common.ui.imageregions.ViewRegionLayout;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TaskUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.ImageArea;
import es.bellalia.citius.hmb.model.ImageSelectionAreas;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageAreasFragment extends BaseChallengeFragment {
	// 	 SELECT IMAGE AREAS
	//   You have to choose at least N different points in the image by clicking on them
	//
	//	 text_to_show // StringType
	//	 information // StringType, URL resolve !
	//	 image_areas // ImageSelectionAreas , image_areas_order // Boolean // Orden para seleccionar las regiones

	private String infoUrl = null;
	private String text = null;
	/**
	 * Number of expected areas; stays -1 when the image_areas parameter is absent or of another
	 * type.
	 */
	private int areaCount = -1;
	private boolean areasInOrder = false;
	/**
	 * One label per area in index order: the area's own text, or its 1-based position when that
	 * text is empty.
	 */
	private List<String> areaLabels = null;
	/**
	 * Set as soon as any area falls back to a numeric label.
	 */
	private boolean hasDefaultLabels = false;
	private ViewRegionLayout regionLayout = null;
	private TextView progressView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Task task = getTaskContext().getTask();
		ChallengeActivity.Companion.getTaskState(this).setTitleText(TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

		ParameterValue textToShowParam = TaskUtils.findParameterValue(task, "text_to_show");
		if (textToShowParam != null && textToShowParam.getNamedParameterValue() != null
			&& textToShowParam.getNamedParameterValue() instanceof StringType) {
			text = ((StringType) textToShowParam.getNamedParameterValue()).getStringValue();
		}
		// Applies both when the parameter is missing and when it holds an empty string.
		if (StringUtils.isEmpty(text)) {
			text = TranslationExtensionsKt.getTranslatedDescription(task, getContext());
		}

		ParameterValue infoParam = TaskUtils.findParameterValue(task, "information");
		if (infoParam != null && infoParam.getNamedParameterValue() != null
				&& infoParam.getNamedParameterValue() instanceof StringType) {
			String info = ((StringType) infoParam.getNamedParameterValue()).getStringValue();
			// Values starting with http are used as given, and anything else is resolved through
			// getImageUrl; missing or non-string information marks the task invalid.
			if (info.startsWith("http"))
				this.infoUrl = info;
			else
				this.infoUrl = SelvarioApplication.get(getContext()).getClients().getImageUrl(info);
		} else {
			onInvalidTask();
		}

		ParameterValue areasParam = TaskUtils.findParameterValue(task, "image_areas");
		if (areasParam != null && areasParam.getNamedParameterValue() != null
				&& areasParam.getNamedParameterValue() instanceof ImageSelectionAreas) {
			ImageSelectionAreas areas = (ImageSelectionAreas) areasParam.getNamedParameterValue();

			// Sort image areas by index
			List<ImageArea> areaList = areas.getAreas();
			// Sorting by index lines the labels up with the area order: index 2 with empty text
			// and index 1 with "Door" give labels "Door" and "2", and hasDefaultLabels is set.
			Collections.sort(areaList, new Comparator<ImageArea>() {
				@Override
				public int compare(ImageArea imageSelectionArea, ImageArea imageSelectionArea2) {
					return imageSelectionArea.getIndex().compareTo(imageSelectionArea2.getIndex());
				}
			});

			areaCount = areaList.size();
			areaLabels = new ArrayList<>();
			int i = 1;
			for (ImageArea area : areaList) {
				if (!StringUtils.isEmpty(area.getText())) {
					areaLabels.add(area.getText());
				} else {
					hasDefaultLabels = true;
					areaLabels.add(i + "");
				}
				++i;
			}
		}

		ParameterValue areasOrderParam = TaskUtils.findParameterValue(task, "image_areas_order");
		if (areasOrderParam != null && areasOrderParam.getNamedParameterValue() != null
				&& areasOrderParam.getNamedParameterValue() instanceof BooleanType) {
			// Any exception while reading the value falls back to unordered picking.
			try {
				areasInOrder = ((BooleanType) areasOrderParam.getNamedParameterValue()).getBooleanValue();
			} catch (Exception ignored) {
				areasInOrder = false;
			}
		} else {
			areasInOrder = false;
		}
	}

	/**
	 * Requiere {@link R.layout.fragment_challenge_selectimageareas_main}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflateLayout(inflater, R.layout.fragment_challenge_selectimageareas_main, container, false);

		TextView description = (TextView) v.findViewById(R.id.activity_challenge_description);
		if (!StringUtils.isEmpty(text)) {
			description.setText(text.trim());
			description.setVisibility(View.VISIBLE);
		} else {
			description.setVisibility(View.GONE);
		}
		DynamicLoadingImageView imgView = (DynamicLoadingImageView) v.findViewById(R.id.activity_challenge_selectimageareas_region_img);
		imgView.setImageURL(infoUrl);

		this.regionLayout = (ViewRegionLayout) v.findViewById(R.id.activity_challenge_selectimageareas_regions);
		// The two modes differ in what the layout receives: the ordered label list, or only
		// areaCount.
		if (areasInOrder) {
			regionLayout.setFixBounds(true);
			regionLayout.setBehaviour(new ViewRegionLayout.LabelledRegionBehaviour(areaLabels));
		} else {
			regionLayout.setFixBounds(false);
			regionLayout.setBehaviour(new ViewRegionLayout.CountedRegionBehaviour(areaCount));
		}
		this.progressView = (TextView) v.findViewById(R.id.activity_challenge_selectimageareas_progress);

		View sendButton = v.findViewById(R.id.activity_challenge_action_button);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSelection();
			}
		});
		TextView buttonText = (TextView) v.findViewById(R.id.activity_challenge_action_button_text);
		buttonText.setText(R.string.task_select_image_areas_button);

		return v;
	}

	// LOGIC

	private void submitSelection() {
		if (isLivePreview()) {
			Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
			return;
		}

		// A tap while a send is still running is ignored.
		if (hasRunningTasks()) return;

		int selectedCount = regionLayout.getRegions().size();
		// Needs at least one point and at least areaCount points. With 3 areas, 2 points show the
		// N-point toast and 4 points are accepted; with areaCount -1, a single point passes.
		if (selectedCount > 0 && selectedCount >= areaCount) {
			ImageSelectionAreas selection = new ImageSelectionAreas();
			// A copy is sorted, so the layout's own region list keeps its order while the sent
			// points follow the region index.
			List<ImageRegion> regions = new ArrayList<>(regionLayout.getRegions());
			Collections.sort(regions, new Comparator<ImageRegion>() {
				@Override
				public int compare(ImageRegion o1, ImageRegion o2) {
					return Integer.valueOf(o1.getIndex()).compareTo(o2.getIndex());
				}
			});
			for (ImageRegion region: regions) {
				Point p = region.getPosition();
				// Each point becomes an ImageArea with only its min coordinates set, taken from
				// the region position as floats.
				ImageArea area = new ImageArea();
				area.setMinX((float)p.x);
				area.setMinY((float)p.y);
				selection.addAreas(area);
			}

			// The selection is sent as the image_areas_answer result.
			SendResultTask task = new SendResultTask(getContext(), TaskIds.newTaskId("sendselregionanswer"),
																				getTaskContext(), "image_areas_answer", selection);
			SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow()).bindTask(task, getTaskContext().getTask());
			addTask(task);
			task.execute();
		} else {
			// For zero or one expected area a plain message is shown; otherwise the formatted
			// message includes areaCount.
			if (areaCount <= 1) {
				Toast.makeText(getContext(), R.string.task_select_image_areas_no_selection, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getContext(), String.format(getString(R.string.task_select_image_areas_no_selection_N), areaCount), Toast.LENGTH_LONG).show();
			}
		}
	}

    @Override
	protected void onTaskFinished(String resultId, Object result) {
		// Any result other than Boolean true ends the challenge with RESULT_FIRST_USER instead of
		// finishing it normally.
		if (result != null && (result instanceof Boolean) && (Boolean) result) {
			finishChallenge();
		} else {
			super.finishWithCode(Activity.RESULT_FIRST_USER);
		}
	}
}
