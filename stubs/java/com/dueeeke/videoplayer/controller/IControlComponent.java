// Stand-in for dkplayer's IControlComponent (com.dueeeke.videoplayer.controller), which no registry
// serves: a view the controller holds and tells the play state.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

public interface IControlComponent {

    void attach(VideoView player);

    void onPlayStateChanged(int playState);
}
