/*
 * Subclass that marks duplicates of an ErrorItem. copy() carries over the name, cause, detail and
 * the original timestamp. Tag, description and the three flags keep their defaults. The cause
 * object is shared with the source item, not cloned.
 */
package com.selvario.client.android.app.common.model.task;

public class ErrorItemCopy extends ErrorItem {

   public ErrorItemCopy(String name, Throwable cause) {
      super(name, cause);
   }

   public static ErrorItemCopy copy(ErrorItem copy) {
      ErrorItemCopy item = new ErrorItemCopy(copy.getName(), copy.getCause());
      item.setDetail(copy.getDetail());
      item.setTimestamp(copy.getTimestamp());
      return item;
   }
}
