/*
 * Retrofit interface for the case-level operations of the execution service. It covers loading,
 * re-evaluating and resetting a case; reading and changing local properties and task-scoped local
 * case properties held as Sort values; pending properties, task status and user choice paths; and
 * accepting segmentations. Each {placeholder} is filled from the @Path argument whose annotation
 * value matches, so Java names such as caseCode bind to {caseId} through the annotation alone.
 * Sort lists go out as repeated form fields named value, each element turned into text by the
 * Retrofit instance's string converter.
 */
package es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.client.v4;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.PropertyValue;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePath;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface WFExecutionClientAPIv4Client {

	/**
	 * variables
	 */

	@POST("execution/{executionId}/case/{caseId}/load")
	Call<Boolean> loadCase(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode);

	@POST("execution/{executionId}/case/{caseId}/reevaluate")
	Call<Boolean> reevaluateCase(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode);

	@POST("execution/{executionId}/case/{caseId}/reset")
	Call<Boolean> resetUserCaseExecution(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode);

	/**
	 * PUT on the property path: each Sort in value becomes a separate value form field, and the
	 * reply is decoded as a list of Sort rather than a Boolean.
	 */
	@FormUrlEncoded
	@PUT("execution/{executionId}/case/{caseId}/localprop/{propertyName}")
	Call<List<Sort>> setLocalPropertyValue(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("propertyName") String varName,
			@Field("value") List<Sort> value);

	/**
	 * Singular read: with ServiceTypeConverter a non-list result keeps only the first decoded
	 * element, so use the /list variant below to get every value.
	 */
	@GET("execution/{executionId}/case/{caseId}/localprop/{propertyName}")
	Call<Sort> getLocalPropertyValue(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("propertyName") String varName);

	@GET("execution/{executionId}/case/{caseId}/localprop/{propertyName}/list")
	Call<List<Sort>> getLocalPropertyValues(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("propertyName") String varName);

	/**
	 * POST on the same path and with the same form body as the PUT above; the two differ only by
	 * HTTP verb.
	 */
	@FormUrlEncoded
	@POST("execution/{executionId}/case/{caseId}/localprop/{propertyName}")
	Call<Boolean> addLocalPropertyValue(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("propertyName") String varName,
			@Field("value") List<Sort> values);
	
	@HTTP(method = "DELETE", path = "execution/{executionId}/case/{caseId}/localprop/{propertyName}", hasBody = true)
	@FormUrlEncoded
	Call<Boolean> deleteLocalPropertyValue(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("propertyName") String varName,
			@Field("value") List<Sort> values);

	/**
	 * Task-scoped: the task id sits in the path before pendingLocalProperties, and the reply lists
	 * Property descriptors rather than Sort values.
	 */
	@GET("execution/{executionId}/case/{caseId}/task/{taskId}/pendingLocalProperties")
	Call<List<Property>> getPendingLocalProperties(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("taskId") String taskCode);

	@GET("execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{propertyName}/list")
	Call<List<Sort>> getLocalCasePropertyValues(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("taskId") String taskCode,
			@Path("propertyName") String varName);

	@GET("execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{propertyName}")
	Call<Sort> getLocalCasePropertyValue(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("taskId") String taskCode,
			@Path("propertyName") String varName);

	/**
	 * Same list read as above but against the root path instead of a task, so no task id is sent.
	 */
	@GET("execution/{executionId}/case/{caseId}/path/root/localcaseproperty/{propertyName}/list")
	Call<List<Sort>> getLocalCasePropertyValuesOnRootPath(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("propertyName") String varName);

	@FormUrlEncoded
	@PUT("execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{propertyName}")
	Call<Boolean> setLocalCasePropertyValue(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("taskId") String taskCode,
			@Path("propertyName") String varName,
			@Field("value") List<Sort> value);

	@HTTP(method = "DELETE", path = "execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{propertyName}", hasBody = true)
	@FormUrlEncoded
	Call<Boolean> deleteLocalCasePropertyValue(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("taskId") String taskCode,
			@Path("propertyName") String varName,
			@Field("value") List<Sort> values);

	@FormUrlEncoded
	@POST("execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{propertyName}")
	Call<Boolean> addLocalCasePropertyValue(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("taskId") String taskCode,
			@Path("propertyName") String varName,
			@Field("value") List<Sort> values);

	/**
	 * status
	 */

	@GET("execution/{executionId}/case/{caseId}/status")
	Call<List<TaskStatus>> getTaskExecutionStatus(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode);

	@GET("execution/{executionId}/case/{caseId}/localpropertyvalues")
	Call<List<PropertyValue>> getCurrentLocalPropertyValues(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode);

	@GET("execution/{executionId}/case/{caseId}/task/{taskId}/localcasepropertyvalues")
	Call<List<PropertyValue>> getCurrentLocalCasePropertyValues(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("taskId") String taskCode);

	/**
	 * Takes the same three ids as the call below; this one returns UserChoicePath entries, the
	 * next UserChoicePathTask entries.
	 */
	@GET("execution/{executionId}/case/{caseId}/task/{taskId}/userChoicePaths")
	Call<List<UserChoicePath>> getUserChoicePaths(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("taskId") String taskCode);

	@GET("execution/{executionId}/case/{caseId}/task/{taskId}/userChoicePaths/tasks")
	Call<List<UserChoicePathTask>> getUserChoicePathTasks(
			@Path("executionId") String executionId,
			@Path("caseId") String caseCode,
			@Path("taskId") String taskCode);

	/**
	 * These two accept calls sit outside the execution/case tree: the first is keyed by a workflow
	 * id, the second by a segmentation id.
	 */
	@POST("workflow/{workflowId}/accept")
	Call<Boolean> acceptSegmentationByWorkflow(
			@Path("workflowId") String workflowCode);

	@POST("segmentation/{segmentationId}/accept")
	Call<Boolean> acceptSegmentation(
			@Path("segmentationId") String oid);
}
