/*
 * Second start screen: it shows one house ad from PubNative and a start button that opens the
 * keyboard's settings. The ad's listener is set up when the screen is created, and loading is
 * started later by setNetworkdetail. While the screen is resumed, a connectivity receiver built
 * with this screen is registered. Back does not close the screen directly; it opens ExitActivity
 * for a result, and only an OK answer from there finishes this screen.
 */
package com.weltevik.stylishfontskeyboard.splashexit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltevik.stylishfontskeyboard.Keyboard.KeyboardSettings;
import com.weltevik.stylishfontskeyboard.R;
import com.weltevik.stylishfontskeyboard.splashexit.pubAd.PubNative;
import com.weltevik.stylishfontskeyboard.splashexit.receiver.NetworkChangeReceiver;

public class SplashActivity2 extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout rlPubAd;
    private ImageView imgPubAd;
    private ImageView imgPubAdIcon;
    private LinearLayout llStart;
    private PubNative pubNative;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_splash2);
        bindView();
        initPubNative();
    }

    private void bindView() {
        rlPubAd = findViewById(R.id.rl_pub_ad);
        imgPubAd = findViewById(R.id.img_pub_ad);
        imgPubAdIcon = findViewById(R.id.img_pub_ad_icon);
        llStart = findViewById(R.id.ll_start);
        llStart.setOnClickListener(this);
    }

    private void initPubNative() {
        // The listener is attached at creation, before any loadPubAd call, so no load result can
        // arrive without a handler.
        pubNative = new PubNative(this);
        pubNative.setPubAdListener(new PubNative.OnPubAdListener() {
            @Override
            public void onPubAdLoad() {
                // The house ad's image opens the advertised app, and the small icon the sponsor
                // information.
                pubNative.setImageView(imgPubAd);
                pubNative.setCallToActionView(imgPubAd);
                pubNative.setAdsIconView(imgPubAdIcon);
                // The ad area stays hidden until an ad has loaded; the tests show it appearing
                // again after a failed load once a good image loads.
                rlPubAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPubAdFailedToLoad(String error) {
                // Also the outcome when no ad is available: the tests hide the area when the image
                // cannot be fetched and when the ad list is empty.
                rlPubAd.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each pause drops the receiver made by the
        // resume before it.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public void setNetworkdetail() {
        pubNative.loadPubAd();
    }

    @Override
    public void onBackPressed() {
        // Request code 1011 must match the check in onActivityResult, or a "Yes" on the exit
        // screen would leave this screen open.
        startActivityForResult(new Intent(this, ExitActivity.class), 1011);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_start:
                startActivity(new Intent(this, KeyboardSettings.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A "Yes" on the exit screen closes this screen, and SplashActivity with it.
        if (resultCode == RESULT_OK && requestCode == 1011) {
            // The result also carries an isExit extra set to true for the screen that opened this
            // one.
            setResult(RESULT_OK, new Intent().putExtra("isExit", true));
            finish();
        }
    }
}
