/*
 * Immutable holder for a user's name, email and province. Only the name has a getter, but all
 * three fields take part in equality, hash and text.
 */
package com.selvario.client.android.app.eboca.profile;

import kotlin.jvm.internal.Intrinsics;

/**
 * Useful data about the user
 */
public final class UserInfoValues {
    private final String name;
    private final String email;
    private final String province;

    public UserInfoValues(String name, String email, String province) {
        this.name = name;
        this.email = email;
        this.province = province;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserInfoValues) {
                UserInfoValues another = (UserInfoValues) o;
                // Each field is compared null-safely, so two values with the same name and null
                // email and province are equal.
                if (Intrinsics.areEqual((Object) this.name, (Object) another.name) &&
                        Intrinsics.areEqual((Object) this.email, (Object) another.email) &&
                        Intrinsics.areEqual((Object) this.province, (Object) another.province)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (province != null ? province.hashCode() : 0);
        // Example: name "a" with null email and province gives 97, then 97*31 = 3007, then 3007*31
        // = 93217.
        return result;
    }

    @Override
    public String toString() {
        return "UserInfoValues(name=" + name + ", email=" + email + ", province=" + province + ")";
    }
}
