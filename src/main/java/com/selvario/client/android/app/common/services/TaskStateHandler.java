/*
 * Reads, changes and resets a task's state within a workflow, as an int code and a display label.
 * changeState passes a Boolean to a Kotlin Function1 listener that returns Unit.
 */
package com.selvario.client.android.app.common.services;

import com.selvario.client.android.app.common.model2.WorkflowItem;

import es.bellalia.citius.hmb.model.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Gestión del estado de una tarea dentro de un workflow
 */
public interface TaskStateHandler extends Lifecycle {
    void changeState(Boolean newState, Task task, WorkflowItem wf, Function1<? super Boolean, Unit> changeStateListener);

    String getStateLabel(Task t, WorkflowItem wf);

    int getState(Task t, WorkflowItem wf);

    void resetState(Task t, WorkflowItem wf);
}
