// Stand-in for dkplayer's StandardVideoController (com.dueeeke.videocontroller), which no registry
// serves: a layer over the VideoView holding the control components.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each added component is stacked full-size; setPlayer and onPlayStateChanged only pass calls on
 * to the components in the order added.
 */
public class StandardVideoController extends FrameLayout {

    private final List<IControlComponent> components = new ArrayList<>();
    // no sensor rotation here: only kept
    private boolean enableOrientation;

    public StandardVideoController(Context context) {
        super(context);
    }

    public void setEnableOrientation(boolean enableOrientation) {
        this.enableOrientation = enableOrientation;
    }

    public void addControlComponent(IControlComponent... added) {
        for (IControlComponent component : added) {
            components.add(component);
            addView((View) component, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setPlayer(VideoView player) {
        for (IControlComponent component : components) {
            component.attach(player);
        }
    }

    public void onPlayStateChanged(int playState) {
        for (IControlComponent component : components) {
            component.onPlayStateChanged(playState);
        }
    }
}
