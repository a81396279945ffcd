/*
 * Declares the v3 client calls as Retrofit methods grouped by feature: user VS user challenges,
 * user info properties, wildcards, execution restart, point rankings, game categories, feedback,
 * user groups, downloads, career and live preview. Each method only builds a lazy Call; nothing is
 * sent until the caller runs execute or enqueue, and a Call can run once. Identifiers travel
 * mostly as path segments, which must not be null, while the ranking window travels as nullable
 * first and windowSize query parameters. Replies are decoded by the converter the Retrofit
 * instance was built with.
 */
package com.selvario.imagamesrestclients.restclients.client.v3;

import okhttp3.RequestBody;

import com.selvario.imagamesrestclients.auxmodel.ExtendedUserVSUserChallenge;
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;
import com.selvario.imagamesrestclients.auxmodel.PointRankingWithTime;
import com.selvario.imagamesrestclients.auxmodel.UserCareerItem;
import com.selvario.imagamesrestclients.auxmodel.Wildcard;
import com.selvario.imagamesrestclients.auxmodel.WildcardUse;
import com.selvario.platform.model.DownloadItem;
import com.selvario.platform.model.ExtendedUserFeedback;
import com.selvario.platform.model.ExtendedUserGroup;
import com.selvario.platform.model.GameCategory;
import com.selvario.platform.model.UserFeedback;
import com.selvario.platform.model.UserGroup;

import es.bellalia.citius.hmb.model.ExtendedUser;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.User;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The /v3/ SelvaRio REST endpoints
 */
public interface SelvarioClientAPIv3Client {

    /**
     * User VS User endpoints
     */
    @GET("uvuc/users/page/{page}/pageSize/{pageSize}")
    Call<PaginatedResult<ExtendedUser>> getUVUCUserList(@Path("page") final Integer page, @Path("pageSize") final Integer pageSize);

    /**
     * The query text is a path segment, so Retrofit percent-encodes it, a slash included; a null
     * query, page or pageSize throws when the request is built.
     */
    @GET("uvuc/users/query/{query}/page/{page}/pageSize/{pageSize}")
    Call<PaginatedResult<ExtendedUser>> searchUVUCUserList(@Path("query") final String query, @Path("page") final Integer page,
            @Path("pageSize") final Integer pageSize);

    /**
     * Returns every challenge in one list with no paging, unlike the paginated user listings
     * above.
     */
    @GET("uvuc/challenges/all")
    Call<List<ExtendedUserVSUserChallenge>> getUserVSUserChallenges();

    /**
     * The challenge URI fills a single path segment; Retrofit encodes any slash in it as %2F, so a
     * full URI stays one segment instead of adding path levels.
     */
    @GET("uvuc/challenge/{uri}")
    Call<ExtendedUserVSUserChallenge> getUserVSUserChallenge(@Path("uri") final String challengeURI);

    /**
     * Both start calls are POSTs with no body under uvuc/operation/startchallenge: this one names
     * the target user in the path, the next posts to target/auto with no arguments.
     */
    @POST("uvuc/operation/startchallenge/target/user/{targetUserId}")
    Call<ExtendedUserVSUserChallenge> startUserVSUserChallenge(@Path("targetUserId") final String targetUserId);

    @POST("uvuc/operation/startchallenge/target/auto")
    Call<ExtendedUserVSUserChallenge> startUserVSUserChallengeAuto();

    /**
     * User Info endpoints
     */
    @PUT("deviceinfo/androiddevice")
    Call<Boolean> saveDeviceInfoAndroid(@Body final RequestBody token);

    /**
     * getUserInfoPropertyInteger and getUserInfoPropertyString send the identical GET and differ
     * only in the type the converter decodes, so the caller picks the one matching the stored
     * value.
     */
    @GET("userinfo/property/{propertyName}")
    Call<Integer> getUserInfoPropertyInteger(@Path("propertyName") final String propertyName);

    @GET("userinfo/property/{propertyName}")
    Call<String> getUserInfoPropertyString(@Path("propertyName") final String propertyName);

