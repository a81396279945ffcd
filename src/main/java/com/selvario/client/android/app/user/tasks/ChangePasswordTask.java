/*
 * Changes the user's password on a background thread through the user API client and reports the
 * outcome on the default EventBus. runInBackground takes two strings: the first is passed to the
 * client's changePassword call, and the second is sent as the new password in a text/plain body. A
 * boolean result becomes a PasswordChangedEvent, and a failure becomes an ErrorHolder event.
 */
package com.selvario.client.android.app.user.tasks;

import android.content.Context;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public final class ChangePasswordTask extends BackgroundTask {
	public static final class PasswordChangedEvent {
		private boolean succeeded;

		public PasswordChangedEvent(boolean succeeded) {
			this.succeeded = succeeded;
		}

		public boolean isSucceeded() {
			return succeeded;
		}
	}

	private String password;

	public ChangePasswordTask(Context cntx, String taskId) {
		super(cntx, taskId);
		this.password = taskId;
	}

	@Override
	public Object runInBackground(Object[] params) {
		try {
			// Any exception, checked or not, leaves unchanged through rethrow.
			return changePassword((String) params[0], (String) params[1]);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public void postResult(Object result) {
		// Narrows the generic result to the boolean overload below, which wraps it in the event.
		postResult(((Boolean) result).booleanValue());
	}

	protected Boolean changePassword(final String... params) throws Exception {
		final SelvarioApplication app = SelvarioApplication.get(getContext());
		password = params[1];
		Boolean success = new RetrofitCallTask<Boolean>(this, false) {
			@Override
			public Call<Boolean> createCall() {
				// The body is built inside createCall, so each call the helper creates sends
				// params[1] as plain text.
				RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params[1]);
				return app.getClients().getSelvarioUserClientV3().changePassword(params[0], body);
			}
		}.execute();
		return success;
	}

	@Override
	protected void postError(Throwable exception) {
		EventBus.getDefault().post(new ErrorHolder(exception));
	}

	protected void postResult(boolean result) {
		EventBus.getDefault().post(new PasswordChangedEvent(result));
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked under erasure, so the original throwable propagates as is. Callers
		// write throw rethrow(...) only to satisfy the compiler, since no value is ever returned.
		throw (T) thrown;
	}
}
