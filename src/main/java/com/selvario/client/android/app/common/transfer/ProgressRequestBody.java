package com.selvario.client.android.app.common.transfer;

import b.aa;
import b.u;

import c.d;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Extension of RequestBody that allows to get progress of the writing of the body into a stream
 */
public class ProgressRequestBody extends aa {

  private u mediaType = null;
  private byte[] content = null;
  private ProgressListener listener = null;

  public ProgressRequestBody(u mediaType, byte[] content, ProgressListener listener){
    super();
    this.mediaType = mediaType;
    this.content = content;
    this.listener = listener;
  }

  @Override
  public u contentType() {
    return mediaType;
  }

  @Override
  public void writeTo(d sink) throws IOException {
    long total = content.length;
    byte[] buffer = new byte[4096];
    ByteArrayInputStream bis = null;
    bis = new ByteArrayInputStream(content);
    long written = 0;
    int read;
    while ((read = bis.read(buffer)) != -1) {
      sink.c(buffer, 0, read);
      written += read;
      if (listener != null) {
        listener.onProgress ((int) Math.round (((double) written)/total*100));
      }
    }
  }
}
