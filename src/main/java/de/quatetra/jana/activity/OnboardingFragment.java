/*
 * Drives a three-page onboarding and profile-editing form (skills, expected earning and start
 * time) inside one fragment, showing one layout at a time according to target. Typing in the skill
 * search field runs a connectivity check on a background task, then fetches matching skills over
 * HTTP and rebuilds the chip group: checked chips stay, and new results are added unchecked above
 * them. chosenSkills mirrors the checked chips. The next buttons save each page through
 * ActivityHelper and then either open the following page, advancing a persisted onboarding step,
 * or, in profile mode, return to PersonalFragment. The final step builds SearchParams from the
 * fragment arguments and hands them to the host's OnSearchListener, so onAttach must have set that
 * listener first.
 */
package de.quatetra.jana.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects arguments holding 'target' ('skill', 'earning' or 'time') and optionally 'isProfile',
 * 'what', 'skillsearch' and the search fields read in submitSearch; onCreateView throws when
 * 'target' is missing.
 */
public class OnboardingFragment extends Fragment {

    /**
     * Host activity, set in onCreateView; the background connectivity tasks call its isOnline, so
     * it must be set before any of them starts.
     */
    MainActivity activity;
    @BindView(R.id.chipGroupTime)
    ChipGroup chipGroupTime;
    @BindView(R.id.id_starttime)
    ConstraintLayout startLayout;
    @BindView(R.id.weiter2)
    Button weiter2;
    @BindView(R.id.weiter3)
    Button weiter3;
    @BindView(R.id.id_earningselect)
    ConstraintLayout earninglayout;
    @BindView(R.id.chipGroup)
    ChipGroup skillChipView;
    @BindView(R.id.skill_search_text)
    TextView skillsearchText;
    @BindView(R.id.id_skillsearch)
    ScrollView skillLayout;
    @BindView(R.id.weiter)
    Button weiter;
    @BindView(R.id.b_onboarding_skip)
    Button skip;
    @BindView(R.id.b_onboarding_back)
    Button back;
    @BindView(R.id.b_new_skill)
    Button newSkillButton;
    @BindView(R.id.tv_new_skill)
    EditText newSkillText;
    @BindView(R.id.earning_text)
    EditText earningText;
    /**
     * URL of the latest skill query, rebuilt on every text change; null when building failed,
     * which loadSkills reports with a snackbar.
     */
    URL searchUrl;
    /**
     * Parsed body of the latest skill response; written in doInBackground and read in
     * onPostExecute.
     */
    JSONObject skillsJson;
    /**
     * The start time chip that is currently checked, used to uncheck it when another is picked; it
     * stays null if the saved start time matches none of the five options.
     */
    Chip startTimeChip;
    /**
     * True when opened from the profile: each page then saves only itself and returns to
     * PersonalFragment instead of continuing the onboarding.
     */
    boolean isProfile = false;
    /**
     * Visible page: 'skill', 'earning' or 'time'. Back and skip branch on it, and skip throws on
     * any other value.
     */
    private String target;
    /**
     * Result of the last connectivity check, written in doInBackground and read in onPostExecute
     * of the same task.
     */
    boolean connected = true;
    /**
     * Scoring data for one skill, as parsed from a search response or from saved preferences;
     * custom skills set only the label. The maps below key skills by label, not by key.
     */
    public static class Skill {

        int frequency;
        int rank;
        int weight;
        int total;
        double score;
        String label;
        String key;

        public int getRank() {
            return rank;
        }

        public String getKey() {
            return key;
        }

        public int getWeight() {
            return weight;
        }

        public int getFrequency() {
            return frequency;
        }

        public double getScore() {
            return score;
        }

        public String getLabel() {
            return label;
        }

