/*
 * Shows a task's "information" HTML in a child HtmlInfoFragment and, when the user taps the action
 * button, sends a true "information_ok" result for the task. onCreate reads and prepares the HTML,
 * and onCreateView embeds it with a loading indicator. A Boolean true result from the send
 * finishes the challenge.
 */
package com.selvario.client.android.app.common.challenge;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import com.selvario.client.android.app.common.config.AppConfig;
import com.selvario.client.android.app.common.config.tutorial.TutorialStepProvider;
import com.selvario.client.android.app.common.challenge.htmlinfo.Callback;
import com.selvario.client.android.app.common.challenge.htmlinfo.HtmlInfoFragment;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.requests.SendResultTask;
import com.selvario.client.android.app.common.util.TaskUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;
import com.selvario.client.android.app.common.util.ViewAnimations;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

public class TaskInfoFragment extends BaseChallengeFragment {
    private String html;
    private String title;

    public TaskInfoFragment() {
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        TaskItem taskItem = this.getTaskContext();
        Task task = taskItem.getTask();
        Context context = this.getContext();
        taskItem = this.getTaskContext();
        WorkflowDescriptor workflow = taskItem.getWorkflow();
        ChallengeActivity.getTaskState(this).setTitleText(TaskNames.getTaskName(context, task, workflow));
        context = this.getContext();
        this.title = TranslationExtensionsKt.getTranslatedDescription(task, context);
        // The information parameter must hold a StringType. A missing parameter or another type
        // leaves html null, and the task is reported invalid.
        ParameterValue parameter = TaskUtils.findParameterValue(task, "information");
        Sort value;
        if (parameter != null) {
            value = parameter.getNamedParameterValue();
        } else {
            value = null;
        }
        String information = value instanceof StringType ? ((StringType) value).getStringValue() : null;

        this.html = information;
        if (this.html == null) {
            this.onInvalidTask();
        } else {
            information = this.html;
            // Only a literal "<body>" tag with no attributes is rewritten, giving it a transparent
            // background. Example: "<html><body>Hi" becomes "<html><body style=\"background-color:
            // transparent;\">Hi".
            this.html = information.replace("<body>", "<body style=\"background-color: transparent;\">");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(inflater, R.layout.fragment_challenge_extended_info_main, container, false);
        final View webView = view.findViewById(R.id.activity_challenge_extinfo_webview);
        final View loadingView = view.findViewById(R.id.activity_challenge_extinfo_webview_loading);
        final HtmlInfoFragment htmlFragment = new HtmlInfoFragment();
        String content = this.html;

        // While loading, the web view is hidden and the loading view shown; when done, the web
        // view fades in and the loading view is hidden. The null checks cover layouts lacking
        // either view.
        htmlFragment.loadContent(content).setListener(new Callback() {
            @Override
            public void onLoadStarted() {
                View target = webView;
                if (target != null) {
                    target.setVisibility(View.INVISIBLE);
                }

                target = loadingView;
                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onLoadFinished() {
                ViewAnimations.fadeIn(TaskInfoFragment.this.getContext(), webView);
                View target = loadingView;
                if (target != null) {
                    target.setVisibility(View.INVISIBLE);
                }

            }
        });
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        // The child fragment takes the place of the content in the webview container and is tagged
        // "html_fragment".
        transaction.replace(R.id.activity_challenge_extinfo_webview, htmlFragment, "html_fragment");
        transaction.commit();
        View actionButton = view.findViewById(R.id.activity_challenge_action_button);
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    TaskInfoFragment.handleActionClick(TaskInfoFragment.this);
                }
            });
        }

        TextView actionText = (TextView) view.findViewById(R.id.activity_challenge_action_button_text);
        if (actionText != null) {
            actionText.setText(R.string.task_info_action);
        }

        return view;
    }

    /**
     * Static bridge used by the action button's listener to reach the private send method.
     */
    public static final void handleActionClick(TaskInfoFragment fragment) {
        fragment.sendInfoContinue();
    }

    private final void sendInfoContinue() {
        if (this.isLivePreview()) {
            Toast.makeText(this.getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
        } else {
            // While a send task is still running, further taps do nothing, so repeated taps start
            // at most one pending send.
            if (!this.hasRunningTasks()) {
                BooleanType resultVal = new BooleanType();
                resultVal.setBooleanValue(true);
                // The result is a BooleanType set to true, sent under the parameter name
                // "information_ok" after being bound to the workflow's tutorial step.
                SendResultTask sendTask = new SendResultTask(this.getContext(),
                        TaskIds.newTaskId("sendinfocontinue"), this.getTaskContext(), "information_ok", resultVal);
                AppConfig flexConfig = SelvarioApplication.get(this.getContext()).getApiServices();
                TutorialStepProvider tutorialProvider = flexConfig.getTutorialProvider();
                TaskItem taskItem = this.getTaskContext();

                tutorialProvider.getStepFor(taskItem.getWorkflow()).bindTask(sendTask, this.getTaskContext().getTask());
                sendTask.startTask(this).execute();
            }

        }
    }

    @Override
    protected void onTaskFinished(String taskId, Object result) {
        // Only Boolean true finishes; any other result leaves the screen open, so the user can tap
        // again.
        if (result != null && result instanceof Boolean && (Boolean) result) {
            this.finishChallenge();
        }

    }
}
