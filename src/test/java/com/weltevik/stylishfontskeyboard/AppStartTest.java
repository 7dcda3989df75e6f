/*
 * Checks that the manifest's launcher entry resolves to SplashActivity, which starts with its
 * start button shown, and that the input method's view is built with the three tabs "abc",
 * "FancyText" and "Emoji" and its key view visible.
 */
package com.weltevik.stylishfontskeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TabHost;

import com.weltevik.stylishfontskeyboard.Keyboard.SimpleIME;
import com.weltevik.stylishfontskeyboard.splashexit.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityStartsAndKeyboardShowsThreeTabs() {
        // Limiting the intent to this package keeps other installed launcher apps out of the
        // resolution.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        assertTrue(splash.findViewById(R.id.ll_start).isShown());

        // Only the service is created, and the view is built without binding a text field, so this
        // checks layout alone.
        View input = Robolectric.buildService(SimpleIME.class).create().get().onCreateInputView();
        // Robolectric keeps a TabHost's tabs in its shadow.
        ShadowTabHost tabs = shadowOf((TabHost) input.findViewById(R.id.tabhost1));
        assertNotNull(tabs.getSpecByTag("abc"));
        assertNotNull(tabs.getSpecByTag("FancyText"));
        assertNotNull(tabs.getSpecByTag("Emoji"));
        // The key view is visible as soon as the input view is built.
        assertEquals(View.VISIBLE, input.findViewById(R.id.keyboard).getVisibility());
    }
}
