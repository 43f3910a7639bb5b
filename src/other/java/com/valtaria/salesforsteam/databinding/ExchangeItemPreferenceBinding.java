/*
 * Binds the exchange_item_preference layout: a RelativeLayout root with an ImageView and two
 * TextViews, held as iconSelected, summmary and title. bind checks the three ids in that order and
 * stops at the first one not found below the root, throwing with its resource name. Only when all
 * three resolve does it cast the root and build the holder with final fields.
 */
package com.valtaria.salesforsteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtaria.salesforsteam.R;

public final class ExchangeItemPreferenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconSelected;

  @NonNull
  public final TextView summmary;

  @NonNull
  public final TextView title;

  private ExchangeItemPreferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconSelected, @NonNull TextView summmary, @NonNull TextView title) {
    this.rootView = rootView;
    this.iconSelected = iconSelected;
    this.summmary = summmary;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangeItemPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeItemPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. Attaching inside inflate would make it return
    // parent, and bind would then search parent instead of the new root.
    View root = inflater.inflate(R.layout.exchange_item_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeItemPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id. If only title is missing,
    // id is R.id.title, and getResourceName gives its package:type/entry name for the message.
    missingId: {
      id = R.id.iconSelected;
      ImageView iconSelected = ViewBindings.findChildViewById(rootView, id);
      if (iconSelected == null) {
        break missingId;
      }

      id = R.id.summmary;
      TextView summmary = ViewBindings.findChildViewById(rootView, id);
      if (summmary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ExchangeItemPreferenceBinding((RelativeLayout) rootView, iconSelected, summmary,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
