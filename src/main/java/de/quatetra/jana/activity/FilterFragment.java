/*
 * Shows a search filter screen with a radius seek bar, two switches that pick one of two job
 * markets, and an expandable category list whose selection lives in the app's seen-items set.
 * onCreateView binds the views, blocks touches, and fills the adapter either from cached meta data
 * or from an async meta call whose success callback runs setupViews. A background task then
 * switches the app's market, loads the other market's meta data, and switches back, so both
 * switches have categories to show. When it ends on screen, onPostExecute re-enables touches. The
 * accept menu item stores the radius, may toggle the market and opens SearchFragment; the decline
 * item restores the category ids captured at view creation.
 */
package de.quatetra.jana.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.quatetra.app.R;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.adapter.CategoriesAdapter;
import de.quatetra.jana.event.MarketChangedEvent;
import de.quatetra.jana.network.response.MetaResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for filtering the search
 */

public class FilterFragment extends Fragment {
    /**
     * Starts empty; replaced in onCreate when getArguments() is non-null and again on accept. An empty
     * bundle means setupViews shows the default radius text "10".
     */
    Bundle filterArguments = new Bundle();
    /**
     * Copy of the app's seen-items set taken in onCreateView; decline restores the live set from
     * it and group expansion re-adds its ids.
     */
    Set<String> originalCategoryIds;
    /**
     * Reassigned to the app's live set before each use, so adding or removing ids changes app
     * state directly.
     */
    Set<String> selectedCategoryIds;
    Unbinder unbinder;
    /**
     * Meta data is filed by market id: a result loaded while the stored id is "CH_0000032" goes
     * here, any other id goes to studentMetaResult.
     */
    MetaResult jobMetaResult;
    MetaResult studentMetaResult;
    /**
     * Written by the Retrofit callback and polled by doInBackground on a worker thread, which is
     * why it is volatile.
     */
    volatile boolean metaLoading = false;
    /**
     * Holds the result of matchesJobmarket(), or true when the other market's meta data could not
     * be loaded. When it is false, the background task loads meta
     * data a third time and onPostExecute refreshes the adapter from the current meta result.
     */
    boolean marketMismatch;
    RelativeLayout loadingPanel;
    View rootView;

