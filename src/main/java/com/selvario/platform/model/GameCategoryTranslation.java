/*
 * Translation of a game category holding a name, description and image url, each a plain nullable
 * string set and read through its own accessor pair.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Translation;

public class GameCategoryTranslation extends Translation {
    /**
     * Class identifier ending in this type's name.
     */
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#GameCategoryTranslation";
    private static final long serialVersionUID = 1L;
    private String name;
    private String description;
    /**
     * Stored exactly as given, with no validation.
     */
    private String imageUrl;
    public GameCategoryTranslation() {
        super();
    }

    public GameCategoryTranslation(String iri) {
        super(iri, false);
    }

    public GameCategoryTranslation(String iri, boolean forLoad) {
        super(iri, false);
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    /**
     * No change to the parent's URI generation.
     */
    @Override
    public void genURI() {
        super.genURI();
    }
}
