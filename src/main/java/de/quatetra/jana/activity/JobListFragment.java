/*
 * Shows job search results in a RecyclerView, fetched through ApiClient, and fetches further pages
 * as the user scrolls to the end of the list. The "TYPE" argument (stored as origin) picks the
 * layout, the action bar text and whether swiped favorites can be removed, and the "params"
 * argument supplies the search. onCreate reads the arguments, and onCreateView builds the adapter
 * once, checks connectivity on a background thread and then runs the first search. loadMoreJobs
 * derives the next page from the adapter's last result. On some layouts a switch creates or
 * deletes a job alarm on the server and mirrors it in a local Dsearches record, while
 * FavoriteChanged events from the EventBus keep job states in step.
 */
package de.quatetra.jana.activity;

import androidx.fragment.app.FragmentTransaction;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Optional;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.material.snackbar.Snackbar;

import de.quatetra.app.R;
import de.quatetra.jana.ApiClient;
import de.quatetra.jana.JobState;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.adapter.JobListAdapter;
import de.quatetra.jana.adapter.WrapContentLinearLayoutManager;
import de.quatetra.jana.database.Djob;
import de.quatetra.jana.database.Dsearches;
import de.quatetra.jana.event.FavoriteChanged;
import de.quatetra.jana.util.SearchLabelUtil;
import de.quatetra.jana.network.ConnectionErrorHandler;
import de.quatetra.jana.network.SearchParams;
import de.quatetra.jana.network.response.SearchResult;
import de.quatetra.jana.network.response.SearchResult.Job;
import de.quatetra.jana.network.response.SubscriptionResult;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The host must implement OnJoblistListener (checked in onAttach) and must also be a MainActivity
 * and an AppCompatActivity with a support action bar, because onCreateView and the title helpers
 * cast getActivity() to both.
 */
public class JobListFragment extends Fragment {

    /**
     * Assigned in onCreateOptionsMenu and hidden there, together with switchMenuItem, when the
     * list shows a subscribed search.
     */
    MenuItem filterMenuItem;

    /**
     * Paging guard: loadMoreJobs clears it before starting a request, and every exit path sets it
     * back to true, so the scroll listener starts at most one next-page request at a time.
     */
    public boolean canLoadMore = true;
    MenuItem switchMenuItem;
    /**
     * Filled by updateTitles, or set directly for favorites in onCreateView, then pushed to the
     * action bar by applyTitle and applySubtitle; onResume re-applies only the title.
     */
    private String title,subtitle;

    /**
     * Bound by ButterKnife in onCreateView; it also serves as the anchor view for every Snackbar
     * in this class.
     */
    @BindView(R.id.joblist)
    RecyclerView recyclerView;

    /**
     * Every use is preceded by a null check in onCreateView and its listener.
     */
    @BindView(R.id.subscribeButton)
    Switch subscribeSwitch;

    /**
     * Shows the job alarm status text and is updated whenever the switch state or the subscription
     * changes.
     */
    @BindView(R.id.jobAlarm)
    TextView textView;

    /**
     * Assigned in onCreateView; the background connectivity checks call isOnline on it.
     */
    MainActivity mainActivity;

    /**
     * Unwrapped from the "params" argument. Because currentSearchParams returns this same object,
     * buildNextPageParams and openDetailView write searchId and startIndex directly into it.
     */
    private SearchParams currentParams;

    /**
     * decides which values to display and which button to offer (Favorites or Deletion)
     */
    private String origin;

    /**
     * A field-by-field copy of currentParams, so paging changes to currentParams never reach it;
     * it is returned by currentSearchParams only while useCurrentParams is false.
     */
    private SearchParams defaultParams;

    /**
     * Replaced by the fragment's own arguments in onCreate; openFilter and openDetailView add keys
     * to this same bundle and pass it to the next fragment.
     */
    private Bundle args = new Bundle();

    /**
     * Kept in a field so that the popup's button handlers can dismiss it.
     */
    Dialog dialog;

    /**
     * Set in onAttach, cleared in onDetach and handed to the adapter when it is created.
     */
    private OnJoblistListener listener;

