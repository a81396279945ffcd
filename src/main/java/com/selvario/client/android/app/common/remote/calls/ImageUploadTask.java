/*
 * Uploads an image for a task item as a downscaled JPEG. The image is decoded twice: once for its
 * size only, then with a sample size that ImageUtils derives for a 1000 by 1000 target. The result
 * is compressed at quality 50 into memory and wrapped in a ProgressRequestBody that reports back
 * to this object. It is then sent with saveExecutionImage through a RetrofitCallTask under the
 * parent background task. Reported progress is 0, then 25 after the task fields are read, then 25
 * to 90 during the upload, and 100 when the call returns.
 */
package com.selvario.client.android.app.common.remote.calls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;
import com.selvario.client.android.app.common.transfer.ProgressListener;
import com.selvario.client.android.app.common.transfer.ProgressRequestBody;
import com.selvario.client.android.app.common.util.ImageUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;

public class ImageUploadTask extends ProgressReporter implements ProgressListener {

    private static final MediaType IMAGE_MEDIA_TYPE = MediaType.parse("image/jpeg");

    public ImageUploadTask(BackgroundTask parent) {
        super(parent);
    }

    public ImageUploadTask(BackgroundTask parent, int startValue, int endValue) {
        super(parent, startValue, endValue);
    }

    /**
     * Field mapping matches the audio upload: title is the execution id, subtitle the case id,
     * name the task id, plus the translated task name. Exceptions from decoding or from the call
     * propagate.
     */
    public String uploadImage(final TaskItem task, Uri image) throws Exception {
        reportProgress(0);
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        final String executionId = task.getTitle();
        final String caseId = task.getSubtitle();
        final String taskName = TranslationExtensionsKt.getTranslatedName(task.getTask(), getContext());
        final String taskId = task.getName();
        reportProgress(25);
        final RequestBody imageRequestBody = toScaledJpegRequestBody(image, 1000, 1000);
        RetrofitCallTask<String> imageUploadTask = new RetrofitCallTask<String>(getTask()) {
            @Override
            public Call createCall() {
                return app.getClients().getSelvarioClient().saveExecutionImage(executionId, caseId, taskId, taskName, imageRequestBody);
            }
        };
        final String response = imageUploadTask.execute();
        reportProgress(100);
        return response;
    }

    /**
     * The first decode sets inJustDecodeBounds, so BitmapFactory fills in the image dimensions
     * without allocating pixels. Those dimensions feed calculateInSampleSize. The second decode
     * uses fresh options, so the bounds-only flag does not carry over and real pixels are
     * produced.
     */
    private RequestBody toScaledJpegRequestBody(Uri image, int expectedWidth, int expectedHeight) throws Exception {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ImageUtils.decodeUri(getContext(), image, options);

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = ImageUtils.calculateInSampleSize(options, expectedWidth, expectedHeight);
        Bitmap scaledBitmap = ImageUtils.decodeUri(getContext(), image, decodeOptions);

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG quality 50 trades detail for a smaller upload. The bitmap is recycled right after
        // compression, so it must not be touched after this point; only the byte array is used
        // from here on.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
        scaledBitmap.recycle();

        byte[] imageBytes = output.toByteArray();

        return new ProgressRequestBody(IMAGE_MEDIA_TYPE, imageBytes, this);
    }

    @Override
    public void onProgress(int progress) {
        // Same 25..90 mapping as the audio upload; for example 40 gives 25 + 2600 / 100 = 51.
        reportProgress(25 + (progress * 65 / 100));
    }
}
