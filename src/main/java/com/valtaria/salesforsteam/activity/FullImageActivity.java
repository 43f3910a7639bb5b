/*
 * Shows a full-screen, swipeable carousel of the image URLs held in the shared ImageList, opening
 * on the one named by the "imagem" extra. onCreate hides the action and status bars, sizes the
 * carousel to the list and attaches the listener. The carousel then asks for each page through
 * setImageForPosition, which calls loadImage to run the URL through a lazily built ItemTextParser
 * and hand it to Glide.
 */
package com.valtaria.salesforsteam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valtaria.salesforsteam.R;
import com.valtaria.salesforsteam.manager.ItemTextParser;

import kotlin.Lazy;
import kotlin.LazyKt;

import util.ImageList;

import you.thiago.carouselview.CarouselView;
import you.thiago.carouselview.ImageListener;

public final class FullImageActivity extends AppCompatActivity {
    /**
     * Built once, on the first getParser call, and reused for every page.
     */
    private final Lazy<ItemTextParser> parserLazy = LazyKt.lazy(FullImageActivity::createParser);

    /**
     * The carousel calls this per page, and position follows the same ImageList order used for the
     * page count.
     */
    private ImageListener imageListener = new ImageListener() {
        @Override
        public final void setImageForPosition(int position, ImageView imageView) {
            FullImageActivity.loadImage(FullImageActivity.this, position, imageView);
        }
    };

    private ItemTextParser getParser() {
        return parserLazy.getValue();
    }

    private static final void loadImage(FullImageActivity fullImageActivity, int position, ImageView imageView) {
        // The URL is read from ImageList when the page is drawn, not when the activity is created.
        String upgradeImageLink = fullImageActivity.getParser().upgradeImageLink(ImageList.getUrls().get(position));
        // Glide ties the request to this activity's lifecycle, and the badnews drawable is shown
        // if the load fails.
        Glide.with(fullImageActivity).load(upgradeImageLink)
                .error(R.drawable.badnews)
                .into(imageView);
    }

    private static final ItemTextParser createParser() {
        return new ItemTextParser();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.full_image_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Hides the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        String stringExtra = getIntent().getStringExtra("imagem");
        CarouselView carouselView = findViewById(R.id.carouselView);
        // Returning here leaves the carousel with no page count or listener, so no images are
        // shown.
        if (ImageList.getUrls().size() <= 0 || stringExtra == null) {
            return;
        }
        carouselView.setPageCount(ImageList.getUrls().size());
        carouselView.setImageListener(imageListener);
        carouselView.setCurrentItem(ImageList.indexOf(stringExtra));
    }
}