    // hides saved search icon depending on existing alerts and params
    private Dsearches subscription;
    /**
     * Written by loadAdditionalJobs when its request succeeds.
     */
    private SearchResult additionalResult;
    /**
     * The body of the most recent successful first-page search.
     */
    private SearchResult initialResult;
    /**
     * Created only once, in the first onCreateView; it survives view destruction, so returning
     * from the back stack reuses its jobs instead of searching again.
     */
    private JobListAdapter adapter;
    /**
     * Released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Shared by the three connectivity AsyncTasks: doInBackground stores the result of isOnline
     * here, and onPostExecute reads it on the main thread.
     */
    boolean connected = true;

    /**
     * Implemented by the host activity and passed to JobListAdapter, which reports loaded jobs
     * with their page counters and the initial search id.
     */
    public interface OnJoblistListener {
        void onJobsLoaded(List<Job> jobs, int currentPage, int totalPageCount, String initialSearchId);
    }

    /**
     * Edits the response body in place before it reaches the adapter: for each job whose logo URL
     * ends with one fixed image name, it blanks the URL unless the company equals one fixed name.
     * A null job list is skipped.
     */
    private void clearPlaceholderLogos(Response<SearchResult> response) {
        if (response.body().getJobs() != null) {
            for (int i = 0; i < response.body().getJobs().size(); i++) {
                if (response.body().getJobs().get(i).getLogoUrl() != null
                        && response.body().getJobs().get(i).getLogoUrl().endsWith("210_4_160x80.gif")
                        && !(response.body().getJobs().get(i).getCompany().equals("Example Company Ltd"))) {
                    // The URL is set to an empty string, not to null.
                    response.body().getJobs().get(i).logoUrl = "";
                }
            }
        }
    }

    /**
     * Finds a saved search by label alone: it builds the label from what, where and radius with
     * the same SearchLabelUtil call that subscribeSearch uses for new records, then returns the
     * first stored search whose label is equal. Null params, or no saved searches, give null.
     */
    private Dsearches findSavedSearch(SearchParams params) {
        if (params == null) {
            return null;
        }
        String currentLabel = SearchLabelUtil.buildLabel(params.what, params.where, params.radius, this);
        List<Dsearches> subscriptions = QuatetraApp.getInstance().getSearches();
        if (subscriptions == null || subscriptions.isEmpty()) {
            return null;
        }
        for (Dsearches sub : subscriptions) {
            if (currentLabel.equals(sub.label)) {
                return sub;
            }
        }
        return null;
    }

    /**
     * Builds the German title and subtitle from currentParams, which must be non-null. A "what" or
     * "where" value counts only if it is longer than one character. Example: what "Koch", where
     * "Berlin", radius "25" gives title "Koch 25km um" and subtitle "Berlin". Without a usable
     * "where", the radius is ignored and the subtitle is "Deutschland".
     */
    private void updateTitles() {

        if(currentParams.radius != null) {
            if(currentParams.where != null && currentParams.where.length()>1) {
                if(currentParams.what != null && currentParams.what.length()>1) {
                    title = currentParams.what + " " + currentParams.radius + "km um";
                } else {
                    title = "Jobs " + currentParams.radius +"km um";
                }
                subtitle = ""+currentParams.where;
            } else {
                if(currentParams.what != null && currentParams.what.length()>1) {
                    title = currentParams.what + " überall in";
                } else {
                    title = "Jobs überall in";
                }
                subtitle = "Deutschland";
            }
        } else {
            // With no radius set, the title uses a fixed 10 km.
            if(currentParams.where != null && currentParams.where.length()>1) {
                if(currentParams.what != null && currentParams.what.length()>1) {
                    title = currentParams.what + " 10km um";
                } else {
                    title = "Jobs 10km um";
                }
                subtitle = ""+currentParams.where;
            } else {
                if(currentParams.what != null && currentParams.what.length()>1) {
                    title = currentParams.what + " überall in";
                } else {
                    title = "Jobs überall in";
                }
                subtitle = "Deutschland";
            }
        }
    }

