/*
 * Item recording a failure. The Throwable is fixed at construction, while the detail text starts
 * as null and is filled later through setDetail.
 */
package com.selvario.client.android.app.common.model.task;

public class ErrorItem extends Item {

   private Throwable cause;
   private String detail;

   public ErrorItem(String name, Throwable cause) {
      super(name);
      this.cause = cause;
   }

   public Throwable getCause() {
      return cause;
   }

   public String getDetail() {
      return detail;
   }

   public void setDetail(String detail) {
      this.detail = detail;
   }
}
