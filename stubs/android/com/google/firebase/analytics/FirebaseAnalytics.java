// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics is not served): events go to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * getInstance ignores the context, even null; the real one needs one.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private boolean enabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) {
            Log.d("FirebaseAnalytics", name + " " + params);
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
