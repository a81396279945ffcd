/*
 * Declares the Retrofit service for the v1 auth endpoints. Every call is a GET with its inputs
 * sent as query parameters, except jwtSignup, which sends its token in the X-Auth-Token header.
 * ServiceFactory builds instances from this nested interface.
 */
package es.bellalia.citius.hmb.simplerestclients.restclients.auth.v1;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Implementation of the Auth API (v1)
 */
public class AuthAPIv1Client {

    /**
     * Interface of the Client Service for Auth API
     */
    public interface AuthAPIv1ClientService {

        @GET("auth/jwt/signup")
        Call<Boolean> jwtSignup(@Header("X-Auth-Token") String token);

        @GET("auth/login")
        Call<String> login(@Query("username") String username, @Query("password") String password);

        @GET("auth/logout")
        Call<Boolean> logout(@Query("token") String token);

        @GET("auth/check")
        Call<Boolean> check(@Query("token") String token);

        @GET("auth/userID")
        Call<String> getUserId(@Query("token") String token);
    }
}
