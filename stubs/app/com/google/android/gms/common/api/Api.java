// Stand-in for Play Services' com.google.android.gms.common.api.Api (play-services-base, not served):
// a named API handle that GoogleApiClient.Builder.addApi takes.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }

        interface NoOptions extends ApiOptions {
        }
    }
}
