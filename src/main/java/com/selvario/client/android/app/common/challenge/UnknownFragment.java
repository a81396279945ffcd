/*
 * Shows a plain placeholder layout for a task and sets the activity title from the task name. When
 * the user module reports debug mode, onCreate also prints the operator URI, every parameter and
 * every metadata entry of the task to standard output.
 */
package com.selvario.client.android.app.common.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.TaskNames;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.List;

/**
 * Debugging Fragment to visualize more information about the unknown workflows
 */
public class UnknownFragment extends BaseChallengeFragment  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getTaskContext().getTask();

        ChallengeActivity activity = ChallengeActivity.Companion.getTaskState(this);
        activity.setTitleText(TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

        // Output is produced only when the user module's debug flag is set.
        if (SelvarioApplication.get(getContext()).getUserModule().isDebug()) {
            System.out.println("OPER = " + task.getOperator().getURI());
            List<ParameterValue> params = task.getParameterValue();
            if (params != null) {
                for (ParameterValue param : params) {
                    // String parameters print their raw text; other values print through string
                    // concatenation, which shows "null" for a missing value.
                    if (param.getNamedParameterValue() != null && param.getNamedParameterValue() instanceof StringType) {
                        System.out.println("PARAM: " + param.getNamedParameter().getWfontology_Name() + " = " + (((StringType) param.getNamedParameterValue())).getStringValue());
                    } else {
                        System.out.println("PARAM: " + param.getNamedParameter().getWfontology_Name() + " = " + param.getNamedParameterValue());
                    }
                }
            }
            List<Metadata> metadata = task.getMetadata();
            if (metadata != null) {
                for (Metadata md : metadata) {
                    System.out.println("METADATA: " + md.getWfontology_Name() + " = " + md.getMetadataValue());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no task data bound to it.
        View v = inflateLayout(inflater, R.layout.fragment_challenge_unknown, container, false);
        return v;
    }
}
