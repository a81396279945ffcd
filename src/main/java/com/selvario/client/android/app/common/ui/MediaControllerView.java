/*
 * Playback overlay that drives any MediaPlayerControl through a play/pause ViewSwitcher, a seek
 * bar scaled 0 to 1000, and elapsed and total time labels. setAnchorView must be called first: it
 * inflates and binds the child views, and show adds the overlay to that anchor. A Handler repeats
 * a progress refresh about once per whole second while the player is playing, the overlay is shown
 * and no drag is active. show, play and seek release start that loop, while pause, hide and the
 * start of a drag stop it. The listeners, the loop and updateProgress share the shown and dragging
 * flags.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selvario.client.android.app.common.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class MediaControllerView extends FrameLayout
{
    /**
     * Stays null until a setMediaPlayer overload runs, and every action returns early while it is
     * null.
     */
    private MediaController.MediaPlayerControl player;
    private Context context;
    private ViewGroup anchorView;
    private View controllerView;
    /**
     * True while this view is added to the anchor; show checks it to avoid adding twice, and the
     * refresh loop stops rescheduling once it is false.
     */
    private boolean shown = false;

    private View pauseButton = null;
    private View playButton = null;

    private SeekBar seekBar = null;
    private TextView currentTimeView = null;
    private TextView totalTimeView = null;
    private ViewSwitcher switcher = null;

    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * Set while the user holds the seek thumb, so updateProgress does not pull the thumb back to
     * the play position mid-drag.
     */
    private boolean dragging = false;

    // message 12 refreshes the progress display
    private Handler handler = new ControllerHandler(this);

    private View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            doPlay();
        }
    };

    private View.OnClickListener pauseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            doPause();
        }
    };

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            dragging = true;
            handler.removeMessages(12);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromuser)
        {
            // setProgress calls from updateProgress also fire this callback; returning here keeps
            // those refreshes from issuing seeks.
            if (!fromuser)
            {
               return;
            }

            if (player==null)
            {
                return;
            }

            // Converts the 0..1000 bar value to milliseconds in long arithmetic so the product
            // cannot overflow int, e.g. duration 200000 and progress 250 give 50000 ms.
            long newposition = ((long) player.getDuration() * progress) / 1000L;
            player.seekTo((int) newposition);

            updateProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // dragging is cleared before the message is sent, so the first refresh after release
            // is not skipped.
            dragging = false;
            handler.sendEmptyMessage(12);
        }
    };

    public MediaControllerView(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * Any previously inflated controller is removed, and a fresh one is added to fill this view.
     */
    public void setAnchorView(ViewGroup anchorView)
    {
        this.anchorView = anchorView;

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        removeAllViews();

        View v = createControllerView();
        addView(v, layout);
    }

    protected View createControllerView()
    {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        controllerView = inflate.inflate(R.layout.view_custom_media_controller_main, null);

        bindViews(controllerView);

        return controllerView;
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player)
    {
        this.player = player;
        updatePlayPauseButtons();
    }

    public void setMediaPlayer(MediaPlayer player)
    {
        // A raw MediaPlayer is wrapped so both overloads drive the same interface.
        this.player = new MediaPlayerWrapper(player);
        updatePlayPauseButtons();
    }

    private void updatePauseButton()
    {
        if (player==null)
        {
            return;
        }

        try
        {
            // Disables the pause button when the player reports that it cannot pause; an
            // IncompatibleClassChangeError from that check is swallowed, and the button keeps its
            // current state.
            if (pauseButton != null && !player.canPause())
            {
                pauseButton.setEnabled(false);
            }
        }
        catch (IncompatibleClassChangeError ex)
        {
        }
    }

    private String formatTime(int timeMs)
    {
        // For example, 3725000 ms gives 3725 s, which prints as 1:02:05, while 125000 ms has no
        // hours and prints as 02:05.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The formatter appends into the shared builder, so clearing it keeps earlier results out
        // of this string.
        formatBuilder.setLength(0);
        if (hours > 0)
        {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        else
        {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public void show()
    {
        // The check prevents adding this view to the anchor a second time, which would fail
        // because it would already have a parent.
        if (!shown && anchorView!=null)
        {
            updateProgress();

            if (pauseButton != null)
            {
                pauseButton.requestFocus();
            }

            updatePauseButton();

            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            anchorView.addView(this, layout);

            shown = true;
        }

        // Runs even when the overlay is already shown, so each call resyncs the buttons and
        // restarts the refresh.
        updatePlayPauseButtons();
        handler.sendEmptyMessage(12);
    }

    public void hide()
    {
        if (anchorView==null)
        {
            return;
        }

        // An IllegalArgumentException from the removal is logged and ignored, and shown is cleared
        // in either case. Without that flag, any refresh still pending would reschedule itself.
        try
        {
            anchorView.removeView(this);
            handler.removeMessages(12);
        }
        catch (IllegalArgumentException ex)
        {
            Log.w("MediaController", "already removed");
        }

        shown = false;
    }

    /**
     * Pause, play and the seek bar are dereferenced right away, so their ids must exist in the
     * inflated layout. The time formatter uses the default locale.
     */
    private void bindViews(View anchor)
    {
        pauseButton = anchor.findViewById(R.id.activity_challenge_recordandsend_pauseBtn);
        pauseButton.setOnClickListener(pauseClickListener);

        playButton = anchor.findViewById(R.id.activity_challenge_recordandsend_playBtn);
        playButton.setOnClickListener(playClickListener);

        seekBar = (SeekBar) anchor.findViewById(R.id.activity_challenge_recordandsend_seekbar);
        seekBar.setOnSeekBarChangeListener(seekListener);

        currentTimeView = (TextView) anchor.findViewById(R.id.activity_challenge_recordandsend_text_currTime);
        totalTimeView = (TextView) anchor.findViewById(R.id.activity_challenge_recordandsend_text_totalTime);

        switcher = (ViewSwitcher) anchor.findViewById(R.id.activity_challenge_recordandsend_leftBtnSwitcher);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * Returns the position in ms, or -1 when there is no player or a drag is active; position
     * 50000 of duration 200000 sets the bar to 250.
     */
    private int updateProgress()
    {
        if (player==null || dragging)
        {
            return -1;
        }

        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        if (seekBar != null)
        {
            seekBar.setProgress((int) ((float) position / duration * 1000.0F));
        }

        if (currentTimeView != null)
        {
            currentTimeView.setText(formatTime(position));
        }

        if (totalTimeView != null)
        {
            totalTimeView.setText(formatTime(duration));
        }

        return position;
    }

    private void doPause()
    {
        if (player==null)
        {
            return;
        }

        // Refreshes are stopped only when a pause actually happened; pausing an idle player
        // changes nothing.
        if (player.isPlaying())
        {
            player.pause();

            updatePlayPauseButtons();

            handler.removeMessages(12);
        }
    }

    private void doPlay()
    {
        if (player==null)
        {
            return;
        }

        // Starting playback also restarts the refresh loop, which paused or drag states had
        // stopped.
        if (!player.isPlaying())
        {
            player.start();

            updatePlayPauseButtons();

            handler.sendEmptyMessage(12);
        }
    }

    public void updatePlayPauseButtons()
    {
        if (controllerView == null || player==null || switcher==null)
        {
            return;
        }

        // Index 1 is shown while playing and 0 otherwise; the comparison skips a switch when that
        // child is already displayed.
        int showIndex = player.isPlaying()?1:0;
        if (switcher.getCurrentView() != switcher.getChildAt(showIndex))
        {
            switcher.setDisplayedChild(showIndex);
        }

        updateProgress();
    }

    /**
     * Static, and holding the view only through a weak reference, so queued messages do not keep
     * the view strongly reachable; they are dropped once it is gone or has no player.
     */
    private static class ControllerHandler extends Handler
    {
        private final WeakReference<MediaControllerView> controllerRef;

        ControllerHandler(MediaControllerView controller)
        {
            this.controllerRef = new WeakReference<MediaControllerView>(controller);
        }

        @Override
        public void handleMessage(Message msg)
        {
            MediaControllerView controller = controllerRef.get();
            if(controller==null || controller.player==null)
                return;

            if (msg.what == 12)
            {
                int pos = controller.updateProgress();
                if (!controller.dragging && controller.shown && controller.player.isPlaying())
                {
                    msg = obtainMessage(12);
                    // The delay lands on the next whole second of playback: position 12345 gives
                    // 1000 - 345 = 655 ms, so the next refresh comes near 13000.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
            }
        }
    }

    /**
     * Adapts a MediaPlayer to MediaPlayerControl. Pausing is always reported as possible and
     * seeking in both directions as impossible, while the buffer percentage and audio session id
     * are both fixed at 0.
     */
    public static class MediaPlayerWrapper implements MediaController.MediaPlayerControl
    {
        private MediaPlayer mediaPlayer = null;

        public MediaPlayerWrapper(MediaPlayer player)
        {
           mediaPlayer = player;
        }

        @Override
        public void start()
        {
            mediaPlayer.start();
        }

        @Override
        public void pause()
        {
            mediaPlayer.pause();
        }

        @Override
        public int getDuration()
        {
            return mediaPlayer.getDuration();
        }

        @Override
        public int getCurrentPosition()
        {
            return mediaPlayer.getCurrentPosition();
        }

        @Override
        public void seekTo(int i)
        {
            mediaPlayer.seekTo(i);
        }

        @Override
        public boolean isPlaying()
        {
            return mediaPlayer.isPlaying();
        }

        @Override
        public int getBufferPercentage()
        {
            return 0;
        }

        @Override
        public boolean canPause()
        {
            return true;
        }

        @Override
        public boolean canSeekBackward()
        {
            return false;
        }

        @Override
        public boolean canSeekForward()
        {
            return false;
        }

        @Override
        public int getAudioSessionId()
        {
            return 0;
        }
    }

}
