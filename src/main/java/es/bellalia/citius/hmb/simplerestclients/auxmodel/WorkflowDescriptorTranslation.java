/*
 * Per-language name, descriptions and image URL of a workflow; the language code is inherited from
 * Translation.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

public class WorkflowDescriptorTranslation extends Translation {

    public String name;
    public String description;
    public String longDescription;
    public String imageUrl;

    public WorkflowDescriptorTranslation() {}
}