    /**
     * Because nextParams is assigned the active params object itself, the freshly created
     * SearchParams is discarded, and the searchId and startIndex set here stay on currentParams
     * for later calls. It returns null until the adapter holds a result. startIndex is
     * (currentPage + 1) * pageSize: with currentPage 0 and pageSize 25 it is "25", and with
     * currentPage 2 it is "75".
     */
    private SearchParams buildNextPageParams() {
        SearchParams nextParams = new SearchParams();
        SearchParams currentParams = currentSearchParams();
        nextParams = currentParams;
        SearchResult resp = adapter.getSearchResult();
        if (resp == null) {
            return null;
        }
        // The initial search id links the page request to the search that produced the first page.
        nextParams.searchId = resp.getInitialSearchId();
        nextParams.startIndex = Integer.toString((resp.getCurrentPage() + 1) * resp.getPageSize());

        return nextParams;
    }

    /**
     * onCreate sets useCurrentParams to true, so from then on this returns currentParams;
     * defaultParams is returned only before that.
     */
    private SearchParams currentSearchParams() {
        if (useCurrentParams) {
            return currentParams;
        } else {
            return defaultParams;
        }
    }

    private boolean useCurrentParams = false;

    /**
     * Copies only what, whereId, where, radius and sortScore; searchId, startIndex and
     * subscribedSearchId are not carried over. A null input gives a SearchParams with no fields
     * set.
     */
    private SearchParams copySearchParams(SearchParams params) {
        SearchParams copyParams = new SearchParams();
        if (params != null) {
            copyParams.what = params.what;
            copyParams.whereId = params.whereId;
            copyParams.where = params.where;
            copyParams.radius = params.radius;
            copyParams.sortScore = params.sortScore;
        }
        return copyParams;
    }

