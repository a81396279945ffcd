/*
 * Lets the user record a spoken answer from the microphone, play it back and send it. The
 * recording goes to a single file in the external cache. Two flags, hasRecording and isRecording,
 * decide through updateButtons which of the record, stop and delete buttons and the player anchor
 * are visible. startRecording sets up a MediaRecorder on recordFile. stopRecording releases the
 * recorder and passes the same file to preparePlayer, whose onPrepared callback attaches the media
 * controls. sendRecording uploads the file with a RecordAndSendTask, a Boolean true from
 * onTaskEvent finishes the challenge, and onDestroy releases the recorder and player and deletes
 * the file.
 */
package com.selvario.client.android.app.common.challenge;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.requests.RecordAndSendTask;
import com.selvario.client.android.app.common.ui.MediaControllerView;
import com.selvario.client.android.app.common.util.PlatformUtils;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TaskUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;
import com.selvario.client.android.app.common.util.ViewAnimations;

import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.io.File;
import java.io.IOException;

public class AudioRecordingFragment extends BaseChallengeFragment
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	/**
	 * Taken from the audioDescription parameter, falling back to the task's translated description
	 * when that string is empty.
	 */
	private String audioDescription;
	private TextView buttonText = null;
	private TextView descriptionView = null;

	private ViewGroup anchorView = null;
	/**
	 * Every take uses the same cache path, so a new recording overwrites the previous one;
	 * playback and upload both read this file.
	 */
	private File recordFile = null;
	private MediaRecorder recorder = null;
	private MediaPlayer player = null;
	private MediaControllerView playerControls = null;
	private View deleteButton = null;
	private View recordButton = null;
	private View stopButton = null;
	private View recordingIndicator = null;
	/**
	 * These two flags select one of three view states in updateButtons; when both are true no
	 * branch matches and the views are left as they are.
	 */
	private boolean hasRecording = false;
	private boolean isRecording = false;
	/**
	 * Bound to the looper of the thread that constructs the fragment; onPrepared uses it to post
	 * the control updates.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Task task = getTaskContext().getTask();
		ChallengeActivity.Companion.getTaskState(this).setTitleText(TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

		ParameterValue audioDescriptionParam = TaskUtils.findParameterValue(task, "audioDescription");
		// A missing or non-string parameter marks the task invalid, while a present but empty
		// string falls back to the translated description.
		if (audioDescriptionParam != null && audioDescriptionParam.getNamedParameterValue() != null
				&& audioDescriptionParam.getNamedParameterValue() instanceof StringType) {
			audioDescription = ((StringType) audioDescriptionParam.getNamedParameterValue()).getStringValue();
			if (StringUtils.isEmpty(audioDescription)) {
				audioDescription = TranslationExtensionsKt.getTranslatedDescription(task, getContext());
			}
		} else {
			onInvalidTask();
		}
	}

	/**
	 * Requiere {@link R.layout.fragment_challenge_recordandsend_main} en {@link R.id.activity_challenge_recordandsend_anchor}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflateLayout(inflater, R.layout.fragment_challenge_recordandsend_main, container, false);

		View sendButton = v.findViewById(R.id.activity_challenge_action_button);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRecording();
			}
		});
		descriptionView = (TextView) v.findViewById(R.id.activity_challenge_description);
		if (!StringUtils.isEmpty(audioDescription)) {
			descriptionView.setText(audioDescription.trim());
			descriptionView.setVisibility(View.VISIBLE);
		} else {
			descriptionView.setVisibility(View.GONE);
		}
		buttonText = (TextView) v.findViewById(R.id.activity_challenge_action_button_text);
		anchorView = (ViewGroup) v.findViewById(R.id.activity_challenge_recordandsend_anchor);
		buttonText.setText(R.string.task_recordandsend_action);

		recordButton = v.findViewById(R.id.activity_challenge_recordandsend_recordBtn);
		stopButton = v.findViewById(R.id.activity_challenge_recordandsend_stopRecordingBtn);
		recordingIndicator = v.findViewById(R.id.activity_challenge_recordandsend_stopRecordingBtn_img);
		deleteButton = v.findViewById(R.id.activity_challenge_recordandsend_deleteBtn);

		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRecording();
			}
		});
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopRecording();
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteRecording();
			}
		});

		playerControls = new MediaControllerView(getContext());
		playerControls.setAnchorView(anchorView);

		File cacheDir = getContext().getExternalCacheDir();
		// Points at the path that startRecording writes; if no file exists there yet,
		// preparePlayer's IOException path keeps hasRecording false.
		recordFile = new File(cacheDir, "tmpRecord");

		preparePlayer(recordFile.getAbsolutePath());
		updateButtons();

		return v;
	}

	// LOGIC

	private void startRecording() {
		// Without RECORD_AUDIO on platforms that need runtime permissions, a request with code 128
		// is made and this attempt is abandoned.
		if (PlatformUtils.needsRuntimePermissions()) {
			if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
				requestPermission(128, Manifest.permission.RECORD_AUDIO, "");
				return;
			}
		}

		File cacheDir = getContext().getExternalCacheDir();
		recordFile = new File(cacheDir, "tmpRecord");

		// MediaRecorder needs source, then output format, then file and encoder, all before
		// prepare; changing this order throws IllegalStateException.
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setOutputFile(recordFile.getAbsolutePath());
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

		try {
			recorder.prepare();
		}
		catch (IOException e) {
			// On prepare failure the recorder is released and isRecording stays false, so the
			// views do not change.
			e.printStackTrace();
			recorder.release();
			recorder = null;
			return;
		}

		recorder.start();
		isRecording = true;
		updateButtons();
	}

	private void stopRecording() {
		// The flags change before stop is called, so the views move to the playback state even
		// when stop throws, as MediaRecorder does when a take holds no valid data.
		isRecording = false;
		hasRecording = true;
		// Failures when stopping the recorder are ignored
		try {
			recorder.stop();
		}
		catch (Exception e) {
		}
		recorder.reset();
		recorder.release();
		recorder = null;
		// Reloading the player picks up the new file; if it cannot be read, preparePlayer sets
		// hasRecording back to false.
		preparePlayer(recordFile.getAbsolutePath());
		updateButtons();
	}

	private void preparePlayer(String path) {
		// The previous player is reset and released before it is replaced, so only one MediaPlayer
		// is held at a time.
		if (player != null) {
			player.reset();
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			// Synchronous prepare; an IOException, such as for a missing file, means there is no
			// usable recording.
			player.prepare();
		}
		catch (IOException e) {
			hasRecording = false;
			updateButtons();
		}
	}

	/**
	 * Only the flag is cleared, which hides playback; the file stays on disk until the next take
	 * overwrites it or onDestroy deletes it.
	 */
	private void deleteRecording() {
		if (!hasRecording || isRecording)
			return;
		hasRecording = false;
		updateButtons();
	}

	private void sendRecording() {
		// In live preview nothing is uploaded; a toast is shown instead.
		if (isLivePreview()) {
			Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
			return;
		}

		if (!hasRecording) {
			Toast.makeText(getContext(), R.string.task_recordandsend_error_noaudio, Toast.LENGTH_SHORT).show();
		} else {
			// The upload task gets the recorded file as a file URI and is registered and bound to
			// the workflow's tutorial step before it runs.
			RecordAndSendTask task = new RecordAndSendTask(getContext(), TaskIds.newTaskId("sendaudiot"), getTaskContext(), Uri.fromFile(recordFile));
			addTask(task);
			SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow()).bindTask(task, getTaskContext().getTask());
			task.execute();
		}
	}

	// UI

	private void updateButtons() {
		// While recording, only the stop button and its animated indicator are shown.
		if (!hasRecording && isRecording) {
			ViewAnimations.fadeOutAndSetVisibility(getContext(), recordButton, View.GONE);

			ViewAnimations.fadeIn(getContext(), stopButton);
			// Start recording indicator animation
			if (recordingIndicator.getBackground() instanceof AnimationDrawable) {
				((AnimationDrawable) recordingIndicator.getBackground()).start();
			}
			ViewAnimations.fadeOutAndSetVisibility(getContext(), anchorView, View.GONE);
			ViewAnimations.fadeOutAndSetVisibility(getContext(), deleteButton, View.GONE);
		} else if (!hasRecording && !isRecording) {
			ViewAnimations.fadeIn(getContext(), recordButton);

			ViewAnimations.fadeOutAndSetVisibility(getContext(), stopButton, View.GONE);
			ViewAnimations.fadeOutAndSetVisibility(getContext(), anchorView, View.GONE);
			ViewAnimations.fadeOutAndSetVisibility(getContext(), deleteButton, View.GONE);
		} else if (hasRecording && !isRecording) {
			ViewAnimations.fadeOutAndSetVisibility(getContext(), recordButton, View.GONE);
			ViewAnimations.fadeOutAndSetVisibility(getContext(), stopButton, View.GONE);

			ViewAnimations.fadeIn(getContext(), anchorView);
			ViewAnimations.fadeIn(getContext(), deleteButton);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The controls are attached to the freshly prepared player; enabling and showing them is
		// posted through the handler, so it runs after this callback returns.
		playerControls.setMediaPlayer(player);
		playerControls.setAnchorView(anchorView);
		handler.post(new Runnable() {
			public void run() {
				playerControls.setEnabled(true);
				playerControls.show();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases native recorder and player resources that are still held when the fragment is
		// destroyed.
		if (recorder != null) {
			recorder.stop();
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
		if (playerControls != null) {
			playerControls.hide();
			playerControls = null;
		}
		// Deleting the temporary file here means a recording does not outlive the fragment.
		if (recordFile != null && recordFile.exists())
			recordFile.delete();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinds to the start at the end of playback, so the next play starts from the beginning,
		// and refreshes the play and pause buttons.
		if (player != null) {
			player.seekTo(0);
		}
		if (playerControls != null) {
			playerControls.updatePlayPauseButtons();
		}
	}

	@Override
	protected void onTaskEvent(Object result) {
		// Only a Boolean true result finishes the challenge; any other result leaves the fragment
		// open.
		if (result != null && (result instanceof Boolean) && (Boolean) result) {
			finishChallenge();
		}
	}
}
