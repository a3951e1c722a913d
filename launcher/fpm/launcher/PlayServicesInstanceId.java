package fpm.launcher;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's Google Play services, for the instance id only: the device hands out an id and a push token made for
 * this install (random, one per install), which the app then registers with its own backend.
 */
@Implements(value = FirebaseInstanceId.class, isInAndroidSdk = false)
public class PlayServicesInstanceId {
    /** This install's token; a new start is a new install (see Host.launch). */
    static String token;

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        String id = token.substring(0, 11), issued = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return issued;
            }
        });
    }
}
