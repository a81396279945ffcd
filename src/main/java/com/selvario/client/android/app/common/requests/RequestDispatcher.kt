package com.selvario.client.android.app.common.requests

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.config.CacheScope
import com.selvario.client.android.app.common.network2.ApiException
import com.selvario.client.android.app.common.task.BackgroundTask
import com.selvario.client.android.app.common.task.ProgressReporter
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Invocation
import java.io.File
import java.io.IOException
import java.lang.reflect.ParameterizedType

/**
 * Executes the Retrofit calls of the background tasks: a response outside the 100-399 range
 * is thrown as an [ApiException] (see [ApiException.checkResponse]), any other yields its body.
 * Every call is counted in the application's loading counter while it runs.
 *
 * Cached calls also keep the body of their GET responses in the application's response cache
 * (keyed by url, or by task and url for the TASK cache scope), which answers them when the
 * server cannot be reached. With the NONE cache scope they run as uncached calls.
 */
object RequestDispatcher {

    /**
     * Unknown JSON fields are ignored, so a body or cached file with fields the model lacks still
     * reads back.
     */
    private val mapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    @Throws(IOException::class, ApiException::class)
    fun <T> executeCached(parent: BackgroundTask<*, *>, call: () -> Call<T>): T? {
        val app = SelvarioApplication.get(parent.context)
        val scope = app.apiServices?.cacheScope ?: CacheScope.NONE
        val retrofitCall = create(parent, call)
        val request = retrofitCall.request()
        // type of the body, as declared by the api method that built the call
        val type = (request.tag(Invocation::class.java)?.method()?.genericReturnType as? ParameterizedType)
                ?.actualTypeArguments?.get(0)
        // Only GET calls whose body type is known are cached. Any other call goes straight to the
        // server.
        if (scope == CacheScope.NONE || request.method() != "GET" || type == null) {
            return execute(parent, retrofitCall)
        }

        // The TASK scope keeps one copy per task, with the key made of the task id, a space, and
        // the url.
        val key = if (scope == CacheScope.TASK) parent.taskId + " " + request.url() else request.url().toString()
        val cache = app.responseCache
        val javaType = mapper.typeFactory.constructType(type)
        val result = try {
            execute(parent, retrofitCall)
        } catch (e: IOException) {
            // server not reachable: answer with the stored response, if there is one
            val cached = cache.getCached(key) ?: throw e
            return try {
                mapper.readValue<T>(File(cached.path), javaType)
            } catch (readError: Exception) {
                // An unreadable cache file rethrows the original network error, not the read
                // error.
                throw e
            }
        }

        try {
            // keep only the latest response
            cache.getCached(key)?.let { File(it.path).delete() }
            mapper.writerFor(javaType).writeValue(cache.fileFor(key), result)
        } catch (e: Exception) {
            // a response that cannot be stored is still returned
        }
        return result
    }

    @Throws(IOException::class, ApiException::class)
    fun <T> executeUncached(parent: BackgroundTask<*, *>, call: () -> Call<T>): T? {
        return execute(parent, create(parent, call))
    }

    /**
     * Uncached execution on behalf of the task of a sub-task
     */
    fun <T> dispatch(reporter: ProgressReporter, call: () -> Call<T>): T? {
        return execute(reporter.task, create(reporter.task, call))
    }

    /**
     * Creates the call. The authenticated clients exist only after a login: after a restart, the login
     * the user stored is repeated first.
     */
    private fun <T> create(parent: BackgroundTask<*, *>, call: () -> Call<T>): Call<T> = try {
        call()
    } catch (e: NoSuchElementException) {
        val app = SelvarioApplication.get(parent.context)
        val user = app.loginUser ?: throw e
        // The login runs through execute, so it is counted under the same task id.
        val token = execute(parent, app.clients.authClient.login(user, app.loginPassword ?: throw e)) ?: throw e
        // Posted before the call is built again, so listeners receive the new token first.
        EventBus.getDefault().post(LoginTask.LoginEvent(user, token))
        // A second failure here is not caught.
        call()
    }

    private fun <T> execute(parent: BackgroundTask<*, *>, call: Call<T>): T? {
        val counter = SelvarioApplication.get(parent.context).dataCache
        // endTask runs in finally, which keeps the counter balanced when execute or checkResponse
        // throws.
        counter.beginTask(parent.taskId)
        try {
            val response = call.execute()
            ApiException.checkResponse(response, call)
            return response.body()
        } finally {
            counter.endTask(parent.taskId)
        }
    }
}
