/*
 * UserGroup subtype that adds one ruleId string; identifier generation is left entirely to the
 * superclass.
 */
package com.selvario.platform.model;

public class DynamicUserGroup extends UserGroup {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#DynamicUserGroup";
    private static final long serialVersionUID = 1L;
    private String ruleId;
    public DynamicUserGroup() {
        super();
    }

    public DynamicUserGroup(String iri) {
        super(iri, false);
    }

    public DynamicUserGroup(String iri, boolean forLoad) {
        super(iri, false);
    }


    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleId() {
        return ruleId;
    }


    /**
     * There are no child objects here, so only the superclass identifier is generated.
     */
    public void genURI() {
        super.genURI();
    }
}
