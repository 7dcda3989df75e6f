/*
 * Checks the screen flow with assertions. Each test starts from a splash whose Start opened the
 * second screen for a result. backThen presses Back there, clicks a control on the exit screen,
 * and hands that screen's result back to the second screen as Android would.
 */
package com.weltevik.stylishfontskeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weltevik.stylishfontskeyboard.Keyboard.KeyboardSettings;
import com.weltevik.stylishfontskeyboard.splashexit.activities.ExitActivity;
import com.weltevik.stylishfontskeyboard.splashexit.activities.SplashActivity;
import com.weltevik.stylishfontskeyboard.splashexit.activities.SplashActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private SplashActivity splash;
    private SplashActivity2 second;
    /**
     * Kept because receiveResult on the splash must be given the intent the splash itself started.
     */
    private Intent secondIntent;

    /** Start on the splash, then the second screen as the splash started it. */
    @Before
    public void startSecondScreen() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.ll_start).performClick();
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(SplashActivity2.class.getName(), started.intent.getComponent().getClassName());
        // The splash must use request code 1010; the result is routed back to the splash with this
        // same intent.
        assertEquals(1010, started.requestCode);
        secondIntent = started.intent;
        second = Robolectric.buildActivity(SplashActivity2.class, secondIntent).setup().get();
    }

    /** Back on the second screen, then the given control on the exit screen it opens. */
    private ExitActivity backThen(int control) {
        // Back must start ExitActivity for a result; a plain start would leave started null, and
        // the next line would throw.
        second.onBackPressed();
        ShadowActivity.IntentForResult started = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), started.intent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, started.intent).setup().get();
        exit.findViewById(control).performClick();
        // Both Yes and No must close the exit screen; only the result it leaves behind differs.
        assertTrue(exit.isFinishing());
        // Robolectric does not route results between separately built activities, so the exit
        // screen's code and intent are delivered here.
        shadowOf(second).receiveResult(started.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        return exit;
    }

    @Test
    public void secondScreenStartOpensTheKeyboardSettings() {
        second.findViewById(R.id.ll_start).performClick();
        assertEquals(KeyboardSettings.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backThenYesClosesTheSecondScreenAndTheSplash() {
        backThen(R.id.btn_yes);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        // The false default makes a missing isExit extra fail the test.
        assertTrue(shadowOf(second).getResultIntent().getBooleanExtra("isExit", false));

        // This is only sound after the asserts above, which show that the second screen set
        // RESULT_OK with isExit true.
        shadowOf(splash).receiveResult(secondIntent, Activity.RESULT_OK, shadowOf(second).getResultIntent());
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
    }

    @Test
    public void backThenNoLeavesTheSecondScreenOpen() {
        backThen(R.id.btn_no);
        // No also finishes the exit screen, but the result it returns must leave the second screen
        // open.
        assertFalse(second.isFinishing());
    }
}
