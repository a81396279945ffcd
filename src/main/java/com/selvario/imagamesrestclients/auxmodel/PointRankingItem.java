/*
 * Ranking entry that adds a point total, which defaults to 0, to the fields of RankingItem.
 */
package com.selvario.imagamesrestclients.auxmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@class", use = JsonTypeInfo.Id.NAME)
@JsonSubTypes(value = @JsonSubTypes.Type(name = "es.bellalia.citius.selvario.db.model.PointRankingItem", value = PointRankingItem.class))
@JsonIgnoreProperties(ignoreUnknown = true)
public class PointRankingItem extends RankingItem{
    private int points = 0;

    /**
     * The no-argument constructor lets Jackson create the object before it sets the properties.
     */
    public PointRankingItem(){
    }

    public PointRankingItem(String entityId, int position, String completeName, String image, String rankingSpec, int points){
        // The shared fields go to RankingItem's constructor, and only points is kept here.
        super(entityId, position, completeName, image, rankingSpec);
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
