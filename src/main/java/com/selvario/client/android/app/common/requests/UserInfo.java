/*
 * Immutable user profile value holding name, picture, category, subcategory and points, with
 * field-wise equals, hashCode and toString. A bitmask constructor replaces the arguments whose bit
 * is set with defaults. The no-argument constructor uses it to produce an all-default instance.
 * Only name and profile picture have getters; the other fields are reachable only through
 * equality, hashing and toString.
 */
package com.selvario.client.android.app.common.requests;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserInfo {

    private final String name;
    private final String profile_pic;
    private final String category;
    private final String subcategory;
    private final Integer points;

    public final String getName() {
        return name;
    }

    public final String getProfilePic() {
        return profile_pic;
    }

    public UserInfo() {
        // Mask 31 sets bits 1, 2, 4, 8 and 16, so the arguments given here are ignored and the
        // result has four null strings and points of -1.
        this(null, null, null, null, null, 31, null);
    }

    public UserInfo(String name, String profile_pic, String category, String subcategory, Integer points) {
        this.name = name;
        this.profile_pic = profile_pic;
        this.category = category;
        this.subcategory = subcategory;
        this.points = points;
    }

    /**
     * Each set bit in mask drops the matching argument: bit 1 name, 2 profile_pic, 4 category, 8
     * subcategory, all becoming null, and 16 makes points -1 instead of null. For example, mask 16
     * keeps the four strings and only defaults the points. The marker argument is not read.
     */
    public UserInfo(String name, String profile_pic, String category, String subcategory, Integer points,
                    int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : name,
                (mask & 2) != 0 ? null : profile_pic,
                (mask & 4) != 0 ? null : category,
                (mask & 8) != 0 ? null : subcategory,
                (mask & 16) != 0 ? Integer.valueOf(-1) : points);
    }

    /**
     * Equal only when all five fields match under null-safe equality, checked in declaration
     * order.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) obj;
                if (Intrinsics.areEqual(name, userInfo.name)) {
                    if (Intrinsics.areEqual(profile_pic, userInfo.profile_pic)) {
                        if (Intrinsics.areEqual(category, userInfo.category)) {
                            if (Intrinsics.areEqual(subcategory, userInfo.subcategory)) {
                                if (!Intrinsics.areEqual(points, userInfo.points)) {
                                    return false;
                                }
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Chains the five field hashes as h = h*31 + fieldHash, with null counting as 0; the default
     * instance gets 0 from the strings plus Integer(-1).hashCode(), which is -1.
     */
    public int hashCode() {
        int hashCode = (name != null ? name.hashCode() : 0) * 31;
        hashCode = (hashCode + (profile_pic != null ? profile_pic.hashCode() : 0)) * 31;
        hashCode = (hashCode + (category != null ? category.hashCode() : 0)) * 31;
        hashCode = (hashCode + (subcategory != null ? subcategory.hashCode() : 0)) * 31;
        return hashCode + (points != null ? points.hashCode() : 0);
    }

    public String toString() {
        return "UserInfo(name=" + name + ", profile_pic=" + profile_pic + ", category=" + category + ", subcategory=" + subcategory + ", points=" + points + ")";
    }
}
