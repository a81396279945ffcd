package com.selvario.client.android.app.common.task;

import android.content.Context;

import com.selvario.client.android.app.common.util.SoundPlayer;

/**
 * Object to store the status for a task execution.<br>
 * It holds the message, code, extra value and sound to report back the final status of the
 * operation.
 * <br>
 * The description string is intended to be a quick override for the message resource name
 *
 */
public class TaskResultStatus {

  private String message;

  /**
   * Unset fields stay 0, and the message stays null until it is set.
   */
  private int code;
  private int extra;
  private int sound;

  /**
   * The context is used only to play the sound.
   */
  private Context context = null;

  public TaskResultStatus(Context context){
    this.context = context;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message){
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code){
    this.code = code;
  }

  public int getExtra(){
    return extra;
  }
  public void setExtra(int extra) {
    this.extra = extra;
  }

  public int getSound() {
    return sound;
  }

  public void setSound(int sound) {
    this.sound = sound;
  }

  public Context getContext() {
    return context;
  }

  public void playSound() {
    // play sound when task ends
    if (getSound() != 0) {
      SoundPlayer.playSound(getContext(), getSound());
    }
  }
}
