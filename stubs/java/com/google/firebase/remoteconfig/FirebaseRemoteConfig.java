// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config), not
// the real library: no server is reached; "remote" values come from a local file (see fetch).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * One process-wide config: defaults given by the app, values fetched into a pending set, and the
 * active set that activate makes of them. A key's value is its active value, else its default.
 */
public final class FirebaseRemoteConfig {
    /**
     * The JVM system property naming the local file that fetch reads, a java.util.Properties file of
     * key=value lines.
     */
    public static final String FILE_PROPERTY = "remoteconfig.file";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, Object> defaults = new HashMap<>();

    private Map<String, String> active = new HashMap<>();

    /**
     * Fetched and not yet activated; null when there is none.
     */
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the defaults with a copy of the given map.
     */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
        return Tasks.forResult(null);
    }

    /**
     * Reads the file named by the {@value #FILE_PROPERTY} system property into the pending set; the
     * cache time is ignored, each fetch reads the file again. With no property, or no file at that
     * path, the fetch succeeds with an empty set (the remote side has no values). A file that exists
     * but cannot be read makes the task fail with its IOException, and nothing is fetched.
     */
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        Map<String, String> values = new HashMap<>();
        String path = System.getProperty(FILE_PROPERTY);
        if (path != null && new File(path).exists()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(path)) {
                properties.load(in);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
            for (String key : properties.stringPropertyNames()) {
                values.put(key, properties.getProperty(key));
            }
        }
        fetched = values;
        return Tasks.forResult(null);
    }

    /**
     * Makes the pending set the active one, in place of the last. The result is true when there was
     * a pending set, false when nothing had been fetched since the last activate.
     */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    /**
     * True for a Boolean true, or a value whose text is "true" (any case); false otherwise and when
     * the key has no value.
     */
    public synchronized boolean getBoolean(String key) {
        Object value = getValue(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value).trim());
    }

    /**
     * The value's text, or "" when the key has no value.
     */
    public synchronized String getString(String key) {
        Object value = getValue(key);
        return value == null ? "" : String.valueOf(value);
    }

    private Object getValue(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.get(key);
    }
}
