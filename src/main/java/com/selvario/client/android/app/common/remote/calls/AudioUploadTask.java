/*
 * Uploads an audio recording for a task item. The whole file at the Uri's path is read into memory
 * and wrapped in a ProgressRequestBody that reports back to this object. The bytes are then sent
 * through the Selvario client's saveExecutionAudio call, run as a RetrofitCallTask under the
 * parent background task. Reported progress is 0 at the start and 25 once the task fields are
 * read. It moves from 25 to 90 while the body reports upload progress through onProgress, and
 * reaches 100 when the call returns.
 */
package com.selvario.client.android.app.common.remote.calls;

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
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;

public class AudioUploadTask extends ProgressReporter implements ProgressListener {

    private static final MediaType AUDIO_MEDIA_TYPE = MediaType.parse("audio/m4a");

    public AudioUploadTask(BackgroundTask parent) {
        super(parent);
    }

    public AudioUploadTask(BackgroundTask parent, int startValue, int endValue) {
        super(parent, startValue, endValue);
    }

    /**
     * The task item's title is sent as the execution id, its subtitle as the case id and its name
     * as the task id, along with the translated task name. The method returns the server's
     * response string. Exceptions from reading the file or from the call propagate to the caller.
     */
    public String uploadAudio(final TaskItem task, Uri audio) throws Exception {
        reportProgress(0);
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        final String executionId = task.getTitle();
        final String caseId = task.getSubtitle();
        final String taskName = TranslationExtensionsKt.getTranslatedName(task.getTask(), getContext());
        final String taskId = task.getName();
        reportProgress(25);
        final RequestBody audioEntity = toAudioRequestBody(audio);
        RetrofitCallTask<String> audioUploadTask = new RetrofitCallTask<String>(getTask()) {
            @Override
            public Call createCall() {
                return app.getClients().getSelvarioClient().saveExecutionAudio(executionId, caseId, taskId, taskName, audioEntity);
            }
        };
        String response = audioUploadTask.execute();
        reportProgress(100);
        return response;
    }

    /**
     * Only the Uri's path is used, so this works only for Uris that name a local file, and the
     * file is buffered whole in memory. Passing this as the listener routes upload progress into
     * onProgress.
     */
    private RequestBody toAudioRequestBody(Uri audio) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream input = new FileInputStream(new File(audio.getPath()))) {
            IOUtils.copy(input, output);
        }
        return new ProgressRequestBody(AUDIO_MEDIA_TYPE, output.toByteArray(), this);
    }

    @Override
    public void onProgress(int progress) {
        // Maps body progress 0..100 onto 25..90 with integer division; for example 50 gives 25 +
        // 3250 / 100 = 25 + 32 = 57, and 100 gives 90.
        reportProgress(25 + (progress * 65 / 100));
    }
}
