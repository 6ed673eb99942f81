// Stand-in for dkplayer's VodControlView (com.dueeeke.videocontroller.component), which no registry
// serves: a play/pause button at the bottom while the video plays or is paused.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

public class VodControlView extends FrameLayout implements IControlComponent {

    private final ImageView playPause;

    /**
     * Builds only the play/pause button, unlike dkplayer's VodControlView, which also lays out a
     * seek bar, time labels and a fullscreen button.
     */
    public VodControlView(Context context) {
        super(context);
        playPause = new ImageView(context);
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        setVisibility(GONE);
    }

    @Override
    public void attach(VideoView player) {
        playPause.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
    }

    @Override
    public void onPlayStateChanged(int playState) {
        boolean shown = playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED;
        setVisibility(shown ? VISIBLE : GONE);
        playPause.setImageResource(playState == VideoView.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
