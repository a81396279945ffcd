/*
 * Mutable holder for a workflow's URI, title, subtitle and descriptor.
 */
package com.selvario.client.android.app.common.model2;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

/**
 * A workflow in a Segmentation, list of tasks, etc.
 */
public class WorkflowItem {

    private String uri;

    private String title;

    private String subtitle;

    private WorkflowDescriptor workflow;

    /**
     * Every field stays null until its setter is called.
     */
    public WorkflowItem() {
    }

    /**
     * Leaves the workflow descriptor null; it must be set with setWorkflow.
     */
    public WorkflowItem(String uri, String title, String subtitle) {
        this.uri = uri;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public WorkflowDescriptor getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowDescriptor workflow) {
        this.workflow = workflow;
    }
}
