package es.bellalia.citius.hmb.simplerestclients.http;

import b.w;

import java.util.concurrent.TimeUnit;

public class ClientConfig {

	// Shared HTTP client instance
	private static w client = new w.a_2()
			.a(700L, TimeUnit.MILLISECONDS)
			.b(30000L, TimeUnit.MILLISECONDS)
			.a(false)
			.b(true)
			.a();



	public static w getClient(){
		return client;
	}

	public synchronized static void setClient(w c){
		client = c;
	}
}