    /**
     * Created with an empty list so the list view has an adapter before any meta data arrives.
     */
    private CategoriesAdapter categoriesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_filter, container, false);
        // Binding must precede setupViews, which uses the bound fields without null checks.
        unbinder = ButterKnife.bind(this, rootView);
        // block touches while the meta data is loading
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingPanel = rootView.findViewById(R.id.loadingPanel);
        // A new set, so later clicks on the live set leave this snapshot unchanged.
        originalCategoryIds = new HashSet<String>(QuatetraApp.getInstance().getSeenItems());
        categoriesAdapter = new CategoriesAdapter(new ArrayList<MetaResult.Category>());

        // With no cached meta result, setupViews runs only from the success callback below;
        // otherwise it runs at once.
        if (QuatetraApp.getInstance().getMetaResult() == null) {
            // when loading first

            metaLoading = true;
            // metaLoading is set just before this call so that doInBackground waits for the
            // response before it switches markets.
            QuatetraApp.getInstance().fetchMetaAsync(new Callback<MetaResult>() {
                @Override
                public void onResponse(Call<MetaResult> call, Response<MetaResult> response) {

                    if (response.isSuccessful()) {
                        // if everything is ok:
                        // save results to the QuatetraApp & append categories to the adapter
                        QuatetraApp.getInstance().setMetaResult(response.body());

                        if (MarketPreferences.getMarketId(FilterFragment.this.getContext()).equals("CH_0000032")) {
                            jobMetaResult = response.body();

                        } else {
                            studentMetaResult = response.body();
                        }

                        // setupViews is called after the adapter has data, and the switch state it
                        // sets reloads categories from the matching result.
                        categoriesAdapter.setCategories(response.body().getCategories());
                        categoriesAdapter.notifyDataSetChanged();
                        setupViews(rootView);

                    } else {
                        try {
                            // if not...
                            Logger.w("meta call failed: %s", response.errorBody().string());
                        } catch (IOException ex) {
                            // pass
                        }
                    }

                    // Runs for both successful and error responses. Views are set up only
                    // for a successful response.
                    metaLoading = false;
                }

                @Override
                public void onFailure(Call<MetaResult> call, Throwable t) {
                    // if loading failed
                    Logger.e(t, "meta failed");
                    metaLoading = false;
                }
            });
        } else {
            // Cached path: the single cached result fills only the current market's slot; the
            // other slot is filled by the background task.
            if (MarketPreferences.getMarketId(FilterFragment.this.getContext()).equals("CH_0000032")) {
                jobMetaResult = QuatetraApp.getInstance().getMetaResult();

                if (jobMetaResult != null) {
                    categoriesAdapter.setCategories(jobMetaResult.getCategories());
                }

            } else {
                studentMetaResult = QuatetraApp.getInstance().getMetaResult();

                if (studentMetaResult != null) {
                    categoriesAdapter.setCategories(studentMetaResult.getCategories());
                }
            }
            setupViews(rootView);
        }

        // loads the meta data of the other job market in the background
        // and checks whether the current market matches the app's job market
        AsyncTask<Void, Void, String> askForMarketMatch = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Waits at most 5000 ms for the first meta call; if the call is still running it
                // continues anyway.
                long start = System.currentTimeMillis();
                // wait up to five seconds for the first meta call
                while(metaLoading && System.currentTimeMillis() - start < 5000 ){
                };

                // Switching the app's market before fetching makes the next meta result belong to
                // the other market.
                QuatetraApp.getInstance().switchJobMarket();
                QuatetraApp.getInstance().fetchMeta();

                // waiting for result of meta call
                start = System.currentTimeMillis();
                // Waits at most 5000 ms for a non-null meta result; a null result after that is
                // the timeout case below.
                while (QuatetraApp.getInstance().getMetaResult() == null && System.currentTimeMillis() - start < 5000) {}
                if (QuatetraApp.getInstance().getMetaResult() == null) {
                    // Switching back restores the app's original market, and empty MetaResult
                    // objects fill the null slots. marketMismatch true makes onPostExecute skip
                    // the adapter refresh.
                    QuatetraApp.getInstance().switchJobMarket();
                    // the other market's switch then shows no categories
                    if (jobMetaResult == null) {
                        jobMetaResult = new MetaResult();
                    }
                    if (studentMetaResult == null) {
                        studentMetaResult = new MetaResult();
                    }
                    marketMismatch = true;
                    return "";
                }

                // the loaded result belongs to the other market
                if(MarketPreferences.getMarketId(FilterFragment.this.getContext()).equals("CH_0000032")) {
                    // The market id has not changed, so if it is "CH_0000032" the freshly loaded
                    // result is the other market's and goes into the student slot.
                    studentMetaResult = QuatetraApp.getInstance().getMetaResult();

                } else {
                    jobMetaResult = QuatetraApp.getInstance().getMetaResult();
                }

                if(studentMetaResult != null){
                    Log.d("META INFOS", studentMetaResult.getCategories().toArray().toString() + " |s " + studentMetaResult.getCategories().toArray().length);
                } else {
                    Log.d("META INFOS", jobMetaResult.getCategories().toArray().toString() + " |j " + jobMetaResult.getCategories().toArray().length);
                }


                // This second switch returns the app to its original market; the loop below waits
                // for a non-null result with no time limit.
                QuatetraApp.getInstance().switchJobMarket();

                QuatetraApp.getInstance().fetchMeta();
                // waiting for result of meta call
                while(QuatetraApp.getInstance().getMetaResult() == null){}
                // determine match job/student:
                marketMismatch = matchesJobmarket();

                // When matchesJobmarket() is false, for example id "CH_0000032" but an app market
                // other than jobmarkets[0], the market is switched once more, a third meta call is
                // made and the two slots are exchanged.
                if(!marketMismatch){
                    QuatetraApp.getInstance().switchJobMarket();
                    QuatetraApp.getInstance().fetchMeta();
                    // set metaResults instances
                    swapMetaResults();
                    // waiting for result of meta call
                    do {

                    } while (QuatetraApp.getInstance().getMetaResult() == null);
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                // Returns before clearing the touch block or hiding the loading panel when getActivity() is
                // null or finishing.
                if( FilterFragment.this.getActivity() == null || FilterFragment.this.getActivity().isFinishing() ){
                    // the activity is gone
                    return;

                } else {
                    // Reached only when the activity is still present; this and the flag clear
                    // below undo the touch block set in onCreateView.
                    loadingPanel.setVisibility(View.GONE);
                    // enable interaction
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    if (!marketMismatch) {
                        // After 200 ms the adapter is reloaded from whatever meta result the app
                        // holds at that time.
                        new Handler().postDelayed(new Runnable() {

                                                      @Override
                                                      public void run() {
                                                          // set adapter
                                                          categoriesAdapter.setCategories(QuatetraApp.getInstance().getMetaResult().getCategories());
                                                          categoriesAdapter.notifyDataSetChanged();
                                                          listView.invalidateViews(); // need to tell the listview to update
                                                      }
                                                  }
                                , 200);
                    }
                }
            }
        };
        // The task runs while the async meta callback may still be pending; the two share the
        // app's meta result and market.
        askForMarketMatch.execute();

        return rootView;
    }

    /**
     * These six views are assigned by FilterFragment_ViewBinding and set back to null by unbind in
     * onDestroyView.
     */
    ExpandableListView listView;
    Switch jobangebot;
    Switch studentenjob;
    TextView radiusTextFilter;
    SeekBar radiusBarFilter;
    Button resetFilterButton;

    /**
     * Its result is stored in marketMismatch; true means the stored market id and the app's job
     * market agree.
     */
    private boolean matchesJobmarket() {

        // Returns false when getContext() is null. Otherwise the stored market id is compared against the
        // jobmarkets array: CH_0000032 against entry 0, CH_0000066 against entry 1.
        if(getContext() != null){
            if(MarketPreferences.getMarketId(getContext()).equals("CH_0000032") && QuatetraApp.getInstance().getJobMarket().equals(getResources().getStringArray(R.array.jobmarkets)[0])) {
                return true;

            } else if(MarketPreferences.getMarketId(getContext()).equals("CH_0000066") && QuatetraApp.getInstance().getJobMarket().equals(getResources().getStringArray(R.array.jobmarkets)[1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the set filters for the search
     *
     * @return Bundle with the selected filters
     */
    private Bundle collectFilterBundle() {
        // This is the same object as filterArguments, not a copy, so the puts below change
        // filterArguments, which may be the fragment's argument bundle.
        Bundle filterBundle = filterArguments;

        // The studentenjob flag is written only when the switch is bound; it stays true or false,
        // never absent, once written.
        if (studentenjob != null) {
            if (studentenjob.isChecked()) {
                filterBundle.putBoolean("studentenjob", true);

            } else {
                filterBundle.putBoolean("studentenjob", false);
            }
        }

        // Stores the seek bar index rather than the shown value; progress 2 is displayed as
        // (2+1)*10 = 30.
        filterBundle.putInt("radius", radiusBarFilter.getProgress());

        return filterBundle;
    }

    /**
     * Flips both the app's job market and the stored market id, then posts MarketChangedEvent. Any
     * id other than "CH_0000066" becomes "CH_0000066".
     */
    void toggleMarket() {

        QuatetraApp.getInstance().switchJobMarket();

        // set class jobmarket to the other jobmarket
        if(MarketPreferences.getMarketId(getContext()).equals("CH_0000066")){
            MarketPreferences.setMarketId(getContext(), "CH_0000032");

        } else {
            MarketPreferences.setMarketId(getContext(), "CH_0000066");
        }
        EventBus.getDefault().post(new MarketChangedEvent());
    }

    /**
     * Exchanges the two slots so that each result sits under the market it was loaded for after
     * the extra switch in doInBackground.
     */
    private void swapMetaResults() {
        MetaResult temp = studentMetaResult;
        studentMetaResult = jobMetaResult;
        jobMetaResult = temp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The argument bundle itself is used, so collectFilterBundle later writes into it.
            filterArguments = getArguments();
        }

        // Required for onCreateOptionsMenu to be called and for the accept and decline items to
        // reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    /**
     * Runs once per view creation, from the success callback or from the cached branch, and needs
     * every bound view to be present.
     */
    private void setupViews(View rootView)  {

        // set adapter
        listView.setAdapter(categoriesAdapter);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // On expansion, every child of the group whose id is in the original snapshot is
                // added back to the live set. A category deselected earlier is therefore selected
                // again.
                if (originalCategoryIds != null) {
                    selectedCategoryIds = QuatetraApp.getInstance().getSeenItems();

                    for (int i = 0; i < categoriesAdapter.getChildrenCount(groupPosition); i++) {
                        if (originalCategoryIds
                                .contains(((MetaResult.CategoryEntry) categoriesAdapter.getChild(groupPosition, i)).getId())) {
                            selectedCategoryIds.add(((MetaResult.CategoryEntry) categoriesAdapter.getChild(groupPosition, i)).getId());
                            categoriesAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Each click toggles the clicked id in the live set; returning true marks the
                // click as handled.
                MetaResult.CategoryEntry clickedCategory = (MetaResult.CategoryEntry) categoriesAdapter.getChild(groupPosition, childPosition);
                selectedCategoryIds = QuatetraApp.getInstance().getSeenItems();

                if (selectedCategoryIds.contains(clickedCategory.getId())) {
                    selectedCategoryIds.remove(clickedCategory.getId());
                } else {
                    selectedCategoryIds.add(clickedCategory.getId());
                }

                categoriesAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // The two switch listeners set each other's state. Checking jobangebot unchecks
        // studentenjob, whose listener sets jobangebot true again; that set makes no change, so
        // the chain stops. The job categories are loaded last.
        jobangebot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    studentenjob.setChecked(false);
                    categoriesAdapter.setCategories(jobMetaResult.getCategories());

                } else {
                    studentenjob.setChecked(true);
                    categoriesAdapter.setCategories(studentMetaResult.getCategories());
                }

                categoriesAdapter.notifyDataSetChanged();
                listView.invalidateViews();
            }
        });

        studentenjob.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    jobangebot.setChecked(false);
                    categoriesAdapter.setCategories(studentMetaResult.getCategories());

                } else {
                    jobangebot.setChecked(true);
                    categoriesAdapter.setCategories(jobMetaResult.getCategories());
                }

                categoriesAdapter.notifyDataSetChanged();
                listView.invalidateViews();
            }
        });

        // Text is derived from the stored index: radius 4 gives (4+1)*10 = "50". A non-empty
        // bundle without a radius key reads 0 and shows "10".
        if (!filterArguments.isEmpty()) {
            // if arguments are there --> use them to set values
            radiusTextFilter.setText(Integer.toString((filterArguments.getInt("radius") + 1) * 10));
            radiusBarFilter.setProgress(filterArguments.getInt("radius"));

        } else {
            radiusTextFilter.setText("10");
        }

        // Set after the switch listeners are attached, so these calls also load the matching
        // market's categories into the adapter.
        if(MarketPreferences.getMarketId(getContext()).equals("CH_0000066")){
            studentenjob.setChecked(true);
            jobangebot.setChecked(false);

        } else {
            studentenjob.setChecked(false);
            jobangebot.setChecked(true);
        }

        // Attached after setProgress, so the restored radius text comes only from the explicit
        // setText above.
        radiusBarFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                radiusTextFilter.setText(String.valueOf((progress + 1) * 10));
            }
        });

        // Resets the radius to index 0 and selects the job switch. It empties the app's live
        // category set and collapses every expanded group.
        resetFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radiusTextFilter.setText(R.string.initial_radius);
                radiusBarFilter.setProgress(0);
                studentenjob.setChecked(false);
                jobangebot.setChecked(true);

                selectedCategoryIds = QuatetraApp.getInstance().getSeenItems();
                selectedCategoryIds.clear();
                for (int i = 0; i < categoriesAdapter.getGroupCount(); i++) {
                    if (listView.isGroupExpanded(i)) {
                        listView.collapseGroup(i);
                    }
                }

                categoriesAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * unbind throws IllegalStateException when the bindings are already cleared; the catch keeps a
     * second call from crashing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            unbinder.unbind();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Assumes the host is an AppCompatActivity with a support action bar.
        AppCompatActivity act = (AppCompatActivity) getActivity();
        act.getSupportActionBar().setTitle(R.string.filter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Accept path: after collectFilterBundle, filterArguments holds the radius index and, when
        // the switch is bound, the studentenjob flag.
        if (item.getItemId() == R.id.filter_accepted) {
            filterArguments = collectFilterBundle();
            selectedCategoryIds = QuatetraApp.getInstance().getSeenItems();

            // save selected categories to be in the id set even if there is market toggle
            Set<String> selectedCategorySet = new HashSet<String>(selectedCategoryIds);

            // toggle the market if the selected one differs from the current one
            if ((jobangebot.isChecked() && MarketPreferences.getMarketId(getContext()).equals("CH_0000066"))
                    || (studentenjob.isChecked() && MarketPreferences.getMarketId(getContext()).equals("CH_0000032"))) {

                // toggleMarket runs only when the checked switch disagrees with the stored id. The
                // live set is then fetched again and the ids copied before the toggle are added to
                // it.
                toggleMarket();
                selectedCategoryIds = QuatetraApp.getInstance().getSeenItems();
                // add categories before market toggle
                selectedCategoryIds.addAll(selectedCategorySet);
            }

            // Both paths replace the main container with a SearchFragment and add the change to
            // the back stack, so Back returns to this filter.
            Fragment fragment = new SearchFragment();

            fragment.setArguments(filterArguments);

            FragmentTransaction trans = getParentFragmentManager().beginTransaction();
            trans.setCustomAnimations(R.anim.slide_in, R.anim.slide_to_right);
            trans.replace(R.id.main_container, fragment);
            trans.addToBackStack(null);
            trans.commit();
        }

        if (item.getItemId() == R.id.filter_declined) {
            Fragment fragment = new SearchFragment();

            // Arguments are passed only when present, so SearchFragment gets none when this
            // fragment never had any.
            if (!filterArguments.isEmpty()) {
                fragment.setArguments(filterArguments);
            }

            selectedCategoryIds = QuatetraApp.getInstance().getSeenItems();
            // Decline discards category changes by refilling the live set from the snapshot in
            // place, keeping the same set object.
            if (!originalCategoryIds.equals(selectedCategoryIds)) {
                selectedCategoryIds.clear();
                selectedCategoryIds.addAll(originalCategoryIds);
            }

            FragmentTransaction trans = getParentFragmentManager().beginTransaction();
            trans.setCustomAnimations(R.anim.slide_in, R.anim.slide_to_right);
            trans.replace(R.id.main_container, fragment);
            trans.addToBackStack(null);
            trans.commit();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu provides the filter_accepted and filter_declined items handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.jobfilter_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

}
