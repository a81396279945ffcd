/*
 * Public-field record of one segmentation entry: ids, uri, status, timestamps and tag-to-resource
 * data.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import java.util.ArrayList;
import java.util.List;

public class SegmentationEntry {
    public String userId = null;
    public String caseId = null;
    public String workflowId = null;
    public String executionId = null;
    public String uri = null;
    /**
     * accepted starts false and data starts as an empty list; every other field starts null.
     */
    public Boolean accepted = false;
    public String status = null;
    public Long segmentation_timestamp = null;
    public Long accept_timestamp = null;
    public List<ExecutionCaseResourceInTag> data = new ArrayList<>();

}