        public int getTotal() {
            return total;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

    /**
     * Skills for the chips now in skillChipView, keyed by label; loadSkills uses it so that a
     * label already shown gets no second chip.
     */
    Map<String, Skill> allSkills = new HashMap<>();
    /**
     * Skills restored from saved preferences when the view was created.
     */
    Map<String, Skill> initialSkills = new HashMap<>();
    /**
     * Skills whose chips are checked, kept in step by the chip listeners; this is what weiter
     * saves.
     */
    Map<String, Skill> chosenSkills = new HashMap<>();
    /**
     * Returns the child positions of checked chips in display order, or an empty list when the
     * view is unbound. Example: chips [A, B, C] with A and C checked give [0, 2].
     */
    private List<Integer> getCheckedSkillIndices() {
        final List<Integer> chipIndicies = new ArrayList<>();

        if (skillChipView != null) {
            for (int n = 0; n < skillChipView.getChildCount(); n++) {
                final Chip chip = (Chip) skillChipView.getChildAt(n);
                if (chip.isChecked()) {
                    chipIndicies.add(n);
                }
            }
        }
        return chipIndicies;
    }

    /**
     * Collects the map's values in its iteration order, which HashMap leaves unspecified, so the
     * saved skill order can differ from the chip order.
     */
    private List<Skill> valuesOf(Map<String, Skill> map) {
        List<Skill> values = new ArrayList<>();
        for (String key : map.keySet()) {
            values.add(map.get(key));
        }
        return values;
    }

    /**
     * Prunes the chip group and allSkills down to the checked chips, in their current order,
     * before new search results are added. Indices are turned into chip views before
     * removeAllViews, because positions become invalid once children are removed.
     */
    private void keepCheckedSkills() {
        //do not modify iterated list!!! Copy by value
        final List<Integer> chipIndicies = new ArrayList<>();
        chipIndicies.addAll(getCheckedSkillIndices());
        if (chipIndicies.size() > 0) {
            final List<CheckBox> copyChips = new ArrayList<>();
            Map<String, Skill> copyMap = new HashMap<>();
            for (int n = 0; n < chipIndicies.size(); n++) {
                CheckBox cb = (Chip) skillChipView.getChildAt(chipIndicies.get(n));
                // The Skill instances are read from allSkills before it is cleared, so the checked
                // chips keep their parsed data.
                copyMap.put(cb.getText().toString(), allSkills.get(cb.getText().toString())); //copy key and instance
                copyChips.add(cb);
            }
            // Removing and re-adding the same Chip objects keeps their checked state and
            // listeners, so chosenSkills stays consistent with what is shown.
            skillChipView.removeAllViews();
            allSkills.clear(); //let this place!!!! keep chained skills in submapping and reassign to allSkills (memory)
            for (int n = 0; n < copyChips.size(); n++) {
                skillChipView.addView(copyChips.get(n));
            }
            allSkills.putAll(copyMap);
        } else {
            allSkills.clear(); //let this place!!!!
            skillChipView.removeAllViews();
        }
    }

    /**
     * Fetches the URL on an AsyncTask, parses the body as JSON, then on the main thread replaces
     * the unchecked chips with the results. A null URL, which buildSearchUrl returns on failure,
     * only shows a snackbar.
     */
    private void loadSkills(final URL url) {
        if (url != null) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    HttpURLConnection urlConnection = null;
                    StringBuilder result = new StringBuilder();
                    try {
                        // Read failures are only logged; whatever was read is still handed to the
                        // JSON parser below.
                        urlConnection = (HttpURLConnection)  FirebasePerfUrlConnection.instrument(url.openConnection());
                        InputStream in = urlConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                        String line;
                        // Lines are concatenated without separators, which the JSON parser
                        // tolerates.
                        while ((line = bufferedReader.readLine()) != null) {
                            result.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                    try {
                        // Runs on the background thread. On a parse failure skillsJson is
                        // cleared, so onPostExecute shows no earlier request's skills.
                        skillsJson = new JSONObject(result.toString());
                    } catch (JSONException jsonException) {
                        skillsJson = null;
                        Log.d("ERROR", "Could not parse String to JSON: " + result.toString());
                        jsonException.printStackTrace();
                    }
                    return result.toString();
                }

                @Override
                public void onPostExecute(String s) {
                    // ButterKnife nulls the bound fields on unbind, so a response arriving after
                    // onDestroyView or detachment changes nothing.
                    if (!isDetached() && skillChipView != null) {
                        List<Skill> parsedSkills = new ArrayList<>();
                        if (skillsJson != null) {
                            parsedSkills = ActivityHelper.parseSkills(skillsJson.toString());
                        }
                        // Runs even when parsing failed, so an unparsable response still clears
                        // the unchecked chips.
                        keepCheckedSkills();
                        for (int n = 0; n < parsedSkills.size(); n++) {
                            // Labels already present are the kept checked chips, so skipping them
                            // avoids duplicates. Each new chip is inserted at position 0, so
                            // results appear above the checked chips in reverse response order:
                            // results [A, B] with checked C show B, A, C.
                            if (!allSkills.containsKey(parsedSkills.get(n).getLabel())) {
                                allSkills.put(parsedSkills.get(n).getLabel(), parsedSkills.get(n)); //to get the relevant data
                                Chip chip = new Chip(getContext());
                                chip.setText(parsedSkills.get(n).getLabel());
                                // Results start unchecked and enter chosenSkills only when the
                                // user taps them.
                                bindSkillChip(chip, false);
                                skillChipView.addView(chip, 0);

                            }
                        }
                    }
                }
            }.execute();
        }  else {
            Snackbar.make(getView(), "nothing to show", 1000).show();
        }
    }

