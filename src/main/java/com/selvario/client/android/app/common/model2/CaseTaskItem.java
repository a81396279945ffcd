package com.selvario.client.android.app.common.model2;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.List;

/**
 * List item that wraps a case task list and its workflow descriptor. It adds a list of task
 * statuses and a position, both of which callers must set after construction.
 */
public class CaseTaskItem extends ItemBase {

    private CaseTaskListWithDescriptor caseTaskList;
    private List<TaskStatus> statuses;
    /**
     * null means the position is not known. Any Integer, including 0, counts as known.
     */
    private Integer position = null;

    public CaseTaskItem(CaseTaskListWithDescriptor caseTaskListWithDescriptor) {
        this.caseTaskList = caseTaskListWithDescriptor;
    }

    @Override
    public WorkflowDescriptor getWorkflow() {
        // The workflow comes straight from the wrapped list, so that list must be non-null.
        return caseTaskList.workflow;
    }

    public CaseTaskListWithDescriptor getCaseTaskList() {
        return caseTaskList;
    }

    public void setStatuses(List<TaskStatus> list) {
        this.statuses = list;
    }

    /**
     * The position, if known.
     */
    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
