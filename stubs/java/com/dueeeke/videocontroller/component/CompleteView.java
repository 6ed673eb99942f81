// Stand-in for dkplayer's CompleteView (com.dueeeke.videocontroller.component), which no registry
// serves: a replay button once the video has ended.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Tapping the icon calls start on the player; the view is hidden in every state but completed.
 */
public class CompleteView extends FrameLayout implements IControlComponent {

    private final ImageView replay;

    public CompleteView(Context context) {
        super(context);
        replay = new ImageView(context);
        replay.setImageResource(android.R.drawable.ic_media_play);
        addView(replay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    @Override
    public void attach(VideoView player) {
        replay.setOnClickListener(v -> player.start());
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == VideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
    }
}
