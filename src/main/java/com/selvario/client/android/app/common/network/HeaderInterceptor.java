package com.selvario.client.android.app.common.network;

import b.ab;
import b.t;

import com.selvario.client.android.app.common.util.PlatformUtils;

import java.io.IOException;

public class HeaderInterceptor implements t {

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
    public ab a(t.a_2 chain) throws IOException {

        ab response = chain.a(chain.a().e()
                .a("Accept", this.accept)
                .a("User-Agent", this.userAgent)
                .a());
        return response;
    }

}
