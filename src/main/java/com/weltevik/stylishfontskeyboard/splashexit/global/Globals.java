/*
 * Holds process-wide static state for the splash and exit screens: cached app lists, links filled
 * in from server replies, server base URLs and preference key names. It also has helpers that
 * check connectivity and read or write the app's shared preferences. Every preference helper opens
 * the file named by the app_name string resource in private mode (0). Writes use commit, so a
 * value is on disk before the call returns.
 */
package com.weltevik.stylishfontskeyboard.splashexit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltevik.stylishfontskeyboard.R;
import com.weltevik.stylishfontskeyboard.splashexit.modal.AppList;

import java.util.ArrayList;

public class Globals {

    public static boolean rate = false;

    public static String privacyPolicy;
    public static String accountLink;
    public static String APP_ID = "602";
    public static String Edit_Folder_name = "Name on Birthday Cake";
    public static String pubBannerNative = "/app_link/perfect_app_solution_native";

    /**
     * These static lists outlive any single activity; they are only created empty here, and other
     * code fills them.
     */
    public static ArrayList<AppList> splashAppList = new ArrayList<AppList>();
    public static ArrayList<AppList> exitAppList = new ArrayList<AppList>();

    private static Globals instance = null;
    public static String PREF_NAME;
    /**
     * Preference keys under which AppListJSONParser caches the raw splash and exit replies.
     */
    public static final String SPLASH_JSON = "splash_json";
    public static final String EXIT_JSON = "exit_json";
    public static final String SPLASH_HALF = "/app_link/perfect_app_solution_splash/";
    public static final String EXIT_HALF = "/app_link/perfect_app_solution_exit/";
    /**
     * Preference key for the boolean that SendAppToken sets once the server reports success.
     */
    public static final String TOKEN = "token";

    public static  String strURL = "http://appservice.example/appserver/service/";
    public static  String strBanner = "http://appservice.example/appserver/images/";

    public static Bitmap bitmap;

    //Check Net
    public static Boolean CheckNet(Context mContext) {

        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Counts as connected only when an active network exists and reports an established
        // connection; a network that is still connecting counts as offline.
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnected();

        return isConnected;
    }

    public static Globals getInstance(Context context) {

        // Every call refreshes PREF_NAME from the app_name resource, so PREF_NAME stays null until
        // getInstance has run at least once.
        PREF_NAME = context.getString(R.string.app_name);
        // The single instance is created lazily on the first call and returned unchanged
        // afterwards.
        if (instance == null) {
            instance = new Globals();

        }
        return instance;
    }

    // SAVE STRING IN SHARED PREFERENCE
    public static void setPrefString(Context mContext, String key, String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(mContext.getString(R.string.app_name), 0).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    // GET STRING FROM SHARED PREFERENCE
    public static String getPrefString(Context mContext, String key) {
        if (mContext != null) {
            // An empty string comes back both for a null context and for a key that was never
            // written.
            return mContext.getSharedPreferences(mContext.getString(R.string.app_name), 0).getString(key, "");
        }
        return "";
    }

    // SAVE BOLEAN IN SHARED PREFERENCE
    public static void setPrefBoolean(Context mContext, String key, boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(mContext.getString(R.string.app_name), 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    // GET BOLEAN FROM SHARED PREFERENCE
    public static boolean getPrefBoolean(Context mContext, String key) {
        if (mContext != null) {
            // False comes back both for a null context and for a missing key.
            return mContext.getSharedPreferences(mContext.getString(R.string.app_name), 0).getBoolean(key, false);
        }
        return false;
    }



}
