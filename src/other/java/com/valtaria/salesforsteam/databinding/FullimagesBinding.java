/*
 * Binds the fullimages layout, a RelativeLayout root containing a CarouselView. The root is
 * exposed both through getRoot and as fullimages, one object under two names. bind looks up
 * carouselView below the root and throws with its resource name if it is absent; the root cast
 * comes after that lookup.
 */
package com.valtaria.salesforsteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtaria.salesforsteam.R;
import com.synnapps.carouselview.CarouselView;

public final class FullimagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final RelativeLayout fullimages;

  private FullimagesBinding(@NonNull RelativeLayout rootView,
      @NonNull CarouselView carouselView, @NonNull RelativeLayout fullimages) {
    this.rootView = rootView;
    this.carouselView = carouselView;
    this.fullimages = fullimages;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullimagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullimagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the RelativeLayout root that bind casts. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fullimages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullimagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.carouselView;
      CarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      // The root is taken by cast because child lookup never yields the root. A root of another
      // type throws ClassCastException here, after the carousel was found.
      RelativeLayout fullimages = (RelativeLayout) rootView;

      return new FullimagesBinding((RelativeLayout) rootView, carouselView, fullimages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
