/*
 * Uploads an image for a task item and then records a PictureReference to it in the item's case
 * under the "geopicture" key. The upload must finish and return an id before the case property is
 * written. The result of that write chooses the success or failure notifier. Failures get a fixed
 * localized detail, and the task is marked persistent and foreground.
 */
package com.selvario.client.android.app.common.requests;

import android.content.Context;
import android.net.Uri;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.model.task.ErrorItem;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.task.TwoStageTask;
import com.selvario.client.android.app.common.remote.calls.ImageUploadTask;
import com.selvario.client.android.app.common.remote.calls.SetCasePropertyTask;

import es.bellalia.citius.hmb.model.PictureReference;

public class SendImageTask extends TwoStageTask<String, Boolean>{

    private TaskItem item;
    private Uri uri;

    public SendImageTask(Context context, String taskId, TaskItem item, Uri uri) {
        super(context, taskId);
        this.item = item;
        this.uri =uri;
    }


    @Override
    public String getTitle() {
        return getContext().getString(R.string.task_send_image_text);
    }

    @Override
    protected Boolean runInBackground(String... params) throws Exception {

        // Built with 0 and 75 while the case-property helper uses 75 and 100, so the two steps
        // meet at 75.
        ImageUploadTask iuploader = new ImageUploadTask(this, 0, 75);
        String ret = iuploader.uploadImage(item, uri);
        PictureReference ref = new PictureReference();
        ref.setReferenceId(ret);
        SetCasePropertyTask caseImage = new SetCasePropertyTask(this, 75, 100);


        // A null or false result from this call leads to the failure notifier below, and that same
        // value is returned as-is.
        Boolean done = caseImage.setLocalCaseProperty(item, "geopicture", ref);
        if (done != null && done) {
            setStatus(getSuccessNotifier());
        } else {
            setStatus(getFailureNotifier());
        }
        return done;
    }

    @Override
    protected ErrorItem transformError(ErrorItem dis) {
        if (dis.getCause() != null) {
            dis.getCause().printStackTrace();
        }
        dis.setDetail(getContext().getString(R.string.task_send_image_error));
        return dis;
    }
    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public boolean isForeground() {
        return true;
    }
}
