/*
 * Shows a job application inside a WebView fragment: the URL from the applyurl argument is either
 * handed to an email app, for mailto: links, or loaded in the WebView. After each page load,
 * jQuery and a mobile-apply script read from the app assets are injected and jam_auto() is called.
 * While the page starts, a loading panel covers the screen and window touches are blocked for
 * about three seconds by a background task. Horizontal swipes on the page are caught by a gesture
 * detector and only produce a toast.
 */
package de.quatetra.jana.activity;

import retrofit2.Callback;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.quatetra.app.R;
import de.quatetra.jana.QuatetraApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NewBewerbung extends Fragment {


    @BindView(R.id.jobDetail2)
    WebView webView;
    @BindView(R.id.loadingPanel2)
    RelativeLayout relativeLayout;
    Unbinder unbinder;
    String applyUrl;
    GestureDetector gestureDetector;
    /**
     * Left and right swipes show a toast saying swiping is disabled during the application; every
     * direction returns true.
     */
    NewDetailFragment.SwipeListener swipeListener = new NewDetailFragment.SwipeListener() {
        @Override
        public boolean onSwipe(SwipeDirection direction) {
            if (direction == SwipeDirection.right
                    || direction == SwipeDirection.left) {
                Toast.makeText(getContext(), "Während der Bewerbung ist swipen deaktiviert", Toast.LENGTH_SHORT).show();
                return true;
            }

            return true;
        }
    };

    /**
     * Script contents are cached per fragment instance after the first read, so later page loads
     * reuse them.
     */
    private String mobileApplyScript;
    private String jqueryScript;

    private String getMobileApplyScript() {
        if (mobileApplyScript == null) {
            mobileApplyScript = readAssetFile("mobile-apply.js");
        }
        return mobileApplyScript;
    }

    /**
     * Reads a whole asset as text in 255-character chunks with the platform's default charset; an
     * IOException yields an empty string, which is then cached like a real result, so that asset
     * is not read again.
     */
    private String readAssetFile(String assetFileName) {
        try {

            InputStream inputStream = ((AppCompatActivity) getActivity())
                    .getAssets()
                    .open(assetFileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            StringBuilder sb = new StringBuilder();

            char[] buffer = new char[255];
            int readCount;
            try {
                while ((readCount = inputStreamReader.read(buffer)) > 0) {
                    sb.append(buffer, 0, readCount);
                }
            } finally {
                // Closing the reader also closes the asset stream, and it happens even when
                // reading fails.
                inputStreamReader.close();
            }

            return sb.toString();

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

    private void configureWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // evaluateJavascript exists only from API 19 (KitKat), so older devices get no
                // injected scripts. The three calls run in this order on every finished page:
                // jQuery, the mobile-apply script, then jam_auto().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    view.evaluateJavascript(getJqueryScript(), null);
                    view.evaluateJavascript(getMobileApplyScript(), null);
                    view.evaluateJavascript("jam_auto();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            if (s.startsWith("[")) {
                                s.substring(2, s.length() - 2);
                            } else {
                                s.substring(1, s.length() - 1);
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
        // Initial scale 1 together with overview mode and a wide viewport makes the page start
        // zoomed out to fit the screen; pinch zoom stays on with the on-screen buttons hidden.
        webView.setInitialScale(1);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Enable javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // All page touches go through the gesture detector created in onCreateView; its result is
        // returned, so gestures it reports as handled are consumed before the WebView sees them.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);

            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null) {
            // The target URL comes only from the applyurl argument, read once when the fragment is
            // created.
            applyUrl = this.getArguments().getString("applyurl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.job_detail_bewerbung, parent, false);
        unbinder = ButterKnife.bind(this, v);
        relativeLayout.setVisibility(View.INVISIBLE);
        // The detector is created here, before configureWebView installs the touch listener that
        // calls it.
        gestureDetector = new GestureDetector(getActivity(), swipeListener);

        final AppCompatActivity actionBarActivity = (AppCompatActivity) getActivity();
        Toolbar toolbar = v.findViewById(R.id.toolbar);

        // When the activity already has an action bar, the layout's own toolbar is hidden and the
        // existing bar is shown and retitled; otherwise the layout toolbar becomes the action bar.
        if (actionBarActivity.getSupportActionBar() != null) {
            toolbar.setVisibility(View.GONE);
            if (!actionBarActivity.getSupportActionBar().isShowing()) {
                actionBarActivity.getSupportActionBar().show();
            }
            actionBarActivity.getSupportActionBar().setTitle("Bewerben");
            actionBarActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } else {
            actionBarActivity.setSupportActionBar(toolbar);
            actionBarActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle("Bewerben");
        }
        configureWebView(webView);
        QuatetraApp.getInstance().getAnalytics().logEvent("Bewerben", new Bundle());

        // mailto: links start an email app instead of loading anything; without one,
        // ActivityNotFoundException is caught and a toast shown, and the WebView stays empty.
        if (applyUrl.startsWith("mailto:")) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(applyUrl));

            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), "Es ist keine E-Mail App vorhanden.", Toast.LENGTH_LONG).show();
            }
        } else {
            webView.loadUrl(applyUrl);
        }

        // The panel, the hidden web view and the blocked touches apply on both branches above, and
        // are undone only in onPostExecute.
        relativeLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                long end = System.currentTimeMillis() + 3000;
                while (System.currentTimeMillis() < end) {
                    // wait for 3 second
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                relativeLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                actionBarActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }.execute();

        return v;
    }
}
