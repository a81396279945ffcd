/*
 * Wraps one Item and answers type questions about it, so callers can branch on the concrete item
 * type without casting themselves.
 */
package com.selvario.client.android.app.common.model.task;

public class ItemWrapper {
   private Item item;

   public ItemWrapper(Item item) {
      this.item = item;
   }

   /**
    * Unchecked cast to whatever type the caller expects. Because of erasure, a wrong type fails
    * with ClassCastException at the caller's assignment, not here.
    */
   public <T extends Item> T getItem() {
      return (T) item;
   }

   public boolean isFlagged() {
      return item instanceof FlaggedItem;
   }

   public boolean isSimple() {
      return item instanceof SimpleItem;
   }

   public boolean isCodeItem() { return item instanceof CodeItem; }

   public boolean isValueItem() {return item instanceof ValueItem; }

   public boolean isErrorItem() {return item instanceof ErrorItem; }

   public boolean isValueOrError() { return isValueItem() || isErrorItem(); }

   public boolean isNotCopy() { return !isCopy(); }

   /**
    * Copies are subclasses, so a copy also passes isValueItem or isErrorItem; only this check
    * separates copies from originals.
    */
   public boolean isCopy() { return item instanceof ValueItemCopy || item instanceof ErrorItemCopy; }
}
