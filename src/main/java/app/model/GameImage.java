/*
 * Describes one media item as an image, a flag and a video, with value equality, hashing and a
 * text form over all three fields. The no-argument constructor resets every field through the mask
 * constructor, and the setters fill them in afterwards.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GameImage {
    private String image;
    private boolean vid;
    private String video;

    public GameImage(String image, boolean vid, String video) {
        this.image = image;
        this.vid = vid;
        this.video = video;
    }

    public GameImage() {
        // 7 sets bits 1, 2 and 4, giving image null, vid false and video null.
        this(null, false, null, 7, (DefaultConstructorMarker)null);
    }

    public final String getImage() {
        return this.image;
    }

    public final String getVideo() {
        return this.video;
    }

    public final boolean isVid() {
        return this.vid;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setVid(boolean vid) {
        this.vid = vid;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GameImage)) {
            return false;
        } else {
            GameImage that = (GameImage)other;
            if (!Intrinsics.areEqual(this.image, that.image)) {
                return false;
            } else if (this.vid != that.vid) {
                return false;
            } else {
                return Intrinsics.areEqual(this.video, that.video);
            }
        }
    }

    public final void setVideo(String video) {
        this.video = video;
    }

    @Override
    public int hashCode() {
        int result = 0;
        String value = this.image;
        int hash = (value == null ? 0 : value.hashCode()) * 31;
        value = this.video;
        if (value != null) {
            result = value.hashCode();
        }

        // Mixes in image, then vid, then video, which is the order equals uses. For a default
        // instance this is (0 + Boolean.hashCode(false)) * 31 + 0 = 1237 * 31 = 38347.
        return (hash+Boolean.hashCode(this.vid)) * 31 + result;
    }

    @Override
    public String toString() {
        return "GameImage(imagem=" + this.image + ", isVid=" + this.vid + ", video=" + this.video + ')';
    }

    // Every field whose bit is set in mask takes its default value.
   public GameImage(String image, boolean vid, String video, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 resets only vid to false and keeps the given image and video.
        this(
			(mask & 1) != 0 ? null : image,
			(mask & 2) != 0 ? false : vid,
			(mask & 4) != 0 ? null : video
			);
    }
}
