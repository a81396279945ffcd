package com.selvario.client.android.app.common.transfer;

/**
 * Listener for progress, reported as a percentage.
 */
public interface ProgressListener {

  /**
   * Call this method back to supply a progress percent (0 - 100%)
   * @param percent How many percent is complete
   */
  void onProgress(int percent);
}
