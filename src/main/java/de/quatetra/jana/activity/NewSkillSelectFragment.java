/*
 * Skill picker screen: it lists skills that match the search text from the server and lets the
 * user pick up to five, which are shown as chips. onCreateView puts the "skillsearch" argument
 * into the search bar, turns the saved skills into chips, and starts the first fetch. Each edit
 * builds a new URL, clears the list and fetches again. A click moves a skill by index from the
 * parallel available lists to the selected ones. Apply saves the selection if it changed, then
 * picks the next screen from profile mode, missing earnings or start time, or opens a detail
 * search.
 */
package de.quatetra.jana.activity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import de.quatetra.app.R;
import de.quatetra.jana.ApiClient;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.network.SearchParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSkillSelectFragment extends Fragment {
    private Unbinder unbinder;
    @BindView(R.id.selectableSkillListView)
    ListView available;
    @BindView(R.id.skillselect_back)
    ImageButton back;
    @BindView(R.id.skillselect_apply)
    Button apply;
    @BindView(R.id.skillselect_search)
    EditText searchbar;
    @BindView(R.id.chipGroup)
    ChipGroup selected;
    ArrayAdapter<String> selectedAdapter;
    ArrayAdapter<String> availableAdapter;
    /**
     * Kept in step with availableSkills and the list rows: index i in each refers to the same
     * skill, and the click handler depends on that.
     */
    List<String> availableNames;
    List<String> selectedNames;
    List<OnboardingFragment.Skill> availableSkills;
    List<OnboardingFragment.Skill> selectedSkills;
    /**
     * Snapshot of the saved skills taken when the view is built; apply compares against it so an
     * unchanged selection is not saved again.
     */
    List<OnboardingFragment.Skill> initialSkills;
    /**
     * URL of the latest request; fetchSkills compares each response's URL with this field by
     * reference.
     */
    URL searchUrl;
    JSONObject json;
    /**
     * Set in onAttach, which throws if the host context does not implement the listener.
     */
    private NewSearchFragment.OnSearchListener searchListener;
    /**
     * Arguments that are passed on to the next fragment; the click handlers write "target" and
     * "isProfile" into it before handing it over.
     */
    private Bundle bundleArgs;
    MainActivity mainActivity;
    /**
     * When true, apply returns to PersonalFragment rather than continuing the onboarding or search
     * flow.
     */
    private boolean profileMode;

    public NewSkillSelectFragment() {
        // An empty default bundle makes the getString calls in onCreateView return null when no
        // arguments are supplied.
        bundleArgs = new Bundle();
        profileMode = false;
    }

    /**
     * The request runs in doInBackground and returns its parsed body. onPostExecute stores it in
     * the json field and fills the list on the UI thread. A null URL sends no request.
     */
    private void fetchSkills(URL searchUrl) {
        if (searchUrl != null) {
            new AsyncTask<Void, Void, JSONObject>() {
                @Override
                protected JSONObject doInBackground(Void... voids) {
                    StringBuilder builder = new StringBuilder();
                    HttpURLConnection connection = null;
                    try {
                        // Wrapping the connection lets Firebase Performance Monitoring record this
                        // request.
                        connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(searchUrl.openConnection());
                        InputStream in = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        // Runs after both a successful read and an IOException, so the connection
                        // is released either way.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                    // A read failure or a body that cannot be parsed returns null.
                    try {
                        return new JSONObject(builder.toString());
                    } catch (JSONException e) {
                        Log.d("ERROR", "Could not parse String to JSON: " + builder.toString());
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onPostExecute(JSONObject result) {
                    // Results of a failed request, or of one replaced by a newer search, are not shown.
                    if (result == null || searchUrl != NewSkillSelectFragment.this.searchUrl) {
                        return;
                    }
                    json = result;

                    availableSkills = new ArrayList<>();
                    availableNames = new ArrayList<>();
                    // The parsed list replaces the one created just above. Labels go into
                    // availableNames and the adapter in the same order, which keeps positions
                    // aligned.
                    availableSkills = ActivityHelper.parseSkills(json.toString());
                    for (int i = 0; i < availableSkills.size(); i++) {
                        availableNames.add(availableSkills.get(i).getLabel());
                        availableAdapter.add(availableSkills.get(i).getLabel());
                    }
                    availableAdapter.notifyDataSetChanged();
                    available.invalidateViews();
                    Log.d("whyyy", availableNames.size() + " e " + availableSkills.size() + " e " + availableAdapter.getCount());
                    Log.d("whyyy", json.toString());
                }
            }.execute();
        } else {
            // A null URL comes from a malformed address in buildSearchUrl, and shows a short
            // message instead of sending a request.
            Snackbar.make(getView(), "nothing to show", 1000).show();
        }
    }

    /**
     * sb must be non-null because it is trimmed first. Returns null if the address cannot form a
     * URL. For example, " java dev " becomes text=java%20dev.
     */
    public URL buildSearchUrl(String sb) {
        sb = sb.trim();
        URL searchUrl = null;
        // the search text is encoded so it stays a single query parameter
        String api = ApiClient.getBaseUrl() + "search/areaLive?text=" + Uri.encode(sb) + "&jw_jobmarket=CH-0000381&api=12.09";
        try {
            searchUrl = new URL(api);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return searchUrl;
    }

    /**
     * Needs an attached activity and a created view, because it takes the window token from
     * getView.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * b true uses the slide-from-left pair, as when going back; false uses the forward slide. The
     * new fragment replaces main_container and goes on the back stack, so Back returns here.
     */
    void replaceFragment(Fragment someFragment, boolean b) {
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();

        getActivity().overridePendingTransition(0, 0);
        if (b) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
        }
        transaction.replace(R.id.main_container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NewSearchFragment.OnSearchListener) {
            searchListener = (NewSearchFragment.OnSearchListener) context;
        } else {
            throw new ClassCastException("The activity must implement SearchFragment.OnSearchListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundleArgs = getArguments();
            // A missing "isProfile" key reads as false, so the default is the onboarding/search
            // flow.
            profileMode = bundleArgs.getBoolean("isProfile");
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_search_skillresult, container, false /* attachToRoot */);
        unbinder = ButterKnife.bind(this, view);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        searchbar.setText(bundleArgs.getString("skillsearch"));
        // The first request uses the same argument text that was put into the search bar.
        searchUrl = buildSearchUrl(bundleArgs.getString("skillsearch"));

        // Starts empty; rows arrive only through fetchSkills.
        availableAdapter = new ArrayAdapter<>(getContext(), R.layout.skill_list_item, R.id.skill_list_item_text);
        selectedSkills = new ArrayList<OnboardingFragment.Skill>();
        selectedNames = new ArrayList<>();
        initialSkills = new ArrayList<>();
        selectedAdapter = new ArrayAdapter<>(getContext(), R.layout.selectedskill_list_item, R.id.selected_skill_list_item_text);
        available.setAdapter(availableAdapter);
        selectedSkills.addAll(ActivityHelper.parseSkills(ActivityHelper.getSavedSkills(getContext())));
        // A separate list with the same elements, so later adds to selectedSkills leave this
        // snapshot unchanged.
        initialSkills.addAll(selectedSkills);
        // Each saved skill becomes a chip; the shown code adds no handler that removes a chip.
        for (int i = 0; i < selectedSkills.size(); i++) {
            selectedNames.add(selectedSkills.get(i).getLabel());

            Chip someCheck = new Chip(getContext());
            someCheck.setText(selectedSkills.get(i).getLabel());

            selected.addView(someCheck);
        }
        selected.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup chipGroup, int i) {

            }
        });

        selectedAdapter.addAll(selectedNames);
        selectedAdapter.notifyDataSetChanged();
        // First fetch for the argument text. Later fetches come only from edits in the search bar.
        fetchSkills(searchUrl);
        available.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                 // The limit is five: once five skills are
                                                 // selected, further picks only show a
                                                 // toast.
                                                 if (selectedSkills.size() < 5) {
                                                     String selectedText = availableNames.get(position);
                                                     OnboardingFragment.Skill selectedSk = availableSkills.get(position);

                                                     selectedNames.add(selectedText);
                                                     // Removing at the clicked position shifts later
                                                     // entries down by one in both available lists,
                                                     // matching the row that the adapter drops.
                                                     availableNames.remove(position);
                                                     selectedSkills.add(selectedSk);

                                                     availableSkills.remove(position);
                                                     // The adapter removes by text, so it drops the first
                                                     // row whose label matches.
                                                     availableAdapter.remove(selectedText);
                                                     selectedAdapter.add(selectedText);

                                                     Chip someCheck = new Chip(getContext());
                                                     someCheck.setText(selectedText);
                                                     selected.addView(someCheck);

                                                     availableAdapter.notifyDataSetChanged();
                                                     selectedAdapter.notifyDataSetChanged();
                                                     available.invalidateViews();
                                                 } else {
                                                     Toast.makeText(getContext(), "Sie können nicht mehr als 5 Skills auswählen", Toast.LENGTH_SHORT).show();
                                                 }

                                             }

                                         }

        );
        back.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Fragment fragment = null;
                        fragment = new OnboardingFragment();
                        // Sends the onboarding screen back to its skill step, with the
                        // back-direction animation.
                        bundleArgs.putString("target", "skill");
                        fragment.setArguments(bundleArgs);
                        replaceFragment(fragment, true);
                    }
                });

        searchbar.

                setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // Losing focus hides the soft keyboard.
                        if (!b) {
                            hideKeyboard();
                        }
                    }
                });

        searchbar.

                addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // count is the number of characters inserted by this change. Typing one
                        // character or deleting text clears the tag.
                        if (count < 2) {
                            searchbar.setTag(null);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The list is cleared at once. Any response to older text is ignored by
                        // the URL check in onPostExecute.
                        searchUrl = buildSearchUrl(editable.toString());
                        availableAdapter.clear();
                        fetchSkills(searchUrl);
                    }
                });

        apply.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checking containment both ways compares the lists as sets, ignoring
                        // order and repeats. For example, initial [A, B] against selected [B, A]
                        // skips the save, while [A, B, C] triggers it.
                        if (!selectedSkills.containsAll(initialSkills) || !initialSkills.containsAll(selectedSkills)) {
                            ActivityHelper.saveSkills(getContext(), ActivityHelper.skillsToJson(selectedSkills).toString());
                        }
                        // Profile mode is checked first. Then an unset earning, then a start time
                        // of 0 (read as unset), send the user to that onboarding step. Only then
                        // is a search opened.
                        if (profileMode) {
                            Fragment fragment = new PersonalFragment();
                            bundleArgs.putBoolean("isProfile", false);
                            fragment.setArguments(bundleArgs);
                            replaceFragment(fragment, true);
                        } else if (ActivityHelper.getEarning(getContext()) == null) {
                            Fragment fragment = null;
                            fragment = new OnboardingFragment();
                            bundleArgs.putString("target", "earning");
                            fragment.setArguments(bundleArgs);
                            hideKeyboard();
                            replaceFragment(fragment, false);
                        } else if (ActivityHelper.getStartTime(getContext()) == 0) {
                            Fragment fragment = new OnboardingFragment();
                            bundleArgs.putString("target", "time");
                            fragment.setArguments(bundleArgs);
                            hideKeyboard();
                            replaceFragment(fragment, false);
                        } else if (searchListener != null) {
                            // Search fields are copied from the arguments, so keys missing there
                            // leave the matching params null.
                            SearchParams params = new SearchParams();
                            bundleArgs.putBoolean("isProfile", false);
                            params.whatId = bundleArgs.getString("whatID");
                            params.whereId = bundleArgs.getString("whereID");
                            params.what = bundleArgs.getString("what");
                            params.where = bundleArgs.getString("where");
                            params.radius = bundleArgs.getString("radius");
                            Set<String> seenItems = QuatetraApp.getInstance().getSeenItems();
                            if (!seenItems.isEmpty()) {
                                // Seen items are joined with commas in the set's iteration order,
                                // e.g. {x, y} gives "x,y". With no seen items, categories stays
                                // unset.
                                params.categories = TextUtils.join(",", seenItems);
                            }
                            QuatetraApp.getInstance().setLoggedIn(true);
                            NewDetailFragment newDetailFragment = new NewDetailFragment();
                            // Assumes the host is MainActivity; the loading view is shown before
                            // the detail fragment is opened.
                            mainActivity = (MainActivity) getActivity();
                            mainActivity.showLoading();
                            searchListener.openDetail(params, newDetailFragment);
                        }

                    }
                });
        return view;
    }
}
