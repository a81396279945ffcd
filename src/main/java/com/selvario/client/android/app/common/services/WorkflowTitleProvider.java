package com.selvario.client.android.app.common.services;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

/**
 * Servicio de transformacion para obtener el titulo a mostrar para un Workflow
 * a partir de una Task y su WorkflowDescriptor
 */
public interface WorkflowTitleProvider extends Lifecycle {
    /**
     * Builds the title shown for a workflow from the task and its descriptor.
     */
    String titleFor(Task task, WorkflowDescriptor wf);
}
