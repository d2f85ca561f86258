/*
 * Runs the job search screen: a "what" field, a "where" field, a radius seek bar and a list of
 * recent searches. Picking a suggestion stores its id in the field's tag, and that id travels with
 * the search. Each search first checks connectivity on a background task, then copies the fields
 * into searchArgs and either routes to an OnboardingFragment or builds SearchParams for the host's
 * openDetail. The Google API client is connected in onResume and disconnected in onPause. Tapping
 * the location icon of the where field spins the icon, waits up to five seconds for a fix and
 * reverse-geocodes it into the field.
 */
package de.quatetra.jana.activity;

import android.animation.ObjectAnimator;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;

import de.quatetra.app.R;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.adapter.SearchHistoryAdapter;
import de.quatetra.jana.database.SearchHistoryItem;
import de.quatetra.jana.network.SearchParams;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Receives location fixes and connection events for its own API client, and history item clicks,
 * besides being a normal fragment.
 */
public class NewSearchFragment extends Fragment implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SearchHistoryFragment.OnSearchHistoryItemClicked
{

	/**
	 * Set in onAttach from the host and cleared in onDestroy; every openDetail call checks it for
	 * null first.
	 */
	private OnSearchListener searchListener;
	/**
	 * Taken from the list view's context by a cast, so that context must implement the interface
	 * or the cast throws; list item clicks go to it.
	 */
	private SearchHistoryFragment.OnSearchHistoryItemClicked historyListener;
	private Unbinder unbinder;
	/**
	 * Built in onCreate, connected in each onResume and disconnected in each onPause; onConnected
	 * then asks for a location.
	 */
	private GoogleApiClient apiClient;
	/**
	 * Written by onLocationChanged, requestLocationUpdates and fillWhereFromLocation, and read by
	 * the background poll; onPause clears it, so each resume starts without a cached fix.
	 */
	private Location lastLocation;
	/**
	 * Set in onDestroyView only when a suggestion id is present; onResume puts the id back only if
	 * the field text still matches, so an edited field loses its id.
	 */
	private String savedWhatText;
	private String savedWhatId;
	private String savedWhereText;
	private String savedWhereId;
	/**
	 * Rebuilt by each loadSearchHistory call, so onCreateView and onResume each install a fresh
	 * adapter.
	 */
	private SearchHistoryAdapter historyAdapter;


	/**
	 * Looked up in the activity's view tree; the burger button opens it only when it was found.
	 */
	DrawerLayout drawerLayout;

	/**
	 * Bound by ButterKnife in onCreateView and released in onDestroyView; the tag holds the id of
	 * the chosen suggestion, or null after free typing or clearing.
	 */
	@BindView(R.id.new_what_input) AutoCompleteTextView what;
	@BindView(R.id.new_where_input) AutoCompleteTextView where;
	@BindView(R.id.new_radiusText) TextView radius;
	@BindView(R.id.new_radiusBar) SeekBar radiusBar;
	@BindView(R.id.new_open_filter) ImageButton openFilter;
	@BindView(R.id.new_searchListView) ListView listView;
	@BindView(R.id.tv_lastsearch) TextView lastSearchTitle;
	@BindView(R.id.burger_menu) ImageButton burger;

	/**
	 * When arguments exist this is the same Bundle object as getArguments(), so later puts also
	 * change the fragment's arguments. Keys from earlier searches stay in it, and it is handed on
	 * as arguments to the onboarding and filter fragments.
	 */
	private Bundle searchArgs = new Bundle();


	/**
	 * Cast from getActivity() in onCreateView and again in search before showLoading; a host that
	 * is not a MainActivity fails the cast.
	 */
	MainActivity mainActivity;
	/**
	 * Shared between the background isOnline checks and their onPostExecute callbacks; the task
	 * writes it before onPostExecute reads it.
	 */
	boolean connected = true;