    /**
     * The value is a caller-built RequestBody sent as is, so the caller chooses its encoding and
     * media type.
     */
    @PUT("userinfo/property/{propertyName}")
    Call<Boolean> saveUserInfoProperty(@Path("propertyName") final String propertyName, @Body final RequestBody propertyValue);

    /**
     * Wildcards endpoints
     */

    @GET("wildcard/getlist")
    Call<List<Wildcard>> getWildcardList();

    /**
     * Wildcard lookups are scoped by execution and case IDs in the path; the used variant below
     * returns WildcardUse records rather than Wildcard.
     */
    @GET("wildcard/execution/{executionId}/case/{caseId}")
    Call<List<Wildcard>> getAvailableWildcards(@Path("executionId") final String executionId, @Path("caseId") final String caseId);

    @GET("wildcard/execution/{executionId}/case/{caseId}/used")
    Call<List<WildcardUse>> getUsedWildcards(@Path("executionId") final String executionId, @Path("caseId") final String caseId);

    @GET("wildcard/execution/{executionId}/case/{caseId}/category/{category}")
    Call<List<Wildcard>> getAvailableWildcardsForCategory(@Path("executionId") final String executionId, @Path("caseId") final String caseId,
            @Path("category") final String categoryId);

    /**
     * Records a wildcard use as a POST with no body; all three IDs are path segments and must be
     * non-null.
     */
    @POST("wildcard/execution/{executionId}/case/{caseId}/wildcard/{wildcardId}")
    Call<Boolean> saveWildcardUse(@Path("executionId") final String executionId, @Path("caseId") final String caseId, @Path("wildcardId") final String wildcardId);


    /**
     * Useful to restart an execution.
     */
    @GET("execution/{executionId}/case/{caseId}/restart")
    Call<Boolean> getRestartExecution(@Path("executionId") final String executionId, @Path("caseId") final String caseId);

    /**
     * Same path as getRestartExecution but sent as POST with no body, so the HTTP verb is the only
     * difference between the two requests.
     */
    @POST("execution/{executionId}/case/{caseId}/restart")
    Call<Boolean> restartExecution(@Path("executionId") final String executionId, @Path("caseId") final String caseId);


