/*
 * Decides from the active Firebase Remote Config values whether the running app must be updated.
 * Callers get a checker through companion.with(activity), attach a listener with the chainable
 * setListener, then call check. check reads the force flag first, then compares the remote version
 * string with the installed versionName, and calls the listener with the update URL only when the
 * two differ. The companion also exposes the three config keys.
 */
package util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Reads the active remote config: when the force-update flag is on and the remote current version
 * differs from this app's own version, the listener hears the update URL.
 */
public final class UpdateChecker {

    public static final Companion companion = new Companion(null);

    private static final String KEY_FORCE_UPDATE = "force_update_required";

    private static final String KEY_CURRENT_VERSION = "force_update_current_version";

    private static final String KEY_UPDATE_URL = "force_update_store_url";

    private final Activity activity;

    private UpdateListener listener;

    private UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public final UpdateChecker setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public final void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        if (!remoteConfig.getBoolean(KEY_FORCE_UPDATE)) {
            return;
        }
        String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
        // This is plain string inequality, so any difference counts, including a remote version
        // lower than the installed one. If appVersion fell back to an empty string, any non-empty
        // remote version triggers the listener. With no listener set, the result is dropped.
        if (!currentVersion.equals(appVersion()) && listener != null) {
            listener.onUpdateAvailable(remoteConfig.getString(KEY_UPDATE_URL));
        }
    }

    /**
     * A missing package is logged and gives an empty string, which check then compares like any
     * other version.
     */
    private String appVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SalesforSteam", e.toString());
            return "";
        }
    }

    public interface UpdateListener {
        void onUpdateAvailable(String updateUrl);
    }

    /**
     * Keys of the remote-config values and the entry point of the checker.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final UpdateChecker with(Activity activity) {
            return new UpdateChecker(activity);
        }

        public final String getForceUpdateKey() {
            return KEY_FORCE_UPDATE;
        }

        public final String getCurrentVersionKey() {
            return KEY_CURRENT_VERSION;
        }

        public final String getUpdateUrlKey() {
            return KEY_UPDATE_URL;
        }
    }
}