	/**
	 * Runs after the connect() call in onResume succeeds, so a location request can only start
	 * once the client is usable.
	 */
	@Override
	public void onConnected(Bundle bundle)
	{
		com.orhanobut.logger.Logger.d("google api client connected");
		requestLocationUpdates();
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		com.orhanobut.logger.Logger.d("connection suspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
		com.orhanobut.logger.Logger.d(connectionResult.toString());
	}

	/**
	 * Stores the fix that the polling loop in fillWhereFromLocation waits for; updates are only
	 * removed while the client is still connected.
	 */
	@Override
	public void onLocationChanged(Location location)
	{
		com.orhanobut.logger.Logger.d("location changed: " + location);
		lastLocation = location;
		if (apiClient.isConnected())
		{
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this); // remove after getting one location
		}
	}

	/**
	 * Contract the host activity must meet; it receives the built SearchParams and a new
	 * NewDetailFragment to show.
	 */
	interface OnSearchListener
	{
		void openDetail(SearchParams searchParams, Fragment fragment);
	}

	/**
	 * Reads the arguments into searchArgs before super.onCreate and only builds the API client
	 * here; connecting waits for onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (getArguments() != null)
		{
			searchArgs = getArguments();
		}

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);

		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext());
		builder.addApi(LocationServices.API);
		builder.addConnectionCallbacks(this);
		builder.addOnConnectionFailedListener(this);

		apiClient = builder.build();
	}



	/**
	 * Order matters: views are bound first, then the screen is prepared, then the history is
	 * loaded before its adapter count is read and the adapter is set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_new_search, container, false);
		unbinder = ButterKnife.bind(this, view);

		((AppCompatActivity) getActivity()).getSupportActionBar().hide();

		mainActivity = (MainActivity) getActivity();
		mainActivity.prepareSearchScreen();

		// Onboarding step 4 has the activity restore its state before this screen is filled.
		if (ActivityHelper.getOnboardingStep(getContext()) == 4)
		{
			mainActivity.restoreState();
		}


		drawerLayout = getActivity().findViewById((R.id.drawer_layout));
		// Must run before getCount below, or historyAdapter would still be null the first time the
		// view is created.
		loadSearchHistory();

		if (historyAdapter.getCount() == 0)
		{
			// INVISIBLE keeps the title's space in the layout while hiding it when there is no
			// history.
			lastSearchTitle.setVisibility(View.INVISIBLE);
		}
		listView.setAdapter(historyAdapter);


		historyListener = (SearchHistoryFragment.OnSearchHistoryItemClicked) listView.getContext();


		openFilter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				showFilter();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id)
			{

				if (historyListener != null)
				{
					// Guards against a position the current adapter no longer has, showing a short
					// snackbar instead of throwing.
					if (historyAdapter.getCount() > position)
					{
						SearchHistoryItem item = historyAdapter.getItem(position);
						historyListener.onItemClicked(item);
					}
					else
					{
						final Snackbar snackbar = Snackbar.make(
						listView,
						"Es ist ein Fehler aufgetreten",
						Snackbar.LENGTH_SHORT
						);
						snackbar.show();
					}
				}
			}
		});


		// setup what autocomplete field
		what.setAdapter(new de.quatetra.jana.adapter.WhatAdapter());
		// The keyboard shows a "next" key; the listener below turns it into moving focus to the
		// where field.
		what.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		what.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Returning true consumes the action; other actions, or a null where field, fall
				// back to default handling.
				if (actionId == EditorInfo.IME_ACTION_NEXT)
				{
					if (where != null)
					{
						where.requestFocus();
						return true;
					}
				}
				return false;
			}
		});
		what.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l)
			{
				if (what != null && view != null)
				{
					// keep the id of the selected suggestion
					what.setTag(view.getTag());
				}
				// Closes the keyboard once a suggestion is chosen.
				hideKeyboard();

			}
		});
		what.addTextChangedListener(new de.quatetra.jana.AutoCompleteTextWatcher(what));

		what.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(final View view, final boolean b)
			{
				// The flag is false when the field loses focus, which is when the keyboard is
				// hidden.
				if(!b)
				{
					hideKeyboard();
				}
			}
		});
		// end setup what autocomplete field


		where.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(final View view, final boolean b)
			{
				if(!b)
				{
					hideKeyboard();
				}
			}
		});
		// setup where autocomplete field
		where.setLongClickable(false);
		where.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		where.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// The search key runs the same search() as the search button and closes any open
				// suggestion list.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					search();
					if (where != null)
					{
						where.dismissDropDown();
					}
					return true;
				}
				return false;
			}
		});
		where.setAdapter(new de.quatetra.jana.adapter.WhereAdapter());
		where.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l)
			{
				if (where != null && view != null)
				{
					// keep the id of the selected suggestion
					where.setTag(view.getTag());
				}
				hideKeyboard();
			}
		});
		where.addTextChangedListener(new de.quatetra.jana.AutoCompleteTextWatcher(where));
		// end setup where autocomplete field


		if (!searchArgs.isEmpty())
		{
			if (searchArgs.containsKey("radiusInt"))
			{
				// The seek bar progress p maps to a radius of (p + 1) * 10, so progress 1 shows
				// 20. A missing key takes the default branch.
				radius.setText(Integer.toString((searchArgs.getInt("radiusInt") + 1) * 10));

				radiusBar.setProgress(searchArgs.getInt("radiusInt"));

			}
			// set default radius
			else
			{
				radius.setText("20");
				radiusBar.setProgress(1);
			}

			// getString gives null for a missing key, and setText(null) leaves the field empty.
			what.setText(searchArgs.getString("what"));
			where.setText(searchArgs.getString("where"));

		}
		// set default radius
		else
		{

			radius.setText("20");
			radiusBar.setProgress(1);

		}

		radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean b)
			{
				// Progress 0 shows 10 and progress 4 shows 50; search() sends this text as the
				// radius.
				radius.setText(String.valueOf((progress + 1) * 10));
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) { }
		});

		burger.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				if (drawerLayout != null)
				{
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		return view;
	}

	@Override
	public void onAttach(final Context context)
	{
		super.onAttach(context);
		// A host without OnSearchListener fails fast here, before any view is created.
		if (context instanceof NewSearchFragment.OnSearchListener)
		{
			searchListener = (NewSearchFragment.OnSearchListener) context;
		}
		else
		{
			throw new ClassCastException("The activity must implement SearchFragment.OnSearchListener");
		}
	}


	@Override
	public void onDestroyView()
	{

		// Saves the ids before unbind, because ButterKnife's unbind sets the bound view fields to
		// null.
		if (what.getTag() != null)
		{
			savedWhatText = what.getText().toString();
			savedWhatId = what.getTag().toString();
		}

		if (where.getTag() != null)
		{
			savedWhereText = where.getText().toString();
			savedWhereId = where.getTag().toString();
		}

		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		searchListener = null;
	}


	@Override
	public void onResume()
	{
		super.onResume();
		// Connects on every resume; onConnected then requests a location.
		apiClient.connect();
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.jobs_finden);


		// If nothing was saved, savedWhatText is null and equals(null) is false, so no tag is
		// restored.
		if (what.getText().toString().equals(savedWhatText))
		{
			what.setTag(savedWhatId);
		}


		if (where.getText().toString().equals(savedWhereText))
		{
			where.setTag(savedWhereId);
		}
		// Starts loading metadata only when none is present yet.
		if (QuatetraApp.getInstance().getMetaResult() == null)
		{
			QuatetraApp.getInstance().fetchMeta();
		}
		// listView is bound here, so the rebuilt adapter replaces the old one straight away.
		loadSearchHistory();
	}

	@Override
	public void onPause()
	{
		// Disconnecting and dropping the fix mean the next resume has to obtain a new location.
		apiClient.disconnect();
		lastLocation = null;
		super.onPause();
	}


	/**
	 * Holds the running spin of the location icon; each exit of the location flow ends it through
	 * stopLocationAnimation.
	 */
	ObjectAnimator locationAnimator = null;

