/*
 * Plays one video full screen, using the link read from the intent extra whose key is the
 * str_game_name string. onCreate passes the link through PlayerViewModelFactory into
 * FullPlayerViewModel and starts player2 only when the model's link is non-empty. onPause pauses
 * playback.
 */
package com.valtaria.salesforsteam.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.valtaria.salesforsteam.R;

import java.util.Objects;

import com.valtaria.salesforsteam.databinding.FullplayerBinding;

import com.valtaria.salesforsteam.viewmodel.FullPlayerViewModel;
import com.valtaria.salesforsteam.viewmodel.PlayerViewModelFactory;

public final class FullPlayerActivity extends AppCompatActivity {
    private FullPlayerViewModel viewModel;

    private PlayerViewModelFactory viewModelFactory;

    private FullplayerBinding binding;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = FullplayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        String videoLink = getIntent().getStringExtra(getString(R.string.str_game_name));
        // A missing extra throws NullPointerException here, before any view model is created.
        Objects.requireNonNull(videoLink);
        // The factory carries the video link so the view model is built with it.
        this.viewModelFactory = new PlayerViewModelFactory(videoLink);
        // ViewModelProvider keeps an existing model for this activity across configuration
        // changes, so the factory's link is used only when the model is first created.
        this.viewModel = new ViewModelProvider(this, this.viewModelFactory).get(FullPlayerViewModel.class);
        // With an empty link the player is never given a source or started.
        if (viewModel.getVideolink().length() > 0) {
            binding.player2.setSource(Uri.parse(viewModel.getVideolink()));
            binding.player2.setAutoRotateInFullscreen(true);
            binding.player2.requestFocus();
            binding.player2.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.player2.pause();
    }

}
