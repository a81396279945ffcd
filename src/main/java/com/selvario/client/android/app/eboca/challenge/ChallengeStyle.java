/*
 * Styles the challenge screens through the tutorial-step callbacks. The constructor resolves one
 * accent color. attachTo and refresh paint the window's status and navigation bars with that color
 * and set the action bar title, and detachFrom turns both bars black. The same accent tints the
 * selected state of multi-select answers. bindTask fills a task's success and failure notifiers,
 * picking the success text from the URI of the controller's operator. The other overrides return
 * fixed resource ids or descriptors, or do nothing.
 */
package com.selvario.client.android.app.eboca.challenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.StateSet;
import android.view.View;
import android.widget.TextView;

import com.selvario.client.android.app.common.config.tutorial.TutorialStep;
import com.selvario.client.android.app.common.model2.RangeOrValue;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.requests.ProfileLoader;
import com.selvario.client.android.app.common.task.TwoStageTask;
import com.selvario.client.android.app.common.util.PlatformUtils;
import com.selvario.client.android.app.eboca.R;

import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.Task;

/**
 * Customizable presentation for the app
 */
public class ChallengeStyle extends TutorialStep {
    /**
     * Resolved once in the constructor from the colorAccent3 resource and shared by attachTo,
     * refresh and the multi-select selector.
     */
    private final int accentColor;

    public ChallengeStyle(int stepIndex, Context context) {
        super(stepIndex, context);

        accentColor = ContextCompat.getColor(getContext(), R.color.colorAccent3);
    }

    /**
     * Leaves the given view untouched.
     */
    @Override
    public void applyStyleToChallengeView(View view) {
    }

    @Override
    public Integer getImageResource(TaskItem taskItem) {
        // Returns the style resource from getChallengeStyle, boxed to Integer.
        return getChallengeStyle(taskItem);
    }

    @Override
    public RangeOrValue getBackgroundStyle(Context context) {
        // None of the three style getters reads its context argument.
        return RangeOrValue.ofRange(R.mipmap.challenge_game_finished, 1);
    }
    @Override
    public RangeOrValue getTitleStyle(Context context) {
        return RangeOrValue.ofValue(3000);
    }
    @Override
    public RangeOrValue getDescriptionStyle(Context context) {
        // Returns null, so there is no description descriptor.
        return null;
    }

    /**
     * Returns the style applied to challenges
     *
     * @param taskItem task being processed
     * @return Id of the style
     */
    public int getChallengeStyle(TaskItem taskItem) {
        // Ignores taskItem, so every task gets EbocaChallengeStyle unless a subclass overrides
        // this, and getImageResource follows any such override.
        return R.style.EbocaChallengeStyle;
    }

    @Override
    @SuppressLint("NewApi")
    public void attachTo(Activity activity) {
        // Each lookup is guarded against a null activity, and findViewById returns null when the
        // id is not in the current layout; the null checks below rely on that.
        View challengeHeader = activity != null ? activity.findViewById(R.id.activity_challenge_tasktitle_cnt) : null;
        TextView challengeTitle = activity != null ? (TextView) activity.findViewById(R.id.activity_challenge_tasktitle_title) : null;
        TextView challengeQuestion = activity != null ? (TextView) activity.findViewById(R.id.activity_challenge_quest_question) : null;

        if(challengeQuestion != null) {
            challengeQuestion.setTextColor(Color.BLACK);
        }

        Color.argb(255, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));

        if(challengeTitle != null) {
            challengeTitle.setTextColor(Color.BLACK);
        }


        // Window.setStatusBarColor and setNavigationBarColor exist only from API 21, hence the
        // version guard and the suppressed NewApi lint check; on older devices the bars keep their
        // colors.
        if(PlatformUtils.isLollipopOrLater()) {
            if(activity != null && activity.getWindow() != null)
                activity.getWindow().setStatusBarColor(accentColor);
            if(activity != null && activity.getWindow() != null)
                activity.getWindow().setNavigationBarColor(accentColor);
        } // end colors of window


