/*
 * Thing subtype for a user group with a super-group flag and a parent reference stored as a
 * string; StaticUserGroup extends it.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Thing;

public class UserGroup extends Thing {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#UserGroup";
    private static final long serialVersionUID = 1L;
    /**
     * A boxed Boolean, so it has three states: true, false, and null when unset.
     */
    private Boolean isSuperGroup;
    /**
     * Held as a plain string, not as a UserGroup object.
     */
    private String isSubGroupOf;
    public UserGroup() {
        super();
    }

    public UserGroup(String iri) {
        super(iri, false);
    }

    public UserGroup(String iri, boolean forLoad) {
        super(iri, false);
    }


    public void setIsSuperGroup(Boolean isSuperGroup) {
        this.isSuperGroup = isSuperGroup;
    }

    public Boolean getIsSuperGroup() {
        return isSuperGroup;
    }


    public void setIsSubGroupOf(String isSubGroupOf) {
        this.isSubGroupOf = isSubGroupOf;
    }

    public String getIsSubGroupOf() {
        return isSubGroupOf;
    }


    @Override
    public void genURI() {
        super.genURI();
    }
}
