/*
 * Fetches a list of promoted apps for the splash or exit screen with a Volley GET. It caches the
 * raw reply in preferences, copies the privacy and account links into Globals, and turns the
 * "data" array into AppList objects. The result goes to the context, which must implement
 * AppListListener; network errors, malformed JSON and missing fields all report null instead.
 * isExit is passed back with the result so one listener can tell the two requests apart.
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
import com.weltevik.stylishfontskeyboard.splashexit.modal.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    AppListListener listener;

    public void SelectAllApps(final Context context, String strOtherApp , final boolean isExit) {

        try {
            // Each call starts its own queue, and the reply or error stops it again.
            final RequestQueue queue = Volley.newRequestQueue(context);
            // The path is joined to the base URL with the app id as the last segment, so a path p
            // gives strURL followed by p, a slash and APP_ID.
            String url = Globals.strURL + strOtherApp + "/" + Globals.APP_ID;
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    queue.stop();
                    JSONArray jsonArray;
                    try {
                        Log.e("reponse v splash",response.toString());
                        if (response == null) {
                            // The context is cast again on every callback, so a context that does
                            // not implement AppListListener fails here.
                            listener = (AppListListener) context;
                            listener.OnAppListReceived(null, isExit);
                        } else {
                            // The raw reply is cached before any field is read, so a reply missing
                            // privacy_link, ac_link or data is still stored even though the
                            // listener then receives null.
                            if (isExit) {
                                Globals.setPrefString(context, Globals.EXIT_JSON, response.toString());
                            } else {
                                Globals.setPrefString(context, Globals.SPLASH_JSON, response.toString());
                            }

                            Globals.privacyPolicy = response.getString("privacy_link");
                            Globals.accountLink = response.getString("ac_link");

                            // getJSONArray throws when "data" is absent, which reaches the catch
                            // below and reports null.
                            jsonArray = response.getJSONArray("data");

                            if (jsonArray != null) {
                                listener = (AppListListener) context;
                                listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray), isExit);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener = (AppListListener) context;
                        listener.OnAppListReceived(null, isExit);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    Log.e("Error", "Error: " + error.getMessage());
                    listener = (AppListListener) context;
                    listener.OnAppListReceived(null, isExit);
                }
            });

            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (AppListListener) context;
            listener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * Copies application_name, application_link and icon_link from each element in order. If any
     * element lacks one of them, the whole result is null, not a partial list; for example, three
     * elements where the second has no icon_link give null.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        ArrayList<AppList> appLists = new ArrayList<AppList>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AppList appList = new AppList();
                appList.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                appList.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                appList.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
                appLists.add(appList);
            }
            return appLists;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Implemented by the calling context; appLists is null on any failure, and isExit repeats the
     * flag given to SelectAllApps.
     */
    public interface AppListListener {
        public void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit);
    }
}
