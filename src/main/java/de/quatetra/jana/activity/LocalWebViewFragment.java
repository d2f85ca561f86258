/*
 * Shows a raw resource, chosen by the "CONTENT" argument, in a WebView, and titles the host
 * activity's action bar from the "TITLE" argument. onCreateView binds the view, sets up zoom,
 * reads the resource and loads it, or loads a short error page if reading fails. onDestroyView
 * releases the binding.
 */
package de.quatetra.jana.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.quatetra.app.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class LocalWebViewFragment extends Fragment {
    @BindView(R.id.aboutWebView)
    WebView webView;
    private Unbinder unbinder;

    /**
     * Reads the resource whose id is in the "CONTENT" argument in chunks of up to 255 characters,
     * until read reports nothing more.
     */
    private StringBuilder readRawContent() throws IOException {
        StringBuilder content = new StringBuilder();
        int readRawFile = getArguments().getInt("CONTENT");
        try (Reader rawFileReader = new InputStreamReader(getResources().openRawResource(readRawFile))) {
            char[] buffer = new char[255];

            while (true) {
                int read = rawFileReader.read(buffer);
                if (read <= 0) {
                    return content;
                }

                content.append(buffer, 0, read);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a "TITLE" argument the title falls back to "Stellenportal". Setting it on every
        // resume restores the title when the fragment comes back into view.
        String title = getArguments().getString("TITLE", "Stellenportal");
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.getSupportActionBar().setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        // Stays null when reading fails, so the check below keeps the error page instead of
        // loading content over it.
        StringBuilder content = null;

        try {
            content = this.readRawContent();
        } catch (IOException e) {
            this.webView.loadData("<html><body>Es ist ein Fehler aufgetreten. </body></html>", "text/html", "UTF-8");
        }

        if (content != null) {
            // Loading with a base URL gives relative links in the raw content a base to resolve
            // against.
            this.webView.loadDataWithBaseURL("http://portal.example", content.toString(), "text/html", "UTF-8", null);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound webView, so it must not be used after the view is destroyed.
        this.unbinder.unbind();
    }

}
