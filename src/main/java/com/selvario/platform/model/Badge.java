/*
 * Badge is a Sort subclass that holds a timestamp, a maximum count and two child lists, metadata
 * and translations, which callers fill through add, remove, set and clear methods. genURI first
 * asks the superclass to generate this object's identifier and then walks both lists so that every
 * child gets one too. Both lists start empty, but the setters can replace them with null or with a
 * list the caller still holds.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Sort;

import java.util.ArrayList;
import java.util.List;

public class Badge extends Sort {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#Badge";
    private static final long serialVersionUID = 1L;
    private List<Metadata> metadata = new ArrayList<Metadata>();
    private Long timestamp;
    private Integer maxGivenTimes;
    private List<BadgeTranslation> translation = new ArrayList<BadgeTranslation>();
    public Badge() {
        super();
    }

    public Badge(String iri) {
        super(iri, false);
    }

    public Badge(String iri, boolean forLoad) {
        super(iri, false);
    }


    /**
     * Stores the given list reference, not a copy; passing null makes addMetadata and the remove
     * methods throw NullPointerException, while genURI skips the null list.
     */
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
     * Removes only the first element that matches by equals and then stops, so a duplicate further
     * down stays; translations, by contrast, are matched by URI.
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

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getTimestamp() {
        return timestamp;
    }


    public void setMaxGivenTimes(Integer maxGivenTimes) {
        this.maxGivenTimes = maxGivenTimes;
    }

    public Integer getMaxGivenTimes() {
        return maxGivenTimes;
    }


    public void setTranslation(List<BadgeTranslation> translation) {
        this.translation = translation;
    }

    public List<BadgeTranslation> getTranslation() {
        return translation;
    }


    public void addTranslation(BadgeTranslation elem) {
        translation.add(elem);
    }


    /**
     * Matches by getURI rather than equals, so elem must not be null and every translation checked
     * before the match needs a non-null URI, or a NullPointerException is thrown.
     */
    public void removeTranslation(BadgeTranslation elem) {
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


    /**
     * The null checks cover lists replaced through the setters; the superclass runs first, then
     * each metadata entry, then each translation.
     */
    public void genURI() {
        super.genURI();
        if (metadata != null) {
            for (int i = 0; i < metadata.size(); i++) {
                metadata.get(i).genURI();
            }
        }

        if (translation != null) {
            for (int i = 0; i < translation.size(); i++) {
                translation.get(i).genURI();
            }
        }
    }
}
