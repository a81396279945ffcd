/*
 * Supplies TutorialStep subclasses by position or for a given WorkflowDescriptor, under the attach
 * and release lifecycle.
 */
package com.selvario.client.android.app.common.config.tutorial;

import com.selvario.client.android.app.common.services.Lifecycle;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

/** Provides tutorial step instances */
public interface TutorialStepProvider<T extends TutorialStep> extends Lifecycle {
  T getStep(int position);

  T getStepFor(WorkflowDescriptor wfd);
}
