/*
 * ApiException subtype for 404 responses; checkResponse throws it with the error body attached.
 */
package com.selvario.client.android.app.common.network2;

public class NotFoundException extends ApiException {
   public NotFoundException() {
   }

   public NotFoundException(String method, String url, int statusCode, String errorBody) {
      super(method, url, statusCode, errorBody);
   }
}
