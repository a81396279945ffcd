/*
 * Declares the Retrofit service for the v3 admin database endpoints: creating, reading and
 * deleting workflows, listing operators, resources, properties and tags, and managing segmentation
 * entries keyed by workflow and user. The paths have no leading slash, so they resolve under the
 * base URL the service is built with. ServiceFactory adds a trailing slash to that URL so its last
 * segment is kept. Each method returns an unexecuted Call that the caller runs synchronously or
 * asynchronously.
 */
package es.bellalia.citius.hmb.simplerestclients.restclients.db.admin.v3;

import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.Resource;
import es.bellalia.citius.hmb.model.Tag;
import es.bellalia.citius.hmb.model.Workflow;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntry;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DBAdminAPIv3Client {


    /**
     * The workflow goes in the request body, serialized by the converter the service was built
     * with; no id appears in the path.
     */
    @POST("workflow")
    Call<Workflow> postWorkflowById( @Body Workflow wf );

    @GET("workflow/{id}")
    Call<Workflow> getWorkflowById(@Path("id") String workflowId);

    @DELETE("workflow/{id}")
    Call<Boolean> deleteWorkflowById(@Path("id") String workflowId);


    @GET("operators")
    Call<List<Operator>> getOperators();

    /**
     * operatorId is a query parameter, and Retrofit omits a null query value, so passing null
     * requests plain "resources" with no filter.
     */
    @GET("resources")
    Call<List<Resource>> getResources(@Query("operatorId") String operatorId);

    @GET("globalproperties")
    Call<List<Property>> getGlobalProperties();

    @GET("localproperties")
    Call<List<Property>> getLocalProperties();

    @GET("localcaseproperties")
    Call<List<Property>> getLocalCaseProperties();

    @GET("globalresourceproperties")
    Call<List<Property>> getGlobalResourceProperties();

    @GET("segmentation/workflow/{workflowId}/user/{userId}")
    Call<SegmentationEntry> getSegmentation(@Path("workflowId") String workflowId, @Path("userId")String userId);


    /**
     * Sends the whole entry as the body to the path ending in /object, while the form-encoded
     * overload below posts to the path without /object.
     */
    @POST("segmentation/workflow/{workflowId}/user/{userId}/object")
    Call<SegmentationEntry> postSegmentation(@Path("workflowId") String workflowId,
                                             @Path("userId") String executionId,
                                             @Body SegmentationEntry entry );
    /**
     * The value passed as executionId fills {userId} in the path, and uoc_id is sent as the
     * executionId form field. Retrofit omits null fields, so a null timestamp or acceptTimestamp
     * is left out, while the primitive accepted is always sent as true or false.
     */
    @POST("segmentation/workflow/{workflowId}/user/{userId}")
    @FormUrlEncoded
    Call<SegmentationEntry> postSegmentation(@Path("workflowId") String workflowId,
                                             @Path("userId") String executionId,
                                             @Field("executionId")   String uoc_id,
                                             @Field("status")        String status,
                                             @Field("accepted")      boolean accepted,
                                             @Field("timestamp")     Long timestamp,
                                             @Field("acceptTimestamp")   Long acceptTimestamp);

    @DELETE("segmentation/workflow/{workflowId}/user/{userId}")
    Call<Boolean> deleteSegmentation(@Path("workflowId") String workflowId, @Path("userId")String userId);

    @GET("tags")
    Call<List<Tag>> getTags();

    /**
     * Uses the same path as getTags, but each list element becomes its own provider parameter,
     * e.g. [a, b] requests tags?provider=a&provider=b.
     */
    @GET("tags")
    Call<List<Tag>> getTagsByProvider(@Query("provider")List<String> providers);
}
