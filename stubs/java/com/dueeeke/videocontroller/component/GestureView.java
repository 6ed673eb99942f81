// Stand-in for dkplayer's GestureView (com.dueeeke.videocontroller.component), which no registry
// serves: the real one shows volume/brightness/seek feedback while swiping; here a plain empty
// layer, as the stand-in player has no gestures.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

public class GestureView extends FrameLayout implements IControlComponent {

    public GestureView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    public void attach(VideoView player) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }
}
