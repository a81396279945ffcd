/*
 * ApiException subtype for 401 and 403 responses; it carries no error body.
 */
package com.selvario.client.android.app.common.network2;

public class UnauthorizedException extends ApiException {
   public UnauthorizedException(String method, String url, int statusCode) {
      super(method, url, statusCode);
   }
}
