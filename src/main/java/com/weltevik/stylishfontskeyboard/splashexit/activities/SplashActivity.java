/*
 * Runs a splash screen that shows a grid of promoted apps, a Facebook native ad and an AdMob
 * interstitial. The public setNetworkdetail method chooses the path. When the device is online it
 * requests a token, the splash and exit app lists and native ad data, and it shows cached lists
 * straight away. When offline it rebuilds the splash list from JSON cached in preferences. The
 * parsers hand their results back through the two listener callbacks, which store them in static
 * fields on Globals and PubNative and then fill the RecyclerView. Tapping start opens
 * SplashActivity2 for a result, and a RESULT_OK reply closes this screen.
 */
package com.weltevik.stylishfontskeyboard.splashexit.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.weltevik.stylishfontskeyboard.R;
import com.weltevik.stylishfontskeyboard.splashexit.adapter.AppListAdapter;
import com.weltevik.stylishfontskeyboard.splashexit.global.Globals;
import com.weltevik.stylishfontskeyboard.splashexit.global.SendAppToken;
import com.weltevik.stylishfontskeyboard.splashexit.modal.AppList;
import com.weltevik.stylishfontskeyboard.splashexit.parser.AppListJSONParser;
import com.weltevik.stylishfontskeyboard.splashexit.parser.NativeListJSONParser;
import com.weltevik.stylishfontskeyboard.splashexit.pubAd.PubAdsList;
import com.weltevik.stylishfontskeyboard.splashexit.pubAd.PubNative;
import com.weltevik.stylishfontskeyboard.splashexit.receiver.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two parser listener interfaces let AppListJSONParser and NativeListJSONParser deliver their
 * results back to this activity.
 */
