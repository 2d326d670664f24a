package com.lorvelor.hindivideorhymes.helper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.InputStream;

import org.json.JSONObject;

public class AppUtil {

    // The YouTube Data API key of the app; put the real key here before a release.
    private static final String YOUTUBE_KEY = "YOUR_YOUTUBE_API_KEY";

    private final Context context;

    public AppUtil(Context context) {
        this.context = context;
    }

    public static String getkey() {
        return YOUTUBE_KEY;
    }

    /** The bundled video list, assets/json/videos.json, or null when it can't be read. */
    public JSONObject loadJSONFromAssetSubfolder() {
        try (InputStream is = context.getAssets().open("json/videos.json")) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return new JSONObject(new String(buffer, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isConnectedToNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens the store's list of the maker's apps. */
    public void goToMoreApps() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Lorvelor"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
