/*
 * Runs an image challenge: the user picks a gallery image or captures a photo, sees a preview with
 * a remove option, and then uploads it through SendImageTask, after which onTaskEvent finishes the
 * challenge. The field state drives the action button. In state 1 it starts the picker or the
 * camera, and in state 2 it sends. onCreate must run first, because it sets taskType and
 * taskGeolocation from the task. When a "geolocation" parameter exists, a Google location client
 * and a map show the task point and the user's position, and pro users can only capture once
 * reportLocation accepts the fix.
 */
package com.selvario.client.android.app.common.challenge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.model.operators.OperatorRegistry;
import com.selvario.client.android.app.common.requests.SendImageTask;
import com.selvario.client.android.app.common.activity.AppFeatures;
import com.selvario.client.android.app.common.util.ImageUtils;
import com.selvario.client.android.app.common.util.PlatformUtils;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;
import com.selvario.client.android.app.common.util.ViewAnimations;

import es.bellalia.citius.hmb.model.Geolocation;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SendImageFragment extends BaseChallengeFragment implements
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener,
    OnMapReadyCallback
{
  /**
   * Chosen once in onCreate from the task operator. It stays 0 when no operator id matches, and
   * then state 1 sets no button label and a tap does nothing.
   */
  private int taskType;
  private ImageView imagePreview;
  private TextView actionButtonText;
  private LinearLayout menuLayout;
  private LinearLayout mapLayout;
  private TextView descriptionView;
  /**
   * Set only by launchCamera and cleared by onImagePicked. removeImage deletes the file behind
   * imageUri only while this is true, so a picked gallery item is never deleted.
   */
  private boolean imageFromCamera = false;
  /**
   * Holds either the picked gallery item or the capture target created in launchCamera before the
   * camera starts. sendImage uploads whatever it holds.
   */
  private Uri imageUri;
  private GoogleApiClient apiClient;
  /**
   * Latest fix from the fused provider. It is null until onConnected or onLocationChanged delivers
   * one, and while null, geolocated capture is refused with a toast.
   */
  private Location lastLocation;
  /**
   * Non-null exactly when the task carries a "geolocation" parameter. hasGeolocation tests this to
   * switch the map and location behaviour on.
   */
  private Geolocation taskGeolocation = null;
  private GoogleMap map = null;
  /**
   * Created on the first fix after the map is ready and moved afterwards, so only one user marker
   * is drawn.
   */
  private Marker userMarker = null;
  /**
   * Static, so every instance shares one Paint. createMarkerIcon resets its filter on each call.
   */
  private static Paint markerPaint;

  // 1: no image chosen yet, 2: image ready to be sent
  private int state = 1;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Task task = getTaskContext().getTask();

    // Task type, also used as request code: 91 send image, 92 take (geo)picture, 93 take selfie
    final Operator op = getTaskContext().getTask().getOperator();
    if (OperatorRegistry.isOneOf(op, OperatorRegistry.sendImageId())) {
      taskType = 91;
    } else if (OperatorRegistry.isOneOf(op, OperatorRegistry.geoPictureId())) {
      taskType = 92;
    } else if (OperatorRegistry.isOneOf(op, OperatorRegistry.sendSelfieId())) {
      taskType = 93;
    }

    state = 1;
    // Scans every parameter, so if several are named "geolocation", the last one wins.
    for (int i = 0; i < task.getParameterValue().size(); i++) {
      if (task.getParameterValue().get(i).getNamedParameter().getWfontology_Name().equals("geolocation")) {
        // This task must be done in a particular geographic location
        taskGeolocation = (Geolocation)task.getParameterValue().get(i).getNamedParameterValue();
      }
    }

    // The client is built only for geolocated tasks. Otherwise apiClient stays null, which the
    // null check in onStop allows for.
    if (hasGeolocation()) {
      if (apiClient == null) {
        apiClient = new GoogleApiClient.Builder(getActivity())
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build();
      }
    }
  }

  @Override public void onStart() {
    super.onStart();

    // Connect the client.
    if (hasGeolocation()) {
      // The location client and the map are started only while no image is chosen.
      if (state == 1) {
        connectLocationClient();
        // Uses mapLayout, which is found in onCreateView, so this relies on the view already
        // existing when onStart runs.
        mapLayout.setVisibility(View.VISIBLE);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
            .findFragmentById(R.id.activity_challenge_sendimg_map_fragment);
        // onMapReady arrives later and asynchronously, and the markers are added there.
        mapFragment.getMapAsync(this);
      }
    }
  }

  @Override public void onStop() {
    // Disconnecting the client invalidates it.
    if (apiClient != null && apiClient.isConnected()) {
      LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
      apiClient.disconnect();
    }
    super.onStop();
  }

  private void connectLocationClient() {
    // Either granted permission is enough. If neither is granted, fine location is requested under
    // code 119 and the method returns without connecting, and onPermissionResult calls it again
    // once the permission is granted.
    if (PlatformUtils.needsRuntimePermissions()) {
      if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
          && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
        requestPermission(119, Manifest.permission.ACCESS_FINE_LOCATION, "");
        return;
      }
    }
    apiClient.connect();
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    // getLastLocation may return null when no fix is cached.
    lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
    updateUserMarker();
    // Continuous updates are requested only when there is no cached fix or reportLocation returns
    // false for it. Otherwise lastLocation keeps the cached fix with no further updates.
    if (lastLocation == null || !AppFeatures.reportLocation(getContext(), getTaskContext().getTask(), lastLocation, taskGeolocation)) {
      LocationRequest locationRequest = LocationRequest.create();
      locationRequest.setPriority(100);
      // Asks for a fix every 5 seconds, and not more often than once per second. The updates are
      // removed in onStop.
      locationRequest.setInterval(5000L);
      locationRequest.setFastestInterval(1000L);

      LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }
  }

  @Override public void onLocationChanged(Location location) {
    lastLocation = location;
    updateUserMarker();
  }

  private void updateUserMarker() {
    // The fix and the map arrive asynchronously and in either order. For that reason this runs
    // from onConnected, onLocationChanged and onMapReady, and it does nothing until both exist.
    if (lastLocation != null) {
      if (map != null) {
        LatLng llPosition = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        if (userMarker == null) {
          MarkerOptions markerOpts = new MarkerOptions().position(llPosition)
              .icon(createMarkerIcon());
          userMarker = map.addMarker(markerOpts);
        } else {
          userMarker.setPosition(llPosition);
        }
      }
    }
  }

  @Override public void onMapReady(GoogleMap map) {
    try {
      // Assigned before anything that can throw, so later location updates can still draw the user
      // marker even if the task marker setup fails.
      this.map = map;
      MapsInitializer.initialize(getActivity());
      // taskGeolocation is non-null here, because getMapAsync is only called from onStart when
      // hasGeolocation is true.
      LatLng locationLatLng = new LatLng(taskGeolocation.getLatitude(), taskGeolocation.getLongitude());

      // Centres the camera on the task point at zoom 15 and adds a default marker there.
      CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(locationLatLng, 15.0F);
      map.addMarker(new MarkerOptions().position(locationLatLng));
      map.moveCamera(zoom);
      updateUserMarker();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    // Only shows a toast. lastLocation then stays null, so a geolocated capture attempt reports an
    // unknown position.
    Toast.makeText(getActivity(), R.string.task_get_position_error, Toast.LENGTH_SHORT).show();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflateLayout(inflater, R.layout.fragment_challenge_send_image, container, false);

    Task task = getTaskContext().getTask();

    ChallengeActivity.Companion.getTaskState(this)
        .setTitleText(TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

    // Set description
    String desc = "";
    // Keeps the last non-empty "pictureDescription" value, because each match overwrites desc.
    for (int i = 0; i < task.getParameterValue().size(); i++) {
      if (task.getParameterValue().get(i).getNamedParameter().getWfontology_Name().equals("pictureDescription")) {
        StringType param = (StringType)task.getParameterValue().get(i).getNamedParameterValue();
        if (!StringUtils.isEmpty(param.getStringValue())) {
          desc = param.getStringValue();
        }
      }
    }
    // Geolocated tasks always use the translated task description and ignore pictureDescription. A
    // task with no picture description falls back to it as well.
    if (desc.length() <= 0 || hasGeolocation()) {
      // Default description
      desc = TranslationExtensionsKt.getTranslatedDescription(task, getContext());
    }
    descriptionView = (TextView) view.findViewById(
        R.id.activity_challenge_description);
    // desc is checked for null because it may come from the translation helper. Both null and
    // empty text hide the view.
    if (desc == null || desc.length() <= 0) {
      descriptionView.setVisibility(View.GONE);
    } else {
      descriptionView.setText(desc.trim());
      descriptionView.setVisibility(View.VISIBLE);
    }

    actionButtonText = (TextView) view.findViewById(
        R.id.activity_challenge_action_button_text);
    mapLayout = (LinearLayout) view.findViewById(
        R.id.activity_challenge_sendimg_map);

    // No title? get default
    if ("".equals(TranslationExtensionsKt.getTranslatedName(task, getContext()))) {
      if (taskType == 91) {
        ChallengeActivity.Companion.getTaskState(this).setTitleRes(R.string.task_send_image_name);
      } else if (taskType == 92) {
        if (hasGeolocation()) {
          ChallengeActivity.Companion.getTaskState(this).setTitleRes(R.string.task_take_geopicture_name);
        } else {
          ChallengeActivity.Companion.getTaskState(this).setTitleRes(R.string.task_take_picture_name);
        }
      } else if (taskType == 93) {
        ChallengeActivity.Companion.getTaskState(this).setTitleRes(R.string.task_take_selfie_name);
      }
    }
    // Runs after actionButtonText has been found, because it writes that label for the current
    // state.
    updateActionButton(view);
    view.findViewById(
        R.id.activity_challenge_action_button).setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View view) { onActionButtonClick(); }
        });
    imagePreview = (ImageView) view.findViewById(R.id.activity_challenge_sendimg_img);
    menuLayout = (LinearLayout) view.findViewById(R.id.activity_challenge_sendimg_menu);
    ((ImageButton) view.findViewById(R.id.activity_challenge_sendimg_menu_remove)).setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View view) { removeImage(); }
        });

    return view;
  }

  private void refreshView() {
    updateActionButton(null);
  }

  /**
   * Picks the label by state: state 1 uses a per-type label, and any other state uses the send
   * label.
   */
  private void updateActionButton(@Nullable View v) {
    if (v == null) {
      v = getView();
    }
    if (state == 1) {
      if (taskType == 91) {
        actionButtonText.setText(getString(R.string.task_send_image_gallery_button));
      } else if (taskType == 92) {
        actionButtonText.setText(R.string.task_take_picture_button);
      } else if (taskType == 93) {
        actionButtonText.setText(R.string.task_take_picture_button);
      }
    } else {
      actionButtonText.setText(getString(R.string.task_send_image_button));
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // launchCamera starts every capture with code 92, selfies included, and the gallery picker
    // returns under 91.
    switch (requestCode) {
      case 91:
        if (resultCode == Activity.RESULT_OK) {
          onImagePicked(data);
        }
        break;
      case 92:
      case 93:
        if (resultCode == Activity.RESULT_OK) {
          try {
            // The camera has written the file at the imageUri set in launchCamera. The image is
            // rotated by its EXIF orientation and then passed to compressImage with 1000 by 1000.
            // Any failure is swallowed and the image is still shown.
            int orientation = ImageUtils.getExifRotation(getContext(), imageUri);
            if (orientation > 0) {
              ImageUtils.rotateImage(getContext(), imageUri, orientation);
            }
            ImageUtils.compressImage(getContext(), imageUri, 1000, 1000);
          } catch (Exception ex) {
          }
          showCapturedImage();
        }
        break;
    }
  }

  private void onImagePicked(@Nullable Intent intent) {
    Uri selectedImageUri = intent.getData();
    // Only a non-null Uri switches to state 2. Otherwise nothing changes and the button still
    // opens the picker.
    if (selectedImageUri != null) {
      imageFromCamera = false;
      imageUri = selectedImageUri;

      // Hides the description and the map so the preview and the remove menu take their place.
      // removeImage reverses this.
      descriptionView.setVisibility(View.GONE);
      mapLayout.setVisibility(View.GONE);
      menuLayout.setVisibility(View.VISIBLE);

      imagePreview.setImageURI(selectedImageUri);
      imagePreview.setVisibility(View.VISIBLE);

      actionButtonText.setText(getString(R.string.task_send_image_button));

      state = 2;

      refreshView();
    }
  }

  /**
   * Does the same view switch as onImagePicked, but for the captured file. If a step before the
   * state change throws, state stays 1 and a toast reports the error.
   */
  private void showCapturedImage() {
    try {
      descriptionView.setVisibility(View.GONE);
      mapLayout.setVisibility(View.GONE);

      menuLayout.setVisibility(View.VISIBLE);
      imagePreview.setImageURI(imageUri);
      imagePreview.setVisibility(View.VISIBLE);

      actionButtonText.setText(getString(R.string.task_send_image_button));

      state = 2;
      refreshView();

    } catch (Exception ex) {
      ex.printStackTrace();
      Toast.makeText(getActivity(), getString(R.string.task_open_image_error), Toast.LENGTH_SHORT).show();
    }
  }

  public void removeImage() {
    // Returns to state 1 first, so refreshView at the end restores the pick or capture label.
    state = 1;
    if (imageFromCamera && imageUri != null) {
      try {
        // From Nougat on, launchCamera makes imageUri a FileProvider content Uri, so it is deleted
        // through the content resolver. Before Nougat it is a file Uri whose path is the file
        // itself.
        if (PlatformUtils.isAtLeastNougat()) {
          getContext().getContentResolver().delete(imageUri, null, null);
        } else {
          File file = new File(imageUri.getPath());
          file.delete();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // The description comes back only when its text is longer than 3 characters. A view hidden for
    // empty text has no text set, so it stays hidden.
    if (descriptionView.getText().length() > 3) {
      descriptionView.setVisibility(View.VISIBLE);
    }
    ViewAnimations.fadeOutAndSetVisibility(getContext(), menuLayout, View.GONE);
    ViewAnimations.fadeOutAndSetVisibility(getContext(), imagePreview, View.GONE);
    // The map returns only for geolocated tasks.
    if (hasGeolocation()) {
      mapLayout.setVisibility(View.VISIBLE);
    }

    refreshView();
  }

  /**
   * In state 1 this starts the picker or the camera. In any other state it sends, or in live
   * preview only shows a toast.
   */
  public void onActionButtonClick() {
    if (state == 1) {
      if (taskType == 91) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The picker result comes back in onActivityResult under code 91.
        startActivityForResult(intent, 91);
      } else if (taskType == 92 || taskType == 93) {
        // Plain picture and selfie tasks capture directly, and geolocated ones are handled by the
        // block below. The two hasGeolocation tests are opposite, so at most one of the blocks
        // acts.
        if (!hasGeolocation()) {
          if (AppFeatures.hasCamera(getActivity())) {
            startCameraCapture();
          } else {
            Toast.makeText(getActivity(), R.string.camera_not_available, Toast.LENGTH_SHORT).show();
          }
        }
      }
      if (taskType == 92 || taskType == 93) {
        if (hasGeolocation()) {
          if (AppFeatures.hasCamera(getActivity())) {
            if (lastLocation != null) {
              // Only pro users are checked against reportLocation. Other users capture as soon as
              // any fix exists.
              if (AppFeatures.isProUser(getContext())) {
                if (AppFeatures.reportLocation(getContext(), getTaskContext().getTask(), lastLocation, taskGeolocation)) {
                  startCameraCapture();
                } else {
                  Toast.makeText(getActivity(), R.string.task_take_geopicture_error, Toast.LENGTH_SHORT).show();
                }
              } else {
                startCameraCapture();
              }
            } else {
              Toast.makeText(getActivity(), R.string.task_get_position_unknown, Toast.LENGTH_SHORT).show();
            }
          } else {
            Toast.makeText(getActivity(), R.string.camera_not_available, Toast.LENGTH_SHORT).show();
          }
        }
      }
    } else {
      // Action button "Send"
      if (isLivePreview()) {
        Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT)
            .show();
      } else {
        sendImage();
      }
    }
  }

  private void sendImage() {
    // Send event
    final String taskId = TaskIds.newTaskId("sendImage");
    SendImageTask sendTaskImage = new SendImageTask(
        getContext(),
        taskId,
        getTaskContext(),
        imageUri);
    // The task is registered and bound to the workflow's tutorial step before execute, so both see
    // it before it starts.
    addTask(sendTaskImage);
    SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider()
        .getStepFor(getTaskContext().getWorkflow())
        .bindTask(sendTaskImage, getTaskContext().getTask());

    // Executed with no string arguments, because the Uri was passed through the constructor.
    sendTaskImage.execute(new String[0]);
  }

  private void startCameraCapture() {
    // Stays true on platforms without runtime permissions, so the camera launches at once.
    // Otherwise a missing camera permission is requested under code 118, and onPermissionResult
    // launches the camera when it is granted.
    boolean hasPermission = true;
    if (PlatformUtils.needsRuntimePermissions()) {
      hasPermission = hasPermission(Manifest.permission.CAMERA);
      if (!hasPermission) {
        requestPermission(118, Manifest.permission.CAMERA, "");
      }
    }
    if (hasPermission) {
      launchCamera();
    }
  }

  private void launchCamera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // The target name is IMG_ followed by the yyyyMMdd_HHmmss time and a trailing underscore.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    // getExternalCacheDir returns null when external storage is unavailable, and then the internal
    // cache is used.
    File cacheDir = getContext().getExternalCacheDir();
    if (cacheDir == null) {
      cacheDir = getContext().getCacheDir();
    }
    File path = new File(cacheDir, "IMG_" + timeStamp + "_");
    // From Nougat on, file Uris cannot be handed to other apps, so a FileProvider content Uri
    // under the app's authority is used instead. removeImage deletes it the matching way.
    if (PlatformUtils.isAtLeastNougat()) {
      imageUri = FileProvider.getUriForFile(
          getContext(),
          getContext().getString(R.string.authority),
          path);
    } else {
      imageUri = Uri.fromFile(path);
    }
    imageFromCamera = true;
    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    // Lets the camera app write the photo to imageUri and read it.
    int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    intent.setFlags(flag);
    // Selfie tasks add a camera-facing extra that the camera app may honour.
    if (taskType == 93) {
      intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
    }
    // Always uses code 92, which onActivityResult handles together with 93.
    startActivityForResult(intent, 92);
  }

  private boolean hasGeolocation() {
    return taskGeolocation != null;
  }

  private BitmapDescriptor createMarkerIcon() {
    Bitmap baseImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location);
    // Copies the icon minus its last row and column, so a 48 by 48 icon, for example, becomes 47
    // by 47.
    Bitmap bitmap = Bitmap.createBitmap(baseImage, 0, 0, baseImage.getWidth() - 1, baseImage.getHeight() - 1);
    // SRC_IN keeps the icon's alpha shape and fills it with the marker colour.
    PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(getContext().getResources().getColor(R.color.chall_location_marker), PorterDuff.Mode.SRC_IN);
    if (markerPaint == null) {
      markerPaint = new Paint();
      markerPaint.setColorFilter(colorFilter);
    } else {
      markerPaint.setColorFilter(colorFilter);
    }
    Canvas canvas = new Canvas(bitmap);
    canvas.drawBitmap(bitmap, 0, 0, markerPaint);
    return BitmapDescriptorFactory.fromBitmap(bitmap);
  }

  /**
   * Any result from the send task ends the challenge, whatever it contains.
   */
  @Override protected void onTaskEvent(Object result) {
    finishChallenge();
  }

  @Override public void onConnectionSuspended(int cause) {}

  /**
   * Re-entry point after the permission requests made with codes 118 and 119. A denial does
   * nothing, so the next button tap or onStart asks again.
   */
  @Override protected void onPermissionResult(int taskId, String permission, boolean granted) {
    if (taskId == 118 && permission.equals(Manifest.permission.CAMERA) && granted) {
      launchCamera();
    } else if (taskId == 119 && permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && granted) {
      connectLocationClient();
    }
  }
}
