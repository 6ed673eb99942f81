// Stand-in for dkplayer's PrepareView (com.dueeeke.videocontroller.component), which no registry
// serves: a spinner while the video is being prepared.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Attach does nothing, and the view is hidden in every state but preparing.
 */
public class PrepareView extends FrameLayout implements IControlComponent {

    public PrepareView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    @Override
    public void attach(VideoView player) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == VideoView.STATE_PREPARING ? VISIBLE : GONE);
    }
}
