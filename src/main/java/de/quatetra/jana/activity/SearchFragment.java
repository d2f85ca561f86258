package de.quatetra.jana.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.g_2;
import android.support.v4.app.q;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.d_2;
import com.google.android.gms.location.e_2;

import de.quatetra.app.R;
import de.quatetra.jana.ClearTagOnTextChangeWatcher;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.adapter.SearchHistoryAdapter;
import de.quatetra.jana.adapter.WhatSuggestionAdapter;
import de.quatetra.jana.adapter.WhereSuggestionAdapter;
import de.quatetra.jana.database.SearchHistoryItem;
import de.quatetra.jana.network.SearchParams;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Eingabe von Suchbegriffen
 */
public class SearchFragment extends g_2 implements d_2,
        f_2.b_2, f_2.c_2,
        SearchHistoryFragment.OnHistoryItemClickListener {
    private Unbinder unbinder;

    // implementierte Klasse, die informiert wird, wenn Button Suche gedrueckt wurde
    private OnSearchListener searchListener;
    private f_2 googleApiClient;
    ObjectAnimator locationAnimator = null;
    private Location lastLocation;

    private Bundle searchArgs = new Bundle();

    private String lastWhat;
    private String lastWhatId;
    private String lastWhere;
    private String lastWhereId;

    AutoCompleteTextView what;

    AutoCompleteTextView where;

    TextView title;

    TextView radius;

    SeekBar radiusBar;

    ListView listView;

    private SearchHistoryAdapter historyAdapter;

    private OnHistoryItemClickListener historyListener;

    /**
     * implementiere diese Schnittstelle um auf das 'Suche'-Ereigniss zu reagieren
     */
    interface OnSearchListener {
        void onSearch(SearchParams what);
    }

    /**
     * Trage Suchinformationen in Felder ein.
     */
    private void resolveWhereFromLocation() {
        if (a.b.f.a.a_2.a(this.k(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            stopLocationAnimation();
            return;
        }

        // Read before the background work starts, so every fallback path returns the field text
        // unchanged.
        final String currentWhere = where.getText().toString();
        where.dismissDropDown();
        // Only query the client when it reports connected; otherwise fall through to
        // requestLocation, which also checks this.
        if (lastLocation == null && googleApiClient.d()) {
            lastLocation = e_2.d.a(googleApiClient);
        }

        if (lastLocation == null) {
            requestLocation();
        }

        // Runs off the UI thread because it may wait for a fix and calls the Geocoder.
        new AsyncTask<Location, Void, String>() {
            @Override
            protected String doInBackground(Location... params) {
                // a(Location) sets lastLocation when an update arrives; this loop polls it every
                // 300 ms for at most 5000 ms, so about 17 checks.
                if (lastLocation == null) {
                    long now = System.currentTimeMillis();

                    // wait at most 5sec until we get our (hopefully not cached) location
                    while (System.currentTimeMillis() - now < 5000) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (lastLocation != null) {
                            break;
                        }
                    }
                }

                // No fix within the wait: keep what the user had typed.
                if (lastLocation == null) {
                    return currentWhere;
                }

                try {
                    Geocoder geocoder = new Geocoder(k(), Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                    // Only the first match is used; the result reads "<postal code> <locality>".
                    if (addresses.size() > 0) {
                        Address address = addresses.get(0);
                        return address.getPostalCode() + " " + address.getLocality();
                    }
                } catch (Exception e) {
                }
                return currentWhere;
            }

            @Override
            protected void onPostExecute(String s) {
                // The fragment may have been detached while the task ran, so UI work is skipped
                // then.
                if (d() == null || !SearchFragment.this.C())
                    return;
                // where is nulled when the views are unbound, so this check is needed after the
                // background work.
                if (where != null) {
                    where.setText(s);
                    where.dismissDropDown();
                    where.setTag(null);
                    where.clearFocus();
                    stopLocationAnimation();
                }
            }
        }.execute(lastLocation);
    }

    /**
     * Registers for updates only when no last known location exists; the first update then arrives
     * through a(Location).
     */
    private void requestLocation() {
        if (a.b.f.a.a_2.a(k(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!googleApiClient.d()) {
            return;
        }
        lastLocation = e_2.d.a(googleApiClient);
        if (lastLocation == null) {
            LocationRequest mLocationRequest = LocationRequest.c();
            mLocationRequest.b(10000L);
            mLocationRequest.d(LocationRequest.PRIORITY_HIGH_ACCURACY);
            e_2.d.a(googleApiClient, mLocationRequest, this);
        }
        b.c.a.f_2.a("last location: " + lastLocation);
    }

    /**
     * Safe to call repeatedly; a second call does nothing once the animator is cleared.
     */
    private void stopLocationAnimation() {
        if (locationAnimator != null) {
            locationAnimator.end();
            locationAnimator = null;
        }
    }

    /**
     * Refresh our search history
     */
    private void refreshSearchHistory() {
        // Entries past the fifth are deleted, walking from the end; with 7 items, indices 6 and 5
        // go.
        List<SearchHistoryItem> items = QuatetraApp.getInstance().getSearchHistory();

        // keep history maximal 5 items
        if (items.size() > 5) {
            for (int i = items.size() - 1; i > 4; i--) {
                b.d.e_2.delete(items.get(i));
            }
        }

        historyAdapter = new SearchHistoryAdapter(
                this.k(),
                R.layout.search_history_list_item,
                items.toArray(new SearchHistoryItem[0]));

        // Called from P() as well, where the view may already be unbound and listView null.
        if (listView != null) {
            listView.invalidate();
            listView.setAdapter(historyAdapter);
        }
    }

    /**
     * Keeps the text and tag of both fields before unbinding nulls the views, so P() can restore
     * the tags.
     */
    @Override
    public void L() {
        if (what.getTag() != null) {
            lastWhat = what.getText().toString();
            lastWhatId = what.getTag().toString();
        }
        if (where.getTag() != null) {
            lastWhere = where.getText().toString();
            lastWhereId = where.getTag().toString();
        }
        super.L();
        // Must come last: it nulls what, where and the other bound fields.
        unbinder.unbind();
    }

    @Override
    public void M() {
        // After this, search() and onHistoryItemClick skip the callback.
        super.M();
        // entferne implementierte Klasse, die Button Suche benutzt
        searchListener = null;
    }

    @Override
    public void P() {
        super.P();

        // The location client connects here; Q() takes it down again.
        googleApiClient.a();
        // inject title into the navigation bar
        ((android.support.v7.app.e_2) d()).j().c(R.string.jobs_finden);

        // lade Suchparameter neu
        if (what.getText().toString().equals(lastWhat)) {
            what.setTag(lastWhatId);
        }
        if (where.getText().toString().equals(lastWhere)) {
            where.setTag(lastWhereId);
        }

        if (QuatetraApp.getInstance().getSearchEngine() == null) {
            QuatetraApp.getInstance().initSearchEngine();
        }
        refreshSearchHistory();
    }

    /**
     * Dropping the cached location forces a fresh fix the next time the location icon is tapped.
     */
    @Override
    public void Q() {
        googleApiClient.b();
        lastLocation = null;
        super.Q();
    }

    public SearchFragment() {
    }

    /**
     * hide keyboard
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) d().getSystemService(Context.INPUT_METHOD_SERVICE);
        //hide virtual keyboard
        imm.hideSoftInputFromWindow(z().getWindowToken(), 0);
    }

    /**
     * clear what text
     */
    boolean clearWhatText(AutoCompleteTextView textView, MotionEvent event) {
        // Acts only on ACTION_UP with the touch inside the right padding, where the right compound
        // drawable sits; any other touch returns false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >= (textView.getRight() - textView.getTotalPaddingRight())) {
                textView.setText("");
                // Clearing the tag makes search() send whatId as null.
                textView.setTag(null);
                return true;
            }
        }
        return false;
    }

    /**
     * retrive current location
     */
    boolean getCurrentLocation(final AutoCompleteTextView textView, MotionEvent event) {
        // Same hit test as clearWhatText; any ACTION_UP in that area returns true, even when no
        // LayerDrawable is found.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >= (textView.getRight() - textView.getTotalPaddingRight())) {
                for (Drawable drawable : textView.getCompoundDrawables()) {

                    // Only a LayerDrawable starts a lookup; its level is animated as progress.
                    if (drawable instanceof LayerDrawable) {
                        if (a.b.f.a.a_2.a(this.k(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // Without permission it only asks for it; no lookup starts on this
                            // tap.
                            android.support.v4.app.a_2.a(this.d(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                            return true;
                        }
                        // stop eventually running animation
                        stopLocationAnimation();

                        // create and start animation
                        locationAnimator = ObjectAnimator.ofInt(drawable, "level", 0, 5000);
                        // Repeats until stopLocationAnimation is called from
                        // resolveWhereFromLocation or its result handler.
                        locationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        locationAnimator.setInterpolator(new a.b.f.i.d0.b_2());
                        locationAnimator.start();

                        resolveWhereFromLocation();
                    }
                }
                return true;
            }
        }
        return false;
    }

    void search() {
        // Views are null after unbinding and the listener is null after M(), so a late click does
        // nothing.
        if (searchListener == null || where == null || what == null || radius == null)
            return;
        SearchParams params = new SearchParams();
        // The ids are null whenever the text was typed and not chosen from the suggestions.
        params.whatId = what.getTag() != null ? what.getTag().toString() : null;
        params.whereId = where.getTag() != null ? where.getTag().toString() : null;
        params.what = what.getText().toString();
        params.where = where.getText().toString();
        params.radius = radius.getText().toString();

        // Sent as a comma-joined list and left unset when empty; onHistoryItemClick splits on the
        // same comma, so a category name must not contain one.
        Set<String> categories = QuatetraApp.getInstance().getSelectedCategories();
        if (!categories.isEmpty()) {
            params.categories = TextUtils.join(",", categories);
        }

        searchListener.onSearch(params);
    }

    /**
     * override onAttach to make sure that the container activity has implemented the OnSearchListener
     */
    @Override
    public void a(Context activity) {
        super.a(activity);
        // Throws when the host does not implement OnSearchListener, so a wrong host fails at
        // attach, not at the first search.
        if (activity instanceof OnSearchListener) {
            searchListener = (OnSearchListener) activity;
        } else {
            throw new ClassCastException("The activity must implement SearchFragment.OnSearchListener");
        }
    }

    @Override
    public boolean b(MenuItem item) {
        if (item.getItemId() == R.id.open_filter) {
            // "radius" stores the seek bar progress, not the kilometre value; the view turns it
            // back with (progress + 1) * 10.
            searchArgs.putInt("radius", radiusBar.getProgress());
            searchArgs.putString("what", what.getText().toString());
            searchArgs.putString("where", where.getText().toString());
            FilterFragment filterFragment = new FilterFragment();
            // searchArgs is handed over as the FilterFragment arguments.
            filterFragment.n(searchArgs);

            hideKeyboard();

            /*
             * replace current fragment with FilterFragment
             */
            q transaction = p().a();

            // Set animations for the fragment
            transaction.a(R.anim.slide_in, R.anim.slide_out);
            transaction.b(R.id.main_container, filterFragment);
            transaction.a((String) null);
            transaction.a();
        }
        return super.b(item);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        // A non-null i() replaces searchArgs; its "radius", "what" and "where" values refill the
        // fields in the view setup.
        if (i() != null) {
            searchArgs = i();
        }
        super.d(savedInstanceState);
        // show the options menu
        f(true);

        // Google API client for location services
        f_2.a_2 builder = new f_2.a_2(this.k());
        builder.a(e_2.c);
        builder.a((f_2.b_2) this);
        builder.a((f_2.c_2) this);
        googleApiClient = builder.a();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fragment, container, false);

        unbinder = ButterKnife.a(this, rootView);

        // The view is bound just above, so listView is non-null here.
        refreshSearchHistory();
        listView.setAdapter(historyAdapter);
        // Throws ClassCastException if the list's context does not implement
        // OnHistoryItemClickListener.
        historyListener = (OnHistoryItemClickListener) listView.getContext();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            if( historyListener != null) {
		            // Guards a position past the adapter's end; a snackbar is shown instead of a
		            // crash.
		            if( historyAdapter.getCount() > position ) {
			            final SearchHistoryItem item = (SearchHistoryItem) historyAdapter.getItem(position);
		            historyListener.onHistoryItemClick(item);
			        } else {
			            Snackbar.a( listView, "Es ist ein Fehler aufgetreten", Snackbar.LENGTH_SHORT).j();
		            }
				}
            }
        });

        // info popup with the changelog
        final Dialog dialog = new Dialog(k());
        dialog.setContentView(R.layout.popup_new_features);
        // The text is stored on every view creation before hasChangelog is checked.
        InfoPopupPreferences.setChangelog(this.k(), "Changelog: Redesign und Erweiterung der App. \n" +
                " -Erweiterung der Suchmaske\n" +
                " -Neuer Menüpunkt Einstellungen\n" +
                " -Erweiterung der Job Details\n" +
                " -Optimierungen der UI\n" +
                " -Filter wurden erweitert und optimiert");

        if (InfoPopupPreferences.hasChangelog(this.k())) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP;

            // show the changelog text
            TextView changeTxt = (TextView) dialog.findViewById(R.id.info_popup_content);
            changeTxt.setText(InfoPopupPreferences.getChangelog(this.k()));

            // listener on dialog to close window when the close button is clicked
            ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.info_popup_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // listener from dialog to prevent new appearance
            CheckBox chkbox = (CheckBox) dialog.findViewById(R.id.checkBox_info);
            chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // if first time or n-th time check
                        String name = "";
                        // The "first deactivation" flag is set to false once, so later checks
                        // report "multiple deactivation".
                        if (InfoPopupPreferences.isFirstDeactivation(SearchFragment.this.k())) {
                            InfoPopupPreferences.setFirstDeactivation(SearchFragment.this.k(), false);
                            name = "first deactivation";
                        } else {
                            name = "multiple deactivation";
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("First_Deact", name);
                        bundle.putString("Act_Deact", "deactivation");
                        QuatetraApp.getInstance().getAnalytics().logEvent("info_popup_preferences", bundle);
                        InfoPopupPreferences.setPopupEnabled(SearchFragment.this.k(), Boolean.valueOf(false));
                    } else {
                        InfoPopupPreferences.setPopupEnabled(SearchFragment.this.k(), Boolean.valueOf(true));
                        Bundle bundle = new Bundle();
                        bundle.putString("Act_Deact", "reactivation");
                        QuatetraApp.getInstance().getAnalytics().logEvent("info_popup_preferences", bundle);
                    }
                }
            });

            // Only shown while the user has not opted out; the window attributes are applied after
            // show.
            if (InfoPopupPreferences.isPopupEnabled(this.k())) {
                dialog.show();
                dialog.getWindow().setAttributes(params);
            }
            // Marked shown even when the popup stayed hidden.
            InfoPopupPreferences.setChangelogShown(this.k(), true);
        }

        what.setAdapter(new WhatSuggestionAdapter());
        what.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        what.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT && where != null) {
                    where.requestFocus();
                    return true;
                }
                return false;
            }
        });
        what.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View tv, int i, long id) {
                // The suggestion row's tag becomes the field's tag, which search() sends as
                // whatId.
                if(what != null && tv != null) {
                    what.setTag(tv.getTag());
                }
            }
        });
        what.addTextChangedListener(new ClearTagOnTextChangeWatcher(what));

        where.setLongClickable(false);
        where.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        where.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action triggers the same search as the search button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    if (where != null) {
                        where.dismissDropDown();
                    }
                    return true;
                }
                return false;
            }
        });
        where.setAdapter(new WhereSuggestionAdapter());
        where.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View tv, int i, long id) {
                if(where != null && tv != null) {
                    where.setTag(tv.getTag());
                }
            }
        });

        where.addTextChangedListener(new ClearTagOnTextChangeWatcher(where) );

        if (!searchArgs.isEmpty()) {
            // Progress p shows (p + 1) * 10; p = 0 gives 10, p = 4 gives 50.
            radius.setText(Integer.toString((searchArgs.getInt("radius") + 1) * 10));
            radiusBar.setProgress(searchArgs.getInt("radius"));
            what.setText(searchArgs.getString("what"));
            where.setText(searchArgs.getString("where"));

        } else {
            // "10" is what progress 0 shows under the same formula.
            radius.setText("10");
        }

        radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                radius.setText(String.valueOf(( progress + 1 ) * 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return rootView;
    }

    @Override
    public void b(Bundle bundle) {
        b.c.a.f_2.a("google api client connected");
        // The first location request can only go out once the client is connected.
        requestLocation();
    }

    @Override
    public void b(int i) {
        b.c.a.f_2.a("connection suspended");
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.jobsearch_menu, menu);
        super.a(menu, inflater);
    }

    @Override
    public void a(Location location) {
        b.c.a.f_2.a("location changed: " + location);
        // The stored fix is what the waiting loop in resolveWhereFromLocation picks up.
        lastLocation = location;
        if (googleApiClient.d()) {
            e_2.d.a(googleApiClient, this);
        }
    }

    @Override
    public void a(com.google.android.gms.common.b_2 connectionResult) {
        b.c.a.f_2.a(connectionResult.toString());
    }

    @Override
    public void onHistoryItemClick(SearchHistoryItem searchHistoryItem) {
        SearchParams params = SearchParams.createSearchParamsFromMap(searchHistoryItem.getSearchParams());
        // update categories
        QuatetraApp.getInstance().getSelectedCategories().clear();
        String categories = params.categories;
        if (categories != null) {
            for (String cat : TextUtils.split(categories, ",")) {
                QuatetraApp.getInstance().getSelectedCategories().add(cat);
            }
        }
        if (searchListener != null) {
            searchListener.onSearch(params);
        }
    }
}
