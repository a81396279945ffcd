/*
 * UserGroup subtype that points to one GameCategory.
 */
package com.selvario.platform.model;

public class ExtendedUserGroup extends UserGroup {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#ExtendedUserGroup";
    private static final long serialVersionUID = 1L;
    private GameCategory gameCategory;
    public ExtendedUserGroup() {
        super();
    }

    public ExtendedUserGroup(String iri) {
        super(iri, false);
    }

    public ExtendedUserGroup(String iri, boolean forLoad) {
        super(iri, false);
    }


    public void setGameCategory(GameCategory gameCategory) {
        this.gameCategory = gameCategory;
    }

    public GameCategory getGameCategory() {
        return gameCategory;
    }


    /**
     * Only the superclass runs; the linked gameCategory is not visited here, so its identifier and
     * those of its translations and metadata come only from calling genURI on it directly.
     */
    public void genURI() {
        super.genURI();
    }
}
