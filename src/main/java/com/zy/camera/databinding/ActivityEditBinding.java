// View binding for res/layout/activity_edit.xml, written as the Android build generates it.
package com.zy.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zy.camera.R;

/**
 * Holds the FrameLayout root of activity_edit and 21 descendant views found by id. An instance
 * only exists after bind() has found every one of them, so no field is ever null.
 */
public final class ActivityEditBinding implements ViewBinding {
  /**
   * This is reached only through getRoot(), which the base activity passes to setContentView.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The views are public final fields, read directly, for example viewBinding.tvSave.
   */
  @NonNull
  public final ImageView ivAddress1;

  @NonNull
  public final ImageView ivAddress2;

  @NonNull
  public final ImageView ivBz1;

  @NonNull
  public final ImageView ivBz2;

  @NonNull
  public final TextView layerLocPermission;

  @NonNull
  public final LinearLayout linearBz;

  @NonNull
  public final LinearLayout linearDate;

  @NonNull
  public final LinearLayout linearSize;

  @NonNull
  public final LinearLayout linearSy;

  @NonNull
  public final LinearLayout linearTime;

  @NonNull
  public final RelativeLayout rlAddress;

  @NonNull
  public final RelativeLayout rlBz;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressTxt;

  @NonNull
  public final TextView tvBz;

  @NonNull
  public final TextView tvBzTxt;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTime;

  /**
   * The constructor is private, so bind() is the only way to create the binding and every argument
   * has already been checked for null.
   */
  private ActivityEditBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAddress1, @NonNull ImageView ivAddress2, @NonNull ImageView ivBz1, @NonNull ImageView ivBz2, @NonNull TextView layerLocPermission, @NonNull LinearLayout linearBz, @NonNull LinearLayout linearDate, @NonNull LinearLayout linearSize, @NonNull LinearLayout linearSy, @NonNull LinearLayout linearTime, @NonNull RelativeLayout rlAddress, @NonNull RelativeLayout rlBz, @NonNull TextView tvAddress, @NonNull TextView tvAddressTxt, @NonNull TextView tvBz, @NonNull TextView tvBzTxt, @NonNull TextView tvDate, @NonNull TextView tvLocation, @NonNull TextView tvSave, @NonNull TextView tvSize, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivAddress1 = ivAddress1;
    this.ivAddress2 = ivAddress2;
    this.ivBz1 = ivBz1;
    this.ivBz2 = ivBz2;
    this.layerLocPermission = layerLocPermission;
    this.linearBz = linearBz;
    this.linearDate = linearDate;
    this.linearSize = linearSize;
    this.linearSy = linearSy;
    this.linearTime = linearTime;
    this.rlAddress = rlAddress;
    this.rlBz = rlBz;
    this.tvAddress = tvAddress;
    this.tvAddressTxt = tvAddressTxt;
    this.tvBz = tvBz;
    this.tvBzTxt = tvBzTxt;
    this.tvDate = tvDate;
    this.tvLocation = tvLocation;
    this.tvSave = tvSave;
    this.tvSize = tvSize;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The return type is FrameLayout rather than View, because bind() casts the root to it.
    return rootView;
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params; the
    // activity's content frame supplies them instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is always inflated with attach set to false so the parent only supplies layout
    // params. It is then added by hand below.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets any single lookup jump to the error path below. id then holds the id
    // of the view that was missing.
    missingId: {
      // id is updated before each lookup so that after a break it names the missing view. Views
      // are checked in this order, so only the first missing one is reported.
      id = R.id.ivAddress1;
      // findChildViewById searches the views below rootView and returns null when no match exists.
      ImageView ivAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAddress1 == null) {
        break missingId;
      }

      id = R.id.ivAddress2;
      ImageView ivAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAddress2 == null) {
        break missingId;
      }

      id = R.id.ivBz1;
      ImageView ivBz1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBz1 == null) {
        break missingId;
      }

      id = R.id.ivBz2;
      ImageView ivBz2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBz2 == null) {
        break missingId;
      }

      id = R.id.layerLocPermission;
      TextView layerLocPermission = ViewBindings.findChildViewById(rootView, id);
      if (layerLocPermission == null) {
        break missingId;
      }

      id = R.id.linearBz;
      LinearLayout linearBz = ViewBindings.findChildViewById(rootView, id);
      if (linearBz == null) {
        break missingId;
      }

      id = R.id.linearDate;
      LinearLayout linearDate = ViewBindings.findChildViewById(rootView, id);
      if (linearDate == null) {
        break missingId;
      }

      id = R.id.linearSize;
      LinearLayout linearSize = ViewBindings.findChildViewById(rootView, id);
      if (linearSize == null) {
        break missingId;
      }

      id = R.id.linearSy;
      LinearLayout linearSy = ViewBindings.findChildViewById(rootView, id);
      if (linearSy == null) {
        break missingId;
      }

      id = R.id.linearTime;
      LinearLayout linearTime = ViewBindings.findChildViewById(rootView, id);
      if (linearTime == null) {
        break missingId;
      }

      id = R.id.rlAddress;
      RelativeLayout rlAddress = ViewBindings.findChildViewById(rootView, id);
      if (rlAddress == null) {
        break missingId;
      }

      id = R.id.rlBz;
      RelativeLayout rlBz = ViewBindings.findChildViewById(rootView, id);
      if (rlBz == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvAddressTxt;
      TextView tvAddressTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTxt == null) {
        break missingId;
      }

      id = R.id.tvBz;
      TextView tvBz = ViewBindings.findChildViewById(rootView, id);
      if (tvBz == null) {
        break missingId;
      }

      id = R.id.tvBzTxt;
      TextView tvBzTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvBzTxt == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast runs only after all 21 views were found. A root that is not a FrameLayout throws
      // a ClassCastException here.
      return new ActivityEditBinding((FrameLayout) rootView, ivAddress1, ivAddress2, ivBz1, ivBz2, layerLocPermission, linearBz, linearDate, linearSize, linearSy, linearTime, rlAddress, rlBz, tvAddress, tvAddressTxt, tvBz, tvBzTxt, tvDate, tvLocation, tvSave, tvSize, tvTime);
    }
    // getResourceName gives the full "package:type/entry" form, so the message names the exact id
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails right away with the id's name, rather than returning a binding that has
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
