/*
 * UserGroup subtype that keeps the parent's super-group and sub-group fields and adds no fields of
 * its own.
 */
package com.selvario.platform.model;

public class StaticUserGroup extends UserGroup {
    /**
     * Hides the parent's identifier constant with this class's own.
     */
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#StaticUserGroup";
    private static final long serialVersionUID = 1L;
    public StaticUserGroup() {
        super();
    }

    public StaticUserGroup(String iri) {
        super(iri, false);
    }

    public StaticUserGroup(String iri, boolean forLoad) {
        super(iri, false);
    }


    @Override
    public void genURI() {
        super.genURI();
    }
}
