/*
 * Maps the operator of a task to the challenge fragment that plays it, and is registered as an
 * OperatorHandler that ChallengeActivity queries. isSupported and accepts both ask create whether
 * it yields a fragment, and createFragment returns that fragment. create compares the operator
 * with ids from OperatorRegistry in a fixed order and returns a new instance on each call, or null
 * for an operator it does not know.
 */
package com.selvario.client.android.app.common.challenge;

import android.content.Context;

import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.services.OperatorHandler;

import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.Task;

import static com.selvario.client.android.app.common.model.operators.OperatorRegistry.*;

/**
 * The challenge fragments of the SelvaRio operators
 */
public class ChallengeFragmentFactory implements OperatorHandler {

    @Override
    public boolean isSupported(TaskItem t) {
        return accepts(t.getTask(), t.getTask().getOperator());
    }

    @Override
    public boolean accepts(Task t, Operator oper) {
        // The support test builds a throwaway fragment through create. The null check comes first
        // because create ends by calling op.getURI().
        return oper != null && create(oper) != null;
    }

    /**
     * The fragment of the task's operator, or UnknownFragment when it has none
     */
    @Override
    public BaseChallengeFragment createFragment(TaskItem t) {
        BaseChallengeFragment fragment = create(t.getTask().getOperator());
        // Falling back to UnknownFragment matches the fallback ChallengeActivity uses when no
        // handler supports the task.
        return fragment != null ? fragment : new UnknownFragment();
    }

    @Override
    public String describeOperator(Context context, Operator operator) {
        return operator.getDescription();
    }

    private BaseChallengeFragment create(Operator op) {
        // Branches are checked from top to bottom and the first group holding the operator's id
        // decides. The three image selection operators share ImageSelectionFragment and differ
        // only in its mode.
        if (isOneOf(op, questionnaireOperatorId(), surveyOperatorId(), questionnaireImageId(), questionnaireVideoId(), audioQuestionId())) {
            return new QuestionnaireFragment2();
        } else if (isOneOf(op, selectImageAreaId())) {
            return new ImageAreasFragment();
        } else if (isOneOf(op, termsInImageId())) {
            return new IdTermsImageFragment();
        } else if (isOneOf(op, termsAndDefinitionsId(), termsAndImagesId())) {
            return new TermsDefsFragment();
        } else if (isOneOf(op, sortTermsId())) {
            return new TermsOrderFragment();
        } else if (isOneOf(op, selectImageId())) {
            return imageSelection(ImageSelectionFragment.SelectionMode.SINGLE_SELECTION);
        } else if (isOneOf(op, selectImageMultipleId())) {
            return imageSelection(ImageSelectionFragment.SelectionMode.MULTI_SELECTION);
        } else if (isOneOf(op, selectImageOrderId())) {
            return imageSelection(ImageSelectionFragment.SelectionMode.ORDERED_SELECTION);
        } else if (isOneOf(op, sendImageId(), geoPictureId(), sendSelfieId())) {
            return new SendImageFragment();
        } else if (isOneOf(op, sendAudioId())) {
            return new AudioRecordingFragment();
        } else if (isOneOf(op, listenAudioId())) {
            // the one with the audio player
            return new InfoChallengeFragment();
        } else if (isOneOf(op, goToWebId(), watchVideoId(), informativeId(), displayImagesId())) {
            return new ChallengeInfoFragment();
        } else if (isOneOf(op, informativeHtmlId())) {
            return new TaskInfoFragment();
        } else if (isOneOf(op, introducePropertyValueId())) {
            return new TypeInfoFragment();
        } else if ("userchoice".equals(op.getURI())) {
            return new UserChoiceFragment();
        }
        // Null marks the operator as unsupported; accepts turns it into false.
        return null;
    }

    private static ImageSelectionFragment imageSelection(ImageSelectionFragment.SelectionMode mode) {
        ImageSelectionFragment fragment = new ImageSelectionFragment();
        // The mode is set before the fragment is returned, so the fragment has it before it is
        // shown.
        fragment.setMode(mode);
        return fragment;
    }

    /**
     * The factory keeps no state, so attaching and releasing it does nothing.
     */
    @Override
    public void attach(Context context) {
    }

    @Override
    public void release() {
    }
}
