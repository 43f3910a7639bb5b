/*
 * Binds the fragment_main layout, a RelativeLayout root with a ProgressBar, through the same
 * inflate-then-bind path. bind finds firstBar below the root and builds the holder, or throws
 * naming that id.
 */
package com.valtaria.salesforsteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtaria.salesforsteam.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar firstBar;

  private FragmentMainBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar firstBar) {
    this.rootView = rootView;
    this.firstBar = firstBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below, and attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // findChildViewById searches the root's descendants, not the root itself, and returns null
    // when the root is not a ViewGroup, which also ends in the exception below.
    ProgressBar firstBar = ViewBindings.findChildViewById(rootView, R.id.firstBar);
    if (firstBar == null) {
      String missingId = rootView.getResources().getResourceName(R.id.firstBar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentMainBinding((RelativeLayout) rootView, firstBar);
  }
}
