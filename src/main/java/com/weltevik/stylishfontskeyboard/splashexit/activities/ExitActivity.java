/*
 * Shows the list of other apps from the app-list server under a "leave the app?" question, and
 * reports the answer to the screen that opened it. While the screen is resumed, a connectivity
 * receiver built with this screen is registered. setNetworkdetail picks where the list comes from:
 * the shared Globals.exitAppList when online and already filled, a parser request when online and
 * empty, or the exit reply cached in preferences when offline. Replies are stored back into
 * Globals.exitAppList, so a later online pass reuses them without asking again.
 */
package com.weltevik.stylishfontskeyboard.splashexit.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.weltevik.stylishfontskeyboard.R;
import com.weltevik.stylishfontskeyboard.splashexit.adapter.AppListAdapterExitTop;
import com.weltevik.stylishfontskeyboard.splashexit.global.Globals;
import com.weltevik.stylishfontskeyboard.splashexit.modal.AppList;
import com.weltevik.stylishfontskeyboard.splashexit.parser.AppListJSONParser;
import com.weltevik.stylishfontskeyboard.splashexit.receiver.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements
        View.OnClickListener,
        AppListJSONParser.AppListListener {
    private RecyclerView rvExitApps;
    /**
     * Created on the first list shown and reused afterwards, so later lists go through
     * resetAppList instead of replacing the adapter.
     */
    private AppListAdapterExitTop objExitAdapter;
    private AppListJSONParser objAppListJSONParser;
    /**
     * A new receiver is made on each resume and unregistered on each pause, so only a resumed
     * screen reacts to connectivity changes.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_exit);
        objAppListJSONParser = new AppListJSONParser();
        bindView();
    }

    private void bindView() {
        rvExitApps = findViewById(R.id.recycler_exit_apps);
        rvExitApps.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on onResume always having run first.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Online, the exit list fetched by the splash is shown, or asked for when it is empty. Offline,
     * the cached exit response is shown.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // A non-empty shared list means an earlier reply is already held, so no request is
            // sent.
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            } else {
                // This screen is passed as the listener, so the reply comes back through
                // OnAppListReceived.
                objAppListJSONParser.SelectAllApps(this, Globals.EXIT_HALF, true);
            }
        } else {
            String json = Globals.getPrefString(this, Globals.EXIT_JSON);
            // With nothing cached, the method returns before any adapter is set, so the list stays
            // empty.
            if (TextUtils.isEmpty(json))
                return;
            try {
                // The cached text is a JSON object whose "data" array holds the apps; malformed
                // text is only logged and nothing is shown.
                ArrayList<AppList> appLists = objAppListJSONParser.SetAppListPropertiesFromJSONArray(
                        new JSONObject(json).getJSONArray("data"));
                if (appLists != null) {
                    setRecyclerView(appLists);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> result, boolean isExit) {
        // A null reply is stored as an empty list, so the size check above still works and the
        // next online pass asks again.
        Globals.exitAppList = result == null ? new ArrayList<AppList>() : result;
        setRecyclerView(Globals.exitAppList);
    }

    private void setRecyclerView(ArrayList<AppList> exitAppList) {
        // The adapter keeps its own copy, so a reset never clears the list it is handed.
        if (objExitAdapter == null) {
            objExitAdapter = new AppListAdapterExitTop(this, new ArrayList<>(exitAppList));
            rvExitApps.setAdapter(objExitAdapter);
        } else {
            objExitAdapter.resetAppList(exitAppList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_yes:
                // RESULT_OK is what SplashActivity2 checks before finishing as well.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_no:
                // Leaves the result at its default RESULT_CANCELED, so the screen that opened this
                // one stays open.
                finish();
                break;
        }
    }
}
