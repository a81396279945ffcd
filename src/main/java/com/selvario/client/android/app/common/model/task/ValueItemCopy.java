package com.selvario.client.android.app.common.model.task;

/**
 * Marker subclass for duplicates of a ValueItem. copy() carries over the name, payload, code, tag,
 * description, timestamp and extra. The required, cancelable and failed flags fall back to false.
 * The payload object is shared with the source, not cloned.
 */
public class ValueItemCopy extends ValueItem {

   public ValueItemCopy(String name, Object payload) {
      super(name, payload);
   }

   public static ValueItemCopy copy(ValueItem copy) {
      ValueItemCopy item = new ValueItemCopy(copy.getName(), copy.getPayload());
      item.setCode(copy.getCode());
      item.setTag(copy.getTag());
      item.setDescription(copy.getDescription());
      item.setTimestamp(copy.getTimestamp());
      item.setExtra(copy.getExtra());
      return item;
   }
}
