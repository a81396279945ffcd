/*
 * Holds one shared OkHttp client with a 700 ms connect timeout, a 30 s read timeout, no redirect
 * following and retry on connection failure. Any caller can replace it through setClient.
 */
package es.bellalia.citius.hmb.simplerestclients.http;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class ClientConfig {

	// Shared HTTP client instance
	private static OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(700L, TimeUnit.MILLISECONDS)
			.readTimeout(30000L, TimeUnit.MILLISECONDS)
			.followRedirects(false)
			.retryOnConnectionFailure(true)
			.build();



	public static OkHttpClient getClient(){
		return client;
	}

	public synchronized static void setClient(OkHttpClient c){
		client = c;
	}
}
