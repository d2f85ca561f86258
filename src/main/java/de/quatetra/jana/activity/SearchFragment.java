/*
 * Collects a job search from two autocomplete fields (what, where) and a radius slider, then
 * passes a SearchParams and a new JobListFragment to the host activity's OnSearchListener. Tapping
 * the right edge of the where field fills it from the device position. A GoogleApiClient,
 * connected in onResume and disconnected in onPause, supplies the last known location or a single
 * update, and an AsyncTask polls the volatile lastLocation and reverse-geocodes it. Choosing a
 * suggestion stores its id in the field's tag; onDestroyView saves text and tag so onResume can
 * restore the tag while the text is unchanged. The screen also shows a history list trimmed to
 * five entries and a changelog dialog, and a filter menu item hands radius and texts to
 * FilterFragment.
 */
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.logger.Logger;
import com.orm.SugarRecord;

import de.quatetra.app.R;
import de.quatetra.jana.AutoCompleteTextWatcher;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.adapter.SearchHistoryAdapter;
import de.quatetra.jana.adapter.WhatAdapter;
import de.quatetra.jana.adapter.WhereAdapter;
import de.quatetra.jana.database.SearchHistoryItem;
import de.quatetra.jana.network.SearchParams;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Eingabe von Suchbegriffen
 */
public class SearchFragment extends Fragment implements LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        SearchHistoryFragment.OnSearchHistoryItemClicked {
    /**
     * Returned by ButterKnife.bind in onCreateView; unbind in onDestroyView nulls every bound view
     * field, which is why several callbacks check those fields for null.
     */
    private Unbinder unbinder;

    // implementierte Klasse, die informiert wird, wenn Button Suche gedrueckt wurde
    private NewSearchFragment.OnSearchListener searchListener;
    /**
     * Built in onCreate, connected in onResume and disconnected in onPause; requestLocation
     * returns early and onLocationChanged skips removal when it is not connected.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Drives the level of the where field's layer drawable while a location lookup is pending;
     * stopLocationAnimation ends it and clears the reference.
     */
    ObjectAnimator locationAnimator = null;
    /**
     * Written on the main thread by requestLocation and onLocationChanged and read by the
     * background geocoding task, hence volatile; onPause resets it to null so each resume asks for
     * a fresh position.
     */
    private volatile Location lastLocation;

    /**
     * Empty unless onCreate replaces it with the fragment arguments; onOptionsItemSelected writes
     * radius, what and where into this same Bundle and hands it to FilterFragment as its
     * arguments.
     */
    private Bundle searchArgs = new Bundle();

    /**
     * Text and id of the what field as saved in onDestroyView; they are only written when the
     * field had a tag, so a hand-typed entry leaves the earlier values in place.
     */
    private String lastWhat;
    private String lastWhatId;
    private String lastWhere;
    private String lastWhereId;

    /**
     * The tag of each autocomplete field holds the id of the chosen suggestion and is null for
     * free text; all bound views are null outside the span from onCreateView to onDestroyView.
     */
    AutoCompleteTextView what;

    AutoCompleteTextView where;

    TextView title;

    /**
     * Shows (progress + 1) * 10, so progress 0 reads 10 and progress 4 reads 50; search() sends
     * this text, not the slider progress, as the radius.
     */
    TextView radius;

    SeekBar radiusBar;

    ListView listView;

    /**
     * Replaced on every refreshSearchHistory call; the history click listener reads items from
     * whichever adapter is current.
     */
    private SearchHistoryAdapter historyAdapter;

    /**
     * The list view's context, cast in onCreateView; history clicks are sent there rather than to
     * this fragment's own onItemClicked.
     */
    private SearchHistoryFragment.OnSearchHistoryItemClicked historyListener;

    /**
     * Trage Suchinformationen in Felder ein.
     */
    private void resolveWhereFromLocation() {
        // Without the location permission nothing can be fetched, so the spinner started by
        // getCurrentLocation is stopped and the field keeps its text.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            stopLocationAnimation();
            return;
        }

