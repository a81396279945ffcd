/*
 * OkHttp interceptor that adds the token as X-Auth-Token to every request, and X-Auth-User when a
 * non-empty user is set.
 */
package es.bellalia.citius.hmb.simplerestclients.http.auth;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class TokenAuthInterceptor implements Interceptor {

	private String user = null;
	private String token = null;

	public TokenAuthInterceptor(String user, String token) {
		this.user = user;
		this.token = token;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request.Builder requestBuilder =  chain.request().newBuilder();
		// addHeader appends, so a header of the same name already on the request is kept alongside
		// this one.
		requestBuilder.addHeader("X-Auth-Token",token);
		if(user != null && user.length() > 0){ // only add user header if you have one
			requestBuilder.addHeader("X-Auth-User",user);
		}

		return chain.proceed(requestBuilder.build());
	}
}
