// Stand-in for dkplayer's VideoView (com.dueeeke.videoplayer.player.VideoView), which no registry
// serves: plays a url through android.media.MediaPlayer on a SurfaceView and reports its play
// states to the controller and the listeners.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * The library also defines buffering, buffered and start-abort states, but this stub never
     * reports them.
     */
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String url;
    private int playState = STATE_IDLE;
    // the surface always fills the view, which is type 3 (match parent), the one the app sets
    private int screenScaleType;
    private StandardVideoController controller;
    private final List<SimpleOnStateChangeListener> listeners = new ArrayList<>();

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
    }

    /**
     * The controller lies over the picture.
     */
    public void setVideoController(StandardVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayer(this);
        controller.onPlayStateChanged(playState);
    }

    public void addOnStateChangeListener(SimpleOnStateChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * The first call opens the url and plays once prepared; later calls resume.
     */
    public void start() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                setPlayState(STATE_PREPARED);
                mp.start();
                setPlayState(STATE_PLAYING);
            });
            mediaPlayer.setOnCompletionListener(mp -> setPlayState(STATE_PLAYBACK_COMPLETED));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                setPlayState(STATE_ERROR);
                return true;
            });
            try {
                mediaPlayer.setDataSource(url);
                if (surfaceHolder != null) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                mediaPlayer.prepareAsync();
                setPlayState(STATE_PREPARING);
            } catch (Exception e) {
                setPlayState(STATE_ERROR);
            }
        } else if (playState == STATE_PAUSED || playState == STATE_PLAYBACK_COMPLETED) {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            mediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public void seekTo(long pos) {
        if (playState >= STATE_PREPARED) {
            mediaPlayer.seekTo((int) pos);
        }
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
        for (SimpleOnStateChangeListener listener : listeners) {
            listener.onPlayStateChanged(state);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    // the screen is gone: free the player
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playState = STATE_IDLE;
        }
    }

    /**
     * Only play states reach this listener, unlike the library's listener, which also gets
     * screen-mode changes through onPlayerStateChanged.
     */
    public static class SimpleOnStateChangeListener {
        public void onPlayStateChanged(int playState) {
        }
    }
}
