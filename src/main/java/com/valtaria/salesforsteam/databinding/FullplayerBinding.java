/*
 * Binds the fullplayer layout, a RelativeLayout root holding an EasyVideoPlayer. fullplayer and
 * getRoot return the same root object. bind looks up only player2 and throws with that id's
 * resource name if it is absent, so each inflate call either yields both views or fails.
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

import com.ravenfeld.easyvideoplayer.EasyVideoPlayer;
import com.valtaria.salesforsteam.R;

public final class FullplayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fullplayer;

  @NonNull
  public final EasyVideoPlayer player2;

  private FullplayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fullplayer, @NonNull EasyVideoPlayer player2) {
    this.rootView = rootView;
    this.fullplayer = fullplayer;
    this.player2 = player2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root for bind to use. When
    // attachToParent is true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.fullplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullplayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up, since findChildViewById searches only below it. If
      // the root is not a RelativeLayout, the ClassCastException comes before any player2 check.
      RelativeLayout fullplayer = (RelativeLayout) rootView;

      id = R.id.player2;
      EasyVideoPlayer player2 = ViewBindings.findChildViewById(rootView, id);
      if (player2 == null) {
        break missingId;
      }

      return new FullplayerBinding((RelativeLayout) rootView, fullplayer, player2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
