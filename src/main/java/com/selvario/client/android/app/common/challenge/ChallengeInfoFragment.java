/*
 * Shows an informational challenge whose content kind comes from the task operator and whose text
 * comes from the task's "information" string parameter. onCreate reads the task and sets
 * description, information and contentType. onCreateView then shows plain text, a grid of zoomable
 * images, or an inner HtmlInfoFragment for web, video or audio. The action button sends an
 * "information_ok" true result, and onTaskEvent finishes the challenge when it receives Boolean
 * true. contentType and imageWidgets are shared between view creation and handleBackPress, which
 * routes back presses to the inner html fragment or to the image zoom transitions.
 */
package com.selvario.client.android.app.common.challenge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.PhotoTransitions;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.challenge.htmlinfo.HtmlInfoFragment;
import com.selvario.client.android.app.common.model2.MediaFile;
import com.selvario.client.android.app.common.model.operators.OperatorRegistry;
import com.selvario.client.android.app.common.network.ApiClients;
import com.selvario.client.android.app.common.requests.SendResultTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TaskUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.List;

public class ChallengeInfoFragment extends BaseChallengeFragment {
  /**
   * Translated task description, shown in the text view only when the content itself is not text.
   */
  private String description;
  private String information;
  private ContentType contentType;
  private boolean htmlInteractive = false;
  /**
   * One zoom transition per displayed image, filled in onCreateView and asked to zoom out by
   * handleBackPress.
   */
  private List<PhotoTransitions.Transition> imageWidgets = new ArrayList<>();

  /**
   * Content kind, one value for each of the five operators recognised in onCreate.
   */
  private enum ContentType {
    TEXT,
    WEB_URL,
    VIDEO_URL,
    IMAGES,
    AUDIO
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // check if parent is an instance of ChallengeActivity
    if(!(getActivity() instanceof ChallengeActivity)) {
      onInvalidTask();
      return;
    }

    // Emptied before the task is read, so transitions from an earlier view are not kept.
    imageWidgets.clear();
    try {
      Task task = getTaskContext().getTask();

      // set title
      String taskName = TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow());
      ChallengeActivity.Companion.getTaskState(this).setTitleText(taskName);

      description = TranslationExtensionsKt.getTranslatedDescription(task, getContext());
      Operator operator = task.getOperator();

      // uses the generic "information" param
      StringType typeStr = (StringType) (TaskUtils.findParameterValue(task, "information").getNamedParameterValue());

