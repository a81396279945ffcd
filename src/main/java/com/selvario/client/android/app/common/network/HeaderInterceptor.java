package com.selvario.client.android.app.common.network;

import okhttp3.Interceptor;
import okhttp3.Response;

import com.selvario.client.android.app.common.util.PlatformUtils;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    private String userAgent;
    private String accept;

    public HeaderInterceptor() {
        super();
        this.userAgent = "";
        this.accept = "*/*";

        // platform specific headers
        if (PlatformUtils.supportsWebp()) {
            this.accept = "image/webp,*/*";
            this.userAgent = System.getProperty("http.agent");
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // header() replaces any existing value under the same name instead of adding a second
        // header.
        return chain.proceed(chain.request().newBuilder()
                .header("Accept", this.accept)
                .header("User-Agent", this.userAgent)
                .build());
    }

}
