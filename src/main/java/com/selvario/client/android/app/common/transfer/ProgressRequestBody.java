/*
 * Sends a byte array as an OkHttp request body, copying it to the sink in 4096-byte chunks and
 * reporting a running percentage to an optional listener after each chunk.
 */
package com.selvario.client.android.app.common.transfer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Extension of RequestBody that allows to get progress of the writing of the body into a stream
 */
public class ProgressRequestBody extends RequestBody {

  private MediaType mediaType = null;
  private byte[] content = null;
  private ProgressListener listener = null;

  public ProgressRequestBody(MediaType mediaType, byte[] content, ProgressListener listener){
    super();
    this.mediaType = mediaType;
    this.content = content;
    this.listener = listener;
  }

  @Override
  public MediaType contentType() {
    return mediaType;
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    long total = content.length;
    byte[] buffer = new byte[4096];
    ByteArrayInputStream bis = null;
    bis = new ByteArrayInputStream(content);
    long written = 0;
    int read;
    while ((read = bis.read(buffer)) != -1) {
      sink.write(buffer, 0, read);
      written += read;
      if (listener != null) {
        // The percentage is written bytes over total, rounded: 2048 of 10000 bytes gives 20.48 and
        // is reported as 20. An empty array writes nothing, so no progress is reported.
        listener.onProgress ((int) Math.round (((double) written)/total*100));
      }
    }
  }
}
