/*
 * Static helpers that wrap auxiliary REST-client models into list items: a case task list with its
 * descriptor becomes a CaseTaskItem, and a segmentation entry with its workflow becomes a
 * SegmentationItem, each through a direct constructor call.
 */
package com.selvario.client.android.app.common.tasks.factory;

import com.selvario.client.android.app.common.model2.SegmentationItem;
import com.selvario.client.android.app.common.model2.CaseTaskItem;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;

public class TaskFactory {
    public static CaseTaskItem taskListTask(CaseTaskListWithDescriptor task) {
        return new CaseTaskItem(task);
    }

    public static SegmentationItem segmentTask(SegmentationEntryWithWF task) {
        return new SegmentationItem(task);
    }
}
