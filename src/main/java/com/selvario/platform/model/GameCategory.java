/*
 * GameCategory is a Thing with translations, metadata, creation and modification values and a
 * creator string. It keeps the two child lists itself: single elements go in through add methods
 * and leave through remove methods, or all are dropped through the clear methods. genURI generates
 * this object's identifier through the superclass and then cascades to every translation and
 * metadata entry, so a child added afterwards has not been through it.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Thing;

import java.util.ArrayList;
import java.util.List;

public class GameCategory extends Thing {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#GameCategory";
    private static final long serialVersionUID = 1L;
    private List<GameCategoryTranslation> translation = new ArrayList<GameCategoryTranslation>();
    private List<Metadata> metadata = new ArrayList<Metadata>();
    private Long creationDate;
    private Long modificationDate;
    private String createdBy;
    public GameCategory() {
        super();
    }

    public GameCategory(String iri) {
        super(iri, false);
    }

    public GameCategory(String iri, boolean forLoad) {
        super(iri, false);
    }


    /**
     * Keeps the caller's list, not a copy, so later changes on either side are shared; null is
     * accepted, and only genURI guards against it.
     */
    public void setTranslation(List<GameCategoryTranslation> translation) {
        this.translation = translation;
    }

    public List<GameCategoryTranslation> getTranslation() {
        return translation;
    }


    public void addTranslation(GameCategoryTranslation elem) {
        translation.add(elem);
    }


    /**
     * Identity is the URI: the first translation whose getURI equals elem's is removed. For a list
     * with URIs a, b, a and an elem with URI a, only the first entry goes, leaving b, a.
     */
    public void removeTranslation(GameCategoryTranslation elem) {
        for (int i = 0; i < translation.size(); i++) {
            if (translation.get(i).getURI().equals(elem.getURI())) {
                translation.remove(i);
                return;
            }
        }
    }

    public void removeTranslations(){
        this.translation.clear();
    }


    public void setMetadata(List<Metadata> metadata) {
        this.metadata = metadata;
    }

    public List<Metadata> getMetadata() {
        return metadata;
    }


    public void addMetadata(Metadata elem) {
        metadata.add(elem);
    }


    /**
     * Same first-match rule, but compared with equals instead of by URI.
     */
    public void removeMetadata(Metadata elem) {
        for (int i = 0; i < metadata.size(); i++) {
            if (metadata.get(i).equals(elem)) {
                metadata.remove(i);
                return;
            }
        }
    }

    public void removeMetadatas(){
        this.metadata.clear();
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public Long getCreationDate() {
        return creationDate;
    }


    public void setModificationDate(Long modificationDate) {
        this.modificationDate = modificationDate;
    }

    public Long getModificationDate() {
        return modificationDate;
    }


    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }


    public void genURI() {
        super.genURI();
        // Checked because setTranslation and setMetadata may have put null here.
        if (translation != null) {
            for (int i = 0; i < translation.size(); i++) {
                translation.get(i).genURI();
            }
        }

        if (metadata != null) {
            for (int i = 0; i < metadata.size(); i++) {
                metadata.get(i).genURI();
            }
        }
    }
}