    /**
     * Ranking endpoints
     */
    @GET("ranking/pointranking")
    public Call<List<PointRankingItem>> getPointRanking(@Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    /**
     * first and windowSize are Integer, so passing null drops that query parameter entirely
     * instead of sending an empty value, while a null executionId throws.
     */
    @GET("ranking/pointranking/execution/{executionId}")
    public Call<List<PointRankingItem>> getPointRankingByExecution(@Path("executionId") final String executionId, @Query("first") final Integer first,
            @Query("windowSize") final Integer windowSize);

    /**
     * from and to are Long path segments rendered as decimal text, for example 1000 becomes the
     * segment 1000; a null bound throws, while first and windowSize may be null.
     */
    @GET("ranking/pointranking/interval/from/{from}/to/{to}")
    public Call<List<PointRankingItem>> getPointRankingByInterval(@Path("from") final Long from, @Path("to") final Long to, @Query("first") final Integer first,
            @Query("windowSize") final Integer windowSize);

    /**
     * The pointrankingwtime paths decode one PointRankingWithTime object rather than a List of
     * PointRankingItem, so switching a call between the two families changes its response type
     * too.
     */
    @GET("ranking/pointrankingwtime/interval/from/{from}/to/{to}")
    public Call<PointRankingWithTime> getPointRankingWithTimeByInterval(@Path("from") final Long from, @Path("to") final Long to, @Query("first") final Integer first,
            @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointrankingwtime")
    public Call<PointRankingWithTime> getPointRankingWithTime(@Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointrankingwtime/usergroup/{userGroupId}")
    public Call<PointRankingWithTime> getPointRankingWithTimeByUserGroup(@Path("userGroupId") final String userGroupId, @Query("first") final Integer first,
            @Query("windowSize") final Integer windowSize);

    /**
     * The avg and sum variants differ only in the last path segment, groupedBySubgroups/avg versus
     * groupedBySubgroups/sum; nothing else in the request changes.
     */
    @GET("ranking/pointrankingwtime/usergroup/{userGroupId}/groupedBySubgroups/avg")
    public Call<PointRankingWithTime> getPointRankingWithTimeByUserGroupGroupBySubgroupsAvg(@Path("userGroupId") final String userGroupId,
            @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointrankingwtime/usergroup/{userGroupId}/groupedBySubgroups/sum")
    public Call<PointRankingWithTime> getPointRankingWithTimeByUserGroupGroupBySubgroupsSum(@Path("userGroupId") final String userGroupId,
            @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    /**
     * extendedUserGroupProperty fills the {propertyName} segment after aggbygup, then avg or sum
     * ends the path; the reply is a plain list of PointRankingItem.
     */
    @GET("ranking/pointranking/execution/{executionId}/aggbygup/{propertyName}/avg")
    public Call<List<PointRankingItem>> getPointRankingByExecutionAggByGUPAvg(@Path("executionId") final String executionId,
            @Path("propertyName") final String extendedUserGroupProperty, @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointranking/execution/{executionId}/aggbygup/{propertyName}/sum")
    public Call<List<PointRankingItem>> getPointRankingByExecutionAggByGUPSum(@Path("executionId") final String executionId,
            @Path("propertyName") final String extendedUserGroupProperty, @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointrankingwtime/execution/{executionId}")
    public Call<PointRankingWithTime> getPointRankingWithTimeByExecution(@Path("executionId") final String executionId, @Query("first") final Integer first,
            @Query("windowSize") final Integer windowSize);

    /**
     * Both the execution and user group IDs are path segments here, combining the segments that
     * getPointRankingWithTimeByExecution and getPointRankingWithTimeByUserGroup each use alone.
     */
    @GET("ranking/pointrankingwtime/execution/{executionId}/usergroup/{userGroupId}")
    public Call<PointRankingWithTime> getPointRankingWithTimeByExecutionAndUserGroup(@Path("executionId") final String executionId,
            @Path("userGroupId") final String userGroupId, @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointrankingwtime/execution/{executionId}/usergroup/{userGroupId}/groupedBySubgroups/avg")
    public Call<PointRankingWithTime> getPointRankingWithTimeByExecutionAndUserGroupGroupBySubgroupsAvg(@Path("executionId") final String executionId,
            @Path("userGroupId") final String userGroupId, @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointrankingwtime/execution/{executionId}/usergroup/{userGroupId}/groupedBySubgroups/sum")
    public Call<PointRankingWithTime> getPointRankingWithTimeByExecutionAndUserGroupGroupBySubgroupsSum(@Path("executionId") final String executionId,
            @Path("userGroupId") final String userGroupId, @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointrankingwtime/execution/{executionId}/aggbygup/{propertyName}/avg")
    public Call<PointRankingWithTime> getPointRankingWithTimeByExecutionAggByGUPAvg(@Path("executionId") final String executionId,
            @Path("propertyName") final String extendedUserGroupProperty, @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointrankingwtime/execution/{executionId}/aggbygup/{propertyName}/sum")
    public Call<PointRankingWithTime> getPointRankingWithTimeByExecutionAggByGUPSum(@Path("executionId") final String executionId,
            @Path("propertyName") final String extendedUserGroupProperty, @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    /**
     * The Java parameter gameCategory binds to {category}; the same segment opens the four
     * groupBySubcategory variants below, which append avg or sum.
     */
    @GET("ranking/pointranking/category/{category}")
    public Call<List<PointRankingItem>> getPointRankingByCategory(@Path("category") final String gameCategory, @Query("first") final Integer first,
            @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointrankingwtime/category/{category}")
    public Call<PointRankingWithTime> getPointRankingWithTimeByCategory(@Path("category") final String gameCategory, @Query("first") final Integer first,
            @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointranking/category/{category}/groupBySubcategory/avg")
    public Call<List<PointRankingItem>> getPointRankingByCategoryGroupBySubcategoryAvg(@Path("category") final String gameCategory,
            @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointranking/category/{category}/groupBySubcategory/sum")
    public Call<List<PointRankingItem>> getPointRankingByCategoryGroupBySubcategorySum(@Path("category") final String gameCategory,
            @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointrankingwtime/category/{category}/groupBySubcategory/avg")
    public Call<PointRankingWithTime> getPointRankingWithTimeByCategoryGroupBySubcategoryAvg(@Path("category") final String gameCategory,
            @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);

    @GET("ranking/pointrankingwtime/category/{category}/groupBySubcategory/sum")
    public Call<PointRankingWithTime> getPointRankingWithTimeByCategoryGroupBySubcategorySum(@Path("category") final String gameCategory,
            @Query("first") final Integer first, @Query("windowSize") final Integer windowSize);


    /**
     * Game categories endpoints
     */

    @GET("gamecategory/gamecategories/all")
    Call<List<GameCategory>> getAllGameCategories();

    /**
     * Single categories sit under gamecategory/gamecategory/ with the segment repeated, while the
     * full listing ends in gamecategories/all.
     */
    @GET("gamecategory/gamecategory/{id}")
    Call<GameCategory> getGameCategory(@Path("id") final String gameCategoryId);

    /**
     * User feedback endpoints
     */

    @GET("userfeedback/myfeedback/all")
    Call<List<ExtendedUserFeedback>> getAllMyFeedbackItems();

    /**
     * Adds a sent segment after myfeedback; otherwise the request equals getAllMyFeedbackItems.
     */
    @GET("userfeedback/myfeedback/sent/all")
    Call<List<ExtendedUserFeedback>> getAllMyFeedbackSentItems();

    @GET("userfeedback/myfeedback/page/{page}/pagesize/{pagesize}")
    Call<PaginatedResult<ExtendedUserFeedback>> getAllMyFeedbackItemsPaginated(@Path("page") final int page, @Path("pagesize") final int pageSize);

    @GET("userfeedback/myfeedback/sent/page/{page}/pagesize/{pagesize}")
    Call<PaginatedResult<ExtendedUserFeedback>> getAllMyFeedbackSentItemsPaginated(@Path("page") final int page, @Path("pagesize") final int pageSize);

    /**
     * Posts a caller-built RequestBody and decodes the reply as a UserFeedback rather than the
     * Boolean most save calls here return.
     */
    @POST("userfeedback/userfeedback")
    Call<UserFeedback> saveUserFeedback(@Body final RequestBody userFeedback);

    /**
     * User groups endpoints
     */
    @GET("usergroup/myusergroups")
    Call<List<ExtendedUserGroup>> getMyUserGroups();

    @GET("usergroup/extusergroup/{id}")
    Call<ExtendedUserGroup> getExtendedUserGroup(@Path("id") final String userGroupId);

    /**
     * usergroup/usergroup yields the plain UserGroup while usergroup/extusergroup yields
     * ExtendedUserGroup for the same ID; the subgroup calls below follow the same split.
     */
    @GET("usergroup/usergroup/{id}")
    Call<UserGroup> getUserGroup(@Path("id") final String userGroupId);

    @GET("usergroup/usergroup/{id}/subgroups")
    Call<List<UserGroup>> getSubgroupsOfUserGroup(@Path("id") final String userGroupId);

    @GET("usergroup/extusergroup/{id}/subgroups")
    Call<List<ExtendedUserGroup>> getExtendedSubgroupsOfUserGroup(@Path("id") final String userGroupId);

    /**
     * Returns the whole user list in one reply; the paginated variant below adds page and pageSize
     * segments and wraps the users in a PaginatedResult.
     */
    @GET("usergroup/usergroup/{id}/users")
    Call<List<User>> getUsersInStaticGroup(@Path("id") final String userGroupId);

    @GET("usergroup/usergroup/{id}/users/page/{page}/pagesize/{pageSize}")
    Call<PaginatedResult<User>> getPaginatedUsersInGroup(@Path("id") final String userGroupId, @Path("page") final int page,
            @Path("pageSize") final int pageSize);


    /**
     * downloads endpoints
     */
    @GET("downloaditem/all")
    Call<List<DownloadItem>> getAllDownloadItems();

    /**
     * usercareer endpoints
     */
    @GET("usercareer/career")
    Call<List<UserCareerItem>> getUserCareer();

    /**
     * Live preview endpoints.
     */
    @GET("livepreview/task/{taskCacheId}")
    Call<Task> getLivePreviewCachedTask(@Path("taskCacheId") final String taskCacheId);

}
