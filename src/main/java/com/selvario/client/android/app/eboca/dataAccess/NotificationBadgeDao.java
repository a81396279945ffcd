/*
 * Operations on stored badges keyed by user and uri, plus a lookup of a user's badges with the
 * newest timestamp.
 */
package com.selvario.client.android.app.eboca.dataAccess;

import java.util.List;

public interface NotificationBadgeDao {

    void insert(NotificationBadge notificationBadge);


    List<NotificationBadge> getByUserAndUri(String user, String uri);

    void deleteByUserAndUri(String user, String uri);

    List<NotificationBadge> getLatestByUser(String user);
}
