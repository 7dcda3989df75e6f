/*
 * Posts this app's id and a device token to the server's token endpoint on a background thread. If
 * the JSON reply carries a true status, it records that in the TOKEN boolean preference.
 * doInBackground hands off to sendToken, which does the request and the parsing; onPostExecute
 * only forwards to the base class through handleResult. Any failure is logged and leaves the
 * preference unchanged, and the execute parameters are never read.
 */
package com.weltevik.stylishfontskeyboard.splashexit.global;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.weltevik.stylishfontskeyboard.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendAppToken extends AsyncTask<String, Void, Void> {
    Context context;
    JSONObject jsonResponse;
    InputStream inputStream;
    int statusCode;
    /**
     * Built once per instance from the base service URL held in Globals.
     */
    private String tokenUrl = Globals.strURL + "Gstore/perfect_app_solution";

    public SendAppToken(Context context) {
        this.context = context;
    }

    protected Void sendToken(String... params) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(tokenUrl);
        HttpResponse response;
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("app_id", Globals.APP_ID));
            // The value sent as device_token is the app_name string resource.
            nameValuePairs.add(new BasicNameValuePair("device_token", context.getResources().getString(R.string.app_name)));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            response = httpclient.execute(httppost);
            statusCode = response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            // A failure while building or sending the request ends the task early, because there
            // is no response to read.
            Log.e("Fail bg1", e.toString());
            return null;
        }
        try {
            inputStream = response.getEntity().getContent();
            // Decodes the body as ISO-8859-1 through an 8-character buffer. Lines are joined
            // without separators before the JSON is parsed.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                // Prints the whole accumulated text after each line, not just the newest line.
                System.out.println(sb);
            }
            inputStream.close();
            jsonResponse = new JSONObject(sb.toString());
            Log.e("token: ", " " + jsonResponse);
            if (jsonResponse != null) {
                // get success value
                boolean success = jsonResponse.getBoolean("status");
                if (success) {
                    Globals.setPrefBoolean(context, Globals.TOKEN, true);

                }
            }
        } catch (Exception e) {
            Log.e("Fail bg2", e.toString());
            // A read error leaves the stream open, so it is closed here too.
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    protected void handleResult(Void result) {
        // Reaches the base AsyncTask implementation, which does nothing with the Void result.
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        // execute postdata.
        return sendToken(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }
}
