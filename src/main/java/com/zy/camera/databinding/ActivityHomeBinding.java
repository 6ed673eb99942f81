// View binding for res/layout/activity_home.xml, written as the Android build generates it.
package com.zy.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.teldatec.baselibrary.JCameraView;
import com.zy.camera.R;
import com.zy.camera.view.DraggableViewHome;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final JCameraView jCameraView;

  @NonNull
  public final TextView layerCameraPermission;

  @NonNull
  public final TextView layerImagePermission;

  @NonNull
  public final TextView layerRecordPermission;

  @NonNull
  public final DraggableViewHome llWatermarkInfo;

  @NonNull
  public final TextView tvHomeTab1;

  @NonNull
  public final TextView tvHomeTab2;

  @NonNull
  public final TextView tvHomeTab3;

  @NonNull
  public final TextView tvHomeTab4;

  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull JCameraView jCameraView, @NonNull TextView layerCameraPermission, @NonNull TextView layerImagePermission, @NonNull TextView layerRecordPermission, @NonNull DraggableViewHome llWatermarkInfo, @NonNull TextView tvHomeTab1, @NonNull TextView tvHomeTab2, @NonNull TextView tvHomeTab3, @NonNull TextView tvHomeTab4) {
    this.rootView = rootView;
    this.jCameraView = jCameraView;
    this.layerCameraPermission = layerCameraPermission;
    this.layerImagePermission = layerImagePermission;
    this.layerRecordPermission = layerRecordPermission;
    this.llWatermarkInfo = llWatermarkInfo;
    this.tvHomeTab1 = tvHomeTab1;
    this.tvHomeTab2 = tvHomeTab2;
    this.tvHomeTab3 = tvHomeTab3;
    this.tvHomeTab4 = tvHomeTab4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.jCameraView;
      JCameraView jCameraView = ViewBindings.findChildViewById(rootView, id);
      if (jCameraView == null) {
        break missingId;
      }

      id = R.id.layerCameraPermission;
      TextView layerCameraPermission = ViewBindings.findChildViewById(rootView, id);
      if (layerCameraPermission == null) {
        break missingId;
      }

      id = R.id.layerImagePermission;
      TextView layerImagePermission = ViewBindings.findChildViewById(rootView, id);
      if (layerImagePermission == null) {
        break missingId;
      }

      id = R.id.layerRecordPermission;
      TextView layerRecordPermission = ViewBindings.findChildViewById(rootView, id);
      if (layerRecordPermission == null) {
        break missingId;
      }

      id = R.id.llWatermarkInfo;
      DraggableViewHome llWatermarkInfo = ViewBindings.findChildViewById(rootView, id);
      if (llWatermarkInfo == null) {
        break missingId;
      }

      id = R.id.tvHomeTab1;
      TextView tvHomeTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTab1 == null) {
        break missingId;
      }

      id = R.id.tvHomeTab2;
      TextView tvHomeTab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTab2 == null) {
        break missingId;
      }

      id = R.id.tvHomeTab3;
      TextView tvHomeTab3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTab3 == null) {
        break missingId;
      }

      id = R.id.tvHomeTab4;
      TextView tvHomeTab4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTab4 == null) {
        break missingId;
      }

      return new ActivityHomeBinding((FrameLayout) rootView, jCameraView, layerCameraPermission, layerImagePermission, layerRecordPermission, llWatermarkInfo, tvHomeTab1, tvHomeTab2, tvHomeTab3, tvHomeTab4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
