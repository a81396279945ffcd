/*
 * Bean grouping Task objects under case, execution and workflow ids. The ids start null, while the
 * list starts empty, so getTaskList returns an empty list rather than null unless setTaskList was
 * given null.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.List;

public class UserTaskList {

    private String caseId;
    private String executionId;
    private String workflowId;
    private List<Task> taskList = new ArrayList<>();

    public UserTaskList() {
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getExecutionId() {
        return executionId;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this object.
     */
    public List<Task> getTaskList() {
        return taskList;
    }

    /**
     * Stores the caller's list by reference, without copying it, so later changes to that list
     * show through getTaskList.
     */
    public void setTaskList(List<Task> taskList) {
        this.taskList = taskList;
    }
}
