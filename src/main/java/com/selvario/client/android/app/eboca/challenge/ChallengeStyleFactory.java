/*
 * Hands out one ChallengeStyle, built with step index 1, for every step id and every workflow
 * descriptor, so all callers share the same instance. release and attach do nothing, and the
 * context given to attach is not stored.
 */
package com.selvario.client.android.app.eboca.challenge;

import android.content.Context;

import com.selvario.client.android.app.common.config.tutorial.TutorialStep;
import com.selvario.client.android.app.common.config.tutorial.TutorialStepProvider;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

public final class ChallengeStyleFactory implements TutorialStepProvider<TutorialStep> {
    private final ChallengeStyle challengeStyle;

    private final Context context;

    public ChallengeStyleFactory(Context context) {
        this.context = context;

        // Built once here, so getStep and getStepFor return the same object whatever their
        // arguments.
        challengeStyle = new ChallengeStyle(1, this.context);
    }

    @Override
    public TutorialStep getStep(int stepId) {
        return challengeStyle;
    }

    @Override
    public TutorialStep getStepFor(WorkflowDescriptor workflowDescriptor) {
        return challengeStyle;
    }

    @Override
    public void release() {

    }

    @Override
    public void attach(Context context) {

    }
}
