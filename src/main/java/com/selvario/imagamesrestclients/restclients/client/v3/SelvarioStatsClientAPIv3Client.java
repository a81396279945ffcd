/*
 * Declares one POST that sends the appUsage RequestBody unchanged to
 * user/v2/registration/appusage, relative to the client's base URL, and decodes a Boolean reply.
 */
package com.selvario.imagamesrestclients.restclients.client.v3;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The SelvaRio client's stats API
 */
public interface SelvarioStatsClientAPIv3Client {

    @POST("user/v2/registration/appusage")
    Call<Boolean> putAppUsage(@Body final RequestBody appUsage);

}
