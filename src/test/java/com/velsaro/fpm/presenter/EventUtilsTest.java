/*
 * Checks that EventUtils reports event 1 while AppState holds no bootstrap data, and the event
 * flagged current once data is set.
 */
package com.velsaro.fpm.presenter;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.model.BootstrapStatic;
import org.junit.Test;

/** EventUtils' current event: event 1 until the game's data arrives, then the one flagged current. */
public class EventUtilsTest {
    @Test
    public void currentEventFollowsTheDataOnceItArrives() {
        // AppState is shared across tests, so the finally block hands this saved value back to
        // setBootstrap.
        BootstrapStatic before = AppState.Companion.getAdConfig();
        try {
            EventUtils events = new EventUtils();
            AppState.Companion.setBootstrap(null);
            assertEquals(1, events.getCurrentEventId());
            // The current event is id 3, listed second, so the test would fail if the first event
            // were picked instead.
            AppState.Companion.setBootstrap(new Gson().fromJson(
                    "{\"events\":[{\"id\":2,\"is_current\":false},{\"id\":3,\"is_current\":true}]}", BootstrapStatic.class));
            assertEquals(3, events.getCurrentEventId());
        } finally {
            AppState.Companion.setBootstrap(before);
        }
    }
}
