/*
 * Reads user-info properties from the v3 client, currently only the complete name, and turns a
 * NotFoundException into null. getCompleteName wraps a loadProperty call in a local function
 * object and runs it through runOrNull. loadProperty hands a PropertyRequest for the given name,
 * together with this reporter, to RequestDispatcher.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.network2.NotFoundException;
import com.selvario.client.android.app.common.requests.RequestDispatcher;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

public final class UserInfoService extends ProgressReporter {
    /**
     * The four constructors differ only in the kind of parent they report under and whether a
     * current/total pair is passed to ProgressReporter.
     */
    public UserInfoService(@NotNull BackgroundTask<?, ?> parent) {
        super(parent);
    }

    public UserInfoService(@NotNull ProgressReporter parent) {
        super(parent);
    }

    public UserInfoService(@NotNull BackgroundTask<?, ?> parent, int current, int total) {
        super(parent, current, total);
    }

    public UserInfoService(@NotNull ProgressReporter parent, int current, int total) {
        super(parent, current, total);
    }

    /**
     * Asks for the "completename" property; the result is null when that lookup throws
     * NotFoundException.
     */
    public final String getCompleteName() {
        final class CompleteNameCall extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return this.readCompleteName();
            }

            public final String readCompleteName() {
                return UserInfoService.this.loadProperty("completename");
            }

            CompleteNameCall() {
                super(0);
            }
        }
        return (String) this.runOrNull(new CompleteNameCall());
    }

    private String loadProperty(String propertyName) {
        final SelvarioApplication app = SelvarioApplication.get(this.getContext());
        // The dispatcher receives this reporter along with the request, and its result is cast to
        // String.
        return (String) RequestDispatcher.INSTANCE.dispatch(this, new PropertyRequest(app, propertyName));
    }

    public final <T> T runOrNull(@NotNull Function0<? extends T> code) {
        Intrinsics.checkParameterIsNotNull(code, "code");

        try {
            // keeps the catch clause reachable for the checked exception
            if (false) {
                throw (NotFoundException) null;
            } else {
                // Only NotFoundException becomes a null result; any other exception from invoke()
                // propagates unchanged.
                return code.invoke();
            }
        } catch (NotFoundException e) {
            return null;
        }
    }

}
