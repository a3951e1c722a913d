/*
 * Checks the start path. The application is App, and it has loaded AppState before the test body
 * runs. Setting up the splash and idling the main looper lets its pending navigation run, after
 * which the next started activity must be the sign-in screen.
 */
package com.velsaro.fpm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.activity.login.LoginActivity;
import com.velsaro.fpm.view.activity.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start path: App builds the object graph and the initial data, and the splash sends a first launch to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchOpensSignIn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(AppState.Companion.getLoaded());
        // Fails with the given message if the app judged the test machine rooted.
        assertFalse("no root on this machine", AppState.Companion.isDismissed());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the tasks queued on the main looper, so the splash's start of the next screen has
        // happened before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
