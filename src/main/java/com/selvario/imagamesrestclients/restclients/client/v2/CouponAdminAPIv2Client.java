/*
 * Describes coupon template reads by ID or category, create, update, delete and stock changes as
 * Retrofit calls, each decoding its reply into a CouponTemplate through the converter the Retrofit
 * instance was built with.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import com.selvario.imagamesrestclients.auxmodel.CouponTemplate;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CouponAdminAPIv2Client {

	@GET("{id}")
	Call<CouponTemplate> getCoupon(@Path("id") final String id);

	@GET("bycategory/{category}")
	Call<CouponTemplate> getCouponByCategory(@Path("category") final String category);

	/**
	 * The "." path resolves to the base URL itself, so create posts to the collection root while
	 * every other call appends at least one segment.
	 */
	@POST(".")
	Call<CouponTemplate> createCoupon(@Body final CouponTemplate coupon);

	@PUT("{id}")
	Call<CouponTemplate> updateCoupon(@Path("id") final String id, @Body final CouponTemplate coupon);

	@DELETE("{id}")
	Call<CouponTemplate> deleteCoupon(@Path("id") final String id);

	/**
	 * The amount travels as a path segment, so a null Integer makes Retrofit throw when the
	 * request is built rather than sending an empty segment.
	 */
	@POST("{id}/stockSubtract/{amount}")
	Call<CouponTemplate> subtractCouponStock(@Path("id") final String id, @Path("amount") final Integer amount);

	@POST("{id}/stockAdd/{amount}")
	Call<CouponTemplate> addCouponStock(@Path("id") final String id, @Path("amount") final Integer amount);
}
