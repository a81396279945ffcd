/*
 * Loads the user's case list through WorkflowListTask and can enrich it in two optional passes.
 * When user choice paths are wanted, unselected cases are reevaluated and the list is loaded
 * again. When status is wanted, each case gets its task statuses and a computed progress position.
 * Whatever the flags, every UserChoice task gets its paths attached as metadata, and every task
 * without an operator gets a default one. The two flags also decide the progress ranges given to
 * the child loaders.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.client.android.app.common.model2.UserChoiceMetadata;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;
import com.selvario.client.android.app.common.util.TaskUtils;

import es.bellalia.citius.hmb.model.AutomaticChoice;
import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.Split;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.UserChoice;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This task retrieves the list of cases for the user
 */
public class CaseListLoader extends ProgressReporter {

    // fetch complete status
    private boolean fetchStatus = false;
    /**
     * When true, loadCases reevaluates unselected cases and then loads the list a second time. It
     * can only be set through the constructors.
     */
    private boolean fetchUserChoicePaths = false;

    public CaseListLoader(BackgroundTask parent) {
        super(parent);
    }

    public CaseListLoader(BackgroundTask parent, int offs, int share) {
        super(parent, offs, share);
    }

    /**
     * offs and share go to ProgressReporter unchanged. The two flags switch on the status pass and
     * the reevaluation pass.
     */
    public CaseListLoader(BackgroundTask parent, int offs, int share, boolean fetchTaskStatus, boolean fetchUserchoicePaths) {
        super(parent, offs, share);
        fetchStatus = fetchTaskStatus;
        fetchUserChoicePaths = fetchUserchoicePaths;
    }

    public CaseListLoader(BackgroundTask parent, boolean fetchTaskStatus, boolean fetchUserChoicePaths) {
        super(parent);
        fetchStatus = fetchTaskStatus;
        fetchUserChoicePaths = fetchUserChoicePaths;
    }

    /**
     * Only affects later loadCases calls, including the progress split they choose.
     */
    public void setFetchStatus(boolean fetchStatus) {
        this.fetchStatus = fetchStatus;
    }

    /**
     * Get cases available to the user
     *
     * @return a List with the user's cases
     * @throws Exception
     */
    public List<ItemBase> getCases() throws Exception {
        // Offset and limit 0 are passed straight through; how WorkflowListTask treats 0 is decided
        // there.
        return loadCases(0, 0, false);
    }

    /**
     * Get cases available to the user
     *
     * @return a List with the user's cases
     * @throws Exception
     */
    public List<ItemBase> getCasesFiltered(boolean fetchAutoStart) throws Exception {
        return loadCases(0, 0, fetchAutoStart);
    }

