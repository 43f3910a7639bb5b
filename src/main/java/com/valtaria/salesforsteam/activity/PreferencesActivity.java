/*
 * Hosts the settings screen by placing a SettingsFragment in containerView through the framework
 * (non-AndroidX) fragment manager. setResultOk lets the settings code report a change back to the
 * caller.
 */
package com.valtaria.salesforsteam.activity;

import app.promo.SettingsFragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

import com.valtaria.salesforsteam.R;

/**
 * Gerenciamento de Preferências
 */
public final class PreferencesActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_preferences);
        // An exception from the action bar setup or the transaction is logged, not thrown, and the
        // fragment is then not added.
        try {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                // The up arrow is shown while the app icon stays hidden.
                actionBar.setDisplayShowHomeEnabled(false);
            }

            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            // replace removes any fragment already in the container, so a recreated activity does
            // not stack a second copy.
            beginTransaction.replace(R.id.containerView, new SettingsFragment());
            beginTransaction.commit();
        } catch (Exception exception) {
            Log.e("SalesforSteam", exception.toString());
        }
    }

    /**
     * Informa que ouve mudancas de preferencia
     */
    public final void setResultOk() {
        // MainActivity reacts to it with request code 1 by calling onRefresh.
        setResult(RESULT_OK);
    }
}
