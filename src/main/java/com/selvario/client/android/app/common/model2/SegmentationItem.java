/*
 * List item wrapping a segmentation entry. Its label and selection come from the entry's own
 * fields.
 */
package com.selvario.client.android.app.common.model2;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

/**
 * The application's representation of a Segmentation.entry in a segmentation list; it implements 'selected' state.
 */
public class SegmentationItem extends ItemBase {

    private SegmentationEntryWithWF entry;

    public SegmentationItem(SegmentationEntryWithWF entry){
        this.entry = entry;
        // The entry's URI becomes the initial label.
        setLabel(entry.uri);
        // Items start selected only when their status is exactly "finished". The constant comes
        // first, so a null status gives false.
        setSelected("finished".equals(entry.status));
    }

    @Override
    public WorkflowDescriptor getWorkflow() {
        return entry.workflow;
    }

    public SegmentationEntryWithWF getEntry(){
        return entry;
    }
}
