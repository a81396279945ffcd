/*
 * A challenge between two users that also carries full ExtendedUser objects for both sides. During
 * JSON reading, the @class property selects this type by its logical name, and unknown properties
 * are ignored.
 */
package com.selvario.imagamesrestclients.auxmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import es.bellalia.citius.hmb.model.ExtendedUser;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@class", use = JsonTypeInfo.Id.NAME)
@JsonSubTypes(value = @JsonSubTypes.Type(name = "es.bellalia.citius.selvario.db.model.ExtendedUserVSUserChallenge", value = ExtendedUserVSUserChallenge.class))
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExtendedUserVSUserChallenge extends UserVSUserChallenge{
    private ExtendedUser user1;
    private ExtendedUser user2;

    public ExtendedUserVSUserChallenge(){}

    /**
     * Copies only the fields declared in UserVSUserChallenge from uvuc; user1 and user2 stay null
     * until they are set.
     */
    public ExtendedUserVSUserChallenge(UserVSUserChallenge uvuc) {

        uvuc.copyTo(this);
    }

    public ExtendedUser getUser1() {
        return user1;
    }

    public void setUser1(ExtendedUser user1) {
        this.user1 = user1;
    }

    public ExtendedUser getUser2() {
        return user2;
    }

    public void setUser2(ExtendedUser user2) {
        this.user2 = user2;
    }
}
