/*
 * A SegmentationEntry with an attached WorkflowDescriptor, built by copying each field of an
 * existing entry.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

public class SegmentationEntryWithWF extends SegmentationEntry {
    public WorkflowDescriptor workflow;

    public SegmentationEntryWithWF() {
    }

    /**
     * The data field receives the same list object, not a copy. Adding to it here also changes the
     * source entry.
     */
    public SegmentationEntryWithWF(SegmentationEntry biggerEntry){
        this.accept_timestamp = biggerEntry.accept_timestamp;
        this.accepted = biggerEntry.accepted;
        this.executionId = biggerEntry.executionId;
        this.segmentation_timestamp = biggerEntry.segmentation_timestamp;
        this.userId = biggerEntry.userId;
        this.workflowId = biggerEntry.workflowId;
        this.status = biggerEntry.status;
        this.caseId = biggerEntry.caseId;
        this.uri = biggerEntry.uri;
        this.data = biggerEntry.data;
    }

    /**
     * Copies the entry fields first, then sets workflow.
     */
    public SegmentationEntryWithWF(SegmentationEntry biggerEntry, WorkflowDescriptor workflow){
        this(biggerEntry);
        this.workflow = workflow;
    }


}
