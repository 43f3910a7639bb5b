package com.valtaria.salesforsteam.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.J_2;

import com.ravenfeld.easyvideoplayer.EasyVideoPlayer;
import com.valtaria.salesforsteam.R;

import java.util.Objects;

import databinding.PlayerBinding;

import viewmodel.PlayerViewModel;
import viewmodel.PlayerViewModelFactory;

public final class FullPlayerActivity extends AppCompatActivity {
    private PlayerViewModel viewModel;

    private PlayerViewModelFactory viewModelFactory;

    private PlayerBinding binding;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = PlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.k();
        }
        // The extra key is the text of R.string.str_game_name, so the sender must use the same
        // resource.
        String stringExtra = getIntent().getStringExtra(getString(R.string.str_game_name));
        // A missing extra throws NullPointerException here and ends onCreate.
        Objects.requireNonNull(stringExtra);
        // The factory carries the game name so the view model is built with it.
        this.viewModelFactory = new PlayerViewModelFactory(stringExtra);
        this.viewModel = (PlayerViewModel) J_2.a(this, this.viewModelFactory).a(PlayerViewModel.class);
        // With an empty video URL the player gets no source and nothing else is set up.
        if (viewModel.getVideoUrl().length() > 0) {
            EasyVideoPlayer easyVideoPlayer = binding.videoPlayer;
            easyVideoPlayer.setSource(Uri.parse(viewModel.getVideoUrl()));
            binding.videoPlayer.setAutoRotateInFullscreen(true);
            binding.videoPlayer.requestFocus();
            binding.videoPlayer.f();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.videoPlayer.i();
    }

}
