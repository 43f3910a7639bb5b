/*
 * Gives typed access to the main layout's root LinearLayout and its toolbar, tab strip and page
 * container. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * each child by id in a fixed order and builds the binding only when all three are found.
 */
package com.valtaria.salesforsteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valtaria.salesforsteam.R;

/**
 * Holds the toolbar, the tabs and the page container of the main layout.
 */
public final class MainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager container;

  private MainBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TabLayout tabs, @NonNull ViewPager container) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tabs = tabs;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the three-argument form with no parent, so the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and the attach step is done on its own so the root
    // joins parent only when requested.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of the labelled block to the error path. id still holds the id
    // last tried, so the exception names the first view that was not found.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.container;
      ViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new MainBinding((LinearLayout) rootView, toolbar, tabs, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
