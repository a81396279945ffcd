/*
 * Immutable record of a badge notification for one user (uri, name, description, image id, user
 * and timestamp) plus a mutable row id. The data-access layer builds instances from query rows and
 * calls setId afterwards, because the constructor takes no id. Equality, hashing and the string
 * form all leave out the id, so a freshly built badge with id 0 equals a stored row holding the
 * same six values.
 */
package com.selvario.client.android.app.eboca.dataAccess;

import java.util.Objects;

public final class NotificationBadge {
    public NotificationBadge(String uri, String name, String description, String imageId, String user, long timestamp) {
        this.uri = uri;
        this.name = name;
        this.description = description;
        this.imageId = imageId;
        this.user = user;
        this.timestamp = timestamp;
    }

    private final String uri;
    private final String name;
    private final String description;
    private final String imageId;
    private final String user;
    private final long timestamp;
    /**
     * Row key. It stays 0 until setId is called, and the DAO's insert turns an id of 0 into a
     * newly assigned key.
     */
    private long id;

    public final String getUri() {
        return this.uri;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImageId() {
        return this.imageId;
    }

    public final String getUser() {
        return this.user;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "NotificationBadge(uri=" + this.uri + ", name=" + this.name + ", description=" + this.description + ", imageId=" + this.imageId + ", user=" + this.user + ", timestamp=" + this.timestamp + ")";
    }

    @Override
    public int hashCode() {
        // Folds each field as (previous + field hash) * 31, with nulls counting as 0, then adds
        // the timestamp's high and low 32 bits XORed together. With all strings null and timestamp
        // 5 the result is 5, and int overflow wraps silently.
        int result = (this.uri != null ? this.uri.hashCode() : 0) * 31;
        result = (result + (this.name != null ? this.name.hashCode() : 0)) * 31;
        result = (result + (this.description != null ? this.description.hashCode() : 0)) * 31;
        result = (result + (this.imageId != null ? this.imageId.hashCode() : 0)) * 31;
        result = (result + (this.user != null ? this.user.hashCode() : 0)) * 31;
        return result + (int) (this.timestamp ^ (this.timestamp >>> 32));
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NotificationBadge) {
                NotificationBadge badge = (NotificationBadge) other;
                if (Objects.equals(this.uri, badge.uri) && Objects.equals(this.name, badge.name) && Objects.equals(this.description, badge.description) && Objects.equals(this.imageId, badge.imageId) && Objects.equals(this.user, badge.user) && this.timestamp == badge.timestamp) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }
}