      information = typeStr.getStringValue();
      // The checks run in order and the first matching operator id wins; an operator matching none
      // of the five is reported as an invalid task.
      if(OperatorRegistry.isOneOf(operator, OperatorRegistry.goToWebId())) {
        contentType = ContentType.WEB_URL;
      } else if(OperatorRegistry.isOneOf(operator, OperatorRegistry.watchVideoId())) {
        contentType = ContentType.VIDEO_URL;
      } else if(OperatorRegistry.isOneOf(operator, OperatorRegistry.informativeId())) {
        contentType = ContentType.TEXT;
      } else if(OperatorRegistry.isOneOf(operator, OperatorRegistry.displayImagesId())) {
        contentType = ContentType.IMAGES;
      } else if(OperatorRegistry.isOneOf(operator, OperatorRegistry.listenAudioId())) {
        contentType = ContentType.AUDIO;
      } else {
        onInvalidTask();
      }
    } catch(Exception e) {
      // Any failure while reading the task, such as a missing or mistyped parameter, is treated as
      // an invalid task.
      onInvalidTask();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.inflateLayout(inflater, R.layout.fragment_challenge_info_main, container, false);
    TextView infoTextView = (TextView) view.findViewById(R.id.activity_challenge_info_text);

    // find info element, set visibility as needed and content
    boolean contentLoaded = false;

    // view selection depending on type
    if(contentType == ContentType.TEXT) {
      contentLoaded = true;
      infoTextView.setText(information);
      infoTextView.setVisibility(View.VISIBLE);
    } else if(contentType == ContentType.IMAGES) {
      // image
      infoTextView.setVisibility(View.GONE);

      ApiClients clients = SelvarioApplication.get(getContext()).getClients();

      // build image urls
      String imageUrl;
      GridLayout imageContainer = (GridLayout) view.findViewById(R.id.activity_challenge_info_images);
      imageWidgets.clear();
      // An entry that starts with "http" in any letter case is used unchanged, for example one
      // starting "Http". Any other entry, such as "img/a.png", is resolved to a server image URL
      // through getImageUrl.
      for(String url : StringUtils.splitUrls(information)) {
        if(!url.toLowerCase().startsWith("http")) {
          imageUrl = clients.getImageUrl(url);
        } else {
          imageUrl = url;
        }

        // inflate new item and add to container
        DynamicLoadingImageView imageItem = (DynamicLoadingImageView) inflater.inflate(R.layout.fragment_challenge_info_img, imageContainer, false);
        imageItem.setImageURL(imageUrl);

        // add for zoom feedback
        PhotoTransitions.Transition transition = PhotoTransitions.attachZoom(this, imageItem);
        if(transition != null) {
          imageWidgets.add(transition);
        }

        // add to container
        imageContainer.addView(imageItem);
      }
    } else {
      // web, video or audio content is shown in an inner html fragment
      infoTextView.setVisibility(View.GONE);
      View htmlContainer = view.findViewById(R.id.activity_challenge_info_webview);
      htmlContainer.setVisibility(View.VISIBLE);

      // prepare html fragment
      HtmlInfoFragment htmlFragment = new HtmlInfoFragment();
      if(htmlInteractive) {
        htmlFragment.setFullscreen(htmlInteractive);
      }

      if(contentType == ContentType.AUDIO) {
        String url;
        if(information.toLowerCase().startsWith("http")) {
          url = information;
        } else {
          ApiClients clients = SelvarioApplication.get(getContext()).getClients();
          url = clients.getAudioUrl(information);
        }
        htmlFragment.setUrl(new MediaFile(url, "audio/*"));
      } else {
        htmlFragment.setUrl(new MediaFile(information));
      }

      // add inner fragment
      FragmentManager fm = getChildFragmentManager();
      FragmentTransaction transaction = fm.beginTransaction();
      // handleBackPress finds the inner fragment by the tag "html_fragment", and replace keeps a
      // single inner fragment in the container.
      transaction.replace(R.id.activity_challenge_info_webview, htmlFragment, "html_fragment");
      transaction.commit();
    }

    // if we have not loaded the content, try also to set the description,
    // or if the description is present, put it at the top
    if(!contentLoaded && !StringUtils.isEmpty(description)) {
      infoTextView.setVisibility(View.VISIBLE);
      // Trimmed so leading or trailing whitespace from the translation does not show.
      infoTextView.setText(description.trim());
    }

    // set action button behaviour
    view.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitContinue();
      }
    });

    TextView actionText = (TextView) view.findViewById(R.id.activity_challenge_action_button_text);
    actionText.setText(R.string.task_info_action);
    return view;
  }

  /**
   * In live preview this shows a toast and sends nothing. While a task is still running, repeated
   * taps send nothing either. Otherwise it sends Boolean true under "information_ok", adds the
   * request with addTask and then executes it.
   */
  private void submitContinue() {
    if(isLivePreview()) {
      Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
      return;
    }

    if(hasRunningTasks()) {
      return;
    }

    BooleanType booleanType = new BooleanType();
    booleanType.setBooleanValue(true);

    SendResultTask task = new SendResultTask(getContext(), TaskIds.newTaskId("sendinfocontinue"), getTaskContext(), "information_ok", booleanType);
    // Binds the request to the tutorial step of the current workflow before it is registered and
    // run.
    SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow()).bindTask(task, getTaskContext().getTask());
    addTask(task);
    task.execute();
  }

  // returns whether the inner content handled the request
  @Override
  public boolean handleBackPress() {
    // Only web content and images can consume a back press, so video, audio and text always return
    // false.
    if(contentType == ContentType.WEB_URL) {
      FragmentManager fm = getChildFragmentManager();
      Fragment fragment = fm.findFragmentByTag("html_fragment");
      if(fragment != null) {
        if(fragment instanceof HtmlInfoFragment) {
          HtmlInfoFragment htmlInfo = (HtmlInfoFragment) fragment;
          return htmlInfo.handleBackPress();
        }
      }
    } else if(contentType == ContentType.IMAGES) {
      // every transition is asked to zoom out; true if any of them did
      boolean isZoomReset = false;
      for (PhotoTransitions.Transition transition : imageWidgets) {
        // zoomOut() is evaluated first, so every transition is still asked to zoom out after one
        // has returned true. Swapping the operands would short-circuit and skip the rest. For
        // example, results false, true, false give true, and all three are called.
        if(transition.zoomOut() || isZoomReset) {
          isZoomReset = true;
        }
      }
      return isZoomReset;
    }

    return false;
  }

  @Override
  protected void onTaskEvent(Object resultObj) {
    // Only Boolean true finishes the challenge; false and any other object leave the screen open.
    if(resultObj != null && resultObj instanceof Boolean) {
      Boolean resultBool = (Boolean) resultObj;
      if(resultBool) {
        finishChallenge();
      }
    }
  }
}
