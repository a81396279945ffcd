/*
 * Declares three POSTs that give a coupon to a user: two fix the expiry choice in the last path
 * segment, while giveCoupon sends it, with an origin, as form fields.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GiveCouponAdminAPIv2Client {

    @POST("coupon/{couponId}/touser/{userId}/ignoreExpired")
    Call<Boolean> giveCouponIgnoreExpired(@Path("couponId") final String couponId, @Path("userId") final String userId);

    @POST("coupon/{couponId}/touser/{userId}/default")
    Call<Boolean> giveCouponDefault(@Path("couponId") final String couponId, @Path("userId") final String userId);

    @FormUrlEncoded
    @POST("coupon/{couponId}/touser/{userId}")
    Call<Boolean> giveCoupon(@Path("couponId") final String couponId, @Path("userId") final String userId, @Field("ignoreExpired") final Boolean ignoreExpired,
            @Field("origin") final String origin);

}
