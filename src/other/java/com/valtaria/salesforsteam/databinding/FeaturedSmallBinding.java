/*
 * Binds the featured_small layout under a LinearLayout root, with the same eight child ids and
 * field types as FeaturedBinding. bind looks the ids up from content to win, stops at the first
 * absent one and throws NullPointerException carrying its resource name. Otherwise it casts the
 * root and returns a holder whose fields are all non-null.
 */
package com.valtaria.salesforsteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtaria.salesforsteam.R;

public final class FeaturedSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView fullpriceLabel;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView linux;

  @NonNull
  public final ImageView mac;

  @NonNull
  public final TextView promoLabel;

  @NonNull
  public final ImageView win;

  private FeaturedSmallBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull TextView discount, @NonNull TextView fullpriceLabel, @NonNull ImageView image,
      @NonNull ImageView linux, @NonNull ImageView mac, @NonNull TextView promoLabel,
      @NonNull ImageView win) {
    this.rootView = rootView;
    this.content = content;
    this.discount = discount;
    this.fullpriceLabel = fullpriceLabel;
    this.image = image;
    this.linux = linux;
    this.mac = mac;
    this.promoLabel = promoLabel;
    this.win = win;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturedSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root. attachToParent then
    // adds it to parent, so a null parent with true throws at addView after inflation has already
    // run.
    View root = inflater.inflate(R.layout.featured_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturedSmallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      // findChildViewById walks the root's direct children and their subtrees, returning the first
      // match, and returns null when the root is not a ViewGroup. A null here breaks with id
      // naming content.
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.fullprice_label;
      TextView fullpriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (fullpriceLabel == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linux;
      ImageView linux = ViewBindings.findChildViewById(rootView, id);
      if (linux == null) {
        break missingId;
      }

      id = R.id.mac;
      ImageView mac = ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = R.id.promo_label;
      TextView promoLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoLabel == null) {
        break missingId;
      }

      // win is checked last, so it is reported missing only once the seven ids before it have all
      // resolved.
      id = R.id.win;
      ImageView win = ViewBindings.findChildViewById(rootView, id);
      if (win == null) {
        break missingId;
      }

      return new FeaturedSmallBinding((LinearLayout) rootView, content, discount, fullpriceLabel,
          image, linux, mac, promoLabel, win);
    }
    // getResourceName turns the stored id into a package:type/entry string, so the exception names
    // the exact view absent from the inflated layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
