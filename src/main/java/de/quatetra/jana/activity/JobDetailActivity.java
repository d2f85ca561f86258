/*
 * Shows one job from a list handed over in the launching Intent. It displays the job page in a
 * WebView, records the job as read in the local Sugar database, and lets the user favorite, share
 * and apply. onCreate reads the source, job list, base path and position, prepares the WebView and
 * calls showCurrentJob. showCurrentJob loads the page, finds or creates the Djob record, and
 * starts an advertisement request whose callback stores applyUrl and reveals the apply button.
 * isFavorite and jobRecord are shared by showCurrentJob, onCreateOptionsMenu and
 * onOptionsItemSelected, and each favorite toggle is saved and posted on the EventBus as a
 * FavoriteChanged.
 */
package de.quatetra.jana.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.snackbar.Snackbar;

import de.quatetra.app.R;
import de.quatetra.jana.ApiClient;
import de.quatetra.jana.JobState;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.database.Djob;
import de.quatetra.jana.event.FavoriteChanged;
import de.quatetra.jana.network.response.AdvertisementData;
import de.quatetra.jana.network.response.SearchResult;

import androidx.core.view.MenuItemCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobDetailActivity extends AppCompatActivity
{
    /**
     * True when the launching source is "list"; showCurrentJob then titles the screen with the
     * job's place in the list instead of a fixed text.
     */
    private boolean fromList = true;
    /**
     * True when the source is "detailFragment"; the advertisement callback then calls apply() as
     * soon as the job reports itself available.
     */
    boolean fromDetailFragment = false;
    private MenuItem favMenuItem;
    /**
     * The job at index position in jobs is the one shown; an index outside the list makes
     * showCurrentJob log and return without changing anything.
     */
    List<SearchResult.Job> jobs;
    /**
     * Prefix that is joined directly, with no separator, to a job's URL part to form both the
     * loaded page and the shared text.
     */
    String basePath;
    int totalCount;
    int position;
    /**
     * Stays null until onCreateOptionsMenu runs, so showCurrentJob only refreshes the share intent
     * once the menu exists.
     */
    ShareActionProvider shareActionProvider;
    @BindView(R.id.jobDetail)
    WebView webView;
    boolean isFavorite;
    Dialog missingUrlDialog;
    /**
     * Stays null until an advertisement response carries an apply URL; while it is null, apply()
     * shows the missing-URL popup instead of leaving the screen.
     */
    String applyUrl;
    Djob jobRecord;
    SearchResult.Job currentJob;

    /**
     * Asks the package manager which activities accept an ACTION_SEND of type message/rfc822, and
     * returns true if at least one does.
     */
    private boolean hasEmailApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        PackageManager pm = context.getPackageManager();
        Iterator<ResolveInfo> emailApps = pm.queryIntentActivities(intent, 0).iterator();
        return emailApps.hasNext();
    }


    private void showMissingUrlPopup() {
        // A new dialog is built on every call and replaces the field, so the OK listener always
        // dismisses the dialog currently shown.
        this.missingUrlDialog = new Dialog(this);
        this.missingUrlDialog.setContentView(R.layout.missing_url_popup);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(this.missingUrlDialog.getWindow().getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -2;
        layoutParams.gravity = 48;
        ((Button)this.missingUrlDialog.findViewById(R.id.button_ok)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                JobDetailActivity.this.missingUrlDialog.dismiss();
            }
        });
        this.missingUrlDialog.show();
        // The layout attributes are copied from the window before show() and applied after it, so
        // they reach the window that is on screen.
        this.missingUrlDialog.getWindow().setAttributes(layoutParams);
    }
    /**
     * Requires currentJob to be set. For example, a base path ending in "/" and a URL part "job/7"
     * give the shared text basePath + "job/7"; the job title fills both the title and the subject.
     */
    private Intent createShareIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String jobUrl = this.basePath + this.currentJob.getUrlPart();
        sendIntent.putExtra(Intent.EXTRA_TEXT, jobUrl);
        sendIntent.putExtra(Intent.EXTRA_TITLE, this.currentJob.getTitle());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.currentJob.getTitle());
        return sendIntent;
    }

    private String mobileApplyScript;
    /**
     * Reads the asset once and then reuses it. A failed read caches "", which is not null, so the
     * read is not tried again.
     */
    private String getMobileApplyScript() {
        if (mobileApplyScript == null) {
            mobileApplyScript = readAssetFile("mobile-apply.js");
        }
        return mobileApplyScript;
    }

    /**
     * Asks the API about the current job using its URL part with any query string removed, so
     * "jobs/5?ref=a" is sent as "jobs/5".
     */
    private void loadAdvertisement() {
        String jobUrl = currentJob.getUrlPart();
        String[] tmpUrls = jobUrl.split("\\?");
        jobUrl = tmpUrls[0];
        ApiClient.getService().getAdvertisement(jobUrl).enqueue(new Callback<AdvertisementData>() {
            @Override
            public void onResponse(Call<AdvertisementData> call, Response<AdvertisementData> response) {
                if (response.isSuccessful()) {
                    AdvertisementData advertisementData = response.body();

                    if (advertisementData.isAvailable()) {
                        applyUrl = advertisementData.applyUrl;

                        if (applyUrl != null)
                            showApplyButton();

                        // Runs apply() even when applyUrl is null, in which case the user sees the
                        // missing-URL popup.
                        if (fromDetailFragment)
                            apply();
                    }

                    com.orhanobut.logger.Logger.i("apply url: %s", applyUrl);
                }
                else
                {
                    com.orhanobut.logger.Logger.d("Fehler durch: " + response.raw().toString());
                }

            }

            @Override
            public void onFailure(Call<AdvertisementData> call, Throwable t) {
                com.orhanobut.logger.Logger.d("failedResponse");

            }
        });
    }

    private String jqueryScript;
    /**
     * Reads the whole asset in chunks of up to 255 characters until read reports nothing more,
     * using the platform default charset. Any IOException, including a missing asset, yields "".
     */
    private String readAssetFile(String assetFile) {
        try {
            AssetManager assets = getAssets();
            try (InputStream stream = assets.open(assetFile);
                 Reader reader = new InputStreamReader(stream)) {
            StringBuilder content = new StringBuilder();
            char[] buffer = new char[255];

            while(true) {
                int read = reader.read(buffer);
                if (read <= 0) {
                    return content.toString();
                }

                content.append(buffer, 0, read);
            }
            }
        } catch (IOException e) {
            return "";
        }
    }

    private String getJqueryScript() {
        if (jqueryScript == null) {
            jqueryScript = readAssetFile("jquery-3.5.1.min.js");
        }
        return jqueryScript;
    }

    private void postFavoriteEvent(boolean isFavorite) {
        // The job id is parsed as a long, so the id must be numeric.
        FavoriteChanged favoriteChanged = new FavoriteChanged(Long.parseLong(this.currentJob.getId()), isFavorite);
        EventBus.getDefault().post(favoriteChanged);
    }

    private void updateFavIcon(MenuItem favMenuItem) {
        // The menu item is null until onCreateOptionsMenu has run; the icon is set there instead.
        if (favMenuItem == null) {
            return;
        }
        if (isFavorite) {
            favMenuItem.setIcon(R.drawable.iconheartfull);
        } else {
            favMenuItem.setIcon(R.drawable.iconheartwhite);
        }
    }

    @SuppressLint(value={"RestrictedApi"})
    private void showApplyButton() {
        BottomNavigationItemView applicationView = this.findApplyButton(this, R.id.application);

        if (applicationView != null) {
            applicationView.setActivated(true);
            applicationView.setVisibility(View.VISIBLE);
            applicationView.setIconTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.colorPrimary)));
            applicationView.setTextColor(ColorStateList.valueOf(this.getResources().getColor(R.color.colorPrimary)));
        } else {
            com.orhanobut.logger.Logger.d("Cannot enable apply menu item because it is null");
        }

    }

    private void showCurrentJob(Animation animIn) {
        try {
            // A position outside the list throws here; it is caught and the call ends before any
            // state changes.
            currentJob = jobs.get(position);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "show next job exception");
            return;
        }

        // Hides the apply button before the new request, so a button shown for an earlier job
        // stays hidden until this job's response arrives.
        BottomNavigationItemView applicationView = this.findApplyButton(this, R.id.application);
        if (applicationView != null) {
            applicationView.setVisibility(View.INVISIBLE);
        }
        loadAdvertisement();

        // The first view of a job creates its record in state READ and posts a non-favorite event.
        // A later view reads the favorite flag from the stored state.
        jobRecord = com.orm.SugarRecord.findById(Djob.class, Long.parseLong(currentJob.getId()));

        if (jobRecord == null) {
            jobRecord = new Djob();
            jobRecord.setId(Long.parseLong(currentJob.getId()));
            jobRecord.state = JobState.READ.ordinal();
            jobRecord.market = QuatetraApp.getInstance().getJobMarket();
            jobRecord.globalId = currentJob.getGlobalJobId();
            jobRecord.save();
            isFavorite = false;
            this.postFavoriteEvent(isFavorite);
        } else {
            isFavorite = jobRecord.state == JobState.FAV.ordinal();
        }
        this.updateFavIcon(favMenuItem);

        if (fromList) {
            // The position is 1-based for display, so position 0 in a list of 12 passes 1 and 12
            // to the view_job format.
            this.getSupportActionBar().setTitle(getString(R.string.view_job, position + 1, totalCount));
        } else {
            this.getSupportActionBar().setTitle("Job-Details");
        }

        if (animIn != null) {
            webView.startAnimation(animIn);
        }
        webView.loadUrl(basePath + currentJob.getUrlPart());

        if (shareActionProvider != null) {
            shareActionProvider.setShareIntent(createShareIntent());
        }

        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Job angeschaut")
                .putContentId(currentJob.getId())
                .putCustomAttribute("titel", currentJob.getTitle()));

        Bundle params = new Bundle();
        params.putString("action", "listitem_press");
        params.putString("label", "view_job");
        params.putString("jw_chl_seg", "android-detail");
        QuatetraApp.getInstance().getAnalytics().logEvent("ui_action", params);
    }
    /**
     * After every page finishes loading on KitKat and later, the page evaluates jQuery, then the
     * mobile-apply asset, then the call jam_auto(), each in that order.
     */
    private void setupWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript(getJqueryScript(), null);
                view.evaluateJavascript(getMobileApplyScript(), null);
                view.evaluateJavascript("jam_auto();", new ValueCallback<String>() {
                    public void onReceiveValue(String s) {
                        // The unquoted result is not used further.
                        if (s.startsWith("[")) {
                            // The result arrives JSON-encoded. The array form ["x"] loses two
                            // characters at each end and the string form "x" loses one, leaving x
                            // in both cases.
                            s = s.substring(2, s.length() - 2);
                        } else {
                            s = s.substring(1, s.length() - 1);
                        }
                    }
                });
            }
            }
        });
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Scale 1, together with the wide viewport and overview mode, lets the page start zoomed
        // out to fit its width.
        webView.setInitialScale(1);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // JavaScript is enabled here, before showCurrentJob issues the first loadUrl, so the first
        // page can already run the injected scripts.
        webView.getSettings().setJavaScriptEnabled(true);
    }
    private BottomNavigationItemView findApplyButton(JobDetailActivity activity, int viewId) {
        return activity.findViewById(viewId);
    }

    @OnClick(value={R.id.application})
    void apply() {
        if (applyUrl != null) {
            ActivityHelper.setActionCount(this, ActivityHelper.getActionCount(this) + 1);
            QuatetraApp.getInstance().trackUiAction("apply", true);

            Answers.getInstance().logContentView(new ContentViewEvent().putContentName(getString(R.string.send_apply_click_to_analytics))
                    .putContentId(currentJob.getId())
                    .putCustomAttribute("titel", currentJob.getTitle()));
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle("Bewerben");
            QuatetraApp.getInstance().getAnalytics().logEvent("Bewerben", new Bundle());

            // mailto links go to ACTION_SENDTO only if an email app exists, and otherwise show a
            // snackbar. Every other URL opens with ACTION_VIEW.
            if (applyUrl.startsWith("mailto:")) {
                if (hasEmailApp(this.getApplicationContext())) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(applyUrl));
                    startActivity(intent);
                } else {
                    Snackbar.make(webView, "Es konnte keine App f\u00fcr Mails gefunden werden", Snackbar.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(applyUrl));
                startActivity(intent);
            }

            // Blocks touches on this window while the apply target starts. The task below spins on
            // a background thread until 3000 ms have passed, and onPostExecute clears the flag on
            // the main thread.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... voids) {
                    long startedAt = System.currentTimeMillis();
                    while (true) {
                        long now = System.currentTimeMillis();
                        if ((now - startedAt) >= 3000) {
                            return "";
                        }
                    }
                }

                @Override
                protected void onPostExecute(String s) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }.execute();

        } else {
            this.showMissingUrlPopup();
        }

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);

        // On first creation the source comes from the Intent extras; after recreation it comes
        // from the value written in onSaveInstanceState.
        if (savedInstanceState == null) {
            String source = getIntent().getExtras().getString("Source");
            this.fromList = source.equals("list");
            this.fromDetailFragment = source.equals("detailFragment");
        } else {
            String scope = (String)savedInstanceState.getSerializable("Source");
            this.fromList = scope.equals("list");
            this.fromDetailFragment = savedInstanceState.getSerializable("Source").equals("detailFragment");
        }

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before setupWebView, because the binding assigns the webView field.
        ButterKnife.bind(this);
        jobs = (List) org.parceler.Parcels.unwrap(getIntent().getParcelableExtra("JOBS"));
        // Missing count and position extras default to 0, so the first job is shown.
        totalCount = getIntent().getIntExtra("TOTAL_COUNT", 0);
        basePath = getIntent().getStringExtra("BASE_PATH");
        position = getIntent().getIntExtra("POSITION", 0);

        setupWebView(webView);
        showCurrentJob(null);

        BottomNavigationItemView applicationView = this.findApplyButton(this, R.id.application);
        if (applicationView != null) {
            applicationView.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * The menu can be created after showCurrentJob has run, so isFavorite is recomputed from
     * jobRecord here and the heart icon matches the stored state.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.jobdetail_menu, menu);
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        this.shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

        if (shareActionProvider != null) {
            shareActionProvider.setShareIntent(createShareIntent());
        }

        if (jobRecord != null && jobRecord.state == JobState.FAV.ordinal()) {
            isFavorite = true;
        } else {
            isFavorite = false;
        }

        favMenuItem = menu.findItem(R.id.mark_fav);
        this.updateFavIcon(favMenuItem);

        return super.onCreateOptionsMenu(menu);
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if (id == R.id.mark_fav) {
            // Toggles between the FAV and READ states, saves the record, updates the icon and
            // posts the new value. The super call then runs for every item.
            if (isFavorite) {
                jobRecord.state = JobState.READ.ordinal();
                isFavorite = false;
            } else {
                jobRecord.state = JobState.FAV.ordinal();
                isFavorite = true;
            }
            ActivityHelper.setActionCount(this, ActivityHelper.getActionCount(this) + 1);
            jobRecord.save();
            this.updateFavIcon(item);
            this.postFavoriteEvent(isFavorite);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the Source extra from the Intent, so a recreated activity takes the same branch
        // in onCreate.
        outState.putString("Source", getIntent().getExtras().getString("Source"));
    }

    protected void onStop() {
        super.onStop();
    }
}
