/*
 * Declares the v2 client calls for media uploads, execution and workflow info, rankings and badges
 * as Retrofit methods. Uploads are multipart requests whose String parts pass through the
 * configured converter while RequestBody parts keep their own media type. Lookups pass identifiers
 * as query parameters or path segments. Several calls return Object, String or Boolean, leaving
 * the decoded shape to whatever converter the Retrofit instance was built with.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.selvario.imagamesrestclients.auxmodel.RankingElement;

import es.bellalia.citius.hmb.model.Badge;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SelvarioAPIv2Client {

    @Multipart
    @POST("profileimage")
    Call<String> saveProfileImage(@Part("image") final RequestBody image);

    /**
     * Each of the five parts is named only by its annotation value, so the request carries
     * form-data parts executionId, caseId, wfURI, wfName and image with no file name.
     */
    @Multipart
    @POST("saveimage")
    Call<String> saveExecutionImage(@Part("executionId") final String executionId, @Part("caseId") final String caseId, @Part("wfURI") final String wfURI,
            @Part("wfName") final String wfName, @Part("image") final RequestBody image);

    @Multipart
    @POST("audio")
    Call<String> saveExecutionAudio(@Part("executionId") final String executionId, @Part("caseId") final String caseId, @Part("wfURI") final String wfURI,
            @Part("wfName") final String wfName, @Part("audio") final RequestBody audio);

    @GET("userchoicetasks")
    Call<String> getUserChoiceTasks(@Query("uri") final String wfURI, @Query("taskuris") final String taskURIs);

    @GET("executioninfo")
    Call<Object> getUserExecutionInfo(@Query("executionId") final String executionId, @Query("caseId") final String caseId);

    @GET("prevexecutioninfo")
    Call<Object> getPreviousExecutionInfo(@Query("executionId") final String executionId, @Query("caseId") final String caseId);

    @GET("workflowInfo")
    Call<Object> getWorkflowInfo(@Query("id") final String wfId, @Query("caseId") final String caseId);

    @PUT("secure/pushDeviceId/token")
    Call<Boolean> putPushDeviceId(@Body final RequestBody token);

    /**
     * page and pageSize are primitive ints, so both query parameters are always sent; unlike the
     * Integer parameters of the v3 rankings, they cannot be left out by passing null.
     */
    @GET("ranking")
    Call<PaginatedResult<RankingElement>> getRanking(@Query("page") final int page, @Query("pageSize") final int pageSize);

    @GET("rankinguser")
    Call<List<RankingElement>> getUserRanking(@Query("n") final int n);

    @GET("rankingbyproperty")
    Call<List<RankingElement>> getRankingByProperty(@Query("property") final String property, @Query("value") final String value);

    @GET("image/{id}")
    Call<ResponseBody> getImage(@Path("id") final String id);

    @GET("audio/{id}")
    Call<String> getAudio(@Path("id") final String id);

    @POST("updateinfo")
    Call<Boolean> updateUserInfo(@Body final RequestBody userInfo);

    @GET("allbadges")
    Call<PaginatedResult<Badge>> getAllBadges(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("badges")
    Call<List<Badge>> getBadges();

    @GET("badge")
    Call<Badge> getBadgeById(@Query("id") String id);
}