        // The title string is read through the step's own context, not the activity's resources.
        if(activity != null) {
            if (activity.getActionBar() != null) {
                activity.getActionBar().setTitle(getContext().getResources().getString(R.string.app_name));
            }
        }

    }

    /**
     * Repeats the window-bar and title steps of attachTo without touching text colors, so it can
     * be called again to reapply the style.
     */
    @SuppressLint("NewApi")
    @Override
    public void refresh(Activity activity) {

        if(PlatformUtils.isLollipopOrLater()) {
            if(activity != null && activity.getWindow() != null)
                activity.getWindow().setStatusBarColor(accentColor);

            if(activity != null && activity.getWindow() != null)
                activity.getWindow().setNavigationBarColor(accentColor);
        } // end colors of window



        if(activity != null) {
            if (activity.getActionBar() != null) {
                activity.getActionBar().setTitle(getContext().getResources().getString(R.string.app_name));
            }
        }
    }

    /**
     * Sets both bars to black rather than to the colors they had before attachTo; the title is set
     * to the app name, as in attachTo.
     */
    @SuppressLint("NewApi")
    @Override
    public void detachFrom(Activity activity) {
        if(PlatformUtils.isLollipopOrLater()) {
            if(activity != null && activity.getWindow() != null)
                activity.getWindow().setStatusBarColor(Color.BLACK);

            if(activity != null && activity.getWindow() != null)
                activity.getWindow().setNavigationBarColor(Color.BLACK);
        } // end colors of window

        if(activity != null) {
            if (activity.getActionBar() != null) {
                activity.getActionBar().setTitle(getContext().getResources().getString(R.string.app_name));
            }
        }

    }

    @Override
    public void applyStyleToMultiSelectQuestionItem(View answerView) {
        // customize the selector
        StateListDrawable selectable = new StateListDrawable();
        ColorDrawable background = new ColorDrawable();
        // Color 0 is fully transparent ARGB, so unselected answers show whatever lies behind them.
        background.setColor(0);
        ColorDrawable selected = new ColorDrawable();
        selected.setColor(accentColor);
        // Alpha 109 out of 255 makes the accent tint of a selected answer partly transparent.
        selected.setAlpha(109);
        // StateListDrawable uses the first state set that matches, so the selected entry must be
        // added before the wildcard; in the other order the wildcard would match every state and
        // the selection would never show.
        selectable.addState(new int[]{android.R.attr.state_selected}, selected);
        selectable.addState(StateSet.WILD_CARD, background);

        // A null view is skipped after the drawables are built.
        if(answerView != null)
            answerView.setBackgroundDrawable(selectable);
    }

    /**
     * Does nothing with the badge or the view.
     */
    @Override
    public void bindView(ProfileLoader.BadgeItem badge, View view) {
    }

    @Override
    public void bindTask(TwoStageTask task, Task controller) {
        Operator operator;
        String uri;
        // The assignments inside the condition walk controller, operator and URI in turn. If any
        // of them is null the URI becomes empty text, which none of the checks below match, so the
        // else branch runs.
        if (controller == null || (operator = controller.getOperator()) == null || (uri = operator.getURI()) == null) {
            uri = "";
        }

        // informative tasks and user choices get no success message
        boolean correct = uri.contains("SelvarioGoToWeb_Operator")
                            || uri.contains("SelvarioWatchAVideo_Operator")
                            || uri.contains("SelvarioInformative_Operator")
                            || uri.contains("SelvarioDisplayImages_Operator")
                            || uri.contains("SelvarioListenAudio_Operator")
                            || uri.contains("SelvarioInformativeHTML_Operator")
                            || "userchoice".equals(uri);

        // Example: a URI equal to userchoice sets the flag, so the success notifier gets a null
        // message with the tick code and 3000. A URI outside the listed fragments gets the fixed
        // literal text instead.
        if(correct) {
            if (task != null) {
                task.getSuccessNotifier().setMessage(null);
                task.getSuccessNotifier().setCode(R.mipmap.imgsel_tick);
                task.getSuccessNotifier().setExtra(3000);
            }
        } else {
            if (task != null) {
                task.getSuccessNotifier().setMessage("Respuesta correcta");
                task.getSuccessNotifier().setCode(R.mipmap.imgsel_tick);
                task.getSuccessNotifier().setExtra(3000);
            }
        }
        // The failure notifier is set the same way for every operator, with a localized
        // wrong-answer string, an image code, 2500 and a sound; task.getContext() must be non-null
        // for getString here.
        if (task != null) {
            task.getFailureNotifier().setMessage(task.getContext().getString(R.string.task_result_wrong_answer));
            task.getFailureNotifier().setCode(R.mipmap.challenge_not_ok);
            task.getFailureNotifier().setExtra(2500);
            task.getFailureNotifier().setSound(R.raw.sound_challenge_bad);
        }
    }
}
