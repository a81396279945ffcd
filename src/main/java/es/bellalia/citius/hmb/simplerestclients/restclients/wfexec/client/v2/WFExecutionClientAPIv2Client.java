/*
 * Retrofit interface for reading and writing the local properties of one case within one
 * execution, and for reading that case's task status. Each method only describes an HTTP request:
 * Retrofit builds it from the path template, filling every {placeholder} from the @Path argument
 * of the same name, and decodes the reply with whatever converter the Retrofit instance was built
 * with.
 */
package es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.client.v2;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface WFExecutionClientAPIv2Client {

	/**
	 * Form-encoded PUT: each element of the value list is sent as its own form field named value,
	 * and the reply is decoded as a Boolean.
	 */
	@PUT("execution/{executionId}/case/{caseId}/localprop/{varname}")
	@FormUrlEncoded
	public Call<Boolean> setLocalPropertyValue(
			@Path("executionId") String executionId,
			@Path("caseId") String caseId,
			@Path("varname") String varname,
			@Field("value") List<String> value);

	@GET("execution/{executionId}/case/{caseId}/localprop/{varname}")
	public Call<List<Property>> getLocalPropertyValue(
			@Path("executionId") String executionId,
			@Path("caseId") String caseId, 
			@Path("varname") String varname);

	@GET("execution/{executionId}/case/{caseId}/pendingLocalProperties/{taskId}")
	public Call<List<Property>> getPendingLocalProperties(
			@Path("executionId") String executionId,
			@Path("caseId") String caseId,
			@Path("taskId") String taskId);

	@GET("execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{varname}")
	public Call<List<Property>> getLocalCasePropertyValue(
			@Path("executionId") String executionId,
			@Path("caseId") String caseId,
			@Path("taskId") String taskId,
			@Path("varname") String varname);

	/**
	 * Returns one TaskStatus entry per task of the case.
	 */
	@GET("execution/{executionId}/case/{caseId}/status")
	public Call<List<TaskStatus>> getTaskExecutionStatus(
			@Path("executionId") String executionId,
			@Path("caseId") String caseId);

}
