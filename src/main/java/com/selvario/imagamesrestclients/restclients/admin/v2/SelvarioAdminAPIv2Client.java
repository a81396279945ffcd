/*
 * Declares one authenticated GET through Retrofit: the token becomes the X-Auth-Token header,
 * which Retrofit omits when null, and wfId becomes the uri query parameter.
 */
package com.selvario.imagamesrestclients.restclients.admin.v2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SelvarioAdminAPIv2Client {

	@GET("admin/v2/workflow/start")
	Call<String> startWorkflow(@Header("X-Auth-Token") String token, @Query("uri") String wfId);

}
