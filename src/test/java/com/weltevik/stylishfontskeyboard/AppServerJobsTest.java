/*
 * Robolectric tests of the splash, second splash and exit screens against a local AppListServer
 * that serves JSON replies and images and records each request path and registration token.
 * Loading is driven the way the system drives it, by sending the connectivity broadcast, either
 * with the default network or with none. Replies arrive asynchronously, so each check polls with
 * waitUntil. Globals and PubNative keep their lists in static fields, so every test resets them
 * first and points the app at the server's URLs.
 */
package com.weltevik.stylishfontskeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppListServer;
import com.weltevik.stylishfontskeyboard.splashexit.activities.ExitActivity;
import com.weltevik.stylishfontskeyboard.splashexit.activities.SplashActivity;
import com.weltevik.stylishfontskeyboard.splashexit.activities.SplashActivity2;
import com.weltevik.stylishfontskeyboard.splashexit.global.Globals;
import com.weltevik.stylishfontskeyboard.splashexit.pubAd.PubAdsList;
import com.weltevik.stylishfontskeyboard.splashexit.pubAd.PubNative;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppServerJobsTest {
    /**
     * A new server is started for each test and stopped after it, so the request and token records
     * start empty every time.
     */
    private AppListServer server;

    /** Points the app at the server stand-in on loopback, with nothing fetched yet. */
    @Before
    public void startServer() throws Exception {
        server = new AppListServer();
        Globals.strURL = server.url("service/");
        Globals.strBanner = server.url("images/");
        // 602 is the id whose lists the assertions expect; other tests switch to 603 for empty
        // lists and 999 for a status-false reply.
        Globals.APP_ID = "602";
        // The shared lists are cleared because a list filled by an earlier test would make the
        // screens skip their requests.
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        PubNative.pubNativeAdsList = new ArrayList<>();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of running the main looper's pending tasks and sleeping 10 ms, about
        // 10 seconds in all, so work posted back to the main thread gets to run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The check is repeated after the loop, so a timeout fails the test here and not at a
        // later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    /** Sends the connectivity broadcast as the system does, with the network on or off. */
    private static void connectivity(Activity screen, boolean online) {
        if (!online) {
            // Only the offline case changes the network; online keeps Robolectric's default
            // connected network.
            shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        screen.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private long requestsTo(String path) {
        // Counts exact path matches only, so requests with another app id or prefix are not
        // counted.
        return server.requests.stream().filter(path::equals).count();
    }

    private static String name(RecyclerView list, int position) {
        // getChildAt only sees rows that are laid out, which holds for the short lists served
        // here.
        return ((TextView) list.getChildAt(position).findViewById(R.id.txt_explore_app_name)).getText().toString();
    }

    @Test
    public void splashOnlineFillsTheGridCachesRepliesSendsOneTokenAndShowsAds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        connectivity(splash, true);
        RecyclerView grid = splash.findViewById(R.id.recycler_all_apps);
        // A single online pass must fill four tiles, the four exit apps, one native ad, and set
        // the token flag.
        waitUntil(() -> grid.getChildCount() == 4 && Globals.exitAppList.size() == 4
                && PubNative.pubNativeAdsList.size() == 1 && Globals.getPrefBoolean(splash, Globals.TOKEN));
        assertEquals("Photo Frames", name(grid, 0));
        assertEquals("Music Player", name(grid, 3));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The privacy and account links are copied from the splash reply into Globals.
        assertEquals("https://privacy.example/stylish-fonts-keyboard", Globals.privacyPolicy);
        assertEquals("market://search?q=pub:Weltevik", Globals.accountLink);
        assertTrue(Globals.getPrefString(splash, Globals.SPLASH_JSON).contains("Music Player"));
        assertTrue(Globals.getPrefString(splash, Globals.EXIT_JSON).contains("Video Maker"));
        assertEquals(server.url("images/native_video.png"), PubNative.pubNativeAdsList.get(0).getAdsNative());
        // Icons are fetched once their tiles are bound, so this waits for one of them to be
        // requested.
        waitUntil(() -> requestsTo("/appserver/images/icon_music.png") >= 1);

        View nativeAd = splash.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        assertEquals("Sponsored", ((TextView) nativeAd.findViewById(R.id.sponsored_label)).getText().toString());

        // A second broadcast sends the splash request again, but the server must still hold
        // exactly one token registration.
        connectivity(splash, true);
        waitUntil(() -> requestsTo("/appserver/service/app_link/perfect_app_solution_splash/602") == 3);
        assertEquals(1, server.tokens.size());
        assertArrayEquals(new String[]{"602", "Stylish Fonts Keyboard"}, server.tokens.get(0));
    }

    @Test
    public void splashOfflineShowsTheCachedReplyAndItsTilesOpenTheirApps() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RecyclerView grid = splash.findViewById(R.id.recycler_all_apps);
        // Offline with nothing cached, no adapter is set at all.
        connectivity(splash, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(grid.getAdapter());

        // One app is cached directly in preferences, as a successful online reply would leave it.
        Globals.setPrefString(splash, Globals.SPLASH_JSON, "{\"status\":true,\"privacy_link\":\"privacy\",\"ac_link\":\"account\","
                + "\"data\":[{\"application_name\":\"Cached App\",\"application_link\":\"market://details?id=cached\","
                + "\"icon_link\":\"" + server.url("images/icon_cake.png") + "\"}]}");
        connectivity(splash, false);
        waitUntil(() -> grid.getChildCount() == 1);
        assertEquals("Cached App", name(grid, 0));
        assertEquals("privacy", Globals.privacyPolicy);
        assertEquals("account", Globals.accountLink);
        // The offline path never registers a token.
        assertEquals(0, server.tokens.size());

        grid.getChildAt(0).performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=cached", opened.getDataString());
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents
        // nothing resolves, so the second tap reaches the tile's fallback toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(0).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondScreenShowsTheHouseAdWhoseImageOpensItsAppAndHidesItWhenTheImageFails() throws Exception {
        // The ad is placed straight into the static list, so this screen can be tested without the
        // splash fetching ads first.
        PubAdsList ad = new PubAdsList();
        ad.setAdsNative(server.url("images/native_video.png"));
        ad.setAdsAppUrl("market://details?id=com.example.videomaker");
        PubNative.pubNativeAdsList.add(ad);
        SplashActivity2 second = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        View adArea = second.findViewById(R.id.rl_pub_ad);
        connectivity(second, true);
        waitUntil(() -> adArea.getVisibility() == View.VISIBLE);
        ImageView image = second.findViewById(R.id.img_pub_ad);
        assertNotNull(image.getDrawable());
        image.performClick();
        assertEquals("market://details?id=com.example.videomaker", shadowOf(second).getNextStartedActivity().getDataString());

        // An image that cannot be fetched hides the ad, and a good one shows it again.
        ad.setAdsNative(server.url("images/missing.png"));
        connectivity(second, true);
        waitUntil(() -> adArea.getVisibility() == View.GONE);
        ad.setAdsNative(server.url("images/native_video.png"));
        connectivity(second, true);
        waitUntil(() -> adArea.getVisibility() == View.VISIBLE);

        // With no ads left, a single run of the main looper is enough for the area to be hidden,
        // without polling.
        PubNative.pubNativeAdsList.clear();
        connectivity(second, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, adArea.getVisibility());
    }

    @Test
    public void exitScreenListsTheFetchedAppsOnlineAndTheCachedOnesOffline() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        RecyclerView list = exit.findViewById(R.id.recycler_exit_apps);
        connectivity(exit, true);
        waitUntil(() -> list.getChildCount() == 4);
        assertEquals("Video Maker", name(list, 0));
        // Row backgrounds depend on position: rows 0 and 2 get different shadow drawables and row
        // 3 gets none.
        assertEquals(R.drawable.ad_shadow_4, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ad_shadow_6, shadowOf(list.getChildAt(2).getBackground()).getCreatedFromResId());
        assertNull(list.getChildAt(3).getBackground());
        list.getChildAt(1).findViewById(R.id.btn).performClick();
        assertEquals("market://details?id=com.example.photoframes", shadowOf(exit).getNextStartedActivity().getDataString());

        // Clearing the shared list makes sure the offline screen shows the exit reply cached in
        // preferences by the online fetch above.
        Globals.exitAppList = new ArrayList<>();
        ExitActivity offline = Robolectric.buildActivity(ExitActivity.class).setup().get();
        RecyclerView cached = offline.findViewById(R.id.recycler_exit_apps);
        connectivity(offline, false);
        waitUntil(() -> cached.getChildCount() == 4);
        assertEquals("Cake Editor", name(cached, 3));
    }

    @Test
    public void emptyListsHideTheGridAndFailedRequestsLeaveTheScreenWorking() throws Exception {
        // The server returns empty lists for 603.
        Globals.APP_ID = "603";
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity empty = screen.get();
        connectivity(empty, true);
        // The response area is hidden when the splash list is empty.
        waitUntil(() -> empty.findViewById(R.id.ll_response).getVisibility() == View.GONE
                && requestsTo("/appserver/service/app_link/perfect_app_solution_native/603") == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PubNative.pubNativeAdsList.isEmpty());

        // An unknown app id gets status false; a path the server does not have gets an error.
        for (String[] failing : new String[][]{{server.url("service/"), "999"}, {server.url("missing/"), "602"}}) {
            Globals.strURL = failing[0];
            Globals.APP_ID = failing[1];
            // Pausing the previous screen unregisters its receiver, so only the new screen reacts
            // to the next broadcast.
            screen.pause();
            screen = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity splash = screen.get();
            RecyclerView grid = splash.findViewById(R.id.recycler_all_apps);
            connectivity(splash, true);
            // Waits until this round's four requests with the failing id have been made and an
            // adapter is set.
            waitUntil(() -> grid.getAdapter() != null && server.requests.stream().filter(path -> path.endsWith("/" + failing[1])).count() == 4);
            shadowOf(Looper.getMainLooper()).idle();
            // After a failed request the response area stays visible with no tiles, no exit apps
            // and no ads, and the start button still opens the next screen.
            assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_response).getVisibility());
            assertEquals(0, grid.getAdapter().getItemCount());
            assertTrue(Globals.exitAppList.isEmpty());
            assertTrue(PubNative.pubNativeAdsList.isEmpty());
            splash.findViewById(R.id.ll_start).performClick();
            assertNotNull(shadowOf(splash).getNextStartedActivity());
        }
    }
}
