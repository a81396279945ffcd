/*
 * WorkflowItem that also carries a task and its display name. Both stay null until they are set.
 */
package com.selvario.client.android.app.common.model2;

import es.bellalia.citius.hmb.model.Task;

public class TaskItem extends WorkflowItem {

    private String name;

    private Task task;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }
}
