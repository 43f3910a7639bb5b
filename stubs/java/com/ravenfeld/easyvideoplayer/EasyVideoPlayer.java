// Stand-in for com.ravenfeld.easyvideoplayer.EasyVideoPlayer (the EasyVideoPlayer library), not the
// real one: it holds the source and a playing flag; nothing is decoded or shown.
package com.ravenfeld.easyvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A video player view that keeps the player's state without playing anything.
 */
public class EasyVideoPlayer extends FrameLayout {
    private Uri source;

    private boolean autoRotateInFullscreen;

    private boolean playing;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(Uri source) {
        this.source = source;
    }

    public Uri getSource() {
        return source;
    }

    public void setAutoRotateInFullscreen(boolean autoRotateInFullscreen) {
        this.autoRotateInFullscreen = autoRotateInFullscreen;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
