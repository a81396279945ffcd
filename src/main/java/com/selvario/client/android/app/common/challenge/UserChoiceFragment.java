/*
 * Shows a task's alternative workflow paths as a tappable list and sends the one picked as an
 * integer result. onCreate reads the paths from the task metadata into PathChoice entries.
 * onCreateView sets the title and description, binds those entries to a UserChoiceAdapter and
 * wires the action button. Row taps go through selectChoice, which keeps at most one entry
 * selected. The button runs submitSelection, which sends a SendResultTask. onTaskEvent then
 * finishes the challenge.
 */
package com.selvario.client.android.app.common.challenge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.config.tutorial.TutorialStep;
import com.selvario.client.android.app.common.config.tutorial.TutorialStepProvider;
import com.selvario.client.android.app.common.model2.UserChoiceMetadata;
import com.selvario.client.android.app.common.requests.SendResultTask;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TaskUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;

import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.ArrayList;
import java.util.List;

public class UserChoiceFragment extends BaseChallengeFragment {

    private TextView descriptionView;

    /**
     * Pairs one path option with its display name and a selected flag. submitSelection reads this
     * flag, not the row view's state.
     */
    public class PathChoice {
        private boolean selected;

        private UserChoicePathTask task;

        private String text;

        public PathChoice(UserChoicePathTask task, String text) {
            this.task = task;
            this.text = text;
        }

        public UserChoicePathTask getTask() {
            return task;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Built in onCreate only when the metadata holds at least one path; otherwise it stays null.
     */
    private List<PathChoice> choices = null;

    /**
     * Tutorial styling for the rows, looked up for the current workflow. The adapter skips styling
     * when it is null.
     */
    private TutorialStep styler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getTaskContext().getTask();
        WorkflowDescriptor workflowDescriptor = getTaskContext().getWorkflow();

        styler = SelvarioApplication.get(getContext()).getModule(TutorialStepProvider.class).getStepFor(getTaskContext().getWorkflow());

        // The paths come from the metadata entry keyed userchoicepaths. Any other metadata type,
        // or a null or empty path list, goes to onInvalidTask instead.
        Metadata metadata = TaskUtils.findMetadata(task.getMetadata(), "userchoicepaths");
        if (metadata instanceof UserChoiceMetadata) {
            UserChoiceMetadata umeta = (UserChoiceMetadata) metadata;
            List<UserChoicePathTask> options = umeta.getPaths();
            if (options != null && options.size() > 0) {
                choices = new ArrayList<PathChoice>();
                for (UserChoicePathTask opt : options) {
                    // Each label is the name of the path's target task, resolved against the
                    // current workflow.
                    PathChoice uch = new PathChoice(opt, TaskNames.getTaskName(getContext(), opt.getTask(), workflowDescriptor));
                    choices.add(uch);
                }
            } else {
                onInvalidTask();
            }
        } else {
            onInvalidTask();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateLayout(inflater, R.layout.fragment_challenge_userchoice_main, container, false);

        Task task = getTaskContext().getTask();

        ChallengeActivity.Companion.getTaskState(this).setTitleText(TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow()));
        descriptionView = (TextView)v.findViewById(R.id.activity_challenge_description);
        String desc = TranslationExtensionsKt.getTranslatedDescription(task, getContext());
        // The description is shown trimmed, and its view is hidden when the translated text is
        // empty.
        if (!StringUtils.isEmpty(desc)) {
            descriptionView.setText(desc.trim());
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        // The adapter's getView inflates its own row layout and does not use the resource id 0.
        UserChoiceAdapter ad = new UserChoiceAdapter(getContext(), 0, choices, styler);
        ((ListView) v.findViewById(R.id.activity_challenge_userchoice_list)).setAdapter(ad);

        v.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSelection();
            }
        });

            ((TextView)v.findViewById(R.id.activity_challenge_action_button_text)).setText(R.string.task_info_action);

            return v;
        }

        private void submitSelection() {
            // In live preview nothing is sent; a toast is shown instead.
            if (isLivePreview()) {
                Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
                return;
            }

            // Counts the selected choices and keeps the last selected path. Exactly one must be
            // selected for a result to be sent; zero and more than one both show the same
            // no-selection toast.
            UserChoicePathTask selTask = null;
            int selected = 0;
            for (PathChoice choice : choices) {
                if (choice.isSelected()) {
                    selected++;
                    selTask = choice.getTask();
                }
            }
            if (selected <= 0) {
                Toast.makeText(getContext(), R.string.task_userchoice_noselection, Toast.LENGTH_LONG).show();
            } else if (selected == 1) {
                // The result is the chosen path's pathIndex. For example, picking a choice whose
                // pathIndex is 2 sends an IntegerType of 2 under the name virtual_select_ followed
                // by the task context name.
                IntegerType value = new IntegerType();
                value.setIntegerValue(selTask.pathIndex);
                SendResultTask chosenTask = new SendResultTask(getContext(), TaskIds.newTaskId("userchoicet1"), getTaskContext(), "virtual_select_" + getTaskContext().getName(), value);
                // The workflow's tutorial step binds the send task to the current task. The task
                // is then registered with addTask and only after that executed.
                SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow()).bindTask(chosenTask, getTaskContext().getTask());
                addTask(chosenTask);
                chosenTask.execute();
            } else {
                // not allowed
                Toast.makeText(getContext(), R.string.task_userchoice_noselection, Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Makes the tapped choice the only selected one, both in the model and in the visible
         * rows. Tapping a choice that is already selected changes nothing.
         */
        private void selectChoice(final ListView listView, final View view, final PathChoice choice) {
            if (!choice.isSelected()) {
                // Clears the selected state of each visible row and of every choice before marking
                // the new one.
                int selected = listView.getChildCount();
                for (int i = 0; i < selected; i++) {
                    listView.getChildAt(i).setSelected(false);
                }
                for (PathChoice ch : choices) {
                    ch.setSelected(false);
                }
                // After the clearing loop the tapped row reads as not selected, so both the choice
                // and the row end up selected.
                choice.setSelected(!view.isSelected());
                view.setSelected(!view.isSelected());
            }

        }

        @Override
        protected void onTaskEvent(Object data) {
            finishChallenge();
        }

        public class UserChoiceAdapter extends ArrayAdapter<PathChoice> {

            private TutorialStep styler = null;

            private LayoutInflater inflater;

            @Override
            public View getView(int position, View convertView, final ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.fragment_challenge_quest_multisel_item, null);
                    ViewHolder holder = new ViewHolder();
                    holder.label = (TextView) convertView.findViewById(R.id.activity_challenge_quest_multisel_item_text);
                    holder.container = convertView;
                    convertView.setTag(holder);
                }
                ViewHolder holder = (ViewHolder) convertView.getTag();
                final PathChoice choice = getItem(position);
                holder.label.setText(choice.getText());

                if (styler != null) {
                    styler.applyStyleToMultiSelectQuestionItem(convertView);
                }

                // The listener captures this position's choice. The parent is cast to ListView
                // because onCreateView sets this adapter on one.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectChoice((ListView) parent, v, choice);
                    }
                });

                return convertView;
            }

            public UserChoiceAdapter(Context context, int resource, List<PathChoice> objects, TutorialStep styler) {
                super(context, resource, objects);
                inflater = LayoutInflater.from(context);
                this.styler = styler;
            }

            public class ViewHolder {
                public View container;

                public TextView label;
            }
        }
    }