        // Read on the main thread so the background task can fall back to the current text when no
        // location or no address is found.
        final String currentWhere = where.getText().toString();
        where.dismissDropDown();
        // Tries the fused provider's cached fix first; if that is still null, requestLocation
        // registers for an update that the background loop then waits for.
        if (lastLocation == null && googleApiClient.isConnected()) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }

        if (lastLocation == null) {
            requestLocation();
        }

        // Geocoder.getFromLocation blocks, so it runs off the main thread; the task ignores its
        // Location argument and reads lastLocation directly so it sees an update that arrives
        // during the wait.
        new AsyncTask<Location, Void, String>() {
            @Override
            protected String doInBackground(Location... params) {
                // onLocationChanged sets lastLocation when an update arrives; this loop polls it every
                // 300 ms for at most 5000 ms, so about 17 checks.
                if (lastLocation == null) {
                    long now = System.currentTimeMillis();

                    // wait at most 5sec until we get our (hopefully not cached) location
                    while (System.currentTimeMillis() - now < 5000) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            // An interrupt only prints the trace; the loop keeps polling until the
                            // 5000 ms window ends.
                            e.printStackTrace();
                        }
                        if (lastLocation != null) {
                            break;
                        }
                    }
                }

                // Copied into a local so both coordinates come from one Location even if
                // onLocationChanged replaces the field meanwhile.
                final Location location = lastLocation;
                if (location == null) {
                    return currentWhere;
                }

                try {
                    Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // Only the first match is used; the result reads "<postal code> <locality>", or the
                    // locality alone when no postal code is known.
                    if (addresses.size() > 0) {
                        Address address = addresses.get(0);
                        String postalCode = address.getPostalCode();
                        return postalCode != null ? postalCode + " " + address.getLocality() : address.getLocality();
                    }
                } catch (Exception e) {
                }
                // Reached when the address list is empty or geocoding throws; the exception is
                // swallowed so the field keeps the text it had before the tap.
                return currentWhere;
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs on the main thread; the animation is stopped before the attached check so
                // it ends even when the fragment has left the screen.
                stopLocationAnimation();
                if (getActivity() == null || !SearchFragment.this.isAdded())
                    return;
                // The field is null after unbinding; the tag is cleared because the text did not
                // come from a suggestion, so search() then sends whereId as null.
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
     * through onLocationChanged.
     */
    private void requestLocation() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!googleApiClient.isConnected()) {
            return;
        }
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (lastLocation == null) {
            LocationRequest mLocationRequest = LocationRequest.create();
            // Asks for a high-accuracy update every 10 s, but onLocationChanged removes the
            // request after the first update, so only one fix is used.
            mLocationRequest.setInterval(10000L);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
        }
        Logger.d("last location: " + lastLocation);
    }

    /**
     * Can be called repeatedly; end() sets the drawable level to the animation's end value, 5000,
     * before the reference is dropped.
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
        // Keeps the first five entries in the order getSearchHistory returns them and deletes the
        // rest from the Sugar database; for seven items, indices 6 and 5 are deleted and 0 to 4
        // are shown.
        List<SearchHistoryItem> items = QuatetraApp.getInstance().getSearchHistory();

        // keep history maximal 5 items
        if (items.size() > 5) {
            for (int i = items.size() - 1; i > 4; i--) {
                SugarRecord.delete(items.get(i));
            }
            items = items.subList(0, 5);
        }

        historyAdapter = new SearchHistoryAdapter(
                getContext(),
                R.layout.search_history_list_item,
                items.toArray(new SearchHistoryItem[0]));

        // Called from onResume as well, where the view may already be unbound and listView null.
        if (listView != null) {
            listView.invalidate();
            listView.setAdapter(historyAdapter);
        }
    }

    /**
     * Keeps the text and tag of both fields before unbinding nulls the views, so onResume can restore
     * the tags.
     */
    @Override
    public void onDestroyView() {
        // The fields are read before super.onDestroyView and unbind, because unbind nulls them.
        if (what.getTag() != null) {
            lastWhat = what.getText().toString();
            lastWhatId = what.getTag().toString();
        }
        if (where.getTag() != null) {
            lastWhere = where.getText().toString();
            lastWhereId = where.getTag().toString();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        // After this, search() and onItemClicked skip the callback.
        super.onDetach();
        // entferne implementierte Klasse, die Button Suche benutzt
        searchListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The location client connects here; onPause takes it down again.
        googleApiClient.connect();
        // inject title into the navigation bar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.jobs_finden);

        // lade Suchparameter neu
        if (what.getText().toString().equals(lastWhat)) {
            what.setTag(lastWhatId);
        }
        if (where.getText().toString().equals(lastWhere)) {
            where.setTag(lastWhereId);
        }

        // Meta data is fetched only when none is held yet, while the history list is rebuilt from
        // storage on every resume.
        if (QuatetraApp.getInstance().getMetaResult() == null) {
            QuatetraApp.getInstance().fetchMeta();
        }
        refreshSearchHistory();
    }

    @Override
    public void onPause() {
        // A lookup still polling in the background may then see the null location and return the
        // earlier text.
        googleApiClient.disconnect();
        lastLocation = null;
        super.onPause();
    }

    /**
     * Public no-argument constructor so the framework can recreate the fragment.
     */
    public SearchFragment() {
    }

    /**
     * hide keyboard
     */
    public void hideKeyboard() {
        // Needs an attached activity and a created view; a null getActivity() or getView() here
        // would throw.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //hide virtual keyboard
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * clear what text
     */
    boolean clearWhatText(AutoCompleteTextView textView, MotionEvent event) {
        // Bound as the what field's touch listener; a release whose x lies within the total right
        // padding, which includes the right drawable, clears text and id and consumes the event,
        // e.g. width 400 and right padding 60 trigger for x >= 340. Other touches return false so
        // normal editing continues.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() >= (textView.getWidth() - textView.getTotalPaddingRight())) {
                textView.setText("");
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
        // Uses the same right-edge hit test as clearWhatText for the where field. Only a
        // LayerDrawable among the compound drawables starts a lookup; without permission it
        // requests it with code 0 and returns, so the user taps again after granting. A hit
        // consumes the event even when no LayerDrawable is present.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() >= (textView.getWidth() - textView.getTotalPaddingRight())) {
                for (Drawable drawable : textView.getCompoundDrawables()) {

                    if (drawable instanceof LayerDrawable) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                            return true;
                        }
                        // stop eventually running animation
                        stopLocationAnimation();

                        // create and start animation
                        locationAnimator = ObjectAnimator.ofInt(drawable, "level", 0, 5000);
                        // Cycles the level from 0 to 5000 until stopLocationAnimation ends it when
                        // the lookup completes.
                        locationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        locationAnimator.setInterpolator(new FastOutSlowInInterpolator());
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
        // Views are null after unbinding and the listener is null after onDetach, so a late click does
        // nothing.
        if (searchListener == null || where == null || what == null || radius == null)
            return;
        // A null id means the text was typed or geocoded rather than picked from the suggestions.
        SearchParams params = new SearchParams();
        params.whatId = what.getTag() != null ? what.getTag().toString() : null;
        params.whereId = where.getTag() != null ? where.getTag().toString() : null;
        params.what = what.getText().toString();
        params.where = where.getText().toString();
        params.radius = radius.getText().toString();

        // The shared seen-items set, which onItemClicked refills from a history entry; its entries
        // are joined with commas, e.g. {a, b} gives "a,b", and an empty set leaves categories
        // unset.
        Set<String> categories = QuatetraApp.getInstance().getSeenItems();
        if (!categories.isEmpty()) {
            params.categories = TextUtils.join(",", categories);
        }

        searchListener.openDetail(params, new JobListFragment());
    }

    /**
     * override onAttach to make sure that the container activity has implemented the OnSearchListener
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Checked on every attach, so a host without the listener fails at once instead of at the
        // first search.
        if (activity instanceof NewSearchFragment.OnSearchListener) {
            searchListener = (NewSearchFragment.OnSearchListener) activity;
        } else {
            throw new ClassCastException("The activity must implement SearchFragment.OnSearchListener");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.open_filter) {
            // Stores the slider progress, not the shown radius; progress 2 is stored as 2 and
            // onCreateView turns it back into "30".
            searchArgs.putInt("radius", radiusBar.getProgress());
            searchArgs.putString("what", what.getText().toString());
            searchArgs.putString("where", where.getText().toString());
            FilterFragment filterFragment = new FilterFragment();
            filterFragment.setArguments(searchArgs);

            hideKeyboard();

            /*
             * replace current fragment with FilterFragment
             */
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();

            // Set animations for the fragment
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
            transaction.replace(R.id.main_container, filterFragment);
            // The back stack entry lets back navigation return to this fragment.
            transaction.addToBackStack(null);
            transaction.commit();
        }
        // Also passes the handled filter item on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null getArguments() replaces searchArgs; its "radius", "what" and "where" values refill the
        // fields in the view setup.
        if (getArguments() != null) {
            // Arguments replace the empty default before super.onCreate runs.
            searchArgs = getArguments();
        }
        super.onCreate(savedInstanceState);
        // show the options menu
        setHasOptionsMenu(true);

        // Google API client for location services
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext());
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
        builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
        // Built here but only connected in onResume.
        googleApiClient = builder.build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fragment, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        refreshSearchHistory();
        listView.setAdapter(historyAdapter);
        // Throws ClassCastException if the list's context does not implement
        // OnSearchHistoryItemClicked.
        historyListener = (SearchHistoryFragment.OnSearchHistoryItemClicked) listView.getContext();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            // The bounds check shows an error snackbar for a position beyond the current
	            // adapter's count instead of throwing.
	            if( historyListener != null) {
		            if( historyAdapter.getCount() > position ) {
			            final SearchHistoryItem item = (SearchHistoryItem) historyAdapter.getItem(position);
		            historyListener.onItemClicked(item);
			        } else {
			            Snackbar.make( listView, "Es ist ein Fehler aufgetreten", Snackbar.LENGTH_SHORT).show();
		            }
				}
            }
        });

        // info popup with the changelog
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.popup_new_features);
        // The changelog text is written on every view creation; hasChangelog then decides whether
        // the popup block runs, and setChangelogShown records that it did.
        InfoPopupPreferences.setChangelog(getContext(), "Changelog: Redesign und Erweiterung der App. \n" +
                " -Erweiterung der Suchmaske\n" +
                " -Neuer Menüpunkt Einstellungen\n" +
                " -Erweiterung der Job Details\n" +
                " -Optimierungen der UI\n" +
                " -Filter wurden erweitert und optimiert");

        if (InfoPopupPreferences.hasChangelog(getContext())) {
            // Copied from the dialog window and applied only after show(), so the dialog spans the
            // full width and sits at the top.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP;

            // show the changelog text
            TextView changeTxt = dialog.findViewById(R.id.info_popup_content);
            changeTxt.setText(InfoPopupPreferences.getChangelog(getContext()));

            // listener on dialog to close window when the close button is clicked
            ImageButton closeButton = dialog.findViewById(R.id.info_popup_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // listener from dialog to prevent new appearance
            CheckBox chkbox = dialog.findViewById(R.id.checkBox_info);
            chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking the box disables the popup and logs whether this is the first
                    // deactivation or a later one; unchecking re-enables it and logs a
                    // reactivation.
                    if (isChecked) {
                        // if first time or n-th time check
                        String name = "";
                        if (InfoPopupPreferences.isFirstDeactivation(SearchFragment.this.getContext())) {
                            InfoPopupPreferences.setFirstDeactivation(SearchFragment.this.getContext(), false);
                            name = "first deactivation";
                        } else {
                            name = "multiple deactivation";
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("First_Deact", name);
                        bundle.putString("Act_Deact", "deactivation");
                        QuatetraApp.getInstance().getAnalytics().logEvent("info_popup_preferences", bundle);
                        InfoPopupPreferences.setPopupEnabled(SearchFragment.this.getContext(), Boolean.valueOf(false));
                    } else {
                        InfoPopupPreferences.setPopupEnabled(SearchFragment.this.getContext(), Boolean.valueOf(true));
                        Bundle bundle = new Bundle();
                        bundle.putString("Act_Deact", "reactivation");
                        QuatetraApp.getInstance().getAnalytics().logEvent("info_popup_preferences", bundle);
                    }
                }
            });

            if (InfoPopupPreferences.isPopupEnabled(getContext())) {
                dialog.show();
                dialog.getWindow().setAttributes(params);
            }
            InfoPopupPreferences.setChangelogShown(getContext(), true);
        }

        what.setAdapter(new WhatAdapter());
        what.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        what.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next moves focus to where; false is returned when where is unbound so the
                // default action runs.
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
                if(what != null && tv != null) {
                    // The suggestion row's tag becomes the field's id, which search() sends as
                    // whatId.
                    what.setTag(tv.getTag());
                }
            }
        });
        what.addTextChangedListener(new AutoCompleteTextWatcher(what));

        where.setLongClickable(false);
        where.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        where.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key runs the same search() as the search button.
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
        where.setAdapter(new WhereAdapter());
        where.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View tv, int i, long id) {
                if(where != null && tv != null) {
                    where.setTag(tv.getTag());
                }
            }
        });

        where.addTextChangedListener(new AutoCompleteTextWatcher(where) );

        // An argument bundle holding other keys but no radius gives getInt 0, so the text reads
        // "10"; a stored radius of 2 gives "30" and progress 2.
        if (!searchArgs.isEmpty()) {
            radius.setText(Integer.toString((searchArgs.getInt("radius") + 1) * 10));
            radiusBar.setProgress(searchArgs.getInt("radius"));
            what.setText(searchArgs.getString("what"));
            where.setText(searchArgs.getString("where"));

        } else {
            radius.setText("10");
        }

        radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress p shows (p + 1) * 10, so the lowest value is 10, never 0.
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
    public void onConnected(Bundle bundle) {
        Logger.d("google api client connected");
        // Every connection calls requestLocation, so a fix is requested on each resume and not
        // only when the location icon is tapped.
        requestLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.d("connection suspended");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.jobsearch_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.d("location changed: " + location);
        // Updates are removed after the first one so the 10 s interval does not repeat; removal is
        // skipped when the client is no longer connected.
        lastLocation = location;
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.d(connectionResult.toString());
    }

    @Override
    public void onItemClicked(SearchHistoryItem searchHistoryItem) {
        // Restores the search from its stored map and replaces the shared seen categories with its
        // comma list, so a later search() sends the same categories; e.g. "3,7" adds 3 and 7.
        SearchParams params = SearchParams.createSearchParamsFromMap(searchHistoryItem.getSearchParams());
        // update categories
        QuatetraApp.getInstance().getSeenItems().clear();
        String categories = params.categories;
        if (categories != null) {
            for (String cat : TextUtils.split(categories, ",")) {
                QuatetraApp.getInstance().getSeenItems().add(cat);
            }
        }
        if (searchListener != null) {
            searchListener.openDetail(params, new JobListFragment());
        }
    }
}
