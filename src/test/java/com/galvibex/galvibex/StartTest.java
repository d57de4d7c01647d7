/*
 * Checks launch routing and the simplest screens: the splash opens the first onboarding page on a
 * fresh install, or home once the sam preference is set, after a delay. It also checks that the
 * two onboarding pages lead on to sign-in and that three static screens inflate their layouts.
 */
package com.galvibex.galvibex;

import static com.galvibex.galvibex.Support.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Jobs 1, 2 and 22: the splash routing, the onboarding pages and the plain screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Support.reset();
    }

    @Test
    public void splashOpensOnboardingOnFirstLaunch() {
        MainActivity main = Support.start(MainActivity.class);
        // Nothing starts at once; only after a second of looper time does the splash open page 1
        // and finish itself.
        assertEquals(null, Support.next(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpened(main, Page1Activity.class);
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void splashOpensHomeOnceHomeWasShown() {
        // commit writes the flag synchronously, so it is in place before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE)
                .edit().putBoolean("sam", true).commit();
        MainActivity main = Support.start(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpened(main, HomeActivity.class);
    }

    @Test
    public void onboardingLeadsToSignIn() {
        Page1Activity page1 = Support.start(Page1Activity.class);
        page1.findViewById(R.id.next).performClick();
        assertOpened(page1, Page2Activity.class);
        Page2Activity page2 = Support.start(Page2Activity.class);
        page2.findViewById(R.id.next).performClick();
        assertOpened(page2, Login2Activity.class);
    }

    @Test
    public void plainScreensShow() {
        // Each screen must place exactly one root view in android.R.id.content.
        for (Class<? extends Activity> screen : List.of(LeadsActivity.class, WebsiteActivity.class, DataentryActivity.class)) {
            ViewGroup content = Support.start(screen).findViewById(android.R.id.content);
            assertEquals(1, content.getChildCount());
        }
    }
}