	/**
	 * Without permission it only stops the spinner. Otherwise it keeps the current text as a
	 * fallback, takes the client's last location, or starts updates if there is none. In the
	 * background it polls about every 300 ms for up to 5000 ms, then reverse-geocodes one address
	 * into "postal code locality". Postal code 12345 with no locality gives "12345 ", trimmed to
	 * "12345". With no fix, no address or any exception the original text comes back.
	 */
	private void fillWhereFromLocation()
	{
		if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			stopLocationAnimation();
			return;
		}

		// Captured on the UI thread before the background work, so the fallback is the text as it
		// was at the tap.
		final String whereText = where.getText().toString();
		where.dismissDropDown(); // close any open suggestions

		// getLastLocation is only asked while connected; requestLocationUpdates likewise does
		// nothing while disconnected.
		if (lastLocation == null && apiClient.isConnected())
		{
			lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
		}
		if (lastLocation == null)
		{
			requestLocationUpdates();
		}
		new AsyncTask<Location, Void, String>()
		{
			@Override
			protected String doInBackground(final Location... params)
			{
				// The task reads the lastLocation field rather than its parameter, so a fix that
				// arrives through onLocationChanged during the wait is seen.
				if (lastLocation == null)
				{
					final long startTime = System.currentTimeMillis();
					//wait until lastLocation is set via onLocationChanged() or timeout
					while (System.currentTimeMillis() - startTime < 5000)
					{
						try
						{
							// Sleeps of 300 ms within a 5000 ms window give about 17 checks before
							// giving up.
							Thread.sleep(300);
						}
						catch (final InterruptedException e)
						{
							e.printStackTrace();
						}
						// get out here when we get our location
						if (lastLocation != null)
						{
							break;
						}
					}
				}

				// fall back to old value, if we cannot get our location fast enough
				if (lastLocation == null)
				{
					return whereText;
				}
				try
				{
					final Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
					// Asks for at most one address, and only the first is used.
					final List<Address> addresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
					if (addresses.size() > 0)
					{
						final Address address = addresses.get(0);
						final String postalCode = address.getPostalCode() != null ? address.getPostalCode() : "";
						final String locality = address.getLocality() != null ? address.getLocality() : "";
						return (postalCode + " " + locality).trim();
					}
					// old value, if no address found
					return whereText;
				}
				catch (Exception ignore) {
				}
				return whereText;
			}

			@Override
			protected void onPostExecute(final String s)
			{
				// If the fragment has been detached, the spinner is stopped and the field is left
				// as it is.
				if (getActivity() == null || !isAdded())
				{
					// activity is not available anymore or detached
					stopLocationAnimation();
					return;
				}
				if (where != null)
				{
					// set address with latitude and longitude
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
	 * Returns quietly without permission or connection. A cached last location is used when
	 * present; otherwise it asks for high-accuracy updates every 10000 ms, which onLocationChanged
	 * removes after the first fix while connected.
	 */
	private void requestLocationUpdates()
	{
		if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			return;
		}
		if (!apiClient.isConnected())
		{
			return;
		}

		final FusedLocationProviderApi locationApi = LocationServices.FusedLocationApi;
		lastLocation = locationApi.getLastLocation(apiClient);

		if (lastLocation == null)
		{
			LocationRequest mLocationRequest = LocationRequest.create();
			mLocationRequest.setInterval(10000);
			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			locationApi.requestLocationUpdates(apiClient, mLocationRequest, this);
		}
		com.orhanobut.logger.Logger.d("last location: " + lastLocation);
	}

	/**
	 * Does nothing when no animation is running, so every path may call it.
	 */
	private void stopLocationAnimation()
	{
		if (locationAnimator != null)
		{
			locationAnimator.end();

			locationAnimator = null;
		}
	}

	/**
	 * Handles only ACTION_UP events whose x lies in the right padding area that holds the icon.
	 * Width 400 and total right padding 60 accept x from 340.
	 */
	@OnTouch
	boolean getCurrentLocation(final AutoCompleteTextView where, final MotionEvent motionEvent)
	{
		if (motionEvent.getAction() == MotionEvent.ACTION_UP)
		{
			if (motionEvent.getX() >= (where.getWidth() - where.getTotalPaddingRight()))
			{
				for (final Drawable drawable : where.getCompoundDrawables())
				{
					// find location icon explicitly
					if (drawable instanceof LayerDrawable)
					{
						// Without permission it asks for it with request code 0 and consumes the
						// touch; no location is fetched on this tap.
						if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
						{
							ActivityCompat.requestPermissions(getActivity(), new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, 0);
							return true;
						}

						// Any earlier spin is ended first, so only one animator is ever tracked.
						stopLocationAnimation();
						// rotate the location icon level drawable
						locationAnimator = ObjectAnimator.ofInt(drawable, "level", 0, 5000);

						locationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
						locationAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
						locationAnimator.start();



						// isOnline runs off the UI thread, and its result reaches onPostExecute
						// through the connected field; offline shows NoConnectionFragment instead
						// of geocoding.
						new AsyncTask<Void, Void, String>()
						{
							@Override
							protected String doInBackground(final Void... params)
							{
								connected = mainActivity.isOnline();
								return null;
							}

							@Override
							protected void onPostExecute(final String result)
							{
								if (getActivity() == null || getView() == null)
								{
									stopLocationAnimation();
									return;
								}
								if (connected)
								{
									fillWhereFromLocation();
								}
								else
								{
									stopLocationAnimation();
									replaceFragment(new NoConnectionFragment(), true);
								}
							}
						}.execute();

					}
				}
				// Any tap in the icon area is consumed, even when no LayerDrawable is found.
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same right-edge test as the location icon; it clears both the text and the
	 * suggestion id.
	 */
	@OnTouch
	boolean clearWhatText(final AutoCompleteTextView what, final MotionEvent motionEvent)
	{
		if (motionEvent.getAction() == MotionEvent.ACTION_UP)
		{
			if (motionEvent.getX() >= (what.getWidth() - what.getTotalPaddingRight()))
			{
				what.setText("");
				what.setTag(null);
				return true;
			}
		}
		return false;
	}

	/**
	 * Routing after the online check: with a stored last search, a changed what text restarts
	 * onboarding and an unchanged one opens the detail. Without a stored last search, onboarding
	 * steps 1 to 3 open the skill, earning or time screen, and any other step opens the detail
	 * directly.
	 */
	@OnClick
	void search()
	{


		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(final Void... params)
			{
				connected = mainActivity.isOnline();
				return null;
			}

			@Override
			protected void onPostExecute(final String result)
			{
				if (getActivity() == null || getView() == null)
				{
					return;
				}
				if (connected)
				{
					// whatID and whereID become null when no suggestion was picked, so only free
					// text is sent.
					searchArgs.putString("radius", radius.getText().toString());
					searchArgs.putInt("radiusInt", radiusBar.getProgress());
					searchArgs.putString("what", what.getText().toString());
					searchArgs.putString("where", where.getText().toString());
					searchArgs.putString("whatID", what.getTag() != null ? what.getTag().toString() : null);
					searchArgs.putString("whereID", where.getTag() != null ? where.getTag().toString() : null);
					searchArgs.putBoolean("isProfile", false);


					if (ActivityHelper.getLastSearch(getContext()) != null)
					{

						// a changed search term restarts the onboarding
						if (!(ActivityHelper.getLastSearch(getContext()).what != null ? ActivityHelper.getLastSearch(getContext()).what : "").equals(what.getText().toString()))
						{
							final Fragment onboardingFragment = new OnboardingFragment();

							searchArgs.putString("target", "skill");
							onboardingFragment.setArguments(searchArgs);


							hideKeyboard();
							// Restarting sets the step back to 0 before the onboarding screen
							// opens.
							ActivityHelper.setOnboardingStep(getContext(), 0);
							replaceFragment(onboardingFragment, false);

						}
						else
						{

							if (searchListener != null)
							{
								// Categories are the seen items joined by commas, such as
								// {"a","b"} giving "a,b" in the set's iteration order; they stay
								// unset when the set is empty.
								SearchParams params = new SearchParams();
								searchArgs.putBoolean("isProfile", false);
								params.whatId = searchArgs.getString("whatID");
								params.whereId = searchArgs.getString("whereID");
								params.what = searchArgs.getString("what");
								params.where = searchArgs.getString("where");
								params.radius = searchArgs.getString("radius");


									Set<String> categories = QuatetraApp.getInstance().getSeenItems();
									if (!categories.isEmpty())
									{
										params.categories = TextUtils.join(",", categories);
									}

								QuatetraApp.getInstance().setLoggedIn(true);

								final Fragment detailFragment = new NewDetailFragment();

								mainActivity = (MainActivity) getActivity();

								// The loading indicator is shown before the host opens the detail
								// fragment.
								mainActivity.showLoading();

								searchListener.openDetail(params, detailFragment);
							}

						}
					}
					else if (ActivityHelper.getOnboardingStep(getContext()) == 1)
					{
						final Fragment onboardingFragment = new OnboardingFragment();

						searchArgs.putString("target", "skill");

						// Only step 1 moves the step forward here, to 2; steps 2 and 3 leave it
						// unchanged.
						ActivityHelper.setOnboardingStep(getContext(), 2);
						onboardingFragment.setArguments(searchArgs);


						hideKeyboard();

						replaceFragment(onboardingFragment, false);
					}
					else if (ActivityHelper.getOnboardingStep(getContext()) == 2)
					{
						final Fragment onboardingFragment = new OnboardingFragment();

						searchArgs.putString("target", "earning");

						onboardingFragment.setArguments(searchArgs);

						hideKeyboard();

						replaceFragment(onboardingFragment, false);

					}
					else if (ActivityHelper.getOnboardingStep(getContext()) == 3)
					{
						final Fragment onboardingFragment = new OnboardingFragment();

						searchArgs.putString("target", "time");

						onboardingFragment.setArguments(searchArgs);

						hideKeyboard();

						replaceFragment(onboardingFragment, false);

					}
					else
					{


						if (searchListener != null)
						{
							SearchParams params = new SearchParams();
							searchArgs.putBoolean("isProfile", false);
							params.whatId = searchArgs.getString("whatID");
							params.whereId = searchArgs.getString("whereID");
							params.what = searchArgs.getString("what");
							params.where = searchArgs.getString("where");
							params.radius = searchArgs.getString("radius");


								Set<String> stringSet = QuatetraApp.getInstance().getSeenItems();
								if (!stringSet.isEmpty())
								{
									params.categories = TextUtils.join(",", stringSet);
								}


							QuatetraApp.getInstance().setLoggedIn(true);

							final Fragment detailFragment = new NewDetailFragment();

							mainActivity = (MainActivity) getActivity();

							mainActivity.showLoading();

							searchListener.openDetail(params, detailFragment);



						}




					}
				}
				else
				{
					// Offline searches show NoConnectionFragment with the reverse slide animation.
					replaceFragment(new NoConnectionFragment(), true);
				}
			}
		}.execute();

	}

	/**
	 * Rebuilds params from the stored map and replaces the seen items with its comma-separated
	 * categories. The seen items are replaced even when no listener is attached to open the
	 * detail.
	 */
	@Override
	public void onItemClicked(SearchHistoryItem item)
	{
		SearchParams searchParams = SearchParams.createSearchParamsFromMap(item.getSearchParams());
			QuatetraApp.getInstance().getSeenItems().clear();
			String cat = searchParams.categories;
			if (cat != null)
			{
				String[] arrCat = TextUtils.split(cat, ",");
				for (String c: arrCat)
				{
					QuatetraApp.getInstance().getSeenItems().add(c);
				}
			}
		if (searchListener != null)
		{
			QuatetraApp.getInstance().setLoggedIn(true);

			final Fragment detailFragment = new NewDetailFragment();
			searchListener.openDetail(searchParams, detailFragment);
		}
	}

	/**
	 * Logs an analytics event, then writes the fields without their ids into searchArgs and opens
	 * the filter screen with them as arguments.
	 */
	void showFilter()
	{
		Bundle bundle = new Bundle();
		bundle.putString("source", "search");
		QuatetraApp.getInstance().getAnalytics().logEvent("open_filter", bundle);


			searchArgs.putString("radius", radius.getText().toString());
			searchArgs.putInt("radiusInt", radiusBar.getProgress());
			searchArgs.putString("what", what.getText().toString());
			searchArgs.putString("where", where.getText().toString());
			searchArgs.putString("source", "search");

			final Fragment filterFragment = new NewFilterFragment();

			filterFragment.setArguments(searchArgs);
			hideKeyboard();
			replaceFragment(filterFragment, false);


	}

	/**
	 * Uses the root view's window token, so it needs the view to exist.
	 */
	public void hideKeyboard()
	{
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	/**
	 * true picks the left and right slide, used for the no-connection screen, and false the plain
	 * slide. Adding to the back stack lets back return to this screen.
	 */
	void replaceFragment(Fragment nextFragment, boolean fragmentOrder)
	{
		FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
		getActivity().overridePendingTransition(0, 0);
		if (fragmentOrder)
		{
			transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		else
		{
			transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		}

		transaction.replace(R.id.main_container, nextFragment);
		transaction.addToBackStack(null);
		transaction.commit();


	}
	/**
	 * Example: searches A, A, B, A. At index 1 the second A equals index 0 and is deleted, leaving
	 * A, B, A. Index 1 (B) differs, then index 2 (A) equals index 0 and is deleted, leaving A, B.
	 */
	private void loadSearchHistory()
	{


			// drop repeated searches and keep at most three entries in the database
			final List<SearchHistoryItem> items = QuatetraApp.getInstance().getSearchHistory();
			int i1 = 0;
			while (i1 < items.size())
			{
				// Index 1 is compared with its neighbour and later indexes with the entry two
				// places back, so only those pairs are checked.
				if (i1 == 1)
				{
					if (java.util.Objects.equals(items.get(i1).getSearchParams(), items.get(i1 - 1).getSearchParams()))
					{
						com.orm.SugarRecord.delete(items.get(i1));
						items.remove(i1);
						// No increment after a removal, because the next entry has moved into this
						// index.
						continue;
					}
				}
				else if (i1 > 1)
				{
					if (java.util.Objects.equals(items.get(i1).getSearchParams(), items.get(i1 - 2).getSearchParams()))
					{
						com.orm.SugarRecord.delete(items.get(i1));
						items.remove(i1);
						continue;
					}
				}
				i1++;
			}

			if (items.size() > 3)
			{
				// Deletes from the end down to index 3, so five entries lose indexes 4 and 3 and
				// three remain.
				for (int index = items.size()-1; index>2; index--)
				{

					com.orm.SugarRecord.delete(items.get(index));
					items.remove(index);
				}
			}


		// The adapter gets a copy of the filtered list as an array.
		historyAdapter = new SearchHistoryAdapter(getContext(), R.layout.search_history_list_item_new, items
		.toArray(new SearchHistoryItem[0]));
		if (listView != null)
		{
			listView.invalidate();
			listView.setAdapter(historyAdapter);
		}
	}


}
