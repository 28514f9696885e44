/*
 * Wraps one SharedPreferences file for the session. userLogin writes the client's id, name and
 * phone, isLoggedIn tests only for the id, getUser rebuilds a User from the three keys, and logout
 * clears the whole file, so the cart count and push token go with it. Every read and write goes
 * through prefs(), which needs a context set by some earlier getInstance call with a non-null
 * argument.
 */
package com.velleren.freshfish;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.velleren.freshfish.models.User;

/**
 * Keeps the signed-in client, the cart count and the push token in the app's preferences. The
 * latest context handed in is kept, so callers without one (FirebaseIDService) reach the same
 * store.
 */
public class SharedPrefManager {
    private static final String PREFS = "freshfish_user";
    private static SharedPrefManager mInstance;
    private static Context mCtx;

    private SharedPrefManager() {
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (context != null) {
            // The application context is kept rather than the caller's, so a stored activity is
            // not held past its own life.
            mCtx = context.getApplicationContext();
        }
        if (mInstance == null) {
            mInstance = new SharedPrefManager();
        }
        return mInstance;
    }

    private SharedPreferences prefs() {
        return mCtx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void userLogin(User user) {
        prefs().edit()
                .putString("client_id", user.getClient_id())
                .putString("client_name", user.getClient_name())
                .putString("client_phone", user.getClient_phone())
                .apply();
    }

    public boolean isLoggedIn() {
        return prefs().getString("client_id", null) != null;
    }

    public User getUser() {
        SharedPreferences p = prefs();
        return new User(p.getString("client_id", null), p.getString("client_name", null), p.getString("client_phone", null));
    }

    public void logout() {
        prefs().edit().clear().apply();
    }

    public int get_Cart() {
        // The count is 0 when it was never set, or after logout or reset_Cart.
        return prefs().getInt("cart", 0);
    }

    public void add_Cart() {
        // Reads the count and writes it back plus one; apply() writes to disk later but updates
        // the in-memory value at once, so the next get_Cart already sees it.
        prefs().edit().putInt("cart", get_Cart() + 1).apply();
    }

    public void delete_Cart() {
        prefs().edit().putInt("cart", get_Cart() - 1).apply();
    }

    public void reset_Cart() {
        prefs().edit().putInt("cart", 0).apply();
    }

    public void store_token(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public String get_token() {
        return prefs().getString("token", null);
    }

    public String getMobileVersion() {
        try {
            return mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty version rather than an exception.
            return "";
        }
    }
}
