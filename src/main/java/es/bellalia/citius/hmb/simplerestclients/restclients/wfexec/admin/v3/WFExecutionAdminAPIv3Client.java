/*
 * Declares the Retrofit service for the v3 workflow execution engine. It covers copying and
 * translating workflows, creating executions and loading, resetting or unloading their cases,
 * reading and staging local and task-level property values, and editing a running execution's task
 * graph under the dynengine paths. Many state-changing operations, such as reset, finish and
 * unload, are GET requests. Form-encoded methods send their arguments as fields, and list fields
 * repeat the field name once per element. Cases are addressed either by execution id or, under
 * executionByWorkflow, by workflow id.
 */
package es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.admin.v3;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.PropertyValue;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePath;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WFExecutionAdminAPIv3Client {

    /**
     * Two overloads share this path; this one sends no query parameters.
     */
    @GET("engine/operation/duplicateWorkflow/{workflowId}")
    Call<String> duplicateWorkflow(@Path("workflowId") String workflowId);

    /**
     * new_name and new_description are query parameters, and a null value for either is dropped,
     * so passing two nulls sends the same request as the one-argument overload.
     */
    @GET("engine/operation/duplicateWorkflow/{workflowId}")
    Call<String> duplicateWorkflow(@Path("workflowId") String workflowId, @Query("new_name") String newName, @Query("new_description") String newDescription);

    @GET("engine/operation/translateWorkflow/{workflowId}")
    Call<Boolean> translateWorkflow(@Path("workflowId") String workflowId);

    /**
     * Runs the given workflow under the given execution id
     * @param workflowId
     * @param executionId
     */
    @GET("engine/execution/{executionId}/run/{workflowId}")
    Call<Boolean> runNewWorkflow(@Path("workflowId") String workflowId, @Path("executionId") String executionId);

    /**
     * Returns a new execution id as a String, in the form that runNewWorkflow and the other
     * execution-scoped calls take as executionId.
     */
    @GET("engine/operation/newExecutionId")
    Call<String> getNewExecutionId();

    @GET("engine/execution/{executionId}/case/{caseId}/executionStatus")
    Call<List<TaskStatus>> getExecutionStatus(@Path("executionId") String executionId, @Path("caseId") String caseId);

    /**
     * Posts to the same path as addCaseToExecution but without a caseId field, and reads the
     * response as a String rather than a Boolean. Each caseInfo element is sent as a separate
     * caseInfo field.
     */
    @FormUrlEncoded
    @POST("engine/execution/{executionId}/case")
    Call<String> addCaseToExecutionNoCaseId(@Path("executionId")String executionId, @Field("caseInfo")List<String> caseInfo);
    @POST("engine/execution/{executionId}/case")
    @FormUrlEncoded
    Call<Boolean> addCaseToExecution(@Path("executionId")String executionId, @Field("caseId") String caseId, @Field("caseInfo")List<String> caseInfo);

    @GET("engine/execution/{executionId}/loadCase/{caseId}")
    Call<Boolean> loadCaseExecution(@Path("executionId")String executionId ,@Path("caseId") String caseId);

    @GET("engine/execution/{executionId}/operation/reset")
    Call<Boolean> resetWorkflowExecution(@Path("executionId")String executionId);

    /**
     * Addresses the execution by workflow id instead of execution id. The executionByWorkflow case
     * operations further down follow the same pattern.
     */
    @GET("engine/executionByWorkflow/{workflowId}/reset")
    Call<Boolean> resetWorkflowExecutionByWorkflowId(@Path("workflowId")String workflowId);

    @GET("engine/execution/{executionId}/operation/restore")
    Call<Boolean> restoreExecution(@Path("executionId")String executionId);

    @GET("engine/execution/{executionId}/operation/unload")
    Call<Boolean> unloadExecution(@Path("executionId") String executionId);

    @GET("engine/execution/{executionId}/unloadCase/{caseId}")
    Call<Boolean> unloadCaseExecution(@Path("executionId")String executionId,@Path("caseId") String caseId);

    @GET("engine/execution/{executionId}/reevaluateCase/{caseId}")
    Call<Boolean> reevaluateCaseExecution(@Path("executionId")String executionId,@Path("caseId") String caseId);


    @GET("engine/execution/{executionId}/operation/finish")
    Call<Boolean> finishWorkflowExecution(@Path("executionId")String executionId);


    /**
     * Marked deprecated; the username is sent as a path segment rather than as a field.
     */
    @GET("engine/execution/{executionId}/addUser/{username}")
    @Deprecated
    Call<Boolean> addUserToExecution(@Path("executionId")String executionId, @Path("username") String username);



    @GET("engine/execution/{executionId}/case/{caseId}/localpropertyvalues")
    Call<List<PropertyValue>> getLocalPropertyValues(@Path("executionId")String executionId, @Path("caseId") String caseId);

    /**
     * The argument named datataskId fills the {taskId} path segment.
     */
    @GET("engine/execution/{executionId}/case/{caseId}/task/{taskId}/localcasepropertyvalues")
    Call<List<PropertyValue>> getLocalCasePropertyValues(@Path("executionId")String executionId, @Path("caseId") String caseId, @Path("taskId") String datataskId);

    // set pending local property values
    @FormUrlEncoded
    @PUT("engine/execution/{executionId}/case/{caseId}/localproperty/{varname}")
    Call<Boolean> setPendingLocalPropertyValue(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("varname") String varname, @Field("value") List<String> values);

    /**
     * Adds one pending value. The PUT above instead replaces the variable's pending values with
     * the whole list, sending one value field per element.
     */
    @FormUrlEncoded
    @POST("engine/execution/{executionId}/case/{caseId}/localproperty/{varname}/add")
    Call<Boolean> addPendingLocalPropertyValue(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("varname") String varname, @Field("value")  String value);

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP annotation with
     * hasBody = true is used to send the value as a form field on a DELETE request.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "engine/execution/{executionId}/case/{caseId}/localproperty/{varname}", hasBody = true)
    Call<Boolean> deletePendingLocalPropertyValue(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("varname") String varname, @Field("value") String value);

    /**
     * Returns the case-level pending properties; the three-argument overload below narrows the
     * request to one task.
     */
    @GET("engine/execution/{executionId}/case/{caseId}/pendingLocalProperties")
    Call<List<Property>> getPendingLocalProperties(@Path("executionId")String executionId, @Path("caseId")String caseId);

    // Local Case properties
    // set pending local case property values
    @FormUrlEncoded
    @PUT("engine/execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{varname}")
    Call<Boolean> setPendingLocalCasePropertyValue(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("taskId") String taskId, @Path("varname") String varname, @Field("value") List<String> values);

    /**
     * Task-scoped counterpart of addPendingLocalPropertyValue, with taskId as an extra path
     * segment before the variable name.
     */
    @FormUrlEncoded
    @POST("engine/execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{varname}/add")
    Call<Boolean> addPendingLocalCasePropertyValue(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("taskId") String taskId, @Path("varname") String varname, @Field("value")  String value);

    /**
     * Uses the same HTTP annotation approach as the case-level delete so that the value can travel
     * in the DELETE request's form body.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "engine/execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{varname}", hasBody = true)
    Call<Boolean> deletePendingLocalCasePropertyValue(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("taskId") String taskId,  @Path("varname") String varname, @Field("value") String value);

    @GET("engine/execution/{executionId}/case/{caseId}/task/{taskId}/pendingLocalProperties")
    Call<List<Property>> getPendingLocalProperties(@Path("executionId")String executionId, @Path("caseId")String caseId, @Path("taskId") String taskId);


    /**
     * Elements are typed only as Object, so callers must inspect or cast whatever the converter
     * produces for each entry.
     */
    @GET ("engine/executions")
    Call<List<Object>> getDeployedExecutions();

    @GET("engine/executionByWorkflow/{workflowId}/loadCase/{caseId}")
    Call<Boolean> loadCaseExecutionWFID(@Path("workflowId")String workflowId ,@Path("caseId") String caseId);


    @GET("engine/executionByWorkflow/{workflowId}/reevaluateCase/{caseId}")
    Call<Boolean> reevaluateCaseExecutionWFID(@Path("workflowId")String workflowId,@Path("caseId") String caseId);


    @GET("engine/executionByWorkflow/{workflowId}/unloadCase/{caseId}")
    Call<Boolean> unloadCaseExecutionWFID(@Path("workflowId")String workflowId,@Path("caseId") String caseId);


    /**
     * Uses the same endpoint as getUserChoicePathTasks; the two methods differ only in the element
     * type the response is converted into.
     */
    @GET("engine/execution/{executionId}/task/{taskId}/userChoicePaths")
    Call<List<UserChoicePath>> getUserChoicePaths(@Path("executionId") String executionId, @Path("taskId") String taskId);

    @GET("engine/execution/{executionId}/task/{taskId}/userChoicePaths")
    Call<List<UserChoicePathTask>> getUserChoicePathTasks(@Path("executionId") String executionId, @Path("taskId") String taskId);

    /**
     * Fields are sent as text, and a null force or newTask is omitted from the form because
     * Retrofit skips null fields.
     */
    @FormUrlEncoded
    @POST("dynengine/execution/{executionId}/addUserChoiceToTask")
    Call<Boolean> addUserChoiceToTask(@Path("executionId") String executionId, @Field("referenceTaskId") String referenceTaskId, @Field("force") Boolean force, @Field("newTask") String newTask);

    /**
     * The new Task is sent as the request body through the service's converter, while both ids go
     * into the path.
     */
    @POST("dynengine/execution/{executionId}/addSequentialTask/fusion/{fusionId}")
    Call<Boolean> addSequentialTask(@Path("executionId") String executionId, @Path("fusionId") String fusionId, @Body Task newTask);

    @GET("dynengine/execution/{executionId}/removeSequentialTask/task/{taskId}")
    Call<Boolean> removeSequentialTask(@Path("executionId") String executionId, @Path("taskId") String taskId);

    @POST("dynengine/execution/{executionId}/replaceSequentialTask/task/{taskId}")
    Call<Boolean> replaceSequentialTask(@Path("executionId") String executionId, @Path("taskId") String taskId, @Body Task newTask);

    /**
     * Both query parameters are optional because nulls are dropped. For example, (e1, t1, null,
     * true) requests
     * .../removeUserChoiceFromTask/referenceTaskId/t1?putRemovedTaskBeforeJoin=true.
     */
    @GET("dynengine/execution/{executionId}/removeUserChoiceFromTask/referenceTaskId/{referenceTaskId}")
    Call<Boolean> removeUserChoiceFromTask(@Path("executionId") String executionId, @Path("referenceTaskId") String referenceTaskId, @Query("defaultPath") Integer defaultPath, @Query("putRemovedTaskBeforeJoin") Boolean putRemovedTaskBeforeJoin);

    /**
     * Integer and Boolean fields are sent as their text form, e.g. conditionPath 1 and force true
     * become conditionPath=1&force=true in the form body.
     */
    @FormUrlEncoded
    @POST("dynengine/execution/{executionId}/addChoiceToTask")
    Call<Boolean> addChoiceToTask(@Path("executionId") String executionId, @Field("referenceTaskId") String referenceTaskId, @Field("newCondition") String newCondition, @Field("conditionPath") Integer conditionPath, @Field("force") Boolean force, @Field("newTask") String newTask);

    /**
     * elsePath, defaultPath and putRemovedTaskBeforeJoin are independent query parameters, and any
     * left null is dropped from the URL.
     */
    @GET("dynengine/execution/{executionId}/removeChoiceFromTask/referenceTaskId/{referenceTaskId}")
    Call<Boolean> removeChoiceFromTask(@Path("executionId") String executionId, @Path("referenceTaskId") String referenceTaskId, @Query("elsePath") Integer elsePath, @Query("defaultPath") Integer defaultPath, @Query("putRemovedTaskBeforeJoin") Boolean putRemovedTaskBeforeJoin);

    /**
     * The taskId argument fills the segment after referenceTaskId. newCondition is sent as a query
     * parameter, so Retrofit percent-encodes any characters not allowed in a URL.
     */
    @GET("dynengine/execution/{executionId}/replaceChoicePathCondition/referenceTaskId/{taskId}")
    Call<Boolean> replaceChoicePathCondition(@Path("executionId") String executionId, @Path("taskId") String taskId, @Query("conditionPath") Integer conditionPath, @Query("newCondition") String newCondition, @Query("elsePath") Integer elsePath);
}
