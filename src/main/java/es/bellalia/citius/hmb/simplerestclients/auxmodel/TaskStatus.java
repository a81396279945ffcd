/*
 * Plain holder of a task id and its status text, both public, mutable and null until set.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

public class TaskStatus {
    public String taskId;
    public String status;

    public TaskStatus() {
    }
}
