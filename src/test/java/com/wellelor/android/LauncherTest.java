/*
 * Checks the launcher activity, the delegation service and the application class. launch creates
 * LauncherActivity with an optional data uri, and the tests read the VIEW intent it starts and
 * check that it finishes itself.
 */
package com.wellelor.android;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends AppTestBase {
    private LauncherActivity launch(Uri data) {
        Intent intent = new Intent(app(), LauncherActivity.class).setData(data);
        // Only create runs, which is already enough for the launcher to start its intent and
        // finish.
        return Robolectric.buildActivity(LauncherActivity.class, intent).create().get();
    }

    @Test
    public void launcherLocksPortraitAndOpensItsUrl() {
        LauncherActivity launcher = launch(null);
        assertEquals(12, launcher.getRequestedOrientation());
        assertTrue(launcher.isFinishing());
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://portal.example/app", opened.getDataString());

        // A data uri on the launch intent replaces the default url.
        launch(Uri.parse("https://portal.example/plan"));
        assertEquals("https://portal.example/plan", nextStarted().getDataString());

        int sdk = Build.VERSION.SDK_INT;
        // At a faked SDK level of 26 the requested orientation is -1 instead of 12; the finally
        // block restores the real level so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            assertEquals(-1, launch(null).getRequestedOrientation());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void delegationServiceIsDeclaredAndBinds() {
        Intent bind = new Intent().setComponent(new ComponentName(app(), DelegationService.class));
        assertNotNull(app().getPackageManager().resolveService(bind, 0));
        // Besides the manifest entry resolving, onBind must return a non-null binder.
        assertNotNull(Robolectric.buildService(DelegationService.class, bind).create().get().onBind(bind));
    }

    @Test
    public void theAppsApplicationClassRuns() {
        // Application has no import here, so it is the class of that name in this package, and the
        // check requires exactly that class.
        assertEquals(Application.class, app().getClass());
    }
}
