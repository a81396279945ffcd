/*
 * Declares the v2 user account calls for invitations, username checks, registration, user info and
 * password changes, each returning a Call whose body the converter decodes. Request bodies are
 * caller-built RequestBody objects sent unchanged.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SelvarioAPIv2User {

	@GET("invitation/{code}/")
	Call<String> validateInvitation(@Path("code") final String code);

	@GET("validate/{username}/")
	Call<Boolean> validateUsername(@Path("username") final String username);

	@POST("register")
	Call<Boolean> registerUser(@Body final RequestBody userRegistration);

	@POST("userinfo")
	Call<Boolean> saveUserInfo(@Body final RequestBody userInfo);

	@GET("validatechangepassword")
	Call<Boolean> validateUserPasswordChange(@Query("id") final String id, @Query("userId") final String userId);

	/**
	 * Unlike changePassword, this GET keeps a trailing slash after the user segment and sends
	 * completeName and email as query parameters, which Retrofit drops when null.
	 */
	@GET("changepassword/{user}/")
	Call<Boolean> validatePasswordChangeRequest(@Path("user") final String user, @Query("completeName") final String completeName,
			@Query("email") final String email);

	@POST("changepassword")
	Call<Boolean> changePassword(@Body final RequestBody changePassPetition);

}
