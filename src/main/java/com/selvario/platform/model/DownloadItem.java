/*
 * DownloadItem is a Thing carrying a url, a mime type, creation and modification values, a creator
 * string, and two child lists of translations and metadata. Children are added or removed one at a
 * time or cleared at once, and genURI calls the superclass first and then generates identifiers
 * for every translation and then every metadata entry. The lists start empty; the setters store
 * whatever list they get, including null.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Thing;

import java.util.ArrayList;
import java.util.List;

public class DownloadItem extends Thing {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#DownloadItem";
    private static final long serialVersionUID = 1L;
    private List<DownloadItemTranslation> translation = new ArrayList<DownloadItemTranslation>();
    private String url;
    private String mimeType;
    private List<Metadata> metadata = new ArrayList<Metadata>();
    private Long creationDate;
    private Long modificationDate;
    private String createdBy;
    public DownloadItem() {
        super();
    }

    public DownloadItem(String iri) {
        super(iri, false);
    }

    public DownloadItem(String iri, boolean forLoad) {
        super(iri, false);
    }


    /**
     * Replaces the list with the caller's own instance; a null here makes addTranslation throw,
     * though genURI tolerates it.
     */
    public void setTranslation(List<DownloadItemTranslation> translation) {
        this.translation = translation;
    }

    public List<DownloadItemTranslation> getTranslation() {
        return translation;
    }


    public void addTranslation(DownloadItemTranslation elem) {
        translation.add(elem);
    }


    /**
     * Compares URIs, so two translation objects with the same URI count as the same one, and only
     * the first match is removed. A null elem, or a stored translation with a null URI, throws
     * NullPointerException.
     */
    public void removeTranslation(DownloadItemTranslation elem) {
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


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }


    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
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
     * Unlike removeTranslation, matching here uses Metadata.equals; the loop stops after the first
     * hit.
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


    /**
     * The null checks cover lists replaced through the setters; order is superclass first, then
     * translations, then metadata.
     */
    public void genURI() {
        super.genURI();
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
