/*
 * Downloads a URL into a local file on a background thread and reports start, progress, success or
 * error to an optional Notifier. doInBackground calls tryDownload, which turns any exception into
 * a stored error and a null Uri. onPostExecute then uses that stored error to choose between
 * showImage and showError. Progress goes out as whole percentages through publishProgress, and a
 * final 100 is published if the loop never reached it.
 */
package com.selvario.client.android.app.common.requests;

import android.net.Uri;
import android.os.AsyncTask;

import com.selvario.client.android.app.common.network2.NotFoundException;
import com.selvario.client.android.app.common.view.Notifier;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadFileTask extends AsyncTask<String, Integer, Uri>  {

    private OkHttpClient httpClient = null;
    private String url = null;
    private File destination;
    private Notifier listener = null;
    /**
     * Written on the background thread and read in onResult after the task finishes; null means
     * the download succeeded.
     */
    private Throwable error = null;

    public DownloadFileTask(OkHttpClient httpClient, String url, File destination, Notifier listener) {
        this.httpClient = httpClient;
        this.url = url;
        this.destination = destination;
        this.listener = listener;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.showMessage(url);
        }
    }

    protected void onPostExecute(Uri result) {
        onResult(result);

    }

    /**
     * Never throws: a failure leaves a null Uri and keeps the exception in error for onResult.
     */
    protected Uri tryDownload(String... sUrl) {
        Uri ret;
        try {
            ret = downloadFile(sUrl);
        } catch (Exception ex) {
            error = ex;
            ret = null;
        }
        return ret;
    }

    protected void onProgressUpdate(Integer... progress) {
        onProgress(progress);
    }

    protected Uri doInBackground(String... sUrl) {
        return tryDownload(sUrl);
    }

    /**
     * The listener receives the file Uri on success and the stored exception on failure; with no
     * listener the result is dropped.
     */
    protected void onResult(final Uri result) {

        super.onPostExecute(result);

        if (listener != null) {
            if(error == null) {
                listener.showImage(url, result);
            }
            else {
                listener.showError(url, error);
            }
        }
    }

    protected void onProgress(Integer... progress) {

        super.onProgressUpdate(progress);

        if (listener != null) {
            // Only the first progress value is passed on, as a percentage from 0 to 100.
            listener.showMessageRes(url, progress[0].intValue());
        }
    }

    private Uri downloadFile(String... sUrl) throws Exception {

        // Uses the url field given at construction; the varargs passed in are not read.
        Request request = new Request.Builder().url(url).build();

        Response response = httpClient.newCall(request).execute();

        // Any status other than 200, including other success or redirect codes, closes the
        // response and fails with NotFoundException.
        if (response.code() != 200) {
            response.close();
            throw new NotFoundException();
        }

        ResponseBody imgResponse = response.body();

        // contentLength is -1 when the server does not send a length, and in that case no progress
        // is reported inside the loop.
        long total = imgResponse.contentLength();

        byte data[] = new byte[512];
        Uri ret = null;

        long count;
        InputStream input = new BufferedInputStream(imgResponse.byteStream());
        boolean done = false;
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(destination);

            long readSize = 0;
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, (int)count);
                readSize += count;

                // Progress bar ...
                if (total > 0) {

                    // Rounded percentage of bytes read: for example, 256 of 1024 bytes gives 25,
                    // and 1023 of 1024 rounds to 100, which sets done.
                    int result = Math.round((float)readSize/total * 100f);
                    done = done || result == 100;
                    publishProgress(result);
                }

            }
            output.flush();
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }

        // Ensures listeners always see a final 100, such as when the length was unknown or
        // rounding never reached 100.
        if (!done) {
            publishProgress(100);
        }

        ret = Uri.fromFile(destination);

        return ret;
    }
}