    /**
     * Installs every click, text and focus listener. It runs last in onCreateView, so text
     * prefilled there triggers no watcher.
     */
    private void setupListeners() {
        weiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuatetraApp.getInstance().getAnalytics().logEvent("tap_nextbutton", null);
                if (chosenSkills != initialSkills) {
                    ActivityHelper.saveSkills(getContext(),ActivityHelper.skillsToJson(valuesOf(chosenSkills)).toString());
                }
                // Profile mode saves only this page and returns. Onboarding moves by the persisted
                // step: 2 opens the earning page and stores 3, 3 opens the time page and stores 0,
                // and any other value submits the search.
                if (isProfile) {
                    Fragment personalFragment = new PersonalFragment();
                    // PersonalFragment receives the shared arguments with 'isProfile' set to
                    // false.
                    arguments.putBoolean("isProfile", false);
                    personalFragment.setArguments(arguments);
                    replaceFragment(personalFragment, true);
                } else {
                    // Leaves the onboarding theme set in onCreate.
                    getActivity().setTheme(R.style.AppTheme);
                    if (ActivityHelper.getOnboardingStep(getContext()) == 2) {
                        ActivityHelper.setOnboardingStep(getContext(), 3);
                        hideKeyboard();
                        skillLayout.setVisibility(View.GONE);
                        earninglayout.setVisibility(View.VISIBLE);
                        target = "earning";
                    } else if (ActivityHelper.getOnboardingStep(getContext()) == 3) {
                        ActivityHelper.setOnboardingStep(getContext(), 0);
                        hideKeyboard();
                        skillLayout.setVisibility(View.GONE);
                        startLayout.setVisibility(View.VISIBLE);
                        target = "time";
                    } else {
                        submitSearch();
                    }
                }
            }
        });

        weiter2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuatetraApp.getInstance().getAnalytics().logEvent("tap_nextbutton", null);
                if (isProfile) {
                    // In profile mode the earning text is saved even when empty.
                    ActivityHelper.saveEarning(getContext(), earningText.getText().toString());
                    arguments.putBoolean("isProfile", false);
                    Fragment personalFragment = new PersonalFragment();
                    personalFragment.setArguments(arguments);
                    replaceFragment(personalFragment, true);
                } else {
                    // matches("") is true only for the empty string, so during onboarding an empty
                    // field does not overwrite the stored earning.
                    if (!earningText.getText().toString().matches("")) {
                        ActivityHelper.saveEarning(getContext(), earningText.getText().toString());
                    }
                    arguments.putBoolean("isProfile", false);
                    // Step 3 opens the start time page; any other step submits directly.
                    if (ActivityHelper.getOnboardingStep(getContext()) == 3) {
                        ActivityHelper.setOnboardingStep(getContext(), 0);
                        hideKeyboard();
                        earninglayout.setVisibility(View.GONE);
                        startLayout.setVisibility(View.VISIBLE);
                        target = "time";
                    } else {
                        submitSearch();
                    }
                }
            }
        });

        weiter3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuatetraApp.getInstance().getAnalytics().logEvent("tap_nextbutton", null);
                if (isProfile) {
                    // Stores the position of the checked chip, or 0 ('keine Angabe') when none is
                    // checked.
                    ActivityHelper.saveStartTime(getContext(), getStartTimeIndex());
                    Fragment personalFragment = new PersonalFragment();
                    arguments.putBoolean("isProfile", false);
                    personalFragment.setArguments(arguments);
                    replaceFragment(personalFragment, true);
                } else {
                    // Resets the step to 0 before saving; submitSearch resets it again once
                    // online.
                    ActivityHelper.setOnboardingStep(getContext(), 0);
                    ActivityHelper.saveStartTime(getContext(), getStartTimeIndex());
                    submitSearch();
                }
            }
        });

        // Back walks the pages in reverse: time to earning, earning to skills, and from skills it
        // opens NewSearchFragment with the same arguments. Profile mode always returns to
        // PersonalFragment.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isProfile) {
                    Fragment personalFragment = new PersonalFragment();
                    arguments.putBoolean("isProfile", false);
                    personalFragment.setArguments(arguments);
                    replaceFragment(personalFragment, true);
                } else if (target.equals("skill")) {
                    Fragment searchFragment = new NewSearchFragment();
                    searchFragment.setArguments(arguments);
                    replaceFragment(searchFragment, true);
                } else if (target.equals("earning")) {
                    QuatetraApp.getInstance().getAnalytics().logEvent("back_to_skills", null);
                    hideKeyboard();
                    earninglayout.setVisibility(View.GONE);
                    skillLayout.setVisibility(View.VISIBLE);
                    target = "skill";
                } else if (target.equals("time")) {
                    QuatetraApp.getInstance().getAnalytics().logEvent("back_to_salary", null);
                    hideKeyboard();
                    startLayout.setVisibility(View.GONE);
                    earninglayout.setVisibility(View.VISIBLE);
                    target = "earning";
                }
            }
        });

        // Skip jumps to the first later page whose value is not saved yet: a null earning opens
        // the earning page, a start time of 0 opens the time page, and otherwise the search is
        // submitted. Example: with an earning saved and start time 2, it goes straight to
        // submitSearch.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (target.equals("skill")) {
                    QuatetraApp.getInstance().getAnalytics().logEvent("skip_skills", null);
                    if (ActivityHelper.getEarning(getContext()) == null) {
                        // Stores step 2 while showing the earning page; weiter2 advances only on
                        // step 3, so its next press submits the search.
                        ActivityHelper.setOnboardingStep(getContext(), 2);
                        hideKeyboard();
                        skillLayout.setVisibility(View.GONE);
                        earninglayout.setVisibility(View.VISIBLE);
                        target = "earning";
                    } else if (ActivityHelper.getStartTime(getContext()) == 0) {
                        ActivityHelper.setOnboardingStep(getContext(), 3);
                        hideKeyboard();
                        skillLayout.setVisibility(View.GONE);
                        startLayout.setVisibility(View.VISIBLE);
                        target = "time";
                    } else {
                        submitSearch();
                    }
                } else if (target.equals("earning")) {
                    QuatetraApp.getInstance().getAnalytics().logEvent("skip_salary", null);
                    if (ActivityHelper.getStartTime(getContext()) == 0) {
                        ActivityHelper.setOnboardingStep(getContext(), 3);
                        hideKeyboard();
                        earninglayout.setVisibility(View.GONE);
                        startLayout.setVisibility(View.VISIBLE);
                        target = "time";
                    } else {
                        submitSearch();
                    }
                } else if (target.equals("time")) {
                    QuatetraApp.getInstance().getAnalytics().logEvent("skip_starttime", null);
                    submitSearch();
                } else {
                    // Reached only when target is none of the three page names.
                    throw new RuntimeException("The 'current' variable is not on a required value");
                }
            }
        });

        // Only this action is consumed to hide the keyboard.
        skillsearchText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        skillsearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT && weiter != null ) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        skillsearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change inserting fewer than two characters, such as a single keystroke or a
                // deletion, clears the field's tag.
                if(count < 2) {
                    skillsearchText.setTag(null);
                }
                // The button label follows the mode: 'Speichern' in profile mode, 'Weiter'
                // otherwise.
                if (isProfile) {
                    weiter.setText("Speichern");
                } else {
                    weiter.setText("Weiter");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit builds a new URL and starts a connectivity check. loadSkills reads
                // searchUrl only when that check finishes, so it loads the latest text even if
                // more was typed in the meantime.
                searchUrl = buildSearchUrl(s.toString());
                QuatetraApp.getInstance().getAnalytics().logEvent("set_text_skills",null);
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        connected = activity.isOnline();
                        return null;
                    }
                    @Override
                    protected void onPostExecute(String s) {
                        // Returns when the fragment is no longer attached, because replaceFragment
                        // and getContext need the activity.
                        if (getActivity() == null)
                            return;
                        if(connected){
                            loadSkills(searchUrl);
                        } else {
                            // When offline, this fragment is replaced by NoConnectionFragment.
                            replaceFragment(new NoConnectionFragment(), true);
                        }
                    }
                }.execute();
            }
        });

        skillsearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    hideKeyboard();
                }
            }
        });

        earningText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    hideKeyboard();
                }
            }
        });

        newSkillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap only reveals the hidden field. Later taps add the text when it is
                // longer than two characters and clear it otherwise. Example: 'Go' is cleared,
                // 'SQL' becomes a checked chip, and '' or ' ' only refocus.
                if (newSkillText.getVisibility() == View.INVISIBLE) {
                    newSkillText.setVisibility(View.VISIBLE);
                    newSkillText.requestFocus();
                } else if (!newSkillText.getText().toString().equals("") && !newSkillText.getText().toString().equals(" ")) {
                    if (newSkillText.getText().length() <= 2) {
                        newSkillText.setText("");
                        newSkillText.requestFocus();
                    } else {
                        addCustomSkill(newSkillText.getText().toString());
                        newSkillText.setText("");
                        newSkillText.requestFocus();
                    }
                } else {
                    newSkillText.requestFocus();
                }
                // The keyboard is requested after every tap, whichever branch ran.
                showKeyboard(newSkillText);
            }
        });

        newSkillText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus commits text longer than two characters as a custom skill, so
                // switching fields does not drop an entry.
                if (!b) {
                    hideKeyboard();
                    if (newSkillText.getText().toString().length() > 2) {
                        addCustomSkill(newSkillText.getText().toString());
                        newSkillText.setText("");
                    }
                }
            }
        });

        newSkillText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Every editor action is consumed; text longer than two characters is added and
                // the field cleared.
                hideKeyboard();
                if (newSkillText.getText().toString().length() > 2) {
                    addCustomSkill(textView.getText().toString());
                    textView.setText("");
                }
                return true;
            }
        });
        newSkillText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newSkillText.getText().toString().length() > 2) {
                    addCustomSkill(newSkillText.getText().toString());
                    newSkillText.setText("");
                    newSkillText.requestFocus();
                }
            }
        });
    }

    /**
     * Recreates checked chips for the saved skills and seeds all three maps with the same
     * instances. chosenSkills is filled directly here because styleChip checks each chip before
     * bindSkillChip attaches its listener.
     */
    private void restoreSkills() {
        List<Skill> parsedSkills = new ArrayList<>();
        parsedSkills.addAll(ActivityHelper.parseSkills(ActivityHelper.getSavedSkills(getContext())));
        for(int n = 0; n < parsedSkills.size(); n++) {
            allSkills.put(parsedSkills.get(n).getLabel(), parsedSkills.get(n));
            initialSkills.put(parsedSkills.get(n).getLabel(), parsedSkills.get(n));
            chosenSkills.put(parsedSkills.get(n).getLabel(), parsedSkills.get(n));
            Chip chip = new Chip(getContext());
            chip.setText(parsedSkills.get(n).getLabel());
            bindSkillChip(chip, true);
            skillChipView.addView(chip);
        }
    }

    /**
     * Trims the query, URL-encodes it as UTF-8 and appends fixed market and api parameters.
     * Example: ' Java Dev ' becomes text=Java+Dev. Returns null when the URL cannot be built.
     */
    public URL buildSearchUrl(String userQuery) {
        String requestString = userQuery.trim();
        URL url = null;
        try {
            url = new URL(ApiClient.getBaseUrl() + "search/areaLive?text=" + URLEncoder.encode(requestString, "UTF-8") + "&jw_jobmarket=CH-0000381&api=12.09");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Adds a chip for a user-typed skill unless its label is already shown; a duplicate only shows
     * a toast. The new chip starts checked, or unchecked with a toast when more than 20 chips are
     * already checked, and the skill is put into allSkills and chosenSkills.
     */
    public void addCustomSkill(String skillname) {
        Chip chip = new Chip(getContext());
        chip.setText(skillname);
        Skill customSkill = new Skill();
        customSkill.setLabel(skillname);
        if(!allSkills.containsKey(skillname)) {
            allSkills.put(skillname, customSkill);
            if (getCheckedSkillIndices().size() > 20) {
                Toast.makeText(getContext(), "Sie können nicht mehr als 20 Skills auswählen", Toast.LENGTH_SHORT).show();
                bindSkillChip(chip, false);
            } else {
                bindSkillChip(chip, true);
            }
            skillChipView.addView(chip);
            Bundle bundle = new Bundle();
            // Analytics records the current search text, or 'no_input' when it is two characters
            // or shorter, together with the skill name.
            if (skillsearchText.getText().toString().length() > 2) {
                bundle.putString("what", skillsearchText.getText().toString());
            } else {
                bundle.putString("what", "no_input");
            }
            bundle.putString("skillname", skillname);

            QuatetraApp.getInstance().getAnalytics().logEvent("custom_skill", bundle);
            chosenSkills.put(skillname, customSkill);
        } else {
            Toast.makeText(getContext(), "Sie haben diesen Skill bereits hinzugefügt", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the five fixed start time chips. Position n is the stored value, so the chip at the
     * saved index starts checked and becomes startTimeChip.
     */
    private void setupStartTimeChips() {
        List<String> optionsTime = new ArrayList<>();
        optionsTime.add("keine Angabe");
        optionsTime.add("sofort");
        optionsTime.add("in 3 Monaten");
        optionsTime.add("in 6 Monaten");
        optionsTime.add("wenn's passt");
        for(int n=0; n<optionsTime.size(); n++) {
            Chip chip = new Chip(getContext());
            chip.setText(optionsTime.get(n));
            if (n == ActivityHelper.getStartTime(getContext())) {
                startTimeChip = chip;
                bindStartTimeChip(chip, true);
            } else {
                bindStartTimeChip(chip, false);
            }
            chipGroupTime.addView(chip);
        }
    }

    /**
     * Returns the first checked chip's position, or 0, the 'keine Angabe' option, when none is
     * checked.
     */
    public int getStartTimeIndex() {
        for (int n = 0; n < chipGroupTime.getChildCount(); n++) {
            final Chip chip = (Chip) chipGroupTime.getChildAt(n);
            if (chip.isChecked()) {
                return n;
            }
        }
        return 0;
    }

    /**
     * Needs an attached activity and a created view; both are used without checks.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Applies the shared chip colours and makes the chip checkable. The checked state is set here,
     * before the bind methods add their listener, so the initial state fires no listener.
     */
    public void styleChip(Chip chip, boolean checked) {
        ColorStateList colorStrokeList = ContextCompat.getColorStateList(getContext(), R.color.bg_chip_state_list);
        ColorStateList colorBgList = ContextCompat.getColorStateList(getContext(), R.color.bg_chip_state_bg_list);
        chip.setChipStrokeColor(colorStrokeList);
        chip.setChipStrokeWidth(3f);
        chip.setChipBackgroundColor(colorBgList);
        ColorStateList colorTextList = ContextCompat.getColorStateList(getContext(), R.color.bg_chip_state_text_list);
        chip.setTextColor(colorTextList);
        chip.setCheckable(true);
        chip.setChecked(checked);
        chip.setCheckedIconVisible(false);
    }

    /**
     * Keeps chosenSkills in step with the chip. The checked count already includes this chip, so
     * the 21st check is reverted: with 20 checked, one more gives 21 > 20, a toast and
     * setChecked(false), whose callback then removes a label that was never added.
     */
    public void bindSkillChip(Chip chip, boolean initialChecked) {
        styleChip(chip, initialChecked);
        chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Chip chip = (Chip) compoundButton;
                if (isChecked) {
                    QuatetraApp.getInstance().getAnalytics().logEvent("choose_skills", null);
                    if (getCheckedSkillIndices().size() > 20) {
                        Toast.makeText(getContext(), "Sie können nicht mehr als 20 Skills auswählen", Toast.LENGTH_SHORT).show();
                        chip.setChecked(false);
                    } else {
                        chosenSkills.put(chip.getText().toString(), allSkills.get(chip.getText().toString()));
                    }
                } else {
                    chosenSkills.remove(chip.getText().toString());
                }
            }
        });
    }

    /**
     * Makes the start time chips act as single choice: checking one unchecks the previous
     * startTimeChip and takes its place. Unchecking the current chip leaves none checked, which
     * getStartTimeIndex reads as 0.
     */
    public void bindStartTimeChip(Chip chip, boolean initialChecked) {
        styleChip(chip, initialChecked);
        chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                final Chip clickedChip = (Chip) compoundButton;
                if (isChecked) {
                    QuatetraApp.getInstance().getAnalytics().logEvent("choose_starttime", null);
                    if (startTimeChip != clickedChip) {
                        startTimeChip.setChecked(false);
                        startTimeChip = clickedChip;
                    }
                }
            }
        });
    }

    /**
     * SHOW_IMPLICIT is only a request, and the system may decline to show the keyboard.
     */
    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Bundle shared by this fragment and the fragments it opens. onCreate replaces it with the
     * passed arguments, so the 'isProfile' writes elsewhere also change this fragment's own
     * arguments.
     */
    private Bundle arguments = new Bundle();
    /**
     * Swaps the main container to the given fragment and adds the transaction to the back stack,
     * so system back returns here. animate selects slide_in_left and slide_out_right, otherwise
     * slide_in and slide_out; every call in this class passes true.
     */
    void replaceFragment(Fragment fragment, boolean animate) {
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        getActivity().overridePendingTransition(0,0);
        if(animate){
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        } else{
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
        }
        transaction.replace(R.id.main_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        getActivity().setTheme(R.style.AppTheme);
    }

    /**
     * Set in onAttach; submitSearch returns without opening results while it is null.
     */
    private NewSearchFragment.OnSearchListener searchListener;

    /**
     * Checks connectivity off the main thread, then on the main thread resets the onboarding step,
     * copies the search fields from arguments into SearchParams and asks the host to open
     * NewDetailFragment.
     */
    private void submitSearch() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                connected = activity.isOnline();
                return null;
            }
            @Override
            protected void onPostExecute(String s) {
                if (getActivity() == null)
                    return;
                if (connected) {
                    ActivityHelper.setOnboardingStep(getContext(), 0);
                    if (searchListener == null) {
                        return;
                    }

                    SearchParams params = new SearchParams();

                    arguments.putBoolean("isProfile", false);
                    params.whatId = arguments.getString("whatID");
                    params.whereId = arguments.getString("whereID");
                    params.what = arguments.getString("what");
                    params.where = arguments.getString("where");
                    params.radius = arguments.getString("radius");

                    // Seen categories are joined with commas in the set's iteration order, so {a,
                    // b} gives 'a,b'; an empty set leaves categories unset.
                    Set<String> categories = QuatetraApp.getInstance().getSeenItems();
                    if (!categories.isEmpty()) {
                        params.categories = TextUtils.join(",", categories); //, objects) expects Objects of multiple types, but String works , as String "also" has method toString()..
                    }

                    QuatetraApp.getInstance().setLoggedIn(true);
                    NewDetailFragment newDetailFragment = new NewDetailFragment();

                    // Refreshes the activity reference before showing the loading state.
                    activity = (MainActivity) getActivity();
                    activity.showLoading();
                    searchListener.openDetail(params, newDetailFragment);
                } else {
                    replaceFragment(new NoConnectionFragment(), true);
                }
            }
        }.execute();
    }

    /**
     * Fails early with ClassCastException when the host does not implement OnSearchListener, so
     * searchListener is set after every successful attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NewSearchFragment.OnSearchListener) {
            searchListener = (NewSearchFragment.OnSearchListener) context;
        } else {
            throw new ClassCastException("The activity must implement SearchFragment.OnSearchListener");
        }
    }

    /**
     * Holds the ButterKnife bindings so onDestroyView can release them.
     */
    private Unbinder binder;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The onboarding theme is applied before the fragment's own creation; onDestroyView,
        // onDestroy, replaceFragment and weiter switch back to AppTheme.
        getActivity().setTheme(R.style.testTheme);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The passed bundle replaces the default one; an absent 'isProfile' reads as false and
            // an absent 'target' as null.
            arguments = getArguments();
            this.isProfile = arguments.getBoolean("isProfile");
            this.target = arguments.getString("target");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_search_onboarding, container, false);
        // Binding must come first, because everything below reads the bound views.
        binder = ButterKnife.bind(this, view);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // Saved skills are restored before any search runs, so a later loadSkills keeps them only
        // while they stay checked.
        restoreSkills();
        activity = (MainActivity) getActivity();

        if (ActivityHelper.getEarning(getContext()) != null) {
            earningText.setText(ActivityHelper.getEarning(getContext()));
        }

        setupStartTimeChips();
        newSkillText.setVisibility(View.INVISIBLE);
        // Thrown before any layout switch or listener setup, so a missing 'target' fails as soon
        // as the view is created.
        if (target == null) {
            throw new RuntimeException("Current value is NULL. Make sure to pass a current value named 'target' " +
                    "in the fragment arguments, containing one of the expected current values ('SKILL','EARNING','TIME') " +
                    "from this class");
        }
        // setupListeners runs after this, so setting the text fires no watcher. Only the 'what'
        // branch starts a search itself, while a 'skillsearch' value is shown without loading
        // results.
        if (arguments.getString("skillsearch") != null) {
            skillsearchText.setText(arguments.getString("skillsearch"));
        } else if (target.equals("skill") && arguments.getString("what") != null) {
            skillsearchText.setText(arguments.getString("what"));
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    connected = activity.isOnline();
                    return null;
                }
                @Override
                protected void onPostExecute(String s) {
                    if (getActivity() == null)
                        return;
                    if(connected){
                        loadSkills(buildSearchUrl(arguments.getString("what")));
                    } else {
                        replaceFragment(new NoConnectionFragment(), true);
                    }
                }
            }.execute();
        }
        // Shows only the layout for target; a value matching no case changes no layout.
        switch (target) {
            case "skill":
                startLayout.setVisibility(View.GONE);
                earninglayout.setVisibility(View.GONE);
                skillLayout.setVisibility(View.VISIBLE);
                 // Skip is hidden on the skill page in both modes; only the button label differs.
                 if (isProfile) {
                     skip.setVisibility(View.GONE);
                     weiter.setText("Speichern");
                 } else {
                    skip.setVisibility(View.GONE);
                    weiter.setText("Weiter");
                 }

                break;

            case "earning":
                skillLayout.setVisibility(View.GONE);
                startLayout.setVisibility(View.GONE);
                earninglayout.setVisibility(View.VISIBLE);
                if (isProfile) {
                    skip.setVisibility(View.GONE);
                    weiter2.setText("Speichern");
                }

                break;

            case "time":
                skillLayout.setVisibility(View.GONE);
                earninglayout.setVisibility(View.GONE);
                startLayout.setVisibility(View.VISIBLE);
                if (isProfile) {
                    skip.setVisibility(View.GONE);
                    weiter3.setText("Speichern");
                }

                break;
        }
        setupListeners();
        return view;
    }
    
    /**
     * The theme is reset and the views unbound when the view goes away; listeners that fire later
     * see null fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().setTheme(R.style.AppTheme);
        binder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the theme again in case the fragment is destroyed without first destroying its
        // view.
        getActivity().setTheme(R.style.AppTheme);
    }
}
