/*
 * Choice of a path, by index, at a given task.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

public class UserChoicePath {
    public String taskId;
    public int pathIndex;
}
