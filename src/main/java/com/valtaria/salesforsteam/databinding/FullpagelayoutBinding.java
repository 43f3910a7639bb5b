/*
 * Binds the fullpagelayout layout, whose RelativeLayout root carries a WebView. The root is
 * exposed twice, through getRoot and as fullpage, so both name one object. bind checks only for
 * the WebView and throws with its resource name when it is absent.
 */
package com.valtaria.salesforsteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtaria.salesforsteam.R;

public final class FullpagelayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fullpage;

  @NonNull
  public final WebView webview;

  private FullpagelayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fullpage, @NonNull WebView webview) {
    this.rootView = rootView;
    this.fullpage = fullpage;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullpagelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullpagelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value even when parent is given. parent only
    // shapes layout params, and the following step does the attaching.
    View root = inflater.inflate(R.layout.fullpagelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullpagelayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken directly because child lookup never returns the root itself. This cast
      // runs first, so a root that is not a RelativeLayout fails with ClassCastException before
      // the WebView is checked.
      RelativeLayout fullpage = (RelativeLayout) rootView;

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new FullpagelayoutBinding((RelativeLayout) rootView, fullpage, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
