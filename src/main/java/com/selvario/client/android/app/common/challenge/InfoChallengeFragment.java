/*
 * Shows an information task as text, a set of zoomable images, or web, video or audio content,
 * picked from the task's operator. onCreate reads the description and the "information" string and
 * sets contentType, and onCreateView builds the screen from those. Web, video and audio go to a
 * child HtmlInfoFragment tagged "html_fragment". Each image gets a zoom transition kept in
 * imageItems, which handleBackPress uses later along with that child. The action button sends a
 * true "information_ok" result, and onTaskEvent finishes the challenge when the server returns
 * true.
 */
package com.selvario.client.android.app.common.challenge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TaskUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.List;

public class InfoChallengeFragment extends BaseChallengeFragment {

    /**
     * Set in onCreate from the task's operator; it decides both the view built in onCreateView and
     * how back presses are handled.
     */
    private enum ContentType {
        TEXT,
        WEB_URL,
        VIDEO_URL,
        IMAGES,
        AUDIO
    }

    private String description;
    private String information;
    private ContentType contentType;

    /**
     * Passed to HtmlInfoFragment only when true.
     */
    private boolean fullscreen = false;

    /**
     * Filled in onCreateView with one zoom transition per image that attachZoom returns, and
     * cleared again in each onCreate.
     */
    private List<PhotoTransitions.Transition> imageItems = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set through ChallengeActivity's task state, so any other host marks the
        // task invalid and stops here.
        if (!(getActivity() instanceof ChallengeActivity)) {
            onInvalidTask();
            return;
        }

        imageItems.clear();

        // Any exception while reading the task, such as a ClassCastException when "information" is
        // not a StringType, marks the task invalid.
        try {
            Task task = getTaskContext().getTask();

            ChallengeActivity.Companion.getTaskState(this).setTitleText(TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

            description = TranslationExtensionsKt.getTranslatedDescription(task, getContext());

            Operator operator = task.getOperator();
            information = ((StringType) TaskUtils.findParameterValue(task, "information").getNamedParameterValue()).getStringValue();

            // The operators are checked in this order and the first match wins; an operator
            // matching none of them is invalid.
            if (OperatorRegistry.isOneOf(operator, OperatorRegistry.goToWebId())) {
                contentType = ContentType.WEB_URL;
            } else if (OperatorRegistry.isOneOf(operator, OperatorRegistry.watchVideoId())) {
                contentType = ContentType.VIDEO_URL;
            } else if (OperatorRegistry.isOneOf(operator, OperatorRegistry.informativeId())) {
                contentType = ContentType.TEXT;
            } else if (OperatorRegistry.isOneOf(operator, OperatorRegistry.displayImagesId())) {
                contentType = ContentType.IMAGES;
            } else if (OperatorRegistry.isOneOf(operator, OperatorRegistry.listenAudioId())) {
                contentType = ContentType.AUDIO;
            } else {
                onInvalidTask();
                return;
            }
        } catch (Exception ex) {
            onInvalidTask();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflateLayout(inflater, R.layout.fragment_challenge_info_audio_main, container, false);

        TextView hasText = (TextView) v.findViewById(R.id.activity_challenge_info_text);
        // For TEXT the text view holds the information itself, so the description is not shown in
        // it later.
        if (contentType == ContentType.TEXT) {
            hasText.setText(information);
            hasText.setVisibility(View.VISIBLE);
        } else if (contentType == ContentType.IMAGES) {
            hasText.setVisibility(View.GONE);

            ApiClients clients = SelvarioApplication.get(getContext()).getClients();
            GridLayout images = (GridLayout) v.findViewById(R.id.activity_challenge_info_images);

            // Each URL from the information string gets an image view; entries that do not start
            // with "http", ignoring case, are resolved as image paths.
            for (String url : StringUtils.splitUrls(information)) {
                if (!url.toLowerCase().startsWith("http")) {
                    url = clients.getImageUrl(url);
                }
                DynamicLoadingImageView imageView = (DynamicLoadingImageView) inflater.inflate(R.layout.fragment_challenge_info_img, images, false);
                imageView.setImageURL(url);
                PhotoTransitions.Transition imageItem = PhotoTransitions.attachZoom(this, imageView);
                if (imageItem != null) {
                    imageItems.add(imageItem);
                }
                images.addView(imageView);
            }
        } else {
            // Covers WEB_URL, VIDEO_URL and AUDIO; the web view container is shown and the content
            // is loaded by a child fragment.
            hasText.setVisibility(View.GONE);
            v.findViewById(R.id.activity_challenge_info_webview).setVisibility(View.VISIBLE);

            HtmlInfoFragment hif = new HtmlInfoFragment();
            if (fullscreen) {
                hif.setFullscreen(fullscreen);
            }
            if (contentType == ContentType.AUDIO) {
                hif.setLayoutRes(R.layout.fragment_challenge_info_audio_player);
                String audioUrl;
                if (information.toLowerCase().startsWith("http")) {
                    audioUrl = information;
                } else {
                    ApiClients clients = SelvarioApplication.get(getContext()).getClients();
                    audioUrl = clients.getAudioUrl(information);
                }
                hif.setUrl(new MediaFile(audioUrl, "audio/*"));
            } else {
                hif.setUrl(new MediaFile(information));
            }
            // Replacing under the "html_fragment" tag keeps one child in the container and lets
            // handleBackPress find it.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.activity_challenge_info_webview, hif, "html_fragment");
            ft.commit();
        }

        // The text view only shows the description when it does not already hold the information text
        if (hasText.getVisibility() != View.VISIBLE && !StringUtils.isEmpty(description)) {
            hasText.setVisibility(View.VISIBLE);
            hasText.setText(description.trim());
        }

        v.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer();
            }
        });

        ((TextView)v.findViewById(R.id.activity_challenge_action_button_text)).setText(R.string.task_info_action);
        return v;
    }

    private void submitAnswer() {
        if (isLivePreview()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
            return;
        } else if (hasRunningTasks()) {
            return;
        }

        // Reading the information is confirmed with a BooleanType true under "information_ok",
        // after the same live preview and running-task guards.
        BooleanType bt = new BooleanType();
        bt.setBooleanValue(true);
        SendResultTask task = new SendResultTask(getContext(), TaskIds.newTaskId("sendinfocontinue"), getTaskContext(), "information_ok", bt);
        SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow()).bindTask(task, getTaskContext().getTask());
        addTask(task);
        task.execute();
    }

    // True when the web content or a zoomed image consumed the event
    @Override
    public boolean handleBackPress() {
        // Only web content gets the back press passed on; video and audio fall through to false.
        if (contentType == ContentType.WEB_URL) {
            Fragment f = getChildFragmentManager().findFragmentByTag("html_fragment");
            if (f != null && f instanceof HtmlInfoFragment) {
                return ((HtmlInfoFragment) f).handleBackPress();
            }
        } else if (contentType == ContentType.IMAGES) {
            boolean success = false;
            for (PhotoTransitions.Transition t : imageItems) {
                // zoomOut() runs before success is checked, so every transition is asked to zoom
                // out, and the result is true if any one of them did.
                if (t.zoomOut() || success) {
                    success = true;
                }
            }
            return success;
        }
        return false;
    }

    @Override
    protected void onTaskEvent(Object result) {
        // Only a Boolean true finishes the challenge; any other result is ignored and the screen
        // stays open.
        if (result != null && result instanceof Boolean && (Boolean) result) {
            finishChallenge();
        }
    }
}
