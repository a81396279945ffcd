/*
 * Declares the v3 user account calls: registration, availability and pending checks by username,
 * password change and reset requests. Usernames and the user ID go into the path, so a null value
 * fails when Retrofit builds the request.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface SelvarioUserAPIv3 {

    @POST("user")
    Call<Boolean> registerUser(@Body final RequestBody userRegistration);

    @GET("user/{username}/isavailable")
    Call<Boolean> isAvailable(@Path("username") final String username);

    @GET("user/{username}/ispending")
    Call<Boolean> isPending(@Path("username") final String username);

    @PUT("user/{username}/password")
    Call<Boolean> changePassword(@Path("username") final String username, @Body final RequestBody changePassPetition);

    @POST("passreset/request/{userId}")
    Call<Boolean> requestPasswordReset(@Path("userId") final String userId);

}
