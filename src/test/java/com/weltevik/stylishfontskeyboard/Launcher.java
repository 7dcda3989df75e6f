/*
 * Runs the app end to end under Robolectric and prints what each step shows, with no assertions.
 * It points Globals at an AppListServer on loopback and starts the activity that resolves for the
 * launcher intent. It then walks Start, Start, Back and Yes, handing each result back by hand from
 * the exit screen to the second screen to the splash. Last it binds SimpleIME to an EditText in a
 * bare activity and types a phrase key by key.
 */
package com.weltevik.stylishfontskeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import appserver.AppListServer;
import com.weltevik.stylishfontskeyboard.Keyboard.KeyboardSettings;
import com.weltevik.stylishfontskeyboard.Keyboard.SimpleIME;
import com.weltevik.stylishfontskeyboard.splashexit.activities.ExitActivity;
import com.weltevik.stylishfontskeyboard.splashexit.activities.SplashActivity2;
import com.weltevik.stylishfontskeyboard.splashexit.global.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: does the host's part, as Android would. It starts the app-list server stand-in on
 * loopback, the activity that the manifest names as launcher, and the keyboard service bound to a
 * text field, and prints what each shows. Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppListServer server = new AppListServer();
        Globals.strURL = server.url("service/");
        Globals.strBanner = server.url("images/");

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Gives null if the manifest declares no launcher activity in this package, and the next
        // line then throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // asSubclass fails at once if the resolved class is not an Activity; setup() takes it
        // through create, start and resume.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        splash.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        RecyclerView grid = splash.findViewById(R.id.recycler_all_apps);
        // Polls at most 200 rounds of about 20 ms each (about 4 s) and stops once the adapter is
        // set and has at least one row. idle() runs the tasks queued on the main looper, and the
        // sleep gives work off that thread time; if the list never fills, no app lines are
        // printed.
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Launcher activity: " + launcher.activityInfo.name);
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  app: " + ((TextView) grid.getChildAt(i).findViewById(R.id.txt_explore_app_name)).getText());
        }

        // The user's way through the screens: Start, the second screen's Start, Back, then Yes.
        splash.findViewById(R.id.ll_start).performClick();
        // Null if Start started nothing for a result, in which case the next line throws.
        ShadowActivity.IntentForResult toSecond = shadowOf(splash).getNextStartedActivityForResult();
        // Built from the very intent Start sent, so its extras reach the second screen.
        Activity second = Robolectric.buildActivity(SplashActivity2.class, toSecond.intent).setup().get();
        second.findViewById(R.id.ll_start).performClick();
        Intent toSettings = shadowOf(second).getNextStartedActivity();
        // Runs KeyboardSettings with the intent it was sent, up to pause; an exception there ends
        // the run.
        Robolectric.buildActivity(KeyboardSettings.class, toSettings).setup().pause();
        System.out.println("Start: " + toSecond.intent.getComponent().getShortClassName() + ", its Start: " + toSettings.getComponent().getShortClassName());
        second.onBackPressed();
        ShadowActivity.IntentForResult toExit = shadowOf(second).getNextStartedActivityForResult();
        Activity exit = Robolectric.buildActivity(ExitActivity.class, toExit.intent).setup().get();
        exit.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        RecyclerView exitApps = exit.findViewById(R.id.recycler_exit_apps);
        // Only the row count is awaited here, not the adapter.
        for (int i = 0; i < 200 && exitApps.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Back: " + toExit.intent.getComponent().getShortClassName() + " with " + exitApps.getChildCount() + " apps");
        exit.findViewById(R.id.btn_yes).performClick();
        // Robolectric does not pass results between activities built apart, so they are handed on
        // by hand. The second screen must get its result first, since what it then sets is what
        // the splash gets on the next line.
        shadowOf(second).receiveResult(toExit.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        shadowOf(splash).receiveResult(toSecond.intent, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        System.out.println("Yes: exit screen closed " + exit.isFinishing() + ", second screen closed " + second.isFinishing()
                + ", splash closed " + splash.isFinishing());
        // stop(0) closes the server at once, without waiting for exchanges still open.
        server.stop();

        // Only created, not bound; the input view and the input connection are supplied by hand
        // below.
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The EditText sits in a real activity window so it can give an InputConnection for
        // startInput.
        EditText field = new EditText(host);
        host.setContentView(field);
        EditorInfo info = new EditorInfo();
        // The input view is made and the window shown before input starts, in the host's order.
        ime.onCreateInputView();
        ime.onWindowShown();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        for (char c : "hello keyboard".toCharArray()) {
            // Each char goes in as the primary code with no key-code array; e.g. 'h' arrives as
            // 104.
            ime.onKey(c, null);
        }
        // Shows what onKey committed through the field's InputConnection.
        System.out.println("Keyboard typed: " + field.getText());
    }
}
