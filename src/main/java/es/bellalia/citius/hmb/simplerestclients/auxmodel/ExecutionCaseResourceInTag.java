/*
 * Pairs a tag name with a resource name. toString renders them as tag -> resource, for example "in
 * -> file".
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

public class ExecutionCaseResourceInTag {
    public String tagName;
    public String resourceName;

    public ExecutionCaseResourceInTag() {
    }

    public ExecutionCaseResourceInTag(String tagName, String resourceName) {
        this.tagName = tagName;
        this.resourceName = resourceName;
    }

    @Override
    public String toString(){
        return tagName + " -> " + resourceName;
    }
}
