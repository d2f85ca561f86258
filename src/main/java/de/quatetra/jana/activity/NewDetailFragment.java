/*
 * Shows job search results as a swipeable card stack, one job at a time, and acts on each swipe. A
 * right swipe opens the job detail screen to apply, up opens a share chooser, down marks the job
 * as a favorite and left only skips it. Each network call first checks connectivity on a
 * background AsyncTask. Search results fill the shared jobs list, which feeds both JobCardAdapter
 * and the currentIndex cursor that showCurrentJob reads. When the cursor passes the last card,
 * loadMoreJobs fetches the next page and rebuilds the stack. Each shown job gets a local Djob
 * record holding its read or favorite state, favorite changes are posted on the EventBus, and
 * subscribeSearch creates or deletes a saved-search job alarm kept in jobAlarm.
 */
package de.quatetra.jana.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.material.snackbar.Snackbar;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeableMethod;

import de.quatetra.app.R;
import de.quatetra.jana.ApiClient;
import de.quatetra.jana.JobState;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.adapter.JobCardAdapter;
import de.quatetra.jana.database.Djob;
import de.quatetra.jana.database.Dsearches;
import de.quatetra.jana.event.FavoriteChanged;
import de.quatetra.jana.network.ConnectionErrorHandler;
import de.quatetra.jana.network.SearchParams;
import de.quatetra.jana.network.response.AdvertisementData;
import de.quatetra.jana.network.response.SearchResult;
import de.quatetra.jana.network.response.SubscriptionResult;
import de.quatetra.jana.util.SearchLabelUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Casts its host to MainActivity and AppCompatActivity throughout, and onAttach also requires the
 * host to implement JobListFragment.OnJoblistListener, so it only works inside an activity that is
 * all three.
 */
public class NewDetailFragment extends Fragment {

	/**
	 * The bound views are set by ButterKnife in onCreateView and released in onDestroyView, so
	 * they are only valid between those two calls; loadSearchResults looks noJobsView up again if
	 * it is null.
	 */
	@BindView(R.id.card_stack_view)
	CardStackView cardStackView;

	@BindView(R.id.viewNoJobs)
	ConstraintLayout noJobsView;

	@BindView(R.id.b_cardview_noresults_alert)
	Button noResultAlert;

	@BindView(R.id.tv_cardview_noresults)
	TextView textViewNoResults;

	@BindView(R.id.b_cardview_allseen)
	Button allSeenButton;

	@BindView(R.id.b_cardview_allseen_alert)
	Button allSeenAlert;

	@BindView(R.id.viewAllSeen)
	ConstraintLayout allSeenView;

	/**
	 * Position in jobs of the card treated as current; showNextCard advances it by one per swipe,
	 * and paging resets it to 0.
	 */
	private int currentIndex;
	private String basePath;
	/**
	 * Set by showCurrentJob from jobs.get(currentIndex); sharing, applying and the favorite
	 * toggles all act on this job and its local Djob record.
	 */
	SearchResult.Job currentJob;
	Djob currentJobRecord;
	private static final String TAG = "JobNumberTest";
	/**
	 * filterSearchParams comes from the "params" argument with saved skill ids added, while
	 * baseSearchParams is a copy holding only what, whereId, where, radius and sortScore;
	 * currentSearchParams chooses between them by filterActive.
	 */
	private SearchParams filterSearchParams;
	private SearchParams baseSearchParams;
	Dialog popupDialog;
	MainActivity mainActivity;
	int totalCount;
	/**
	 * Taken from each successful first search response; used as searchId when paging and parsed as
	 * the numeric id of a new job alarm.
	 */
	String initialSearchId;
	/**
	 * Stays null until a search returns at least one job, and buildLoadMoreParams refuses to page
	 * while it is null.
	 */
	private SearchResult searchResult;
	private SearchResult additionalSearchResult;
	/**
	 * Written in doInBackground of each connectivity task and read in its onPostExecute on the UI
	 * thread.
	 */
	boolean isConnected = true;
	private CardStackLayoutManager cardLayoutManager;
	private JobCardAdapter cardAdapter;
	private boolean filterActive;
	boolean isFavorite;
	ShareActionProvider shareProvider;
	/**
	 * True while a right swipe's connectivity check runs, so onCardSwiped skips its own
	 * showNextCard and leaves advancing to the task.
	 */
	private boolean swipeInProgress = false;

	private JobListFragment.OnJoblistListener jobListListener;
	private Unbinder unbinder;
	/**
	 * Every shown job by object, id and title; showCurrentJob only uses them to log repeats.
	 */
	private List<SearchResult.Job> seenJobs = new ArrayList<>();
	private List<String> seenTitles = new ArrayList<>();
	private List<String> seenIds = new ArrayList<>();
	private String searchType;
	/**
	 * Saved search matching the current parameters, or null; it gates the alarm popup and decides
	 * whether subscribeSearch creates or deletes.
	 */
	private Dsearches jobAlarm;
	private boolean canShowAlarmPopup = true;

	private String applyUrl;
	private MenuItem favMenuItem;
	/**
	 * Empty until onCreate swaps in the fragment's own argument bundle, so showFilter and the
	 * all-seen button write into those arguments before passing them to the next fragment.
	 */
	private Bundle fragmentArguments = new Bundle();
	List<SearchResult.Job> jobs = new ArrayList<>();
	private String subtitleText;
	private String titleText;

