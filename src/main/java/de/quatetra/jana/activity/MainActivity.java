/*
 * Hosts the app's main screen: a drawer, a bottom navigation bar with search, favorites and
 * job-alert tabs, and one fragment container whose content is swapped through
 * QuatetraApp.replaceFragment. Drawer items for those three areas do not open screens themselves;
 * they select the matching bottom tab, so the tab handler and the navState field decide in one
 * place which fragment opens and what history argument the replace gets. Hosted fragments call
 * back into this activity through the implemented listener interfaces to start searches, open
 * saved or subscribed searches and show job details. The favorites count in the drawer is
 * recomputed on creation and whenever EventBus delivers a favorite or market change.
 */
package de.quatetra.jana.activity;

import retrofit2.Call;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import de.quatetra.app.R;
import de.quatetra.jana.ApiClient;
import de.quatetra.jana.JobState;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.database.Djob;
import de.quatetra.jana.database.Dsearches;
import de.quatetra.jana.database.PrivacySettings;
import de.quatetra.jana.database.SearchHistoryItem;
import de.quatetra.jana.event.FavoriteChanged;
import de.quatetra.jana.event.MarketChangedEvent;
import de.quatetra.jana.network.ConnectionErrorHandler;
import de.quatetra.jana.network.SearchParams;
import de.quatetra.jana.network.response.PingResult;
import de.quatetra.jana.network.response.SearchResult;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.orm.SugarRecord;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each implemented interface is a callback the hosted fragments invoke; the activity turns those
 * calls into SearchParams bundles or intents and swaps the content fragment.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, JobListFragment.OnJoblistListener, JobAlarmListFragment.OnJobAlarmSelectedListener,
        NewSearchFragment.OnSearchListener, SearchHistoryFragment.OnSearchHistoryItemClicked {

    @BindView(R.id.loadingPanelMain)
    RelativeLayout loadingPanel;

    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.navigationViewNew)
    BottomNavigationView nav;

    /**
     * Set only by the drawer's search-profile item and read once by the bottom navigation's
     * find_job handler, which resets it to false and opens PersonalFragment instead of
     * NewSearchFragment.
     */
    boolean searchProfileRequested = false;

    private PrivacySettings privacySettings;
    /**
     * Which bottom area was opened last: 0 for search, 1 for favorites, 2 for job alerts, as set
     * by the find_job handler, openFavorites and openZenbeVex. It picks the history argument of
     * the next replace; for example, opening favorites while it is 2 passes true, otherwise false.
     */
    int navState = 0;

    /**
     * Deletes from the database every entry after the first five, walking from the end down to
     * index 5; with 8 entries it deletes indices 7, 6 and 5. Lists of five or fewer are left
     * untouched, and the passed list itself is not shortened.
     */
    private void deleteOldSearches(List<SearchHistoryItem> list) {
        if (list.size() > 5) {
            for (int i = list.size() - 1; i > 4; i--) {
                SugarRecord.delete(list.get(i));
            }
        }
    }

    /**
     * Counts stored jobs of the current job market whose STATE column holds the ordinal of
     * JobState.FAV, passed as a string since the query arguments are a String array.
     */
    private long countFavorites() {
        return SugarRecord.count(Djob.class, "MARKET = ? AND STATE = ?",
                new String[]{QuatetraApp.getInstance().getJobMarket(), "" + JobState.FAV.ordinal()});

    }

    /**
     * Called from the Firebase token task's success listener; an empty or null token is not saved,
     * so requestPushToken asks again on the next creation.
     */
    private void storePushToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            ActivityHelper.savePushToken(this, token);
        }
    }

    /**
     * Puts the favorite count into the drawer's saved-jobs item: 3 favorites give the title
     * followed by " (3)", while with none the plain title is shown. It runs in onCreate and in
     * both EventBus handlers.
     */
    private void updateFavoritesTitle() {
        String title = getString(R.string.gemerkte_jobs);
        long count = countFavorites();

        if (count > 0) {
            title += " (" + count + ")";
        }
        navigationView.getMenu().findItem(R.id.nav_savedjobs).setTitle(title);
    }

    /**
     * Reachability is judged by whether a TCP connection to ApiClient.getReachabilityAddress() opens within
     * 1500 ms. It blocks for up to that long, so it must not run on the main thread.
     */
    public boolean isOnline() {
        Socket socket = new Socket();
        InetSocketAddress isa = ApiClient.getReachabilityAddress();
        try {
            socket.connect(isa, 1500);
            socket.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    private void openPrivacySettings() {
        QuatetraApp.replaceFragment(MainActivity.this, new PrivacyFragment(), false);

    }

    /**
     * Shows a toast when there is no history; otherwise stored history beyond five entries is
     * deleted before SearchHistoryFragment opens with false as history argument.
     */
    private void openSearchHistory() {
        List<SearchHistoryItem> list = QuatetraApp.getInstance().getSearchHistory();
        if (list == null || list.isEmpty()) {
            Toast.makeText(this, "Es sind noch keine Suchen gespeichert.", Toast.LENGTH_SHORT).show();
        } else {
            deleteOldSearches(list);
            QuatetraApp.replaceFragment(MainActivity.this, new SearchHistoryFragment(), false);
        }
    }

    private void openSettings() {
        QuatetraApp.replaceFragment(MainActivity.this, new SettingsFragment(), true);
    }

    /**
     * With no favorites an empty screen opens at once. Otherwise the stored ids are sent to the
     * server with pingJobs, and the list opens only in the asynchronous callback, after favorites
     * whose ads are no longer active have been removed locally; navState becomes 1 only on that
     * success path.
     */
    private void openFavorites() {
        List<Djob> list = QuatetraApp.getInstance().getFavoriteJobs();
        QuatetraApp.getInstance().getAnalytics().logEvent("open_favorites", null);
        if (list == null || list.isEmpty()) {
            EmptyJobAlarmFragment fragment = new EmptyJobAlarmFragment();
            Bundle a = new Bundle();
            // EmptySource 1 marks the empty screen as coming from favourites; openZenbeVex passes
            // 2.
            a.putInt("EmptySource", 1);
            fragment.setArguments(a);

            if (navState == 2) {
                openFragment(fragment, true);
            } else {
                openFragment(fragment, false);
            }
            navState = 1;
        } else {
            // Joins the local ids into one comma-separated parameter; ids 12 and 40 give "12,40".
            ArrayList<String> keys = new ArrayList<>();
            for (Djob job : list) {
                keys.add(Long.toString(job.getId()));
            }
            String values = TextUtils.join(",", keys);
            ApiClient.getService().pingJobs(values).enqueue(new Callback<PingResult>() {
                @Override
                public void onResponse(Call<PingResult> call, Response<PingResult> response) {

                    // Only when response.isSuccessful() is true are inactive ads removed and the list opened.
                    // Otherwise the error body is logged and the current screen stays.
                    if (response.isSuccessful()) {
                        List<String> foundIds = new ArrayList<>();

                        // Active ads contribute their global id to the list to display; inactive
                        // ones are looked up by their plain id, parsed as a long, and deleted from
                        // the database when a matching job exists.
                        for (PingResult.Ads ad : response.body().getAdvertisements()) {
                            if (ad.isActive()) {
                                foundIds.add(ad.getGlobalId());
                            } else {
                                Djob job = SugarRecord.findById(Djob.class, Long.parseLong(ad.getId()));
                                if (job != null) {
                                    job.delete();
                                }
                            }
                        }

                        // The job list loads the remaining favorites by these global ids, and the
                        // TYPE value FAV is what JobListFragment receives as the list kind.
                        SearchParams searchParams = new SearchParams();
                        searchParams.globalIds = TextUtils.join(",", foundIds);
                        com.orhanobut.logger.Logger.i("search with params: %s", searchParams.toString());

                        Bundle args = new Bundle();
                        args.putParcelable("params", org.parceler.Parcels.wrap(searchParams));
                        args.putString("TYPE", "FAV");
                        Fragment fragment = new JobListFragment();
                        fragment.setArguments(args);
                        if (navState == 2) {
                            QuatetraApp.replaceFragment(MainActivity.this, fragment, true);
                        } else {
                            QuatetraApp.replaceFragment(MainActivity.this, fragment, false);
                        }
                        navState = 1;


                    } else {
                        // On an unsuccessful HTTP status nothing opens and the error body is
                        // logged; an IOException while reading that body is ignored.
                        try {
                            com.orhanobut.logger.Logger.w("Ping call not successfull: %s", response.errorBody().string());
                        } catch (IOException e1) {
                            // no-op
                        }
                    }
                }

                @Override
                public void onFailure(Call<PingResult> call, Throwable t) {
                    // A network failure shows the shared connection error and leaves the current
                    // screen in place.
                    ConnectionErrorHandler.showError(MainActivity.this);
                    com.orhanobut.logger.Logger.e(t, "ping call failed");
                }
            });
        }
    }

    /**
     * Opens the job-alert area: the empty screen with EmptySource 2 when no searches are stored,
     * otherwise JobAlarmListFragment. Both paths replace with false as history argument and set
     * navState to 2.
     */
    private void openZenbeVex() {
        List<Dsearches> list = QuatetraApp.getInstance().getSearches();
        QuatetraApp.getInstance().getAnalytics().logEvent("open_zenbevex", null);
        if (list == null || list.isEmpty()) {
            EmptyJobAlarmFragment fragment = new EmptyJobAlarmFragment();
            Bundle a = new Bundle();
            a.putInt("EmptySource", 2);
            fragment.setArguments(a);
            openFragment(fragment, false);
            navState = 2;
        } else {
            QuatetraApp.replaceFragment(MainActivity.this, new JobAlarmListFragment(), false);
            navState = 2;
        }
    }

    public void showBottomNav() {
        if (nav != null) {
            nav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Feedback text of more than two characters is logged as a "feedback" event, with the text
     * under the "feedback" parameter.
     */
    public void showFeedbackDialog () {
        // Resets the feedback counter in ActivityHelper to 5 each time this dialog is shown on
        // request.
        ActivityHelper.setFeedbackCounter(this, 5);
        RatingDialog.Builder builder1 = new RatingDialog.Builder(this);
        builder1.threshold(3);
        builder1.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String s) {
                if (s.length() > 2) {
                    Bundle b = new Bundle();
                    b.putString("feedback", s);
                    QuatetraApp.getInstance().getAnalytics().logEvent("feedback", b);
                }
            }
        });
        RatingDialog dialog = builder1.build();
        dialog.show();

    }

    /** The search screen shows the bottom navigation and no loading panel. */
    public void prepareSearchScreen() {
        showBottomNav();
        hideLoading();
    }

    /** Back on the search screen after the onboarding: the search tab counts as the one last opened. */
    public void restoreState() {
        navState = 0;
    }

    public void hideBottomNav() {
        if (nav != null) {
            nav.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        loadingPanel.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE stops the window from receiving touch events while the panel is
        // visible; hideLoading must clear it, or the screen stays unresponsive.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


    }

    public void hideLoading() {
        loadingPanel.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Fetches a Firebase token only when none is stored yet; the result arrives asynchronously
     * through storePushToken.
     */
    private void requestPushToken() {
        if (TextUtils.isEmpty(ActivityHelper.getPushToken(this))) {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this::storePushToken);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The first five drawer entries only select a bottom tab, which runs the bottom navigation
        // listener set in onCreate, so navState and the history choice are handled in one place.
        if (id == R.id.nav_home) {
            nav.setSelectedItemId(R.id.find_job);

        } else if (id == R.id.nav_newSearch) {
            nav.setSelectedItemId(R.id.find_job);
        } else if (id == R.id.nav_searchprofil) {
            searchProfileRequested = true;
            nav.setSelectedItemId(R.id.find_job);
        } else if (id == R.id.nav_savedjobs) {
            nav.setSelectedItemId(R.id.favorites);
        } else if (id == R.id.nav_jobalert) {
            nav.setSelectedItemId(R.id.job_alert);
        } else if (id == R.id.nav_share) {
            // Shares a Play Store link built from this app's package name as plain text, after
            // logging a share event.
            Answers.getInstance().logShare(new ShareEvent().putContentName("Link to App in Playstore"));
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_share_title));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationInfo().packageName);
            startActivity(sendIntent);
        } else if (id == R.id.nav_rate) {
            // Opens this app's store page through the market: scheme, with NO_HISTORY so the store
            // activity is not kept once left.
            Uri uri = Uri.parse("market://details?id=" + getApplicationInfo().packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(goToMarket);
        } else if (id == R.id.nav_about) {
            LocalWebViewFragment localWebViewFragment = new LocalWebViewFragment();
            Bundle data = new Bundle();
            data.putInt("CONTENT", R.raw.about);
            data.putString("TITLE", getString(R.string.about_us_title));
            localWebViewFragment.setArguments(data);

            QuatetraApp.replaceFragment(MainActivity.this, localWebViewFragment, true);
        } else if (id == R.id.nav_imprint) {
            Fragment impressumFragment = new ImpressumFragment();
            openFragment(impressumFragment, true);
        } else if (id == R.id.nav_feedback) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
            // resolveActivity checks that some app handles mailto: before starting it, since
            // startActivity would otherwise throw; without one a toast is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "Es ist keine E-Mail App vorhanden.", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_chronik) {
            openSearchHistory();
        } else if (id == R.id.datenschutz) {
            openPrivacySettings();
        } else if (id == R.id.settings) {
            openSettings();
        }
        // Every item, including unmatched ids, ends by closing the drawer and returning true,
        // which shows the item as selected.
        setTheme(R.style.AppTheme);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the three bound views in
        // it and throws if one is missing.
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        loadingPanel.setVisibility(View.GONE);

        DrawerLayout drawer;

        // A rating dialog is built and shown on every creation; session(5) and threshold(3) are
        // passed to the library, and submitted feedback longer than two characters is logged as in
        // showFeedbackDialog.
        RatingDialog.Builder builder1 = new RatingDialog.Builder(this);
        builder1.session(5);
        builder1.threshold(3);
        builder1.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String s) {
                if (s.length() > 2) {
                    Bundle b = new Bundle();
                    b.putString("feedback", s);
                    QuatetraApp.getInstance().getAnalytics().logEvent("feedback", b);
                }
            }
        });
        RatingDialog dialog = builder1.build();
        dialog.show();


        // Analytics collection follows the first stored PrivacySettings row; with no row yet it is
        // enabled.
        privacySettings = SugarRecord.first(PrivacySettings.class);
        if (privacySettings != null) {
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(privacySettings.sendStatistics);
        } else {
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        }

        requestPushToken();
        drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        updateFavoritesTitle();

        // Handles every tab change, whether tapped or triggered from the drawer. Each branch opens
        // its screen and updates navState; returning true marks the tab as selected.
        nav.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.find_job:
                                // find_job opens PersonalFragment once when searchProfileRequested
                                // is set, else NewSearchFragment; history is true unless search
                                // was already the last area, so switching from favorites (navState
                                // 1) passes true.
                                if (!searchProfileRequested)
                                    if (navState == 0) {
                                        openFragment(new NewSearchFragment(), false);
                                    } else {
                                        openFragment(new NewSearchFragment(), true);
                                    }
                                else {
                                    searchProfileRequested = false;
                                    QuatetraApp.getInstance().getAnalytics().logEvent("open_searchprofile", null);
                                    if (navState == 0) {
                                        openFragment(new PersonalFragment(), false);
                                    } else {
                                        openFragment(new PersonalFragment(), true);
                                    }
                                }
                                navState = 0;


                                break;

                            case R.id.favorites:
                                openFavorites();
                                break;
                            case R.id.job_alert:
                                openZenbeVex();
                                break;
                        }
                        MainActivity.this.setTheme(R.style.AppTheme);
                        return true;
                    }
                });


        // A fragment already in the container means the activity was recreated and the
        // FragmentManager restored its content, so nothing is added again.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);

        // The JOB_ALARM intent extra opens the job-alert area directly, even when a fragment was
        // restored.
        if (getIntent().getBooleanExtra("JOB_ALARM", false)) {
            openZenbeVex();
        } else if (fragment == null) {
            // When the start count is 0 and a last search is stored, that search is reopened in
            // NewDetailFragment; otherwise NewSearchFragment is added as the first content.
            if (ActivityHelper.getStartCount(this) == 0 && ActivityHelper.getLastSearch(this) != null) {
                QuatetraApp.getInstance().setLoggedIn(true);
                openDetail(ActivityHelper.getLastSearch(this), new NewDetailFragment());
            } else {
                Fragment transitionFragment = new NewSearchFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.main_container, transitionFragment);
                transaction.commit();

            }
        }
        // Registered after the views are bound, since the favorite-count handlers write to
        // navigationView; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        setTheme(R.style.AppTheme);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // A back press first closes an open drawer; only when it is closed does the default back
        // handling run.
        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Shared replace call for fragments and handlers; history is passed unchanged to
     * QuatetraApp.replaceFragment.
     */
    public void openFragment(Fragment fragment, boolean history) {
        QuatetraApp.replaceFragment(MainActivity.this, fragment, history);

    }

    @Override
    public void openDetail(SearchParams params, Fragment fragment) {
        com.orhanobut.logger.Logger.i("search with params: %s", params.toString());
        // The saved last search is what onCreate reopens on a later creation when the start count
        // is 0.
        ActivityHelper.saveLastSearch(this, params);
        SearchHistoryItem item = new SearchHistoryItem();
        item.jobMarket = QuatetraApp.getInstance().getJobMarket();
        item.saveParams(params.toMap());
        item.save();
        QuatetraApp.getInstance().trackUiAction("search_button", true);
        Answers.getInstance().logSearch(new SearchEvent().putQuery(params.toString()));
        // The keyboard is hidden only when some view has focus, since its window token is needed.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
        Bundle args = new Bundle();
        args.putParcelable("params", org.parceler.Parcels.wrap(params));
        args.putString("TYPE", "SEARCH_RESULT");
        fragment.setArguments(args);
        QuatetraApp.replaceFragment(MainActivity.this, fragment, false);
    }

    @Override
    public void onSearchSelected(Dsearches search) {

        // A subscribed search is shown by its id and start date rather than its filters, with
        // score sorting off.
        SearchParams searchParams = new SearchParams();
        searchParams.subscribedSearchId = search.getId().toString();
        searchParams.startDate = search.startDate;
        searchParams.sortScore = false;
        com.orhanobut.logger.Logger.i("search with params: %s", searchParams.toString());

        Bundle args = new Bundle();
        args.putParcelable("params", org.parceler.Parcels.wrap(searchParams));
        args.putString("TYPE", "SUBSCRIBED_SEARCH");
        Fragment fragment = new JobListFragment();
        fragment.setArguments(args);
        QuatetraApp.replaceFragment(MainActivity.this, fragment, false);

    }

    @Override
    public void onItemClicked(SearchHistoryItem item) {
        // Rebuilds the params from the saved map and resets the seen items to the saved
        // categories, so "a,b" gives two entries; with no categories they stay empty. openDetail
        // then saves the search again as a new history entry.
        SearchParams params = SearchParams.createSearchParamsFromMap(item.getSearchParams());
        QuatetraApp.getInstance().getSeenItems().clear();
        String categories = params.categories;
        if (categories != null) {
            String[] mcats = TextUtils.split(categories, ",");
            for (String s : mcats) {
                QuatetraApp.getInstance().getSeenItems().add(s);
            }
        }
        QuatetraApp.getInstance().setLoggedIn(true);
        openDetail(params, new NewDetailFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is treated like the back button, so it also closes an open drawer
        // first.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onJobsLoaded(List<SearchResult.Job> jobs, int selectedItemPosition, int totalCount, String searchParams) {
        // Without a connection an error is shown and no detail screen opens.
        if (!ConnectionErrorHandler.isConnected(this)) {
            ConnectionErrorHandler.showError(this);
            return;
        }
        // JobDetailActivity receives the loaded jobs, the tapped position, the total result count
        // and the search string under BASE_PATH, with Source set to list.
        Intent detailIntent = new Intent(this, JobDetailActivity.class);
        detailIntent.putExtra("JOBS", org.parceler.Parcels.wrap(jobs))
                .putExtra("POSITION", selectedItemPosition)
                .putExtra("BASE_PATH", searchParams)
                .putExtra("TOTAL_COUNT", totalCount)
                .putExtra("Source", "list");
        startActivity(detailIntent);
        this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Subscribe
    public void updateFavCount(FavoriteChanged event) {
        updateFavoritesTitle();
    }

    @Subscribe
    public void marketSwitched(MarketChangedEvent event) {
        updateFavoritesTitle();
    }
}
