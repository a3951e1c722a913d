package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, which no registry here serves: only the members the app calls.
 * fetchAndActivate reads the values from a local file, $REMOTE_CONFIG or else stubs/remote-config.properties
 * under the working directory; a missing file fails the task as an offline fetch would.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Properties active = new Properties();
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        String path = System.getenv("REMOTE_CONFIG");
        try (InputStream in = new FileInputStream(path != null ? path : "stubs/remote-config.properties")) {
            Properties fetched = new Properties();
            fetched.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            boolean changed = !fetched.equals(active);
            active.clear();
            active.putAll(fetched);
            return Tasks.forResult(changed);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** The active value, or "" for a key that has none (the SDK's default for strings). */
    public synchronized String getString(String key) {
        return active.getProperty(key, "");
    }
}
