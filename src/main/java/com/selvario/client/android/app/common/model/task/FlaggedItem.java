/*
 * Item built with all of its descriptive fields: description, tag, and the required and cancelable
 * flags. It adds nothing of its own.
 */
package com.selvario.client.android.app.common.model.task;

public class FlaggedItem extends Item {
   public FlaggedItem(String name, String description, String tag, boolean required, boolean cancelable) {
      super(name, description, tag, required, cancelable);
   }
}
