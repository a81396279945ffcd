/*
 * Jackson bean of a case id, workflow descriptor, timestamp and position, read and written through
 * plain getters and setters.
 */
package com.selvario.imagamesrestclients.auxmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

/**
 * JSON properties with no matching field are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCareerItem {

    private String caseId;
    private WorkflowDescriptor workflow;
    /**
     * Boxed Long and Integer fields stay null when the JSON leaves them out, rather than becoming
     * zero.
     */
    private Long timestamp;
    private Integer position;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public WorkflowDescriptor getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowDescriptor workflow) {
        this.workflow = workflow;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
