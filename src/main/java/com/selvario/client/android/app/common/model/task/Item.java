/*
 * Abstract base for task items: a name plus an optional description, tag, and required, cancelable
 * and failed flags, all mutable through setters. Both constructors stamp the creation time in
 * epoch milliseconds. The copy helpers overwrite that time through setTimestamp so a duplicate
 * keeps its source's time. Subclasses add their own data, and ItemWrapper tells them apart by
 * type.
 */
package com.selvario.client.android.app.common.model.task;

public abstract class Item {
   private String name;
   private String description;
   private String tag;
   private boolean required = false;
   private boolean cancelable = false;
   /**
    * No constructor takes this flag; it changes only through setFailed.
    */
   private boolean failed = false;
   /**
    * Wall-clock time from System.currentTimeMillis, so it can jump if the device clock changes; it
    * is not a monotonic counter.
    */
   private long timestamp;

   public Item(String name) {
      timestamp = System.currentTimeMillis();
      this.name = name;
   }

   public Item(String name, String description, String tag, boolean required, boolean cancelable) {
      timestamp = System.currentTimeMillis();
      this.name = name;
      this.description = description;
      this.tag = tag;
      this.required = required;
      this.cancelable = cancelable;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getTag() {
      return tag;
   }

   public void setTag(String tag) {
      this.tag = tag;
   }

   public boolean isRequired() {
      return required;
   }

   public void setRequired(boolean required) {
      this.required = required;
   }

   public boolean isCancelable() {
      return cancelable;
   }

   public void setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
   }

   public boolean isFailed() {
      return failed;
   }

   public void setFailed(boolean failed) {
      this.failed = failed;
   }

   public long getTimestamp() {
      return timestamp;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }
}
