/*
 * Static helpers used across screens: a string key/value store over one private SharedPreferences
 * file named by Constant.PREF_NAME, a check for a connected network, and a helper that opens a
 * blocking progress dialog. saveValue and getValue must be given the same key constants, such as
 * Constant.USER_ID, to see each other's data.
 */
package com.vellevex.samyp.Constant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Configuration {

    public static void saveValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getValue right after this already sees the new value.
        editor.apply();
    }

    public static String getValue(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
        // Returns null for a key that was never saved, so callers must handle a missing value.
        return prefs.getString(key, null);
    }


    public static boolean isInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts as online only when an active network exists and reports connected; no active
        // network gives false.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            Log.i("Info:", "Network Available.");

            return true;
        } else {
            Log.i("Info:", "Network Not Available.");
            return false;
        }
    }
    public static void showDialog(ProgressDialog progressDialog, String msg)
    {
        progressDialog.show();
        progressDialog.setMessage(msg);
        // Not cancelable, so the back button cannot close it and the caller must call dismiss() on
        // every success and error path.
        progressDialog.setCancelable(false);
    }

}