    /**
     * Get cases
     *
     * @return a List with the user's cases
     * @throws Exception
     */
    public List<ItemBase> loadCases(int caseOffset, int caseLimit, boolean fetchAutostart) throws Exception {

        // These are the progress offset and share for the first list load and for the second load.
        // A value of -1 marks the second load as unused.
        int fetchCasesOffset = 0;
        int fetchCasesShare = 100;
        int fetchCasesExtraOffset = -1;
        int fetchCasesExtraShare = -1;

        if (fetchUserChoicePaths && fetchStatus) {

            // With both flags, the first load takes share 40 starting at 0, and the second load
            // starts at 40 with share 80.
            fetchCasesOffset = 0;
            fetchCasesShare = 40;
            fetchCasesExtraOffset = fetchCasesShare;
            fetchCasesExtraShare = 80;

        } else if (!fetchUserChoicePaths && fetchStatus) {

            // With status only, there is a single load with share 80, and no second load runs.
            fetchCasesOffset = 0;
            fetchCasesShare = 80;
            fetchCasesExtraOffset = -1;
            fetchCasesExtraShare = -1;

        } else {
            // With paths only, or with neither flag, the first load takes the full 100. The values
            // 40 and 80 are used only in the paths-only case, because the second load runs only
            // when fetchUserChoicePaths is set.
            fetchCasesOffset = 0;
            fetchCasesShare = 100;
            fetchCasesExtraOffset = 40;
            fetchCasesExtraShare = 80;

        }

        List<ItemBase> caseListItems = new WorkflowListTask(this, fetchCasesOffset, fetchCasesShare)
            .loadPaginatedTasks(caseOffset, caseLimit, fetchAutostart);

        if (fetchUserChoicePaths) {
            for (ItemBase r : caseListItems) {
                // Only CaseTaskItems that are not selected are reevaluated; all other items are
                // left untouched.
                if (r instanceof CaseTaskItem && !(r.isSelected())) {

                    CaseTaskItem ct = (CaseTaskItem) r;
                    WorkflowItem wf = new WorkflowItem(ct.getWorkflow().uri,
                            ct.getCaseTaskList().getExecutionId(),
                            ct.getCaseTaskList().getCaseId());

                    // Each case is reevaluated with its own request, so one failing case does not
                    // stop the rest of the loop.
                    try {
                        new CaseReevaluator(this).reevaluateCase(wf);
                    } catch (Exception e) {
                        // failures are ignored
                    }
                }
            }

            // The list is fetched again so the returned items reflect the reevaluated cases; the
            // first list is discarded here.
            caseListItems = new WorkflowListTask(this, fetchCasesExtraOffset, fetchCasesExtraShare)
                .loadPaginatedTasks(caseOffset, caseLimit, fetchAutostart);
        }

        if (fetchStatus) {
            for (ItemBase r : caseListItems) {
                if (r instanceof CaseTaskItem) {
                    CaseTaskItem ct = (CaseTaskItem) r;
                    // One status request is made per case, identified by the workflow uri,
                    // execution id and case id.
                    List<TaskStatus> statuses = new TaskStatusLoader(this).getTaskStatusesForCase(
                            new WorkflowItem(ct.getWorkflow().uri,
                                    ct.getCaseTaskList().getExecutionId(),
                                    ct.getCaseTaskList().getCaseId()));
                    ct.setStatuses(statuses);
                    // The progress position is derived from the statuses just fetched and stored
                    // on the same item.
                    ct.setPosition(TaskUtils.calculateProgress(ct, statuses));
                }
            }
        }


        // attach user choice paths and fill the operator if null
        for (ItemBase r : caseListItems) {
            if (r instanceof CaseTaskItem) {
                var ct = (CaseTaskItem) r;
                // Cases with a null task list are skipped, so neither metadata nor default
                // operators are applied to them.
                if (ct.getCaseTaskList().getTaskList() != null) {
                    for (Task t : ct.getCaseTaskList().getTaskList()) {
                        if (t instanceof UserChoice) {
                            // This is one request per UserChoice task with a 0,0 range. It runs
                            // even when both flags are false.
                            List<UserChoicePathTask> paths = new UserChoicePathLoader(this, 0, 0).getUserChoicePaths(ct.getCaseTaskList().getExecutionId(), ct.getCaseTaskList().getCaseId(), t.getURI());
                            UserChoiceMetadata md = new UserChoiceMetadata("userchoicepaths", paths);

                            // Existing metadata is copied into a new ArrayList, the paths entry is
                            // appended, and the list is set back. Without metadata, a one-element
                            // fixed-size list is created.
                            if (t.getMetadata() != null) {
                                var metadata = new ArrayList<>(t.getMetadata());
                                metadata.add(md);
                                t.setMetadata(metadata);
                            } else {
                                t.setMetadata(Arrays.asList(new Metadata[]{md}));
                            }
                        }

                        // Runs for every task, not only UserChoice tasks, and only fills in
                        // operators that are null.
                        applyDefaultOperator(t);
                    }
                }
            }
        }

        // The final 100 is reported only when a flag was set; with neither flag, the single load
        // already owns the full range.
        if (fetchUserChoicePaths || fetchStatus) {
            reportProgress(100);
        }

        return caseListItems;
    }

    /**
     * A task that already has an operator is left unchanged. A null operator gets a URI by task
     * type: UserChoice gets "userchoice", Split gets "andsplit", AutomaticChoice gets
     * "automaticchoice", and anything else gets "unknown".
     */
    private void applyDefaultOperator(Task t) {
        // apply default operator
        if (t.getOperator() == null) {
            if (t instanceof UserChoice) {
                var op = new Operator();
                op.setURI("userchoice");
                t.setOperator(op);
            } else if (t instanceof Split) {
                var op = new Operator();
                op.setURI("andsplit");
                t.setOperator(op);
            } else if (t instanceof AutomaticChoice) {
                var op = new Operator();
                op.setURI("automaticchoice");
                t.setOperator(op);
            } else {
                var op = new Operator();
                op.setURI("unknown");
                t.setOperator(op);
            }

        }

    }
}