public class SplashActivity extends AppCompatActivity implements
        View.OnClickListener,
        AppListJSONParser.AppListListener,
        NativeListJSONParser.NativeAdsListListener {
    private LinearLayout ll_response;
    private NestedScrollView scroll_app_ad;
    private RecyclerView rvApplist;
    private AppListJSONParser objAppListJSONParser;
    private NativeListJSONParser nativeListJSONParser;
    private AppListAdapter objAppListAdapter;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private LinearLayout nativeAdContainer;
    /**
     * Created in onCreate but attached to the RecyclerView only when setRecyclerView first builds
     * the adapter, so setRecyclerView must not run before onCreate has finished.
     */
    private GridLayoutManager gridLayoutManager;
    private InterstitialAd mInterstitialAd;
    private NativeAd nativeAd;
    private LinearLayout adView;
    private LinearLayout llStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_splash);
        // The interstitial is built and its first load starts at once, giving it time to be ready
        // before the start button is tapped.
        initAdmobInterstitial(SplashActivity.this);
        loadAdmobInterstitial();
        objAppListJSONParser = new AppListJSONParser();
        nativeListJSONParser = new NativeListJSONParser();
        bindView();
        scroll_app_ad = findViewById(R.id.scroll_app_ad);
        // Three columns, scrolling vertically, not reversed.
        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
    }

    private void bindView() {
        rvApplist = findViewById(R.id.recycler_all_apps);
        rvApplist.setFocusable(false);
        llStart = findViewById(R.id.ll_start);
        llStart.setOnClickListener(this);
        ll_response = findViewById(R.id.ll_response);
        nativeAdContainer = findViewById(R.id.native_ad_container);
    }

    private void initAdmobInterstitial(final Context mContext) {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Once an interstitial has been shown it cannot be reused, so closing it starts a
                // new load for the next tap.
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    private void loadAdmobInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAdmobInterstitial() {
        // If no ad has finished loading, nothing is shown and the tap only navigates.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, and the Android lifecycle always runs onResume
        // before onPause, so the receiver field is set by the time it is unregistered.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is built on every resume and listens for the system connectivity-change
        // broadcast.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            requestToken();
            requestAppList(false);
            showNativeAd();
            requestNative();

            // A non-empty list from an earlier fetch is displayed at once, while the request sent
            // above is still running.
            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            } else {
                requestAppList(false);
            }

            // The exit list is requested only while none is held. Once OnAppListReceived stores a
            // non-empty list, later calls skip this request.
            if (Globals.exitAppList.size() <= 0) {
                requestAppList(true);
            }
        } else {
            // Offline path: the list shown comes from the stored JSON, and no ads or tokens are
            // requested.
            showMoreApps();
        }
    }

    public void showNativeAd() {
        // Each call builds a new NativeAd and replaces the field, so the callbacks below always
        // read the most recent ad.
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i("jj", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container is made visible only after an ad loads, so a failed load leaves it
                // in its layout's default state.
                nativeAdContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                // Add the Ad view into the ad container.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                // Removing the old views means a later ad load replaces the earlier ad view
                // instead of stacking a second one beside it.
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adView);
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                // Create native UI using the ad metadata.
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);

                TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // INVISIBLE hides the button but keeps its space, so the layout does not shift
                // when an ad has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SplashActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        Arrays.asList(nativeAdTitle, nativeAdCallToAction));
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
    /**
     * The flag chooses the list key, EXIT_HALF or SPLASH_HALF, and is passed through so that
     * OnAppListReceived knows which list it is receiving.
     */
    private void requestAppList(boolean isExit) {
        if (isExit)
            objAppListJSONParser.SelectAllApps(this, Globals.EXIT_HALF, isExit);
        else
            objAppListJSONParser.SelectAllApps(this, Globals.SPLASH_HALF, isExit);
    }

    private void requestNative() {
        nativeListJSONParser.SelectAdsAllApps(this, Globals.pubBannerNative);
    }

    private void requestToken() {
        // The token is sent only while the TOKEN preference is false. The app name is the only
        // parameter passed to the task.
        boolean register = Globals.getPrefBoolean(this, Globals.TOKEN);
        if (!register) {
            SendAppToken objSendAppToken = new SendAppToken(this);
            String[] param = {getResources().getString(R.string.app_name)};
            objSendAppToken.execute(param);
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> result, boolean isExit) {
        if (isExit) {
            // A null result is stored as an empty list, so the size() checks in setNetworkdetail
            // never meet a null.
            Globals.exitAppList = result == null ? new ArrayList<AppList>() : result;
        } else {
            Globals.splashAppList = result != null ? result : new ArrayList<AppList>();

            setRecyclerView(Globals.splashAppList);
            // Only an empty, non-null list hides the response layout. For example, null gives
            // VISIBLE, an empty list gives GONE and a list of three items gives VISIBLE.
            ll_response.setVisibility(result == null || result.size() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void OnPubNativeAdsListReceived(ArrayList<PubAdsList> pubAdsLists) {
        // The list is reset first, so a null or empty reply leaves an empty list rather than the
        // previous one.
        PubNative.pubNativeAdsList = new ArrayList<>();

        if (pubAdsLists != null && pubAdsLists.size() > 0)
            PubNative.pubNativeAdsList = pubAdsLists;
    }

    /**
     * The adapter and layout manager are attached only once. Later calls pass the new list through
     * resetAppList on the same adapter.
     */
    private void setRecyclerView(ArrayList<AppList> splashAppList) {
        rvApplist.setVisibility(View.VISIBLE);
        if (objAppListAdapter == null) {
            objAppListAdapter = new AppListAdapter(this, splashAppList);
            rvApplist.setLayoutManager(gridLayoutManager);
            rvApplist.setAdapter(objAppListAdapter);
        } else {
            objAppListAdapter.resetAppList(splashAppList);
        }

    }

    private void showMoreApps() {
        // If no splash JSON has been cached, the method returns and the current list and
        // RecyclerView stay as they are.
        String json = Globals.getPrefString(this, Globals.SPLASH_JSON);
        if (TextUtils.isEmpty(json))
            return;
        try {
            JSONObject jsonResponse = new JSONObject(json);

            // optString returns an empty string, not null, for a missing key, so the isEmpty test
            // is the one that matters. The global links change only when the JSON supplies a
            // value.
            if (jsonResponse.optString("ac_link") != null && !TextUtils.isEmpty(jsonResponse.optString("ac_link"))) {
                Globals.accountLink = jsonResponse.optString("ac_link");
            }
            if (jsonResponse.optString("privacy_link") != null && !TextUtils.isEmpty(jsonResponse.optString("privacy_link"))) {
                Globals.privacyPolicy = jsonResponse.optString("privacy_link");
            }
            // A missing "data" array throws a JSONException, which is caught below. The links may
            // already have been updated by then, while the app list stays unchanged.
            JSONArray jsonArray = jsonResponse.getJSONArray("data");
            if (jsonArray.length() != 0) {
                Globals.splashAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);
            } else {
                Globals.splashAppList = new ArrayList<>();
            }
            setRecyclerView(Globals.splashAppList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty body ignores the back button, so this screen closes only through the result from
     * SplashActivity2.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_start:
                Intent intent = new Intent(this, SplashActivity2.class);
                // Request code 1010 is matched in onActivityResult. The interstitial is shown
                // after the next activity starts, so it appears over that activity.
                startActivityForResult(intent, 1010);
                showAdmobInterstitial();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1010 closes this screen. If the reply also carries isExit set
        // to true, RESULT_OK is passed on to this activity's own caller, and any other result
        // leaves the splash screen open.
        if (resultCode==RESULT_OK && requestCode==1010) {
            if (data != null && data.getBooleanExtra("isExit", false)) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }
}
