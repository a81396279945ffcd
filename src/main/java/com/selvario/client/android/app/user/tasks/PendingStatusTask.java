/*
 * Asks the user API whether a given user is pending, off the main thread, and posts the answer on
 * the default EventBus. runInBackground takes the user id as its only parameter. checkPending
 * records that id and runs the isPending call, postResult wraps the boolean with the same id in a
 * PendingStatusEvent, and failures are posted as ErrorHolder events.
 */
package com.selvario.client.android.app.user.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public final class PendingStatusTask extends BackgroundTask {
    public static final class PendingStatusEvent {
        /**
         * Stored with the event, but no getter here exposes it; only isPending is readable.
         */
        private String userId;
        private boolean pending;

        public PendingStatusEvent(String userId, boolean pending) {
            this.userId = userId;
            this.pending = pending;
        }

        public boolean isPending() {
            return pending;
        }
    }

    private String userId;

    public PendingStatusTask(Context cntx, String taskId) {
        super(cntx, taskId);
        this.userId = taskId;
    }

    @Override
    public Object runInBackground(Object[] params) {
        try {
            return checkPending((String) params[0]);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void postResult(Object result) {
        postResult(((Boolean) result).booleanValue());
    }

    protected Boolean checkPending(final String... params) throws Exception {
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        // Overwrites the task id given to the constructor with the queried id, so the posted event
        // carries the id that was actually checked.
        userId = params[0];
        Boolean success = new RetrofitCallTask<Boolean>(this, false) {
            @Override
            public Call<Boolean> createCall() {
                return app.getClients().getSelvarioUserClientV3().isPending(params[0]);
            }
        }.execute();
        return success;
    }

    @Override
    protected void postError(Throwable exception) {
        EventBus.getDefault().post(new ErrorHolder(exception));
    }

    protected void postResult(boolean result) {
        // Uses userId as set by checkPending, so this runs correctly only after the background
        // call has recorded it.
        EventBus.getDefault().post(new PendingStatusEvent(userId, result));
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked-cast rethrow as in ChangePasswordTask: the throwable is thrown unchanged
        // and no value is ever returned.
        throw (T) thrown;
    }
}
