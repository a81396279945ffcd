package com.selvario.client.android.app.common.config.defaults;

import android.content.Context;

/** No-op implementation of the config defaults */
public class EmptyConfigDefaults implements ConfigDefaults {

  /**
   * There is nothing to free or bind, as this class holds no state.
   */
  @Override
  public void release() {

  }

  @Override
  public void attach(Context context) {

  }
}
