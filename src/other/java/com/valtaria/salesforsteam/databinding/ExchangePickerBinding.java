/*
 * Binds the exchange_picker layout, a RelativeLayout root with an ImageView, a TextView and a
 * RadioButton, exposed as iconImage, iconName and iconRadio. Both inflate overloads create the
 * view tree and hand its root to bind. bind resolves the three ids in order and either returns a
 * holder with final fields or throws, naming the first missing id.
 */
package com.valtaria.salesforsteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtaria.salesforsteam.R;

public final class ExchangePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView iconName;

  @NonNull
  public final RadioButton iconRadio;

  private ExchangePickerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextView iconName, @NonNull RadioButton iconRadio) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.iconName = iconName;
    this.iconRadio = iconRadio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflated root, not parent, is returned and bound. attachToParent
    // true then adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.exchange_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iconName;
      TextView iconName = ViewBindings.findChildViewById(rootView, id);
      if (iconName == null) {
        break missingId;
      }

      id = R.id.iconRadio;
      // The view found is assigned without a type check. A view with this id that is not a
      // RadioButton therefore fails with ClassCastException rather than the missing-view
      // exception.
      RadioButton iconRadio = ViewBindings.findChildViewById(rootView, id);
      if (iconRadio == null) {
        break missingId;
      }

      return new ExchangePickerBinding((RelativeLayout) rootView, iconImage, iconName, iconRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
