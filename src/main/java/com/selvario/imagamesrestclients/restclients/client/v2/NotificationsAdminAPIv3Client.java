/*
 * Declares one POST that sends a caller-built RequestBody as the notification for the user in the
 * path, unchanged and with the body's own media type, and decodes a Boolean reply.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NotificationsAdminAPIv3Client {

    @POST("user/{userId}/operation/send")
    Call<Boolean> sendNotificationToUser(@Path("userId") final String userId, @Body final RequestBody notification);

}
