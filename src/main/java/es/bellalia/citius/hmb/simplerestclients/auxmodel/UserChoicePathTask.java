/*
 * Extends UserChoicePath with one Task, reachable both as a public field and through its getter
 * and setter.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import es.bellalia.citius.hmb.model.Task;

public class UserChoicePathTask extends UserChoicePath {
    public Task task;

    public UserChoicePathTask() {
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }
}
