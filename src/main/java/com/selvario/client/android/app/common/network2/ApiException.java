/*
 * Checked exception describing a failed HTTP call made through Retrofit: the request method, URL,
 * status code and, when it can be read, the server's error body. checkResponse() inspects a
 * Response after a call and throws the most specific subclass, or returns normally.
 */
package com.selvario.client.android.app.common.network2;

import retrofit2.Call;
import retrofit2.Response;

public class ApiException extends Exception {

   private String url = null;
   private int statusCode = 0;
   private String method = null;
   private String errorBody = null;

   public ApiException() {
   }

   public ApiException(String method, String url, int statusCode) {
      this.method = method;
      this.url = url;
      this.statusCode = statusCode;
   }

   public ApiException(String method, String url, int statusCode, String errorBody) {
      this.method = method;
      this.url = url;
      this.statusCode = statusCode;
      this.errorBody = errorBody;
   }

   public String getUrl() {
      return url;
   }

   public int getStatusCode() {
      return statusCode;
   }

   public String getErrorBody() {
      return errorBody;
   }

   // Throws a matching exception for responses outside the 100-399 range; a missing response counts as 500.
   public static void checkResponse(Response response, Call call) throws ApiException {
      // Because of this default, a null response reaches the default branch and throws a plain
      // ApiException.
      int statusCode = 500;
      if (response != null) {
         statusCode = response.code();
      }

      String error;
      try {
         // A null response, or a null errorBody on a successful call, throws here; the catch turns
         // that into a null error. Reading the body consumes it, so it cannot be read again
         // afterwards.
         error = response.errorBody().string();
      } catch (Exception e) {
         error = null;
      }

      // Codes 401 and 403 both become UnauthorizedException without the body, while 404 keeps it.
      // For example, 409 throws a plain ApiException, and 302 returns without throwing.
      switch (statusCode) {
         case 401:
         case 403:
            throw new UnauthorizedException(call.request().method(), call.request().url().toString(), statusCode);
         case 404:
            throw new NotFoundException(call.request().method(), call.request().url().toString(), statusCode, error);
         default:
            // The method and URL come from call.request(), so call must be non-null on any
            // throwing path.
            if (statusCode < 100 || statusCode > 399)
               throw new ApiException(call.request().method(), call.request().url().toString(), statusCode, error);
      }
   }
}
