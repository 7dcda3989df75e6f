/*
 * Requests this app's in-house native ad list with a Volley GET and caches the raw reply under
 * ADS_JSONNative. When the reply's status is true, its "data" array becomes PubAdsList entries,
 * with the creative file names turned into full image URLs. The context must implement
 * NativeAdsListListener. It receives the list, or null when the request fails, status is false or
 * the JSON cannot be read.
 */
package com.weltevik.stylishfontskeyboard.splashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.weltevik.stylishfontskeyboard.splashexit.global.Globals;
import com.weltevik.stylishfontskeyboard.splashexit.pubAd.PubAdsList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeListJSONParser {

    /**
     * Public preference key, so other code can read the cached ad reply back through
     * Globals.getPrefString.
     */
    public static final String ADS_JSONNative = "ads_json";

    NativeAdsListListener listener;

    public void SelectAdsAllApps(final Context context, String strAdsPath) {
        try {
            // Each call starts its own queue, and the reply or error stops it again.
            final RequestQueue queue = Volley.newRequestQueue(context);
            // The ads path and the app id are appended to the base service URL, separated by a
            // slash.
            String url = Globals.strURL + strAdsPath + "/" + Globals.APP_ID;
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    queue.stop();
                    JSONArray jsonArray;
                    try {
                        Log.e("custom native",response.toString());
                        if (response != null) {

                            // The reply is cached before status is checked, so a reply with a
                            // false status still overwrites the earlier cache.
                            Globals.setPrefString(context, NativeListJSONParser.ADS_JSONNative, response.toString());

                            // getBoolean throws when "status" is missing or not a boolean; the
                            // catch below then reports null.
                            if (response.getBoolean("status")) {
                                jsonArray = response.getJSONArray("data");
                                if (jsonArray != null) {
                                    // Every callback re-casts the context, so a context that does
                                    // not implement NativeAdsListListener fails at this point.
                                    listener = (NativeAdsListListener) context;
                                    listener.OnPubNativeAdsListReceived(SetAppListPropertiesFromJSONArray(jsonArray));
                                } else {
                                    listener = (NativeAdsListListener) context;
                                    listener.OnPubNativeAdsListReceived(null);
                                }
                            } else {
                                listener = (NativeAdsListListener) context;
                                listener.OnPubNativeAdsListReceived(null);
                            }
                        } else {
                            listener = (NativeAdsListListener) context;
                            listener.OnPubNativeAdsListReceived(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener = (NativeAdsListListener) context;
                        listener.OnPubNativeAdsListReceived(null);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error listener reports null to the context, so the screen can fall back
                    // to other content.
                    queue.stop();

                    listener = (NativeAdsListListener) context;
                    listener.OnPubNativeAdsListReceived(null);
                }
            });

            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (NativeAdsListListener) context;
            listener.OnPubNativeAdsListReceived(null);
        }
    }

    public ArrayList<PubAdsList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        ArrayList<PubAdsList> appLists = new ArrayList<PubAdsList>();
        try {
            // Each element yields one PubAdsList in array order; the index is re-read for every
            // field.
            for (int i = 0; i < jsonArray.length(); i++) {
                PubAdsList appList = new PubAdsList();
                appList.setAdsAppName(jsonArray.getJSONObject(i).getString("application_name"));
                appList.setAdsAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                appList.setAdsAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
                // Interstitial, native and banner values are file names appended to the strBanner
                // base, so "native": "a.png" becomes strBanner followed by "a.png". Name, link,
                // icon and desc are stored as given.
                appList.setAdsInterstitial(Globals.strBanner + jsonArray.getJSONObject(i).getString("interstitial"));
                appList.setAdsNative(Globals.strBanner + jsonArray.getJSONObject(i).getString("native"));
                appList.setAdsBanner(Globals.strBanner + jsonArray.getJSONObject(i).getString("banner"));
                appList.setAdsDescription(jsonArray.getJSONObject(i).getString("desc"));
                appLists.add(appList);
            }
            return appLists;
        } catch (Exception e) {
            // A single missing key in any element discards the whole list, and the caller passes
            // this null straight to the listener.
            return null;
        }
    }

    /**
     * Implemented by the calling context; appLists is null for every failure or a false status.
     */
    public interface NativeAdsListListener {
        public void OnPubNativeAdsListReceived(ArrayList<PubAdsList> appLists);
    }
}
