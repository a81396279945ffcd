/*
 * Checks that ChallengeActivity, started through its startForResult helper for a one-task game,
 * shows the fragment matching the task's operator. The game model is built by hand; a plain host
 * activity catches the intent startForResult launches; ChallengeActivity is then built from that
 * intent, and the main looper runs so the fragment is in place before it is read.
 */
package com.selvario.client.android.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.challenge.TypeInfoFragment;

import es.bellalia.citius.hmb.model.HumanTask;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.Parameter;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The challenge player opened on a game's task shows the fragment its operator calls for. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeActivityTest {

    /**
     * Builds a ParameterValue whose named parameter has this name and whose value is a StringType
     * holding the string, so every setting is sent as text, even property_type, whose value names
     * an integer type.
     */
    private static ParameterValue parameter(String name, String value) {
        Parameter parameter = new Parameter();
        parameter.setWfontology_Name(name);
        StringType sort = new StringType();
        sort.setStringValue(value);
        ParameterValue parameterValue = new ParameterValue();
        parameterValue.setNamedParameter(parameter);
        parameterValue.setNamedParameterValue(sort);
        return parameterValue;
    }

    @Test
    public void taskShowsTheFragmentOfItsOperator() {
        // The operator URI decides the fragment, and property_name decides the prompt: the test
        // expects TypeInfoFragment showing the age text.
        HumanTask task = new HumanTask("urn:task:age");
        task.setOperator(new Operator("http://selvario/operators#SelvarioIntroducePropertyValue_Operator"));
        task.addParameterValue(parameter("property_name", "age"));
        task.addParameterValue(parameter("property_type", "integer"));
        CaseTaskListWithDescriptor game = new CaseTaskListWithDescriptor();
        game.setExecutionId("e1");
        game.setCaseId("c1");
        game.setTaskList(Collections.<Task>singletonList(task));
        game.workflow = new WorkflowDescriptor();
        game.workflow.uri = "urn:wf:1";

        // A bare Activity serves as the caller, so its shadow records the intent startForResult
        // sends and nothing else is opened.
        Activity games = Robolectric.buildActivity(Activity.class).setup().get();
        ChallengeActivity.startForResult(games, game, 0, 0);
        // getNextStartedActivityForResult returns the intent startForResult launched; the class
        // check proves it targets ChallengeActivity.
        Intent started = shadowOf(games).getNextStartedActivityForResult().intent;
        assertEquals(ChallengeActivity.class.getName(), started.getComponent().getClassName());

        ChallengeActivity challenge = Robolectric.buildActivity(ChallengeActivity.class, started).setup().get();
        // Running pending main-looper work lets any posted fragment transaction complete before
        // the fragment manager is asked what it holds.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = challenge.getSupportFragmentManager().findFragmentById(R.id.activity_challenge_fragment);
        assertTrue(String.valueOf(shown), shown instanceof TypeInfoFragment);
        TextView asked = challenge.findViewById(R.id.activity_challenge_typeinfo_text);
        // The prompt must be the string resource for age, which ties the property_name value to
        // the text the user sees.
        assertEquals(challenge.getString(R.string.task_typeinfo_item_age), asked.getText().toString());
    }
}