	private void updateSubtitle() {
		((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(subtitleText);
	}

	private void updateTitle() {
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleText);
	}

	/**
	 * A null item means the options menu is not created yet and is ignored; onCreateOptionsMenu
	 * calls this again once favMenuItem exists.
	 */
	private void updateFavIcon(final MenuItem item) {
		if (item == null) {
			return;
		}
		if (isFavorite) {
			item.setIcon(R.drawable.iconheartfull);
		} else {
			item.setIcon(R.drawable.iconheartnew);
		}

	}

	/**
	 * Offers to create a job alarm for the current search; it is built first, but returns without
	 * showing when an alarm already exists, job alerts are disabled in ActivityHelper, or
	 * canShowAlarmPopup is false.
	 */
	private void showJobAlarmPopup() {
		popupDialog = new Dialog(getContext());

		popupDialog.setContentView(R.layout.job_alarm_popup);
		if (jobAlarm != null || !ActivityHelper.isJobAlertEnabled(getContext()) || !canShowAlarmPopup) {
			return;
		}
		// Full width, wrap height and top gravity are copied onto the dialog's own window
		// attributes and applied only after show().
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(popupDialog.getWindow().getAttributes());
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.TOP;
		ImageButton closeButton = popupDialog.findViewById(R.id.tb_abort);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupDialog.dismiss();

			}
		});

		Button buttonCreate = popupDialog.findViewById(R.id.tb_create);
		buttonCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the saved search again first; if one exists, jobAlarm becomes non-null
				// and the subscribeSearch(true) below creates nothing.
				jobAlarm = findSavedSearch(currentSearchParams());
				QuatetraApp.getInstance().getAnalytics().logEvent("add_jobalert_push", null);
				// mainActivity.isOnline runs off the UI thread; the result comes back through the
				// isConnected field to onPostExecute.
				new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... params) {
						isConnected = mainActivity.isOnline();
						return null;
					}

					@Override
					protected void onPostExecute(String error) {
						// The fragment can be detached before the check returns; without an
						// activity there is nothing to subscribe or replace.
						if (getActivity() == null)
							return;
						if (isConnected) {
							subscribeSearch(true);
							popupDialog.dismiss();
						} else {
							replaceFragment(new NoConnectionFragment(), true, false);
						}
					}
				}.execute();
			}
		});
		popupDialog.show();
		popupDialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Hands this fragment's arguments unchanged to JobListFragment, so the list view runs the same
	 * search, and logs change_view with to=list.
	 */
	private void showJobList() {
		QuatetraApp.getInstance().setLoggedIn(false);
		Bundle bundle = new Bundle();
		bundle.putString("to", "list");
		QuatetraApp.getInstance().getAnalytics().logEvent("change_view", bundle);
		JobListFragment fragment = new JobListFragment();
		fragment.setArguments(this.fragmentArguments);
		replaceFragment(fragment, true, false);

	}


	/**
	 * One JobItem per job in the same order, so adapter position i matches jobs index i and
	 * currentIndex.
	 */
	private List<JobItem> buildCardItems() {
		List<JobItem> list = new ArrayList<>();
		for (int i = 0; i < jobs.size(); i++) {
			list.add(new JobItem(jobs.get(i), jobs.get(i).getTitle()));
		}
		return list;
	}

	/**
	 * Example with five jobs: indexes 0 to 3 step to the next card, and at index 4 the next page
	 * is requested and the index drops to 0.
	 */
	private void showNextCard() {
		if (currentIndex < jobs.size() - 1) {
			Log.d(TAG, jobs.get(currentIndex).getId() + " pos: " + currentIndex);
			// On the swipe that leaves the fourth card (index 3) the alarm popup is offered, but
			// only if no saved search matches the current parameters.
			if (currentIndex == 3) {
				if(findSavedSearch(currentSearchParams()) == null){
					showJobAlarmPopup();
				}
			}
			currentIndex++;
			showCurrentJob();
		} else {
			// loadMoreJobs runs its request asynchronously, so the index is reset here before any
			// new jobs arrive.
			loadMoreJobs();
			currentIndex = 0;
		}

	}

	/**
	 * Shown by applyForJob when no apply URL has been loaded for the current job; its only button
	 * dismisses it.
	 */
	private void showMissingUrlPopup() {
		popupDialog = new Dialog(getContext());
		popupDialog.setContentView(R.layout.missing_url_popup);
		{
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.copyFrom(popupDialog.getWindow().getAttributes());
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.TOP;

			Button closeButton = popupDialog.findViewById(R.id.button_ok);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupDialog.dismiss();

				}
			});
			popupDialog.show();
			popupDialog.getWindow().setAttributes(layoutParams);
		}

	}

	/**
	 * Shares basePath joined with the job's URL part as text, and the title as both title and
	 * subject; needs currentJob and basePath to be set.
	 */
	private Intent buildShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, this.basePath + this.currentJob.getUrlPart());
		shareIntent.putExtra(Intent.EXTRA_TITLE, this.currentJob.getTitle());
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.currentJob.getTitle());
		return shareIntent;
	}


	// Drops the placeholder logo for every company except Quatetra itself.
	private void clearInvalidLogos(Response<SearchResult> response) {
		// Edits the job objects inside the response body in place, so code that reads
		// response.body() afterwards sees the blanked logo URLs.
		if (response.body().getJobs() != null) {
			for (int i = 0; i < response.body().getJobs().size(); i++) {
				if (response.body().getJobs().get(i).getLogoUrl() != null &&
					    response.body().getJobs().get(i).getLogoUrl().endsWith("210_4_160x80.gif") &&
					    !response.body().getJobs().get(i).getCompany().equals("Quatetra GmbH")) {
					response.body().getJobs().get(i).logoUrl = "";
				}
			}
		}
	}

	/**
	 * Matches by the label SearchLabelUtil builds from what, where and radius, the same way
	 * subscribeSearch labels new alarms, and returns the first match; null params or no saved
	 * searches give null.
	 */
	private Dsearches findSavedSearch(SearchParams params) {
		if (params != null) {
			String label = SearchLabelUtil.buildLabel(params.what, params.where, params.radius, this);
			List<Dsearches> savedSearches = QuatetraApp.getInstance().getSearches();
			if (savedSearches != null && !savedSearches.isEmpty()) {
				for (Dsearches savedSearch : savedSearches) {
					if (label.equals(savedSearch.label)) {
						return savedSearch;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Example: where "Berlin" gives "in Berlin" and where "B" or null gives "in Deutschland"; what
	 * "Koch" gives that title, while a missing or one-letter what gives "Alle Jobs". The radius
	 * does not change either result.
	 */
	private void updateLabels() {

		if (this.filterSearchParams.radius != null) {
			if (this.filterSearchParams.where != null && this.filterSearchParams.where.length() > 1) {
				subtitleText = "in " + this.filterSearchParams.where;
			}
			else {
				subtitleText = "in Deutschland";
			}
		}
		else if (this.filterSearchParams.where != null && this.filterSearchParams.where.length() > 1) {
			subtitleText = "in " + this.filterSearchParams.where;
		} else {
			subtitleText = "in Deutschland";
		}

		if (this.filterSearchParams.radius != null) {
			if (this.filterSearchParams.what != null && this.filterSearchParams.what.length() > 1) {
				titleText = this.filterSearchParams.what;
			} else {
				titleText = "Alle Jobs";
			}
		}
		else if (this.filterSearchParams.what != null && this.filterSearchParams.what.length() > 1) {
			titleText = this.filterSearchParams.what;
		} else {
			titleText = "Alle Jobs";
		}
		updateTitle();
		updateSubtitle();
	}

	/**
	 * Returns null until a search has returned jobs, which makes loadMoreJobs do nothing.
	 */
	private SearchParams buildLoadMoreParams() {
		SearchParams moreSearchParams = new SearchParams();
		SearchParams params = currentSearchParams();
		if (searchResult == null) {
			return null;
		}
		// Writes searchId and startIndex into the live parameter object from currentSearchParams,
		// not a copy, so those values stay on it for later searches.
		params.searchId = initialSearchId;
		//add the size of one page to begin the results at the end
		// of our list
		params.startIndex = Integer.toString((searchResult.getCurrentPage() + 1) * searchResult.getPageSize());

		return params;
	}

	/**
	 * Fetches the advertisement for the current job; applyUrl is only changed when the response is
	 * successful and reports the advertisement as available.
	 */
	private void loadApplyUrl() {
		// We don't need the query parameter.
		String removedQueryParams = this.currentJob.getUrlPart().split("\\?")[0];
		Call<AdvertisementData> call = ApiClient.getService().getAdvertisement(removedQueryParams);

		call.enqueue(new Callback<AdvertisementData>() {
			@Override
			public void onResponse(Call<AdvertisementData> call, Response<AdvertisementData> response) {
				if (response.isSuccessful()) {
					AdvertisementData advertisementData = response.body();
					if (advertisementData.isAvailable()) {
						applyUrl = advertisementData.applyUrl;
					}
					com.orhanobut.logger.Logger.i("apply url: %s", applyUrl);
				} else {
					com.orhanobut.logger.Logger.d("Fehler durch: " + response.raw().toString());
				}
			}

			@Override
			public void onFailure(Call<AdvertisementData> call, Throwable t) {
				com.orhanobut.logger.Logger.d("failedResponse");
			}
		});
	}

	/**
	 * Static, so it keeps no reference to the fragment; any HTTP response, error codes included,
	 * triggers a meta refresh, and network failures are ignored.
	 */
	private static class FetchMetaCallback implements Callback<SearchResult> {

		@Override
		public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
			QuatetraApp.getInstance().fetchMeta();
		}

		@Override
		public void onFailure(Call<SearchResult> call, Throwable t) {
			// ignore - no internet, no sync ...
		}
	}

	/**
	 * Single place that decides which parameter set drives searching, labels and alarm lookup.
	 */
	private SearchParams currentSearchParams() {
		return this.filterActive ? this.filterSearchParams : this.baseSearchParams;
	}

	/**
	 * Copies only the five query fields; skillIds, startIndex and searchId are left unset, and a
	 * null source gives empty params.
	 */
	private SearchParams copySearchParams(SearchParams source) {
		SearchParams target = new SearchParams();

		if (source != null) {
			target.what = source.what;
			target.whereId = source.whereId;
			target.where = source.where;
			target.radius = source.radius;
			target.sortScore = source.sortScore;
		}

		return target;
	}

	/**
	 * Called with true from onCreateView and with false after each new page, in which case the old
	 * card views are removed first; each call makes a new layout manager and a new adapter built
	 * from the current jobs.
	 */
	private void setupCardStack(boolean startpos) {

		if(!startpos){
			cardStackView.removeAllViews();
		}
		cardLayoutManager = new CardStackLayoutManager(getContext(), new CardStackListener() {
			@Override
			public void onCardAppeared(View view, int i) {
				Log.d("JobSwipeActivity", "onCardAppeared: " + i + ", name: " + ((TextView) view.findViewById(R.id.lv_title)).getText());
			}

			@Override
			public void onCardRewound() {
				Log.d("JobSwipeActivity", "onCardRewound: " + cardLayoutManager.getTopPosition());
			}

			@Override
			public void onCardSwiped(Direction direction) {
				Log.d("JobSwipeActivity", "onCardSwiped: p=" + cardLayoutManager.getTopPosition() + " d=" + direction);

				// Applying needs a connection, so it waits for the check; showNextCard then runs
				// inside the task after applyForJob, keeping the swiped job current while it is
				// used.
				if (direction == Direction.Right) {
					com.orhanobut.logger.Logger.d("right swipe detected");
					QuatetraApp.getInstance().getAnalytics().logEvent("swipe_right", null);
					swipeInProgress = true;
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... params) {
							isConnected = mainActivity.isOnline();
							return null;
						}

						@Override

						protected void onPostExecute(String error) {
							if (getActivity() == null)
								return;
							if (isConnected) {
								applyForJob();
							} else {
								replaceFragment(new NoConnectionFragment(), true, false);
							}

							swipeInProgress = false;
							showNextCard();
						}
					}.execute();

				}
				// The chooser title uses jobs.get(currentIndex), and the action counter feeds the
				// feedback dialog that showCurrentJob opens when the count is 4.
				if (direction == Direction.Top) {
					com.orhanobut.logger.Logger.d("up swipe detected");
					QuatetraApp.getInstance().getAnalytics().logEvent("swipe_up", null);

					startActivity(Intent.createChooser(buildShareIntent(), "Teile " + jobs.get(currentIndex).getTitle()));
					ActivityHelper.setActionCount(getContext(), ActivityHelper.getActionCount(getContext()) + 1);
				}
				if (direction == Direction.Left) {
					QuatetraApp.getInstance().getAnalytics().logEvent("swipe_left", null);
					com.orhanobut.logger.Logger.d("left swipe detected");
				}
				// Down only ever sets the favorite; a job that is already a favorite stays one,
				// and unmarking is left to the menu item.
				if (direction == Direction.Bottom) {
					com.orhanobut.logger.Logger.d("down swipe detected");
					QuatetraApp.getInstance().getAnalytics().logEvent("swipe_down", null);

					ActivityHelper.setActionCount(getContext(), ActivityHelper.getActionCount(getContext()) + 1);
					if(!isFavorite){
						currentJobRecord.state = JobState.FAV.ordinal();
						isFavorite=true;
						currentJobRecord.save();
						postFavoriteEvent(isFavorite);
					}

				}

				// Right swipes set swipeInProgress before this point, so only up, down and left
				// swipes advance here.
				if (!swipeInProgress) {
					showNextCard();
				}
			}

			@Override
			public void onCardDragging(Direction direction, float ratio) {
				Log.d("JobSwipeActivity", "onCardDragging: d=" + direction.name() + " ratio=" + ratio);
			}

			@Override
			public void onCardDisappeared(View view, int i) {
				Log.d("JobSwipeActivity", "onCardAppeared: " + i + ", name: " + ((TextView) view.findViewById(R.id.lv_title)).getText());
			}

			@Override
			public void onCardCanceled() {
				Log.d("JobSwipeActivity", "onCardRewound: " + cardLayoutManager.getTopPosition());
			}
		});


		// Up to 20 cards are stacked, a drag past 30 percent of the threshold distance counts as a
		// swipe, cards tilt up to 20 degrees, and all directions are allowed.
		cardLayoutManager.setStackFrom(StackFrom.None);

		cardLayoutManager.setVisibleCount(20);
		cardLayoutManager.setTranslationInterval(6.0f);
		cardLayoutManager.setScaleInterval(0.95f);
		cardLayoutManager.setSwipeThreshold(0.3f);
		cardLayoutManager.setMaxDegree(20.0f);
		cardLayoutManager.setDirections(Direction.FREEDOM);
		cardLayoutManager.setCanScrollHorizontal(true);
		cardLayoutManager.setSwipeableMethod(SwipeableMethod.Manual);
		cardLayoutManager.setOverlayInterpolator(new LinearInterpolator());
		cardAdapter = new JobCardAdapter(buildCardItems());

		cardStackView.setLayoutManager(cardLayoutManager);
		cardStackView.setAdapter(cardAdapter);
		cardStackView.setItemAnimator(new DefaultItemAnimator());
	}



	/**
	 * Runs the first search for the fragment; the activity is captured now because the callback
	 * may run after the fragment has lost it.
	 */
	private void loadSearchResults(final SearchParams params) {
		final Activity activity = getActivity();

		Call<SearchResult> call = ApiClient.getService().search(params.toMap());
		call.enqueue(new Callback<SearchResult>() {

			@Override
			public void onResponse(final Call<SearchResult> call, final Response<SearchResult> response) {
				if (response.isSuccessful()) {
					clearInvalidLogos(response);
					SearchResult result = response.body();
					initialSearchId = result.getInitialSearchId();
					// Adds to the existing jobs list rather than replacing it; on an empty result
					// the no-jobs view is shown and searchResult stays null, which blocks paging.
					jobs.addAll(result.getJobs());
					if (jobs.isEmpty()) {
						mainActivity.hideLoading();
						// noJobsView can be null here. It is looked up again through getView(), and
						// nothing is shown if getView() returns null.
						if (noJobsView == null) {
							if (getView() == null) {
								return;
							}
							noJobsView = getView().findViewById(R.id.viewNoJobs);
						}
						noJobsView.setVisibility(View.VISIBLE);
						mainActivity.showBottomNav();
						cardStackView.setVisibility(View.GONE);
					} else {
						// totalCount and basePath are taken only from this first response; later
						// pages keep this totalCount.
						searchResult = result;
						totalCount = result.getTotalCount();
						basePath = result.getBasePath();


						cardAdapter.setItems(buildCardItems());
						cardAdapter.setBasePath(basePath);
						cardAdapter.setTotalCount(totalCount);
						cardAdapter.setActivity(activity);
						cardAdapter.notifyDataSetChanged();


						// Shows jobs.get(currentIndex) and creates or loads its Djob record, so
						// the first card's state is ready before any swipe.
						showCurrentJob();

						if (isAdded() && getActivity() != null) {

							// For a subscribed search, a follow-up request resets it on the
							// server, and FetchMetaCallback refreshes the app's meta data when
							// that completes.
							if ("SUBSCRIBED_SEARCH".equals(searchType)) {
								ApiClient.getService().search(
									    SearchParams.resetSubscribedSearch(params.subscribedSearchId).toMap())
									    .enqueue(new FetchMetaCallback());
							}
						}

						// A response with jobs but a total count of 0 closes any open popup.
						if (searchResult.getTotalCount() == 0){
							if (popupDialog != null){
								popupDialog.dismiss();
							}
						}
					}
				} else {
					// The error body is logged and a short snackbar is shown only while a view
					// exists; any exception here is swallowed.
					try {
						com.orhanobut.logger.Logger.e(response.errorBody().string());
						if (isAdded() && getActivity() != null && getView() != null) {
							Snackbar.make(getView(), "Es ist ein Fehler aufgetreten", Snackbar.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(Call<SearchResult> call, Throwable t) {
				// Network failures go to ConnectionErrorHandler with the current activity, which
				// may be null if the fragment was detached.
				ConnectionErrorHandler.handleFailure(getActivity());
				com.orhanobut.logger.Logger.e(t, "search jobs");
			}
		});

	}


	/**
	 * Runs the base search in the background at creation and keeps a successful result in
	 * additionalSearchResult; errors are logged and shown as a snackbar when a view exists.
	 */
	private void loadAdditionalJobs(SearchParams params) {

		Call<SearchResult> call = ApiClient.getService().search(params.toMap());
		call.enqueue(new Callback<SearchResult>() {

			@Override
			public void onResponse(final Call<SearchResult> call, final Response<SearchResult> response) {
				if (response.isSuccessful()) {
					clearInvalidLogos(response);
					SearchResult result = response.body();
					additionalSearchResult = result;
				} else {
					try {
						com.orhanobut.logger.Logger.e(response.errorBody().string());
						if (isAdded() && getActivity() != null && getView() != null) {
							Snackbar.make(getView(), "Es ist ein Fehler aufgetreten", Snackbar.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(Call<SearchResult> call, Throwable t) {
				com.orhanobut.logger.Logger.e(t, "search additional jobs");
			}
		});
		try {
			Thread.sleep(150);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}


	}


	/**
	 * Fetches the next page using the offset from buildLoadMoreParams, but only after a
	 * connectivity check; offline, it switches to NoConnectionFragment.
	 */
	private void loadMoreJobs() {
		final SearchParams params = buildLoadMoreParams();
		final Activity activity = getActivity();
		if (params == null) {
			return;
		}
		com.orhanobut.logger.Logger.i("load more with params %s", params.toString());

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				isConnected = mainActivity.isOnline();
				return null;
			}

			@Override
			protected void onPostExecute(String error) {
				if (getActivity() == null)
					return;
				if (isConnected) {
					Call<SearchResult> call = ApiClient.getService().search(params.toMap());
					call.enqueue(new Callback<SearchResult>() {
						@Override
						public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
							if (response.isSuccessful()) {
								clearInvalidLogos(response);
								searchResult = response.body();
								// A page replaces the jobs list instead of extending it, so
								// indexes restart at 0 on the new page.
								jobs.clear();
								jobs.addAll(searchResult.getJobs());
								// The stack is rebuilt before the adapter gets the items so the
								// new page starts from a fresh layout manager.
								setupCardStack(false);
								cardAdapter.setItems(buildCardItems());

								basePath = searchResult.getBasePath();
								cardAdapter.setBasePath(basePath);
								cardAdapter.setTotalCount(totalCount);
								cardAdapter.setActivity(activity);
								cardAdapter.notifyDataSetChanged();
								// An empty page means every result was seen: the stack is hidden
								// and the all-seen view shown, with its alarm button hidden when a
								// matching saved search exists.
								if (!searchResult.getJobs().isEmpty()) {
									showCurrentJob();
								} else {
									cardStackView.setVisibility(View.GONE);
									allSeenView.setVisibility(View.VISIBLE);
									mainActivity.showBottomNav();
									
									if(findSavedSearch(currentSearchParams()) != null){
										allSeenAlert.setVisibility(View.GONE);
									}
									
								}
							} else {
								try {
									com.orhanobut.logger.Logger.e(response.errorBody().string());
								} catch (IOException e) {
								}
							}
						}

						@Override
						public void onFailure(Call<SearchResult> call, Throwable t) {
							ConnectionErrorHandler.handleFailure(getActivity());
							com.orhanobut.logger.Logger.e(t, "search more jobs");
						}
					});
					// Reset when the request is sent, before the response arrives, so
					// showCurrentJob in the callback shows the new page's first job.
					currentIndex = 0;
				} else {
					replaceFragment(new NoConnectionFragment(), true, false);
				}
			}
		}.execute();


	}


	/**
	 * Makes jobs.get(currentIndex) the current job, then syncs its local record, favorite icon,
	 * share intent, analytics and duplicate logging.
	 */
	private void showCurrentJob() {
		try {
			// An out-of-range index, for example on an empty list, is logged and leaves the
			// previous current job in place.
			currentJob = jobs.get(currentIndex);
		} catch (Exception e) {
			com.orhanobut.logger.Logger.e(e, "show next job exception");
			return;
		}


		// Starts the apply URL lookup now so it is likely loaded before a right swipe reaches
		// applyForJob.
		loadApplyUrl();
		// Job ids are parsed as longs for the Djob primary key, so a non-numeric id throws
		// NumberFormatException. The first time a job is seen it is stored as READ and announced
		// as not a favorite.
		currentJobRecord = com.orm.SugarRecord.findById(Djob.class, Long.parseLong(currentJob.getId()));
		if (currentJobRecord == null) {
			currentJobRecord = new Djob();
			currentJobRecord.setId(Long.parseLong(currentJob.getId()));
			currentJobRecord.state = JobState.READ.ordinal();
			currentJobRecord.market = QuatetraApp.getInstance().getJobMarket();
			currentJobRecord.globalId = currentJob.getGlobalJobId();
			currentJobRecord.save();
			isFavorite = false;
			postFavoriteEvent(isFavorite);
		} else {
			isFavorite = currentJobRecord.state == JobState.FAV.ordinal();
		}

		updateFavIcon(favMenuItem);

		if (shareProvider != null){
			shareProvider.setShareIntent(buildShareIntent());
		}

		Answers.getInstance().
			    logContentView(new ContentViewEvent()
				    .putContentName("Job angeschaut")
				    .putContentId(currentJob.getId())
				    .putCustomAttribute("titel", currentJob.getTitle()));

		Bundle bundle = new Bundle();
		bundle.putString("action", "listitem_press");
		bundle.putString("label", "view_job");
		bundle.putString("jw_chl_seg", "android-minimal");
		QuatetraApp.getInstance().getAnalytics().logEvent("ui_action", bundle);
		// These checks only log repeats; the job is added to the seen lists either way.
		if (seenJobs.contains(currentJob)) {
			Log.d("contains double", "job: " + currentJob.getId() + ", " + currentJob.getTitle());
		}
		if (seenTitles.contains(currentJob.getTitle())) {
			Log.d("contains double", "Title: " + currentJob.getId() + ", " + currentJob.getTitle());
		}
		if (seenIds.contains(currentJob.getId())) {
			Log.d("contains double", "ID: " + currentJob.getId() + ", " + currentJob.getTitle());
		}
		seenJobs.add(currentJob);
		seenIds.add(currentJob.getId());
		seenTitles.add(currentJob.getTitle());

		mainActivity.hideLoading();
		// Fires only when the action count equals exactly 4, so the feedback dialog appears once
		// as the counter passes that value.
		if (ActivityHelper.getActionCount(getContext()) == 4) {
			mainActivity.showFeedbackDialog();
		}
	}

	/**
	 * Lets the user switch to the list view or stay with the cards; "list" also shows the bottom
	 * navigation before replacing this fragment.
	 */
	private void showViewSwitchPopup() {
		popupDialog = new Dialog(getContext());
		popupDialog.setContentView(R.layout.popup_switch);
		{
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.copyFrom(popupDialog.getWindow().getAttributes());
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.TOP;

			Button showAsList = popupDialog.findViewById(R.id.showaslist);
			showAsList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainActivity.showBottomNav();
					popupDialog.dismiss();
					showJobList();

				}
			});

			Button showAsSwipe = popupDialog.findViewById(R.id.showasswipe);
			showAsSwipe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupDialog.dismiss();

				}
			});
			popupDialog.show();
			popupDialog.getWindow().setAttributes(layoutParams);
		}

	}

	/**
	 * Posts the current job's numeric id with the new state; this fragment's own favListener,
	 * registered in onCreate, receives it too.
	 */
	private void postFavoriteEvent(final boolean isFavorite) {
		final FavoriteChanged favoritesChangedEvent =
			    new FavoriteChanged(Long.parseLong(currentJob.getId()), isFavorite);
		EventBus.getDefault().post(favoritesChangedEvent);
	}

	/**
	 * Home shows the bottom navigation and forwards a back press; the other items act and then
	 * fall through to the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			mainActivity.showBottomNav();
			getActivity().onBackPressed();
			swipeInProgress = false;
			return true;
		}
		if(item.getItemId() == R.id.switch1) {
			showViewSwitchPopup();
		}

		if (item.getItemId() == R.id.filter_joblist) {
			showFilter();
		}
		// Toggles between FAV and READ on the stored record, so nothing happens before
		// showCurrentJob has created one.
		if (item.getItemId() == R.id.mark_fav && currentJobRecord != null) {

			if (isFavorite) {
				currentJobRecord.state = JobState.READ.ordinal();
				isFavorite = false;
			} else {
				currentJobRecord.state = JobState.FAV.ordinal();
				isFavorite = true;
			}
			currentJobRecord.save();
			updateFavIcon(item);
			postFavoriteEvent(isFavorite);
		}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * left picks the slide_in_left and slide_out_right animations, otherwise slide_in and
	 * slide_out; addBackStack only decides whether the tag "TAG" is set, because the transaction
	 * is added to the back stack in both cases.
	 */
	void replaceFragment(final Fragment fragment, boolean left, boolean addBackStack) {
		final FragmentTransaction trans = getParentFragmentManager().beginTransaction();
		getActivity().overridePendingTransition(0, 0);
		mainActivity.showBottomNav();
		if(left) {
			trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			trans.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		}
		if (addBackStack) {
			trans.replace(R.id.main_container, fragment, "TAG");
		} else {
			trans.replace(R.id.main_container, fragment);
		}

		trans.addToBackStack(null);
		trans.commit();

	}


	/**
	 * The title texts are set by updateLabels, so they are only restored after onCreateView has
	 * run once.
	 */
	@Override
	public void onResume() {

		super.onResume();
		if (((AppCompatActivity) getActivity()).getSupportActionBar() != null){
			((AppCompatActivity) getActivity()).getSupportActionBar().show();
		}


		if (titleText != null){
			updateTitle();
			updateSubtitle();
		}

	}

	/**
	 * Clears the subtitle so it does not stay on the shared action bar after this fragment is no
	 * longer visible.
	 */
	@Override
	public void onStop() {
		if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
			((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
		}
		super.onStop();
	}

	/**
	 * Copies the new state onto the first job in the list whose id equals the event's job id,
	 * keeping the cards in step with favorite changes made elsewhere.
	 */
	@Subscribe
	public void favListener(final FavoriteChanged evt) {

		for (SearchResult.Job currentItem : jobs) {
			if (currentItem.getId().equals(evt.getJobId())) {
				currentItem.state = evt.getState();
				break;
			}
		}

	}

	/**
	 * Opens JobDetailActivity with the whole current page and the current position, but only when
	 * an apply URL was loaded; otherwise it shows the missing-URL popup instead.
	 */
	void applyForJob() {
		if (applyUrl != null) {
			ActivityHelper.setActionCount(getContext(), ActivityHelper.getActionCount(getContext()) + 1);
			QuatetraApp.getInstance().trackUiAction("apply", true);
			Answers.getInstance().
				    logContentView(new ContentViewEvent()
					    .putContentName(getString(R.string.send_apply_click_to_analytics))
					    .putContentId(currentJob.getId())
					    .putCustomAttribute("titel", currentJob.getTitle()));
			Intent intent = new Intent(getContext(), JobDetailActivity.class);
			// Keeps the parcelled JOBS list from being empty by putting the current job into it.
			if (this.jobs.isEmpty()) {
				this.jobs.add(currentJob);
			}
			intent.putExtra("JOBS", org.parceler.Parcels.wrap(this.jobs)).
				    putExtra("POSITION", currentIndex).
				    putExtra("BASE_PATH", basePath).
				    putExtra("TOTAL_COUNT", this.totalCount)
				    .putExtra("Source", "detailFragment");
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			// Refreshes the current job's record and share intent after leaving for the detail
			// screen; the right-swipe task then moves on with showNextCard.
			showCurrentJob();
		} else {
			showMissingUrlPopup();
		}
	}

	/**
	 * Failing here makes a host activity that does not implement the listener an immediate error
	 * rather than a later ClassCastException.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof JobListFragment.OnJoblistListener) {
			jobListListener = (JobListFragment.OnJoblistListener) context;
		} else {
			throw new RuntimeException(context.toString()
				    + " must implement OnJoblistListener");
		}
	}

	/**
	 * Registers on the EventBus, paired with the unregister in onDestroy, and reads the search
	 * from the arguments; without arguments filterSearchParams stays null and onCreateView's
	 * updateLabels would fail.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.filterActive = true;
		EventBus.getDefault().register(this);

		setHasOptionsMenu(true);

		QuatetraApp.getInstance().getJobMarket();
		io.fabric.sdk.android.Fabric.with(getContext(), new Crashlytics(), new Answers());


		if (getArguments() != null) {
			filterSearchParams = org.parceler.Parcels.unwrap(getArguments().getParcelable("params"));
			// Saved onboarding skills are turned into ids and added only to filterSearchParams;
			// the base copy made next does not carry them.
			List<Integer> skills = toSkillIds(ActivityHelper.parseSkills(ActivityHelper.getSavedSkills(getContext())));
			if(skills != null) {
				filterSearchParams.skillIds = SearchParams.generateSkillIds(skills);
			}
			searchType = getArguments().getString("TYPE");
			baseSearchParams = copySearchParams(filterSearchParams);
			loadAdditionalJobs(baseSearchParams);

			// From here on the fragment and later fragments share this same bundle.
			fragmentArguments = getArguments();
		}



	}


	/**
	 * Each skill's key is its id; a custom skill has none and is left out. A null list gives null,
	 * and an empty list gives an empty list.
	 */
	public List<Integer> toSkillIds(List<OnboardingFragment.Skill> skills) {
		// A key that is not a decimal integer makes Integer.valueOf throw NumberFormatException.
		if(skills != null) {
			List<Integer> skillIds = new ArrayList<>();
			for (int i = 0; i < skills.size(); i++) {
				if (!android.text.TextUtils.isEmpty(skills.get(i).getKey())) skillIds.add(Integer.valueOf(skills.get(i).getKey()));
			}
			return skillIds;
		} else {
			return null;
		}

	}

	/**
	 * Rebuilds the favorite flag from the current record, because the menu can be created before
	 * or after the first job is shown.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.joblist_menu_new, menu);
		favMenuItem = menu.findItem(R.id.mark_fav);
		if (this.currentJobRecord != null && this.currentJobRecord.state == JobState.FAV.ordinal()) {
			isFavorite = true;
		} else {
			isFavorite = false;
		}
		updateFavIcon(favMenuItem);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * The order matters: views are bound before setupCardStack uses cardStackView, and
	 * mainActivity is set before the connectivity task and the later calls that use it.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.job_display_new, container, false);
		unbinder = ButterKnife.bind(this, view);
		noJobsView.setVisibility(View.GONE);
		allSeenView.setVisibility(View.GONE);

		setupCardStack(true);

		mainActivity = (MainActivity) getActivity();
		if (!((AppCompatActivity) getActivity()).getSupportActionBar().isShowing()) {
			((AppCompatActivity) getActivity()).getSupportActionBar().show();
		}


		// The first search only starts after the connectivity check; offline, NoConnectionFragment
		// replaces this fragment.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				isConnected = mainActivity.isOnline();
				return null;
			}

			@Override
			protected void onPostExecute(String error) {
				if (getActivity() == null)
					return;
				if (isConnected) {
					loadSearchResults(currentSearchParams());
				} else {
					replaceFragment(new NoConnectionFragment(), true, false);
				}
			}
		}.execute();


		// Runs right away, before any results arrive, because the labels only depend on
		// filterSearchParams.
		updateLabels();
		totalCount = 0;
		// Found here so the alarm popup and subscribeSearch know about an existing saved search
		// from the start.
		jobAlarm = findSavedSearch(currentSearchParams());
		mainActivity.hideBottomNav();


		// Clears the paging offset on the filter params and stores them in the shared arguments
		// before replacing this fragment with a new instance.
		allSeenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuatetraApp.getInstance().setLoggedIn(true);
				filterSearchParams.startIndex = null;
				fragmentArguments.putParcelable("searchParams", org.parceler.Parcels.wrap(filterSearchParams));
				Fragment fragment = new NewDetailFragment();
				fragment.setArguments(fragmentArguments);
				replaceFragment(fragment, true, false);

			}
		});


		// Creates an alarm only when no saved search matches; when one already exists it shows a
		// snackbar and hides the button.
		noResultAlert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//NO Saved search exists
				if (findSavedSearch(currentSearchParams()) == null) {
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... params) {
							isConnected = mainActivity.isOnline();
							return null;
						}

						@Override
						protected void onPostExecute(String error) {
							if (getActivity() == null)
								return;
							if (isConnected) {
								subscribeSearch(true);
								noResultAlert.setVisibility(View.GONE);
							} else {
								replaceFragment(new NoConnectionFragment(), true, false);
							}
						}
					}.execute();

				} else {
					Snackbar.make(v, "Es existiert bereits ein Alarm für diese Suche", Snackbar.LENGTH_SHORT).show();
					noResultAlert.setVisibility(View.GONE);
				}
			}
		});

		// Same flow as the no-results alarm button, but for the all-seen view shown by
		// loadMoreJobs.
		allSeenAlert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//NO Saved search exists
				if (findSavedSearch(currentSearchParams()) == null) {
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... params) {
							isConnected = mainActivity.isOnline();
							return null;
						}

						@Override
						protected void onPostExecute(String error) {
							if (getActivity() == null)
								return;
							if (isConnected) {
								subscribeSearch(true);
								allSeenAlert.setVisibility(View.GONE);
							} else {
								replaceFragment(new NoConnectionFragment(), true, false);
							}
						}
					}.execute();
				} else {
					Snackbar.make(v, "Es existiert bereits ein Alarm für diese Suche", Snackbar.LENGTH_SHORT).show();
					allSeenAlert.setVisibility(View.GONE);
				}
			}
		});

		return view;
	}

	/**
	 * Unregisters from the EventBus before the fragment goes away, so later favorite events no
	 * longer reach this instance.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
			((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
		}
		super.onDestroy();
	}

	/**
	 * true creates an alarm when jobAlarm is null and false deletes jobAlarm when it is set; any
	 * other combination only logs or does nothing. Both paths register the push token with the
	 * market first and report problems as snackbars.
	 */
	void subscribeSearch(final boolean reg) {
		if (!reg) {
			if (jobAlarm != null) {
				com.orhanobut.logger.Logger.d("Delete Job-Alarm " + jobAlarm.toString());
				new AsyncTask<Void, Void, String>() {
					// using an AsyncTask here cause we do an HTTP request, which is
					// not allowed on the UI-Thread
					ProgressDialog progressDialog;

					@Override
					protected String doInBackground(final Void... params) {
						// Deleting needs a push token and a successful market registration; each
						// failure returns its message, which onPostExecute shows.
						if (jobAlarm != null) {
							final String push_token = ActivityHelper.getPushToken(getContext());
							if (push_token == null) {
								return "Der Jobalarm kann nicht gel" + new StringBuilder().appendCodePoint(246).toString() + "scht werden.";
							}

							final String errText = QuatetraApp.getInstance().registerMarket(QuatetraApp.getInstance().getJobMarket(),
								    push_token);
							if (errText != null) { // failure
								return errText;
							}
						}

						final Long id =
							    jobAlarm != null ? jobAlarm.getId() : null;

						if (id != null) {
							final SubscriptionResult result = ApiClient.unsubscribe(id.toString());

							if (result == null) { // request failure
								return "Der Jobalarm kann gerade nicht gel" + new StringBuilder().appendCodePoint(246).toString() + "scht werden.";
							} else { // success
								final String status = result.getStatus();
								// Only an unknown status counts as a successful removal;
								// SUBSCRIBED means the alarm is still active on the server and is
								// reported as an error.
								switch (status) {
									case "ALREADY_SUBSCRIBED":
										return "Es gibt bereits einen Jobalarm mit den Parametern";
									case "SEARCH_UNKNOWN":
									case "REGISTRATION_TOKEN_NEEDED":
									case "REGISTRATION_UNKNOWN":
										return "Es ist ein Fehler aufgetreten";
									case "SUBSCRIBED":
										return "Jobalarm immer noch registriert";
									default:
										return null;
								}
							}
						} else {
							return "Jobalarm kann gerade nicht gel" + new StringBuilder().appendCodePoint(246).toString() + "scht werden.";
						}
					}

					@Override
					protected void onPostExecute(final String error) {
						// skip the UI update once the activity is gone
						if ((getActivity() == null) || getActivity().isFinishing()) {
							return;
						}
						// The progress dialog created in onPreExecute is closed before the result
						// is shown.
						progressDialog.dismiss();
						if (error == null) {
							Snackbar.make(getView(),
								    R.string.job_alarm_deleted,
								    0).show();
						} else {
							Snackbar.make(getView(), error, Snackbar.LENGTH_LONG).show();
						}
					}

					@Override
					protected void onPreExecute() {
						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setIndeterminate(true);
						progressDialog.setMessage(getString(R.string.text_subscriptionlist_deleting));
						progressDialog.setCancelable(false);
						progressDialog.show();
					}

				}.execute();

				// The local record is deleted and jobAlarm cleared as soon as the task starts,
				// without waiting for the server reply.
				jobAlarm.delete();
				jobAlarm = null;
			} else {
				com.orhanobut.logger.Logger.d("Cannot delete Job-Alarm - null");
			}

		} else { // (re)create
			// Creating needs initialSearchId from a successful first search, because it becomes
			// the alarm's numeric id; parsing null or non-numeric text throws
			// NumberFormatException.
			if (jobAlarm == null) {
				QuatetraApp.getInstance().trackUiAction("subscription_button",
					    true);

				// No pre-existing search, so we have to create a new one.
				Dsearches tempalarm = new Dsearches();

				tempalarm.market = QuatetraApp.getInstance().getJobMarket();
				tempalarm.startDate = SearchParams.dateToString(new Date());

				// Uses the same label builder as findSavedSearch, so the saved alarm is found
				// again for these parameters.
				tempalarm.label = SearchLabelUtil.buildLabel(currentSearchParams().what, currentSearchParams().where, currentSearchParams().radius, this);
				final String searchId =
					    initialSearchId;

				tempalarm.setId(Long.parseLong(searchId));

				final Dsearches alarm = tempalarm;

				new AsyncTask<Void, Void, String>() {
					// using an AsyncTask here cause we do an HTTP request, which is
					// not allowed on the UI-Thread
					ProgressDialog progressDialog;

					@Override
					protected String doInBackground(final Void... params) {
						final String push_token;
						push_token = ActivityHelper.getPushToken(getContext());
						if (push_token != null) {
							String push_error;
							push_error =
								    QuatetraApp.getInstance().registerMarket(QuatetraApp.getInstance().getJobMarket(),
								    push_token);
							if (push_error == null) {
								final SubscriptionResult result = ApiClient.subscribe(searchId);
								if (result == null) { // request failure
									return "Es kann gerade kein Jobalarm erstellt werden.";
								} else { // success
									final String status = result.getStatus();
									// SUBSCRIBED also reloads the meta result, and any unknown
									// status falls through to the null return below, which counts
									// as success.
									switch (status) {
										case "ALREADY_SUBSCRIBED":
											return "Es gibt bereits einen Jobalarm mit den Parametern";
										case "SEARCH_UNKNOWN":
										case "REGISTRATION_TOKEN_NEEDED":
										case "REGISTRATION_UNKNOWN":
											return "Es ist ein Fehler aufgetreten";
										case "SUBSCRIBED":
											QuatetraApp.getInstance().setMetaResult(ApiClient.fetchMetaResult());
											break;
									}
								}
							} else {
								return push_error;
							}
						} else {
							return "Es kann kein Jobalarm erstellt werden.";
						}
						return null;
					}

					@Override
					protected void onPostExecute(final String error) {
						// On failure jobAlarm is cleared only if it still points at this alarm, so
						// an alarm set later in the meantime is kept.
						if (error != null && jobAlarm == alarm) {
							jobAlarm = null;
						}
						// skip the UI update once the activity is gone
						if ((getActivity() == null) || getActivity().isFinishing()) {
							return;
						}
						progressDialog.dismiss();
						if (error == null) {
							// The alarm is stored locally only after the server accepted it and
							// while the activity is still alive.
							alarm.save();
							Snackbar.make(getView(),
								    R.string.job_alarm_saved, 0).show();
						} else {
							Snackbar.make(getView(), error, Snackbar.LENGTH_LONG).show();
						}
					}

					@Override
					protected void onPreExecute() {
						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setIndeterminate(true);
						progressDialog.setMessage(getString(R.string.text_subscriptionlist_creating));
						progressDialog.setCancelable(false);
						progressDialog.show();
					}

				}.execute();

				// Assigned as soon as the task starts, so later calls with true create nothing
				// while it runs; a failed subscription clears it again.
				jobAlarm = alarm;
			}
		}
	}

	/**
	 * Releases the ButterKnife bindings; the bound view fields must not be used after this.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Turns a fling into one of four directions from the angle between its start and end points
	 * and passes it to onSwipe.
	 */
	public static class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		public enum SwipeDirection {
			up, down, left, right;

			/**
			 * Ranges include the start and exclude the end: 45 up to under 135 is up, 135 up to
			 * under 225 falls to left, 225 up to under 315 is down, and the rest is right.
			 * Example: 90 gives up, 180 gives left.
			 */
			public static SwipeDirection fromAngle(double angle) {
				if (isInRange(angle, 45, 135)) {
					return up;
				} else if (isInRange(angle, 0, 45) || isInRange(angle, 315, 360)) {
					return right;
				} else if (isInRange(angle, 225, 315)) {
					return down;
				} else {
					return left;
				}
			}

			private static boolean isInRange(final double value,
								    final float start,
								    final float end) {
				return (value >= start) && (value < end);
			}

		}

		// Angle in degrees from the first to the second point, 0 pointing right and counting counter-clockwise.
		public double angleBetween(final float x1,
							    final float y1,
							    final float x2,
							    final float y2) {
			// Screen y grows downward, so y1 - y2 makes an upward move positive. Example: from
			// (0,0) to (10,-10) atan2 gives 45 degrees, and adding pi, then 180 degrees, and
			// taking modulo 360 returns 45; a move straight left gives 180.
			final double angle =
				    Math.atan2(y1 - y2, x2 - x1) + Math.PI;
			return (angle * 180.0 / Math.PI + 180) % 360;
		}

		public SwipeDirection directionBetween(final float x1,
							  final float y1,
							  final float x2,
							  final float y2) {
			return SwipeDirection.fromAngle(angleBetween(x1, y1, x2, y2));
		}

		/**
		 * Uses only the start and end positions of the fling; the velocities play no part in the
		 * direction.
		 */
		@Override
		public boolean onFling(final MotionEvent e1,
							final MotionEvent e2,
							final float velocityX,
							final float velocityY) {
			return onSwipe(directionBetween(e1.getX(), e1.getY(),
				    e2.getX(), e2.getY()));
		}

		/**
		 * The base version throws, so onFling returns normally only when a subclass overrides this
		 * method.
		 */
		public boolean onSwipe(final SwipeDirection direction) {
			throw new NullPointerException();
		}

	}

	/**
	 * Passes the current filter as separate values and as the wrapped params to NewFilterFragment
	 * through the shared arguments bundle.
	 */
	void showFilter() {
		Bundle bundle = new Bundle();
		bundle.putString("source", "detail");
		QuatetraApp.getInstance().getAnalytics().logEvent("open_filter", bundle);
		fragmentArguments.putString("source", "detailview");
		fragmentArguments.putString("radius", this.filterSearchParams.radius);
		if (this.filterSearchParams.radius != null) {
			// The radius must be a numeric string or parseInt throws. Example: "51" gives (51 - 1)
			// / 10 = 5, and "10" gives 9 / 10 = 0 by integer division.
			fragmentArguments.putInt("radiusInt", (Integer.parseInt(this.filterSearchParams.radius) - 1)/ 10);
		}
		fragmentArguments.putString("what", this.filterSearchParams.what);
		fragmentArguments.putString("where", this.filterSearchParams.where);

		fragmentArguments.putParcelable("searchParams", org.parceler.Parcels.wrap(filterSearchParams));
		Fragment fragment = new NewFilterFragment();
		mainActivity.showBottomNav();
		fragment.setArguments(fragmentArguments);
		replaceFragment(fragment, false, false);
	}


}
