/*
 * Keeps the app-wide state for the currently selected job market and hands it to the rest of the
 * app through the static getInstance(). The market code is read from the "JWApp"
 * SharedPreferences, and the API key, API secret and unique id are derived from it; each is cached
 * in a field on first use. setJobMarket persists a new market and calls resetState, so every
 * cached value is rebuilt for that market on its next read. fetchMeta fills the shared metaResult
 * asynchronously, and the database queries filter rows by the current market. Two static helpers
 * swap fragments into the main container with slide animations.
 */
package de.quatetra.jana;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.quatetra.app.R;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.NewSearchFragment;
import de.quatetra.jana.database.Djob;
import de.quatetra.jana.database.Dsearches;
import de.quatetra.jana.database.SearchHistoryItem;
import de.quatetra.jana.network.response.MetaResult;
import de.quatetra.jana.network.response.RegisterResult;

import com.orhanobut.logger.Logger;
import com.orm.SugarRecord;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuatetraApp extends com.orm.SugarApp {

    /**
     * Assigned in onCreate, so getInstance returns null before the application object has been
     * created.
     */
    private static QuatetraApp instance;
    private String apiKey = null;
    private String apiSecret = null;
    private String jobMarket = null;
    private String uniqueId = null;
    /**
     * Volatile because it is written from Retrofit callbacks and from worker threads (for example
     * JobAlarmListFragment's refresh thread) and read on the main thread.
     */
    private volatile MetaResult metaResult;

    /**
     * resetState replaces this set with a new one rather than clearing it, so a caller holding the
     * old reference keeps the previous market's entries.
     */
    private Set<String> seenItems = new HashSet<>();

    private boolean loggedIn = false;
    FirebaseAnalytics analytics;

    public static QuatetraApp getInstance() {
        return instance;
    }

    /**
     * Adds each replacement to the back stack so Back restores the previous fragment; fromTheLeft
     * selects the mirrored slide pair. An IllegalStateException from the transaction is swallowed,
     * so the swap is silently skipped in that case.
     */
    public static void replaceFragment(final de.quatetra.jana.activity.MainActivity mainActivity, final Fragment fragment, boolean fromTheLeft) {
        mainActivity.overridePendingTransition(0, 0);
        int in, out;
        if (fromTheLeft) {
            in = R.anim.slide_in_left;
            out = R.anim.slide_out_right;
        } else {
            in = R.anim.slide_in;
            out = R.anim.slide_out;
        }
        try {
            FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(in, out);
            ft.replace(R.id.main_container, fragment);
            ft.addToBackStack(null);
            ft.commit();
        } catch (IllegalStateException ignored) {
            // kann auftreten wenn transaction nicht mehr angefügt werden kann
        }
    }

    // NewSearchFragment
    public static void replaceSearchFragment(final de.quatetra.jana.activity.MainActivity mainActivity, final de.quatetra.jana.activity.NewSearchFragment fragment, boolean fromTheLeft) {
        // Same transaction as replaceFragment, except that the activity's pending transition is
        // not overridden first.
        int in, out;
        if (fromTheLeft) {
            in = R.anim.slide_in_left;
            out = R.anim.slide_out_right;
        } else {
            in = R.anim.slide_in;
            out = R.anim.slide_out;
        }
        try {
            FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(in, out);
            ft.replace(R.id.main_container, fragment);
            ft.addToBackStack(null);
            ft.commit();
        } catch (IllegalStateException ignored) {
            // kann auftreten wenn transaction nicht mehr angefügt werden kann
        }
    }

    public void saveUniqueId(String jcode, String uniqueId) {
        // The key combines the market code and a fixed suffix, so market "abc" is stored under
        // "abc_JWUID". Clearing the cached field makes the next getUniqueId reload the value from
        // preferences for the current market.
        getPreferences().edit().putString(jcode + "_" + "JWUID", uniqueId).apply();
        this.uniqueId = null;
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences("JWApp", MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getApiKey() {
        if (apiKey == null) {
            // The resource name is built from the market, so market "x" looks up the string
            // resource "apiKey_x"; the result stays cached until resetState.
            apiKey = getStringByName("apiKey_" + getJobMarket());
        }
        return apiKey;
    }

    public String getApiSecret() {
        if (apiSecret == null) {
            apiSecret = getStringByName("apiSecret_" + getJobMarket());
        }
        return apiSecret;
    }

    /**
     * aktuell für den eingetragenen Stellenmarkt, jwuid auslesen.
     *
     * @return gibt **jwuid** für n aktuell eingetragenen Stellenmarkt zurück.
     */
    public String getUniqueId() {
        // Cached after the first lookup; it stays null while nothing has been stored for the
        // current market, so each call retries the lookup until a value exists.
        if (uniqueId == null) {
            uniqueId = loadUniqueId(getJobMarket());
        }
        return uniqueId;
    }

    public String getJobMarket() {
        if (jobMarket == null) {
            SharedPreferences preferences = getPreferences();
            jobMarket = preferences.getString("jobMarket", null);
            // On first run no market is stored, so the first entry of R.array.jobmarkets becomes
            // the default and is persisted immediately.
            if (jobMarket == null) {
                jobMarket = getResources().getStringArray(R.array.jobmarkets)[0];
                preferences.edit().putString("jobMarket", jobMarket).apply();
            }
        }
        return jobMarket;
    }

    public MetaResult getMetaResult() {
        return metaResult;
    }

    // FirebaseAnalytics-------------------------
    public synchronized FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }
        return analytics;
    }

    /**
     * get Favorite Searches for current selected jobMarket.
     *
     * @return list with Dsearches (Database Dsearches)
     */
    public List<Dsearches> getSearches() {
        return SugarRecord.find(Dsearches.class, "MARKET = ?", getJobMarket());
    }

    /**
     * get favorite jobs for current selected Market.
     *
     * @return list with Djob (Database Djob)
     */
    public List<Djob> getFavoriteJobs() {
        // The state column holds the enum ordinal as text, so reordering the JobState constants
        // changes which rows match FAV.
        return SugarRecord.find(Djob.class, "MARKET = ? AND STATE = ?", getJobMarket(), Integer.toString(JobState.FAV.ordinal()));
    }

    public String loadUniqueId(String jcode) {
        return getPreferences().getString(jcode + "_" + "JWUID", null);
    }

    /**
     * get search history for current selected Market.
     *
     * @return list with SearchHistoryitems (Database SearchHistoryItem)
     */
    public List<SearchHistoryItem> getSearchHistory() {
        // Ordered by ID DESC, so the most recently inserted history entries come first.
        return SugarRecord.find(SearchHistoryItem.class, "JOB_MARKET = ?", new String[]{getJobMarket()}, null, "ID DESC", null);
    }

    public Set<String> getSeenItems() {
        return seenItems;
    }

    public String getStringByName(String name) {
        String packageName = getPackageName();
        // getIdentifier returns 0 when no string resource has that name, and getString(0) then
        // throws Resources.NotFoundException.
        return getString(getResources().getIdentifier(name, "string", packageName));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Hier wird entschieden welche Features von Fabric eingebunden werden.
        io.fabric.sdk.android.Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build(), new Answers());
        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter());
        // The instance is published before the database schema is created, so getInstance is
        // already usable while createDatabase runs.
        instance = this;
        new com.orm.SchemaGenerator(this).createDatabase(new com.orm.SugarDb(this).getDB());
    }

    // --------------------------------------------------------------------------------//
    // UI Actions trackt the Actions of the user
    // @param eventLabel is id of the clicked button
    // --------------------------------------------------------------------------------//

    public void trackUiAction(String eventLabel, boolean isButton) {
        String eventAction;

        // The label is logged under the "ui_action" event together with an action that tells a
        // button press from a list-item press.
        if (isButton) {
            eventAction = "button_press";
        } else {
            eventAction = "listitem_press";
        }
        FirebaseAnalytics analytics = getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putString("action", eventAction);
        bundle.putString("label", eventLabel);
        analytics.logEvent("ui_action", bundle);
    }

    public void fetchMeta() {
        // Runs asynchronously, so getMetaResult may still return the old value or null right after
        // this call. Both an unsuccessful response and a network failure reset metaResult to null.
        ApiClient.getApi().getMeta().enqueue(new Callback<MetaResult>() {
            @Override
            public void onResponse(Call<MetaResult> call, Response<MetaResult> response) {
                if (response.isSuccessful()) {
                    metaResult = response.body();
                } else {
                    metaResult = null;
                    try {
                        Logger.w("meta call failed: %s", response.errorBody().string());
                    } catch (IOException ignored) {
                        // should not happen
                    }

                }
            }

            @Override
            public void onFailure(Call<MetaResult> call, Throwable t) {
                metaResult = null;
                Logger.e(t, "meta failed");
            }
        });
    }

    /**
     * Unlike fetchMeta, this does not store the result; the caller's callback decides what to do
     * with it.
     */
    public void fetchMetaAsync(Callback<MetaResult> callback) {
        ApiClient.getApi().getMeta().enqueue(callback);
    }

    /**
     * Returns null on success, or a user-facing German message when the server is unreachable or
     * answers with an unknown status. NEW stores the new unique id and then falls through to
     * UPDATE, which records that the token was sent when one was supplied. IGNORED only logs, so
     * no preference changes.
     */
    public String registerMarket(String newJCode, String firebaseToken) {
        RegisterResult registerResult = ApiClient.register(firebaseToken);
        if (registerResult == null) {
            return "Der Stellenmarkt ist gerade nicht erreichbar.";
        } else {
            switch (registerResult.getStatus()) {
                case "IGNORED":
                    Logger.i("ignored registration nothing new for market: %s", newJCode);
                    break;
                case "NEW":
                    saveUniqueId(newJCode, registerResult.getUniqueId());
                    // kein break: auch bei NEW wird der Token-Status gespeichert
                case "UPDATE":
                    if (firebaseToken != null)
                        saveFirebaseTokenSent(newJCode, true);
                    break;
                default:
                    Logger.w("registration failed with status: %s", registerResult.getStatus());
                    return "Die App kann sich nicht beim Stellenmarkt registrieren.";
            }
        }
        return null;
    }

    /**
     * Clears every cached per-market value so the lazy getters reload them. The loggedIn flag is
     * deliberately left unchanged.
     */
    public void resetState() {
        apiKey = null;
        jobMarket = null;
        apiSecret = null;
        uniqueId = null;
        metaResult = null;
        seenItems = new HashSet<>();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setJobMarket(String jobMarket) {
        // Persisting before resetState matters: getJobMarket re-reads preferences after the reset
        // and must see the new code.
        getPreferences().edit().putString("jobMarket", jobMarket).apply();
        resetState();
        Logger.d("switching market to " + jobMarket);
    }

    /** Switches to the other job market: the next entry of R.array.jobmarkets, after the last the first. */
    public void switchJobMarket() {
        String[] markets = getResources().getStringArray(R.array.jobmarkets);
        // If the current market is not in the array, indexOf yields -1 and the modulo selects
        // index 0. With three markets and current index 2, (2+1)%3 gives 0, wrapping to the first.
        int current = java.util.Arrays.asList(markets).indexOf(getJobMarket());
        setJobMarket(markets[(current + 1) % markets.length]);
    }

    public void setMetaResult(MetaResult metaResult) {
        this.metaResult = metaResult;
    }

    /**
     * Store whether the firebaseToken was sent.
     *
     * @param boolValue boolean if token is sent
     */
    public void saveFirebaseTokenSent(String newJcode, boolean boolValue) {
        // Stored per market, so market "abc" uses the key "abc_FirebaseTokenSendToJw".
        getPreferences().edit().putBoolean(newJcode + "_" + "FirebaseTokenSendToJw", boolValue).apply();
    }
}
