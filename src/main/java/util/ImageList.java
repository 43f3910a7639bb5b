package util;

import java.util.ArrayList;

/**
 * The daily card's still-image URLs, shared by the process: PromoFragment fills it and
 * FullImageActivity pages through it.
 */
public final class ImageList {
    private static ArrayList<String> images = new ArrayList<String>();

    private ImageList() {
    }

    public static ArrayList<String> getImages() {
        return images;
    }

    public static void setImages(ArrayList<String> list) {
        images = list;
    }

    public static ArrayList<String> getUrls() {
        return images;
    }

    public static int indexOf(String url) {
        return images.indexOf(url);
    }
}
