/*
 * Declares two per-user coupon calls, a GET returning a CouponCheckResult and a POST to the same
 * path plus /exchange returning a Boolean; both IDs are path segments, so neither may be null.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import com.selvario.imagamesrestclients.auxmodel.CouponCheckResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CouponExchangeAdminAPIv2Client {

	@GET("user/{userId}/coupon/{couponId}")
	Call<CouponCheckResult> checkCoupon(@Path("userId") final String userId, @Path("couponId") final String couponId);

	@POST("user/{userId}/coupon/{couponId}/exchange")
	Call<Boolean> exchangeCoupon(@Path("userId") final String userId, @Path("couponId") final String couponId);
}
