/*
 * Declares the Retrofit service for the v2 client database endpoints: the profile, the user
 * record, paginated task and workflow listings, and the task list of one case within an execution.
 * No call takes a user id as an argument.
 */
package es.bellalia.citius.hmb.simplerestclients.restclients.db.client.v2;

import es.bellalia.citius.hmb.model.User;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DBClientAPIv2Client {

    @GET("profile")
    Call<List<ProfileValue>> getProfile();

    @GET("profile.full")
    Call<List<ProfileValue>> getFullProfile();

    @GET("user")
    Call<User> getUser();

    @POST("user")
    Call<User> postUser(@Body User user);

    /**
     * page and pageSize are written into the path as decimal text. For example, page 2 with size
     * 20 requests tasks/page/2/size/20.
     */
    @GET("tasks/page/{page}/size/{pageSize}")
    Call<PaginatedResult<CaseTaskListWithDescriptor>> getTaskList(@Path("page") int page, @Path("pageSize") int pageSize);

    @GET("workflows/page/{page}/size/{pageSize}")
    Call<PaginatedResult<SegmentationEntryWithWF>> getWorkflows(@Path("page") int page, @Path("pageSize") int pageSize);

    /**
     * The argument named uoc_id fills the {executionId} path segment.
     */
    @GET("execution/{executionId}/case/{caseId}/tasks")
    Call<CaseTaskListWithDescriptor> getFilteredTaskList(@Path("executionId") String uoc_id, @Path("caseId") String caseId);

}
