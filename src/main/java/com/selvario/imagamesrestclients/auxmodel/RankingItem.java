/*
 * Base ranking entry: an entity's position, display name, image and ranking spec. Jackson reads
 * the logical type name from the @class property. The RankingItem name is bound to
 * PointRankingItem, so JSON tagged with it yields a PointRankingItem. Unknown properties are
 * ignored.
 */
package com.selvario.imagamesrestclients.auxmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@class", use = JsonTypeInfo.Id.NAME)
@JsonSubTypes(value = @JsonSubTypes.Type(name = "es.bellalia.citius.selvario.db.model.RankingItem", value = PointRankingItem.class))
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankingItem {

    private int position = 0;
    private String entityId;
    private String completeName;
    private String image;
    private String rankingSpec;

    public RankingItem(){
    }

    public RankingItem(String entityId, int position, String completeName, String image, String rankingSpec){
        this.entityId = entityId;
        this.position = position;
        this.completeName = completeName;
        this.image = image;
        this.rankingSpec = rankingSpec;
    }

    /**
     * getUser and setUser read and write entityId, the same field as getEntityId and setEntityId.
     * A bean mapper therefore sees both user and entityId as properties backed by one value.
     */
    public String getUser() {
        return entityId;
    }

    public void setUser(String entityId) {
        this.entityId = entityId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCompleteName() {
        return completeName;
    }

    public void setCompleteName(String completeName) {
        this.completeName = completeName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRankingSpec() {
        return rankingSpec;
    }

    public void setRankingSpec(String rankingSpec) {
        this.rankingSpec = rankingSpec;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
