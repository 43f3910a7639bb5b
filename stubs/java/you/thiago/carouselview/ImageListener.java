// Stand-in for you.thiago.carouselview.ImageListener (the carousel view library), not the real one.
package you.thiago.carouselview;

import android.widget.ImageView;

/**
 * Fills the ImageView of one carousel page.
 */
public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
