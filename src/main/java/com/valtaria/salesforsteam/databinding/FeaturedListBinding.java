/*
 * Wraps the featured_list layout, a LinearLayout root holding a RecyclerView and a
 * SwipeRefreshLayout, in a holder with typed final fields. Both inflate overloads end in bind.
 * bind finds each child by id and then either builds the holder or throws, naming the first id it
 * could not find. getRoot returns the view a caller places on screen.
 */
package com.valtaria.salesforsteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtaria.salesforsteam.R;

public final class FeaturedListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listfeatured;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FeaturedListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listfeatured,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.listfeatured = listfeatured;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach stays false lets the root's layout attributes produce params for
    // parent, and inflate still returns the new root that bind needs. Attaching is done by hand,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.featured_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturedListBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id tried last, so after a break it names the missing view. With listfeatured
    // found and swipeContainer absent, the message reports swipeContainer.
    missingId: {
      id = R.id.listfeatured;
      RecyclerView listfeatured = ViewBindings.findChildViewById(rootView, id);
      if (listfeatured == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new FeaturedListBinding((LinearLayout) rootView, listfeatured, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
