package es.bellalia.citius.hmb.simplerestclients.http.auth;

import b.ab;
import b.t;
import b.z;

import java.io.IOException;

public class TokenAuthInterceptor implements t {

	private String user = null;
	private String token = null;

	public TokenAuthInterceptor(String user, String token) {
		this.user = user;
		this.token = token;
	}

	@Override
	public ab a(t.a_2 chain) throws IOException {
		z.a_2 requestBuilder =  chain.a().e();
		requestBuilder.b("X-Auth-Token",token);
		if(user != null && user.length() > 0){ // only add user header if you have one
			requestBuilder.b("X-Auth-User",user);
		}

		return chain.a(requestBuilder.a());
	}
}
