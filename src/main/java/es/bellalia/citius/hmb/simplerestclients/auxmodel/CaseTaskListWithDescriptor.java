/*
 * A UserTaskList with an added public workflow descriptor field.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

public class CaseTaskListWithDescriptor extends UserTaskList {

    public WorkflowDescriptor workflow;

    public CaseTaskListWithDescriptor() {
    }

    /**
     * Copies the case, execution, task list and workflow id values; workflow is left null for the
     * caller to fill.
     */
    public static CaseTaskListWithDescriptor from (UserTaskList userTaskList){
        CaseTaskListWithDescriptor result = new CaseTaskListWithDescriptor();
        result.setCaseId(userTaskList.getCaseId());
        result.setExecutionId(userTaskList.getExecutionId());
        result.setTaskList(userTaskList.getTaskList());
        result.setWorkflowId(userTaskList.getWorkflowId());
        return result;
    }

}
