/*
 * Binds the fragment layout, a LinearLayout root with one FrameLayout, settings_fragment. bind
 * needs only this single id, so it checks it directly without a labeled block and throws with its
 * resource name when the FrameLayout is not found below the root.
 */
package com.valtaria.salesforsteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtaria.salesforsteam.R;

public final class FragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout settingsFragment;

  private FragmentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout settingsFragment) {
    this.rootView = rootView;
    this.settingsFragment = settingsFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the inflated LinearLayout. When attachToParent is true
    // it is added to parent, which must then not be null.
    View root = inflater.inflate(R.layout.fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBinding bind(@NonNull View rootView) {
    FrameLayout settingsFragment = ViewBindings.findChildViewById(rootView, R.id.settings_fragment);
    if (settingsFragment == null) {
      String missingId = rootView.getResources().getResourceName(R.id.settings_fragment);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast needs the layout root to be a LinearLayout; a different root type throws
    // ClassCastException here.
    return new FragmentBinding((LinearLayout) rootView, settingsFragment);
  }
}
