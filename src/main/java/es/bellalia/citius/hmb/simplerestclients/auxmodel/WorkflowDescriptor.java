/*
 * Public-field description of a workflow: provider, uri, designer, status, dates, design and
 * validation flags, per-language translations and metadata.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import es.bellalia.citius.hmb.model.Metadata;

import java.util.List;

public class WorkflowDescriptor {

    public String provider;
    public String uri;
    public long modificationDate;
    public String designer;
    public String status;
    /**
     * Unlike modificationDate, these dates are boxed Long values and may be null.
     */
    public Long expiryDate;
    public Long startDate;
    public boolean isDesignFinished;
    public boolean isValidated;
    public List<WorkflowDescriptorTranslation> translation;
    public List<Metadata> metadata;

    public WorkflowDescriptor() {}
}
