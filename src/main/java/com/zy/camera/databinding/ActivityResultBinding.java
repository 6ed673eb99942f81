// View binding for res/layout/activity_result.xml, written as the Android build generates it.
package com.zy.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dueeeke.videoplayer.player.VideoView;
import com.zy.camera.R;
import com.zy.camera.view.DraggableView;

public final class ActivityResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView ivL;

  @NonNull
  public final LinearLayout linearSave;

  @NonNull
  public final LinearLayout linearShare;

  @NonNull
  public final LinearLayout linearSy;

  @NonNull
  public final DraggableView llWatermarkInfo;

  @NonNull
  public final VideoView player;

  @NonNull
  public final RelativeLayout relyContent;

  private ActivityResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBg, @NonNull TextView ivL, @NonNull LinearLayout linearSave, @NonNull LinearLayout linearShare, @NonNull LinearLayout linearSy, @NonNull DraggableView llWatermarkInfo, @NonNull VideoView player, @NonNull RelativeLayout relyContent) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivL = ivL;
    this.linearSave = linearSave;
    this.linearShare = linearShare;
    this.linearSy = linearSy;
    this.llWatermarkInfo = llWatermarkInfo;
    this.player = player;
    this.relyContent = relyContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivL;
      TextView ivL = ViewBindings.findChildViewById(rootView, id);
      if (ivL == null) {
        break missingId;
      }

      id = R.id.linearSave;
      LinearLayout linearSave = ViewBindings.findChildViewById(rootView, id);
      if (linearSave == null) {
        break missingId;
      }

      id = R.id.linearShare;
      LinearLayout linearShare = ViewBindings.findChildViewById(rootView, id);
      if (linearShare == null) {
        break missingId;
      }

      id = R.id.linearSy;
      LinearLayout linearSy = ViewBindings.findChildViewById(rootView, id);
      if (linearSy == null) {
        break missingId;
      }

      id = R.id.llWatermarkInfo;
      DraggableView llWatermarkInfo = ViewBindings.findChildViewById(rootView, id);
      if (llWatermarkInfo == null) {
        break missingId;
      }

      id = R.id.player;
      VideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.relyContent;
      RelativeLayout relyContent = ViewBindings.findChildViewById(rootView, id);
      if (relyContent == null) {
        break missingId;
      }

      return new ActivityResultBinding((LinearLayout) rootView, ivBg, ivL, linearSave, linearShare, linearSy, llWatermarkInfo, player, relyContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
