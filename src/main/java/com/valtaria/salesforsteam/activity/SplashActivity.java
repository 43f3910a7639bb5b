/*
 * Runs start-up work and then hands off straight to MainActivity. onCreate creates the settings
 * manager and registers Remote Config defaults for the three update-check keys. It then starts a
 * fetch whose successful completion activates the values and initializes mobile ads. Last, it
 * launches MainActivity and finishes so back does not return here. The fetch completes
 * asynchronously, so MainActivity may start before the fetched values are active.
 */
package com.valtaria.salesforsteam.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valtaria.salesforsteam.R;

import java.util.LinkedHashMap;
import java.util.Map;

import com.valtaria.salesforsteam.manager.SettingsManager;

import util.UpdateChecker;

/**
 * Splash Screen / Atualização Forçada
 */
public final class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Called for its side effect, and the returned manager is not kept.
        SettingsManager.Companion.getManager(getApplicationContext());

        // Valores padrao do Remote Config
        Map<String, Object> remoteConfigDefaults = new LinkedHashMap<String, Object>();
        // These resource values are what the update check reads until fetched values are
        // activated.
        remoteConfigDefaults.put(UpdateChecker.companion.getForceUpdateKey(), getResources().getBoolean(R.bool.force_update_current_version));
        remoteConfigDefaults.put(UpdateChecker.companion.getCurrentVersionKey(), getString(R.string.current_version));
        remoteConfigDefaults.put(UpdateChecker.companion.getUpdateUrlKey(), getString(R.string.update_url));

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setDefaultsAsync(remoteConfigDefaults);
        // The integer resource is the cache expiration in seconds, so a fetch within that window
        // is served from cache.
        firebaseRemoteConfig.fetch(getResources().getInteger(R.integer.config_caching)).addOnCompleteListener(task -> activateOnSuccess(firebaseRemoteConfig, task));

        MobileAds.initialize(getApplicationContext());

        // Redireciona o app para a tela da MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private static final void activateOnSuccess(FirebaseRemoteConfig firebaseRemoteConfig,
            Task<Void> task) {
        // A failed fetch leaves the defaults, or earlier activated values, in effect.
        if (task.isSuccessful()) {
            firebaseRemoteConfig.activate();
        }
    }
}
