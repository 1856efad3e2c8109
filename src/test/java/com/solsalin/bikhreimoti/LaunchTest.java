/*
 * Checks the launch path. The manifest's launcher must be the splash, running under the custom
 * Application. It has no title and starts the home screen after exactly 2000 ms with fade
 * transitions. A splash recreated mid-delay must still show its layout once and start home only
 * once.
 */
package com.solsalin.bikhreimoti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsSplashThenHomeWithFade() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof CustomApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        assertEquals(ActivitySplash.class, launcher);

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ShadowActivity shadow = shadowOf(splash);
        // At 1900 ms the delay has not run out, so nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadow.getNextStartedActivity());

        // 100 ms more reaches 2000 ms, when the home screen is started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ActivityHome.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(R.anim.activityfadein, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.splashfadeout, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void splashRecreatedDuringTheDelayShowsAndOpensHomeOnce() {
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).setup();
        // The splash is recreated halfway through the delay, while the first instance's start is
        // still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ActivitySplash splash = controller.recreate().get();
        // A single child means the layout was set once, not added twice.
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(ActivityHome.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // A second read finds no further start, so home was opened exactly once despite the
        // recreation.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
