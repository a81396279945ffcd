/*
 * Plays the three challenges whose answer is something the user makes: a picture from the gallery,
 * a camera picture taken at a named place, and an audio recording. Each test opens a task through
 * the shared ChallengeJobsTest helper. It feeds in the system's side (picker result, camera file,
 * location fix, recorded bytes) through Robolectric shadows and submits. Then it checks that the
 * task's result property references an upload the backend holds for user ana and that task.
 */
package com.selvario.client.android.app.common.activities;

import static com.selvario.client.android.app.common.activities.ChallengeJobsTest.shown;
import static com.selvario.client.android.app.common.activities.ChallengeJobsTest.submit;
import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.challenge.AudioRecordingFragment;
import com.selvario.client.android.app.common.challenge.SendImageFragment;
import com.selvario.stub.backend.State;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Playing the challenges that send what the user makes: a photo (from the gallery or the camera) and a recording. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeMediaJobsTest {

    private final ChallengeJobsTest game = new ChallengeJobsTest();
    private Application app;

    @Before
    public void startBackend() throws Exception {
        game.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        game.stopBackend();
    }

    /**
     * Writes a 40x30 all-green PNG at full quality and closes the stream, so callers pass a stream
     * they never close themselves.
     */
    private static void png(OutputStream out) throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** The media the server holds for the task, checked to be what its result property names. */
    private State.Media uploaded(State.Case game, String task, String property) {
        // The first value of the property carries a referenceId, which must key an entry in the
        // backend's media map owned by ana and tied to this task.
        String id = game.props.get(task).get(property).get(0).path("referenceId").asText();
        State.Media media = this.game.backend.state().media.get(id);
        assertNotNull("the " + property + " names an upload", media);
        assertEquals("ana", media.owner);
        assertEquals(task, media.taskId);
        return media;
    }

    @Test
    public void sendAPhotoFromTheGallery() throws Exception {
        ChallengeActivity tree = game.play("wf-field", "field-photo");
        assertTrue(shown(tree) instanceof SendImageFragment);
        View action = tree.findViewById(R.id.activity_challenge_action_button);
        // With no picture yet, the first click starts a GET_CONTENT picker for a result instead of
        // sending.
        action.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tree).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File picked = new File(app.getCacheDir(), "tree.png");
        png(new FileOutputStream(picked));
        // Returning a file URI as the picker's result makes the picture view visible, and only
        // then does submit send.
        shadowOf(tree).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(View.VISIBLE, tree.findViewById(R.id.activity_challenge_sendimg_img).getVisibility());
        submit(tree, action);

        State.Case field = game.caseOf("wf-field");
        // The picked PNG is stored under content type image/jpeg, and the task finishes for 20
        // points.
        assertEquals("image/jpeg", uploaded(field, "field-photo", "geopicture").contentType);
        assertEquals("finished", field.tasks.get("field-photo"));
        assertEquals(20, field.points);
    }

    /** The device's GPS reports where it is (the app asked for updates at most every 5 s). */
    private void locate(double latitude, double longitude) {
        // The looper clock moves 5 s before the fix, so the app's update interval has passed. The
        // fix's time and elapsed-realtime stamps are set to now, and the final idle delivers it to
        // listeners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void takeAPhotoAtThePlaceTheTaskNames() throws Exception {
        // Both permissions and the camera feature are needed for the click to reach the camera
        // step.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ChallengeActivity fountain = game.play("wf-field", "field-fountain");
        assertEquals(View.VISIBLE, fountain.findViewById(R.id.activity_challenge_sendimg_map).getVisibility());
        View action = fountain.findViewById(R.id.activity_challenge_action_button);
        action.performClick();
        // Before any fix arrives, the click only shows the position-unknown toast.
        assertEquals(app.getString(R.string.task_get_position_unknown), ShadowToast.getTextOfLatestToast());

        locate(42.8900, -8.5456); // a kilometre away
        action.performClick();
        // Far from the place, the click shows the geopicture error and starts no camera.
        assertEquals(app.getString(R.string.task_take_geopicture_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fountain).getNextStartedActivityForResult());

        // Same longitude, 0.0094 degrees of latitude south of the first fix: this position is
        // accepted, and the click opens the camera.
        locate(42.8806, -8.5456);
        action.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(fountain).getNextStartedActivityForResult();
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns no data; the picture is written to the EXTRA_OUTPUT URI the app put
        // in the intent, and the result is then delivered.
        png(app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(fountain).receiveResult(camera.intent, Activity.RESULT_OK, null);
        submit(fountain, action);

        State.Case field = game.caseOf("wf-field");
        uploaded(field, "field-fountain", "geopicture");
        assertEquals("finished", field.tasks.get("field-fountain"));
    }

    @Test
    public void recordAndSendAudio() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File recording = new File(app.getExternalCacheDir(), "tmpRecord");
        // Registers a 1500 ms duration with no preparation delay for the recording's path, so
        // ShadowMediaPlayer can prepare that file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        ChallengeActivity sounds = game.play("wf-field", "field-sounds");
        assertTrue(shown(sounds) instanceof AudioRecordingFragment);
        View action = sounds.findViewById(R.id.activity_challenge_action_button);
        action.performClick();
        // Before anything is recorded, the click shows the no-audio toast.
        assertEquals(app.getString(R.string.task_recordandsend_error_noaudio), ShadowToast.getTextOfLatestToast());

        sounds.findViewById(R.id.activity_challenge_recordandsend_recordBtn).performClick();
        // The bytes are written between record and stop, so the file holds them when the recording
        // stops.
        Files.write(recording.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '}); // what the microphone gives
        sounds.findViewById(R.id.activity_challenge_recordandsend_stopRecordingBtn).performClick();
        submit(sounds, action);

        State.Case field = game.caseOf("wf-field");
        State.Media audio = uploaded(field, "field-sounds", "audio");
        assertEquals("audio/m4a", audio.contentType);
        // The upload holds exactly those 12 bytes, with type audio/m4a.
        assertEquals(12, audio.bytes.length);
        assertEquals("finished", field.tasks.get("field-sounds"));
    }
}
