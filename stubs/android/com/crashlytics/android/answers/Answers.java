// Stand-in for com.crashlytics.android.answers.Answers (Fabric Answers is not served): events go to the log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Its single instance exists without Fabric.with, which the real kit needs.
 */
public class Answers extends Kit {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logShare(ShareEvent event) {
        Log.d("Answers", "share " + event.attributes);
    }

    public void logSearch(SearchEvent event) {
        Log.d("Answers", "search " + event.attributes);
    }

    public void logContentView(ContentViewEvent event) {
        Log.d("Answers", "content view " + event.attributes);
    }
}