    /**
     * Loads the first page. On success it removes placeholder logos, hands the result to the
     * adapter with the flag true, and stores it as initialResult. For a subscribed search it then
     * sends a second request built by resetSubscribedSearch from the subscription id. An HTTP
     * error empties the list and shows a load error, and a network failure shows the no-connection
     * notice.
     */
    private void runSearch(final SearchParams params) {
        ApiClient.getService().search(params.toMap()).enqueue(new Callback<SearchResult>() {

            @Override
            public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                if (response.isSuccessful()) {
                    clearPlaceholderLogos(response);

                    SearchResult resp = response.body();

                    adapter.updateResult(resp, true);
                    initialResult = resp;
                    // The response can arrive after the fragment has been detached, so the
                    // follow-up request is sent only while it is still added.
                    if (isAdded() && getActivity() != null) {
                        if ("SUBSCRIBED_SEARCH".equals(origin)) {

                            // The follow-up result is ignored; its callback only refreshes the
                            // app's meta data.
                            ApiClient.getService().search(SearchParams.resetSubscribedSearch(params.subscribedSearchId).toMap())
                                    .enqueue(new SubscribedSearchCallback());
                        }
                    }
                } else {

                    // errorBody().string() can throw IOException; the catch swallows it and every
                    // other exception in this block.
                    try {
                        com.orhanobut.logger.Logger.e(response.errorBody().string());
                        adapter.updateResult(SearchResult.emptySearchResult(), true);
                        adapter.showLoadError();
                        if (isAdded() && getActivity() != null) {
                            if (recyclerView != null) {
                                Snackbar.make(recyclerView, "Es ist ein Fehler aufgetreten", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {}
                }
            }

            @Override
            public void onFailure(Call<SearchResult> call, Throwable t) {
                ConnectionErrorHandler.showNoConnection(getActivity());
                adapter.showLoadError();
                com.orhanobut.logger.Logger.e(t, "search jobs");
            }
        });
    }

    /**
     * Called from onCreate with defaultParams before the adapter exists, and stores a successful
     * body in additionalResult. Its error branch uses the adapter just as runSearch does.
     */
    private void loadAdditionalJobs(final SearchParams params){
        ApiClient.getService().search(params.toMap()).enqueue(new Callback<SearchResult>() {
            @Override
            public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                if (response.isSuccessful()) {
                    clearPlaceholderLogos(response);
                    SearchResult resp=response.body();
                    additionalResult = resp;
                } else {
                    try {
                        com.orhanobut.logger.Logger.e(response.errorBody().string());
                        adapter.updateResult(SearchResult.emptySearchResult(), true);
                        adapter.showLoadError();
                        if (isAdded() && getActivity() != null) {
                            if (recyclerView != null) {
                                Snackbar.make(recyclerView, "Es ist ein Fehler aufgetreten", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {}
                }
            }

            @Override
            public void onFailure(Call<SearchResult> call, Throwable t) {
                com.orhanobut.logger.Logger.e(t, "search additional jobs");
            }
        });
        // Blocks the calling thread for 150 ms after the request has been queued; when called from
        // onCreate, that is the main thread. An interruption is only printed.
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * As a static nested class it holds no reference to the fragment. Any response, successful or
     * not, triggers fetchMeta, and a failure does nothing.
     */
    private static class SubscribedSearchCallback implements Callback<SearchResult> {

        @Override
        public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
            QuatetraApp.getInstance().fetchMeta();
        }

        @Override
        public void onFailure(Call<SearchResult> call, Throwable t) {
            // not so important
        }

    }

    /**
     * Appends a null entry as a loading row, checks connectivity off the main thread, then
     * requests the next page. Every path that started a request removes that row and sets
     * canLoadMore back to true. If no params can be built yet, it re-enables paging and returns
     * without adding the row.
     */
    private void loadMoreJobs() {
        this.canLoadMore = false;
        final SearchParams params = buildNextPageParams();
        if (null == params) {
            canLoadMore = true;
            return;
        }
        // The null entry is the loading row; favListener skips null entries for this reason.
        adapter.getJobs().add(null);

        // The insert notification is posted because this runs inside the scroll callback, where
        // RecyclerView does not accept adapter change notifications.
        recyclerView.post(new Runnable() {
            public void run() {
                adapter.notifyItemInserted(adapter.getJobs().size() - 1);
            }
        });
        com.orhanobut.logger.Logger.i("load more with params %s", params.toString());
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                connected = mainActivity.isOnline();
                return null;
            }
            @Override
            protected void onPostExecute(final String strFromDoInBg) {
                // The fragment may have been detached while the connectivity check ran.
                if (getActivity() == null)
                    return;
                if (connected==true) {
                    ApiClient.getService().search(params.toMap()).enqueue(new Callback<SearchResult>() {
                        @Override
                        public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {

                            // remove "loading..." item
                            adapter.getJobs().remove(adapter.getJobs().size() - 1);
                            // After the removal, the list size equals the index the loading row
                            // had: with 26 entries, index 25 is removed and notifyItemRemoved(25)
                            // is sent.
                            adapter.notifyItemRemoved(adapter.getJobs().size());
                            if (response.isSuccessful()) {
                                clearPlaceholderLogos(response);
                                // Passes false, while runSearch passes true for the first page;
                                // this flag is the only difference between the two adapter calls.
                                adapter.updateResult(response.body(), false);
                            } else {
                                try {
                                    com.orhanobut.logger.Logger.e(response.errorBody().string());
                                    adapter.showLoadError();
                                } catch (IOException e) {
                                }
                            }
                            canLoadMore = true;
                        }

                        @Override
                        public void onFailure(Call<SearchResult> call, Throwable t) {

                            // Shows the no-connection notice and a load error, and re-enables
                            // paging so that a later scroll can retry.
                            ConnectionErrorHandler.showNoConnection(getActivity());

                            // remove "loading..." item
                            adapter.getJobs().remove(adapter.getJobs().size() - 1);
                            adapter.showLoadError();
                            com.orhanobut.logger.Logger.e(t, "search more jobs");
                            canLoadMore = true;
                        }
                    });
                } else {
                    // remove "loading..." item
                    adapter.getJobs().remove(adapter.getJobs().size() - 1);
                    adapter.notifyItemRemoved(adapter.getJobs().size());
                    canLoadMore = true;
                    // When offline, the no-connection screen replaces this list using the forward
                    // animation, and the transaction is added to the back stack.
                    replaceFragment(new NoConnectionFragment(),true);
                }
            }
        }.execute();


    }

    /**
     * Logs an analytics event, copies the current search into args and opens NewFilterFragment.
     * radiusInt is (radius - 1) / 10 with integer division: "25" gives 2, "10" gives 0 and "50"
     * gives 4. A null or non-numeric radius throws NumberFormatException in parseInt and falls
     * back to 2.
     */
    void openFilter() {
        Bundle params = new Bundle();
        params.putString("source", "joblist");
        QuatetraApp.getInstance().getAnalytics().logEvent("open_filter", params);

        Fragment fragment;

        args.putString("source", "listview");
        args.putString("radius", currentParams.radius);
        try{
            args.putInt("radiusInt", (Integer.parseInt(currentParams.radius)-1)/10);
        } catch (NumberFormatException e){
            args.putInt("radiusInt", 2);
        }
        args.putString("what",currentParams.what);
        args.putString("where",currentParams.where);
        // The whole params object is wrapped, so any searchId and startIndex already written by
        // paging travel with it.
        args.putParcelable("searchParams", org.parceler.Parcels.wrap(this.currentParams));
        fragment = new NewFilterFragment();

        fragment.setArguments(args);
        this.replaceFragment(fragment, false);
    }

    /**
     * The popup offers two modes. The list button only dismisses it, since the list is already
     * showing, and the swipe button dismisses it and opens the detail view. The copied window
     * attributes, full width and top gravity, are applied after show().
     */
    private void showViewPopup() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.popup_switch);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow()
                .getAttributes());
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;

        Button btnListe = dialog.findViewById(R.id.showaslist);
        btnListe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnSwipe = dialog.findViewById(R.id.showasswipe);
        btnSwipe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                openDetailView();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu checks are independent, and the method always returns whatever the superclass
        // returns.
        if (item.getItemId() == R.id.switch1) {
            showViewPopup();
        }
        if (item.getItemId() == R.id.filter_joblist) {
            openFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until a title has been computed; the subtitle is not re-applied here.
        if(this.title != null) {
            applyTitle();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Always returns true. Only the favorites list asks for confirmation before removing, and
     * origin must be non-null because equals is called on it.
     */
    public boolean onSwipeDelete(final int position) {
        if (origin.equals("FAV")) {
            confirmDeleteFavorite(position);
            return true;
        }
        return true;
    }

    /**
     * "Nein" does nothing. "Ja" loads the stored Djob by the job's numeric id, sets its state to
     * the NONE ordinal, removes the row, saves the record and broadcasts the change. The position
     * comes from the swipe, so it refers to the list as it was then.
     */
    private void confirmDeleteFavorite(final int position) {
        AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setTitle(getString(R.string.info));
        alert.setMessage(getString(R.string.confirm_delete_fav));
        alert.setIcon(android.R.drawable.ic_dialog_info);
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Nein", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Ja", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final Job job = adapter.getJobAt(position);
                // The job id string must parse as a long.
                Djob djob = com.orm.SugarRecord.findById(Djob.class, Long.parseLong(job.getId()));
                djob.state = JobState.NONE.ordinal();
                adapter.removeJob(position);
                adapter.notifyDataSetChanged();
                djob.save();
                postFavoriteChanged(false, job);
            }
        });
        alert.show();
    }

    /**
     * Posted on the default EventBus, which also delivers it to this fragment's own favListener
     * because the fragment is registered there.
     */
    private void postFavoriteChanged(boolean isFave, Job job) {
        FavoriteChanged evt = new FavoriteChanged(Long.parseLong(job.getId()), isFave);
        EventBus.getDefault().post(evt);
    }

    /**
     * forward = true is used for the no-connection screen, and false for the filter and detail
     * screens. Every replacement goes onto the back stack, so Back returns to this list, where the
     * kept adapter avoids a new search.
     */
    void replaceFragment(Fragment fragment, boolean forward) {
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        // Turns off the activity-level transition so that only the fragment animations set below
        // play.
        getActivity().overridePendingTransition(0, 0);

        // from left to right
        if(forward) {
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
        }

        ft.replace(R.id.main_container, fragment);

        // in backstack
        ft.addToBackStack(null);

        // Start the animated transition.
        ft.commit();
    }

    /**
     * Copies the new state to the first job with a matching id, skipping the null loading row. The
     * whole list is redrawn even when nothing matched.
     */
    @Subscribe
    public void favListener(FavoriteChanged favChanged) {
        for (Job job : adapter.getJobs()) {
            if (job != null && job.getId().equals(favChanged.getJobId())) {
                job.state = favChanged.getState();
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is checked for the interface on attach, and any other context causes a
        // RuntimeException.
        if (context instanceof OnJoblistListener) {
            listener = (OnJoblistListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnJoblistListener");
        }
    }

    /**
     * Switches to currentParams, reads the "params" and "TYPE" arguments, starts
     * loadAdditionalJobs and registers for events. Without arguments, origin stays null, and the
     * switch on it in onCreateView throws a NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useCurrentParams = true;
        // The returned market value is discarded here.
        QuatetraApp.getInstance().getJobMarket();

        io.fabric.sdk.android.Fabric.with(getContext(), new Crashlytics(), new Answers());
        if (getArguments() != null) {
            args = getArguments();
            currentParams = org.parceler.Parcels.unwrap(getArguments().getParcelable("params"));
            origin = getArguments().getString("TYPE");
            // defaultParams is a separate copy, so later writes to currentParams leave it
            // untouched.
            defaultParams = copySearchParams(currentParams);
            loadAdditionalJobs(defaultParams);

        }
        // Registered for the fragment's whole lifetime and unregistered in onDestroy, so events
        // still arrive while the view is destroyed and update the kept adapter.
        EventBus.getDefault().register(this);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.joblist_menu_new, menu);

        filterMenuItem = menu.findItem(R.id.filter_joblist);
        switchMenuItem = menu.findItem(R.id.switch1);
        // Subscribed searches hide both the filter and the view switch; origin must be non-null
        // here.
        if (origin.equals("SUBSCRIBED_SEARCH")) {
            filterMenuItem.setVisible(false);
            switchMenuItem.setVisible(false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int viewId;
        // Maps origin to a layout. Search and subscribed lists derive their titles from the
        // params, while favorites use a fixed title and no options menu.
        switch (origin) {
            case "SUBSCRIBED_SEARCH":
                viewId = R.layout.fragment_subscribed_job_list;
                updateTitles();
                break;
            case "SEARCH_RESULT":
                viewId = R.layout.fragment_joblist;
                updateTitles();
                break;
            case "FAV":
                viewId = R.layout.fragment_favlist;
                setHasOptionsMenu(false);
                title = "Favoriten";
                subtitle = null;
                break;
            default:
                // Any other origin value is rejected.
                throw new RuntimeException("wrong origin parameter set: " + origin);
        }

        View view = inflater.inflate(viewId, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The action bar is shown again if it was hidden when this view is created.
        if (((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().isShowing() == false) {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().show();
        }

        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        mainActivity = (MainActivity) getActivity();
        mainActivity.showBottomNav();
        // The feedback dialog opens only when the launch count is exactly 4.
        if (ActivityHelper.getLaunchCount(getContext()) == 4) {
            mainActivity.showFeedbackDialog();
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getContext(), layoutManager.getOrientation()));

        // shows the "Jobs"-List from a Search
        if (adapter == null) {
            adapter = new JobListAdapter(recyclerView, listener, origin, this);
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // isOnline runs on the background thread, and its result reaches onPostExecute
                    // through the shared connected field.
                    connected = mainActivity.isOnline();
                    return null;
                }
                @Override
                protected void onPostExecute(final String strFromDoInBg) {
                    if (getActivity() == null)
                        return;
                    if (connected==true) {
                        runSearch(currentSearchParams());
                    } else {
                        replaceFragment(new NoConnectionFragment(),true);
                    }
                }
            }.execute();
        }

        applyTitle();
        applySubtitle();

        // activate switch for subscription
        if(subscribeSwitch != null) {
            // The listener is installed before setChecked below, so restoring a checked state also
            // runs it: it logs the analytics event, and, because subscription is non-null by then,
            // subscribeSearch(true) only sets the text.
            subscribeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {

                    // Analytics are logged only when the alarm is switched on.
                    if(isChecked) {
                        QuatetraApp.getInstance().getAnalytics().logEvent("add_jobalert_push", null);
                    }
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected String doInBackground(Void... params) {
                            connected = mainActivity.isOnline();
                            return null;
                        }
                        @Override
                        protected void onPostExecute(final String strFromDoInBg) {
                            if (getActivity() == null)
                                return;
                            if (connected==true) {
                                subscribeSearch(isChecked);
                            } else {
                                replaceFragment(new NoConnectionFragment(),true);
                            }
                        }
                    }.execute();

                }
            });
        }

        recyclerView.setAdapter(adapter);

        //recycler view wird gescrollt
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only when scrolling down and the final adapter position is visible: with
                // 25 rows, a last visible position of 24 triggers loadMoreJobs if canLoadMore
                // allows it.
                super.onScrolled(recyclerView, dx, dy);
                // last item reached while scrolling down
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {

                    // check if can continue
                    if (canLoadMore) {
                        loadMoreJobs();
                    }
                }
            }
        });

        // The switch state is derived from whether a saved search has the same label as the
        // current params.
        subscription = findSavedSearch(currentSearchParams());

        if(subscribeSwitch != null) {
            subscribeSwitch.setChecked(subscription != null);
            if (subscribeSwitch.isChecked()) {
                textView.setText("Jobalarm aktiv!      ");
            } else {
                textView.setText("Jobalarm aktivieren");
            }
        }

        return view;
    }

    /**
     * shows the swipe function
     */
    private void openDetailView() {
        // Logs the view change, sets the logged-in flag and opens NewDetailFragment with the
        // shared args bundle.
        Bundle params = new Bundle();
        params.putString("to", "detail");
        QuatetraApp.getInstance().getAnalytics().logEvent("change_view", params);

        QuatetraApp.getInstance().setLoggedIn(true);

        Fragment fragment = new NewDetailFragment();

        SearchParams goToSwipeView = this.currentParams;
        // goToSwipeView is the same object as currentParams, so startIndex is cleared on the
        // list's own params too; searchId is kept.
        goToSwipeView.startIndex = null;
        this.args.putParcelable("searchParams", org.parceler.Parcels.wrap(goToSwipeView));
        fragment.setArguments(this.args);

        this.replaceFragment(fragment, false);
    }

    @Override
    public void onDestroy() {
        // Unregistering here balances the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Requires the host to be an AppCompatActivity with a support action bar.
     */
    private void applyTitle() {
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    private void applySubtitle() {
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(subtitle);
    }

    /**
     * Manages the Job-Agent
     * @param checked whether the job alarm should be active
     */
    @Optional
    void subscribeSearch(final boolean checked) {
        // Switching off with no stored subscription only sets the text and logs.
        if (!checked) {
            textView.setText("Jobalarm erstellen");
            if(subscription != null) {
                com.orhanobut.logger.Logger.d("Delete Job-Alarm " + subscription.toString());
                // The task works on the alarm switched off here: the field is cleared below before it runs.
                final Dsearches deleted = subscription;

                // On a background thread it needs a push token, re-registers the market and then
                // unsubscribes with the record's id, returning null on success or a message
                // otherwise. onPostExecute deletes the local record only on null, and otherwise
                // puts the record back unless a new subscription was stored in the meantime.
                new AsyncTask<Void, Void, String>() {
                    ProgressDialog progressDialog;

                    @Override
                    protected String doInBackground(Void... params) {

                        if(deleted != null) {
                            String appToken = ActivityHelper.getPushToken(getContext());

                            if (null == appToken) {
                                // Without a push token no server call is made.
                                return "Der Job-Alarm kann nicht gelöscht werden.";
                            }

                            String jwToken = QuatetraApp.getInstance().getJobMarket();
                            String error = QuatetraApp.getInstance().registerMarket(jwToken, appToken);
                            if (error != null) {
                                return error;
                            }
                        }

                        Long id = null;
                        if(deleted != null) {
                            id = deleted.getId();
                        }
                        if (id != null) {
                            SubscriptionResult result = null;
                            result = ApiClient.unsubscribe(id.toString());
                            if (result == null) {
                                return "Der Job-Alarm kann gerade nicht gelöscht werden.";
                            }
                            // Listed statuses become error messages. Any status not listed falls
                            // through to return null, which onPostExecute treats as success.
                            switch (result.getStatus()) {
                                case "SUBSCRIBED":
                                    return "Job-Alarm immer noch registriert";
                                case "ALREADY_SUBSCRIBED":
                                    return "Es gibt bereits einen Job-Alarm mit den Parametern";
                                case "SEARCH_UNKNOWN":
                                case "REGISTRATION_TOKEN_NEEDED":
                                case "REGISTRATION_UNKNOWN":
                                    return "Es ist ein Fehler aufgetreten";
                                default:
                                    break;
                            }
                        } else {
                            return "Job-Alarm kann gerade nicht gelöscht werden.";
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        if (result == null) {
                            deleted.delete();
                        } else if (subscription == null) {
                            subscription = deleted;
                        }
                        // The record is already deleted or restored at this point; only the dialog
                        // and the message depend on the activity still running.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            progressDialog.dismiss();
                            if (result == null) {
                                Snackbar.make(recyclerView, R.string.job_alarm_deleted, Snackbar.LENGTH_LONG).show();
                            } else {
                                Snackbar.make(recyclerView, result, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        // The dialog cannot be cancelled, so it stays until onPostExecute
                        // dismisses it.
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(getString(R.string.text_subscriptionlist_deleting));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }.execute();
                // The field is cleared right after the task is started. The local record is
                // deleted only once the server confirms the removal.
                subscription = null;
            } else {
                com.orhanobut.logger.Logger.d("Cannot delete Job-Alarm - null");
            }
        } else {
            // When a subscription already exists, switching on only changes the text.
            textView.setText("Jobalarm aktiv!      ");
            if(subscription == null) {
                QuatetraApp.getInstance().trackUiAction("subscription_button", true);
                // The label is built exactly as in findSavedSearch, so the new record is found
                // again when this list is reopened.
                final Dsearches search = new Dsearches();
                search.market = QuatetraApp.getInstance().getJobMarket();
                search.startDate = SearchParams.dateToString(new Date());
                search.label = SearchLabelUtil.buildLabel(currentSearchParams().what, currentSearchParams().where, currentSearchParams().radius, this);
                // The server subscription needs the initial search id from the first page; without
                // a result the alarm is not created.
                if (adapter == null || adapter.getSearchResult() == null) {
                    Snackbar.make(recyclerView,
                            "Job-Alarm konnte nicht gespeichert werden", Snackbar.LENGTH_LONG).show();
                    return;
                }

                final String searchId = adapter.getSearchResult().getInitialSearchId();
                // The local record takes the server search id as its own id, and the unsubscribe
                // branch later sends that id back.
                search.setId(Long.parseLong(searchId));

                // On a background thread it needs a push token, re-registers the market and
                // subscribes with the search id. After SUBSCRIBED it also refreshes the meta data
                // on that thread.
                new AsyncTask<Void, Void, String>() {
                    ProgressDialog progressDialog;

                    @Override
                    protected String doInBackground(Void... params) {

                        String appToken = ActivityHelper.getPushToken(getContext());

                        if (null == appToken) {
                            return "Es kann kein Job-Alarm erstellt werden.";
                        }

                        String jwToken = QuatetraApp.getInstance().getJobMarket();
                        String error = QuatetraApp.getInstance().registerMarket(jwToken, appToken);
                        if (error != null) {
                            return error;
                        }

                        SubscriptionResult result = null;
                        result = ApiClient.subscribe(searchId);
                        if (result == null) {
                            return "Es kann gerade kein Job-Alarm erstellt werden.";
                        }
                        // Any status not listed falls through to return null, which onPostExecute
                        // treats as success, just like SUBSCRIBED.
                        switch (result.getStatus()) {
                            case "SUBSCRIBED":
                                QuatetraApp.getInstance().setMetaResult(ApiClient.fetchMetaResult());
                                return null;
                            case "ALREADY_SUBSCRIBED":
                                return "Es gibt bereits einen Job-Alarm mit den Parametern";
                            case "SEARCH_UNKNOWN":
                            case "REGISTRATION_TOKEN_NEEDED":
                            case "REGISTRATION_UNKNOWN":
                                return "Es ist ein Fehler aufgetreten";
                            default:
                                break;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // The record is saved and kept in subscription only inside this check, so
                        // both steps are skipped once the activity is finishing or gone.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            progressDialog.dismiss();
                            if (result == null) {
                                search.save();
                                subscription = search;
                                Snackbar.make(recyclerView, R.string.job_alarm_saved, Snackbar.LENGTH_LONG).show();
                            } else {
                                Snackbar.make(recyclerView, result, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        // A non-cancelable dialog stays up until onPostExecute dismisses it.
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(getString(R.string.text_subscriptionlist_creating));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }.execute();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view bindings are released; the adapter and its data stay in the fragment.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host reference balances its assignment in onAttach.
        listener = null;
    }
}
