/*
 * Base for list items backed by a WorkflowDescriptor. It adds a label and a selection flag and
 * reads metadata from the subclass's workflow.
 */
package com.selvario.client.android.app.common.model2;

import com.selvario.client.android.app.common.util.TaskUtils;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

/**
 * An item which uses a 'Workflow' info object: Segmentation.entry or CaseTaskList.
 * Provides caption and selection.
 */
public abstract class ItemBase {

    /**
     * null until setLabel is called, for example by a subclass constructor.
     */
    private String label;

    private boolean selected = false;

    public abstract WorkflowDescriptor getWorkflow();

    public boolean isSegmentation() {
        // Answers by runtime type, so only SegmentationItem instances and their subclasses report
        // true.
        return this instanceof SegmentationItem;
    }

    public String getMetadata(String key) {
        // getWorkflow() must return a non-null descriptor here, because its metadata field is read
        // directly.
        return TaskUtils.findMetadataValue(getWorkflow().metadata, key);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
