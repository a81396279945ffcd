package com.selvario.client.android.app.common.challenge;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.background.BackgroundTaskFragment;
import com.selvario.client.android.app.common.config.tutorial.TutorialStep;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.util.StringUtils;

/**
 * Fragment showing one task (challenge) inside the {@link ChallengeActivity} that hosts it
 */
public abstract class BaseChallengeFragment extends BackgroundTaskFragment {

    /**
     * The task being played: the current task of the host
     */
    public TaskItem getTaskContext() {
        // getTaskState is null when the host is not a ChallengeActivity or the fragment is
        // detached, and this call then throws.
        return ChallengeActivity.getTaskState(this).getTaskItem();
    }

    /**
     * The task was completed: the host goes on with the next one
     */
    public void finishChallenge() {
        // Same precondition as getTaskContext: the fragment must be attached to a
        // ChallengeActivity.
        ChallengeActivity.getTaskState(this).finishTask();
    }

    /**
     * Ends the challenge with the given result code (e.g. Activity.RESULT_FIRST_USER when the answer failed)
     */
    public void finishWithCode(int code) {
        ChallengeActivity.getTaskState(this).finishWithCode(code);
    }

    /**
     * The task lacks what the fragment needs to show it: the challenge is left
     */
    public void onInvalidTask() {
        // Does nothing when the fragment is detached or the activity is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getContext(), R.string.error_unknown, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    /**
     * Whether the build is a live preview, where answers are not sent (BuildConfig's enableLivePreview)
     */
    public boolean isLivePreview() {
        try {
            // Reads a static field of the user module's config class. A missing, inaccessible or
            // non-boolean field counts as false.
            return SelvarioApplication.get(getContext()).getUserModule().getConfigClass().getField("enableLivePreview").getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Inflates the layout of the challenge and applies the challenge style to it
     */
    public View inflateLayout(LayoutInflater inflater, int layout, ViewGroup container, boolean attachToRoot) {
        View view = inflater.inflate(layout, container, attachToRoot);
        getStyler().applyStyleToChallengeView(view);
        return view;
    }

    /**
     * Called on back press
     *
     * @return true if the fragment consumed it
     */
    public boolean handleBackPress() {
        return false;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests a permission, showing the rationale first if the user already denied it;
     * the answer arrives in {@link #onPermissionResult(int, String, boolean)}
     */
    public void requestPermission(int requestCode, String permission, String rationale) {
        // The rationale is shown only when it is non-empty and the system reports an earlier
        // denial. The request is sent either way.
        if (!StringUtils.isEmpty(rationale) && shouldShowRequestPermissionRationale(permission)) {
            Toast.makeText(getContext(), rationale, Toast.LENGTH_LONG).show();
        }
        requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Bounded by both arrays. An interrupted request delivers empty arrays and produces no
        // callback.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            onPermissionResult(requestCode, permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Empty by default. It is called once per permission of the request.
     */
    protected void onPermissionResult(int requestCode, String permission, boolean granted) {
    }

    /**
     * The style of the workflow of the task
     */
    public TutorialStep getStyler() {
        // Needs the host's current task, so it has the same attachment precondition as
        // getTaskContext.
        return SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow());
    }
}
