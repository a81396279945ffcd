/*
 * Builds the task list shown to the user by merging two paginated server lists: segmentation
 * entries with their workflows and case task lists. Both are fetched page by page from the db
 * client with the same page size and stop rule. They are converted through TaskFactory, with
 * progress 50 reported between the two fetches. A case task item is kept only when a segmentation
 * entry with the same workflow URI, execution id and case id is finished or running. Segmentation
 * items then lend their labels to matching kept items or are appended themselves under the
 * acceptance rules.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.client.android.app.common.model2.SegmentationItem;
import com.selvario.client.android.app.common.tasks.factory.TaskFactory;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;

import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class WorkflowListTask extends ProgressReporter {

    /**
     * Largest page size requested from the server in one call.
     */
    final int pageSize = 50;

    public WorkflowListTask(ProgressReporter parent) {
        super(parent);
    }

    public WorkflowListTask(ProgressReporter parent, int startValue, int endValue) {
        super(parent, startValue, endValue);
    }

    public WorkflowListTask(BackgroundTask parent) {
        super(parent);
    }

    public WorkflowListTask(BackgroundTask parent, int startValue, int endValue) {
        super(parent, startValue, endValue);
    }

    /**
     * Returns the kept case task items first, then the appended segmentation items. Neither list
     * is sorted here.
     */
    public List<ItemBase> loadPaginatedTasks(int firstPage, int count, boolean includeCompletedTasks) throws Exception {

        SelvarioApplication app = SelvarioApplication.get(getContext());

        List<ItemBase> paginatedList = new ArrayList<>();

        List<SegmentationItem> segmentAuxList = new ArrayList<>();
        ArrayList<SegmentationEntryWithWF> segmentList = new ArrayList<SegmentationEntryWithWF>();
        int page = firstPage;
        PaginatedResult<SegmentationEntryWithWF> segmentationPage;
        do {
            final int theNewPage = page;
            // The segmentation request passes true as the second RetrofitCallTask argument, unlike
            // the task-list request below.
            RetrofitCallTask<PaginatedResult<SegmentationEntryWithWF>> segmentationTask = new RetrofitCallTask<PaginatedResult<SegmentationEntryWithWF>>(getTask(), true) {
                @Override
                public Call createCall() {
                    // A count of 20 asks for pages of 20; a count of 0 or 120 falls back to 50.
                    int realPageSize = count <= 0 || count > pageSize ? pageSize : count;
                    return app.getClients().getDbClient().getWorkflows(theNewPage, realPageSize);
                }
            };
            segmentationPage = segmentationTask.execute();
            segmentList.addAll(segmentationPage.result);
            page++;
        } while (page < segmentationPage.numberOfPages && shouldFetchNextPage(count, page - firstPage));

        for (SegmentationEntryWithWF t : segmentList) {
            SegmentationItem taskItem = TaskFactory.segmentTask(t);
            segmentAuxList.add(taskItem);
        }

        reportProgress(50);

        ArrayList<CaseTaskListWithDescriptor> list = new ArrayList<CaseTaskListWithDescriptor>();
        page = firstPage;
        PaginatedResult<CaseTaskListWithDescriptor> taskListPage;
        do {
            final int theNewPage = page;
            RetrofitCallTask<PaginatedResult<CaseTaskListWithDescriptor>> taskListTask = new RetrofitCallTask<PaginatedResult<CaseTaskListWithDescriptor>>(getTask()) {
                @Override
                public Call createCall() {
                    // Same page-size rule as the segmentation fetch, so both lists are paged
                    // alike.
                    int realPageSize = count <= 0 || count > pageSize ? pageSize : count;
                    return app.getClients().getDbClient().getTaskList(theNewPage, realPageSize);
                }
            };
            taskListPage = taskListTask.execute();
            list.addAll(taskListPage.result);
            page++;
        } while (page < taskListPage.numberOfPages && shouldFetchNextPage(count, page - firstPage));

        for (CaseTaskListWithDescriptor t : list) {
            CaseTaskItem taskItem = TaskFactory.taskListTask(t);
            boolean completed = false;
            boolean inprogress = false;
            for (SegmentationItem segItem : segmentAuxList) {

                if (segItem.getWorkflow() != null && segItem.getWorkflow().uri != null
                        && taskItem.getWorkflow() != null && taskItem.getWorkflow().uri != null) {
                    // Only pairs where both sides have a workflow URI can match. The search stops
                    // at the first segmentation entry with the same workflow, execution id and
                    // case id.
                    if (segItem.getWorkflow().uri.equals(taskItem.getWorkflow().uri) &&
                            taskItem.getCaseTaskList().getExecutionId().equals(segItem.getEntry().executionId) &&
                            taskItem.getCaseTaskList().getCaseId().equals(segItem.getEntry().caseId)) {

                        // Status strings are compared exactly; any other status leaves both flags
                        // false.
                        completed = "finished".equals(segItem.getEntry().status);
                        inprogress = "running".equals(segItem.getEntry().status);
                        break;
                    }
                }
            }
            // Finished items are marked selected.
            if (completed) {
                taskItem.setSelected(true);
            }
            // Items with no matching entry, or whose entry is neither finished nor running, are
            // dropped.
            if (!inprogress && !completed)
                continue;

            paginatedList.add(taskItem);
        }

        // Each segmentation item copies its label onto every kept case task item with the same
        // workflow URI, case id and execution id.
        for (SegmentationItem segmentationTask : segmentAuxList) {
            boolean equalsTask = false;
            for (ItemBase task : paginatedList) {
                if (segmentationTask.getWorkflow() != null && task.getWorkflow() != null && task.getWorkflow().uri != null) {
                    if (task.getWorkflow().uri.equals(segmentationTask.getWorkflow().uri) && task instanceof CaseTaskItem)
                        if (((CaseTaskItem) task).getCaseTaskList().getCaseId().equals(segmentationTask.getEntry().caseId) &&
                                ((CaseTaskItem) task).getCaseTaskList().getExecutionId().equals(segmentationTask.getEntry().executionId)) {
                            task.setLabel(segmentationTask.getLabel());
                            equalsTask = true;
                        }
                }
            }
            // Because && binds tighter than ||, an unmatched item is appended when it is neither
            // accepted nor selected, or when it is accepted and includeCompletedTasks is true.
            if (!equalsTask && (!segmentationTask.getEntry().accepted && !segmentationTask.isSelected()
                    || includeCompletedTasks && segmentationTask.getEntry().accepted))
                paginatedList.add(segmentationTask);
        }
        return paginatedList;
    }

    /**
     * The second argument is the number of pages fetched so far. A count of 0 or less always
     * continues, so every page is fetched. A count of 1 to 50 stops after one page. A count of 120
     * continues after 1 page (50 < 120) and 2 pages (100 < 120) but stops after 3 (150), so up to
     * 150 items may come back.
     */
    private boolean shouldFetchNextPage(int count, int numberOfpages) {
        return count <= 0 || count > pageSize && numberOfpages * pageSize < count;
    }
}
