/*
 * Lets the user set a job filter made of three offer-type switches and a search radius, then hands
 * the result to the screen it was opened from. onCreate takes the incoming bundle, with its
 * "source" string and wrapped "searchParams". onCreateView binds the views, restores the switches
 * from ActivityHelper and starts the meta fetch, and the click and seek-bar listeners are attached
 * only from that fetch's callback. Accept writes the radius into args and searchParams, saves the
 * switches and opens the next fragment, while decline opens it without saving. One args bundle is
 * read, mutated and forwarded, and its "source" entry picks the destination on both paths.
 */
package de.quatetra.jana.activity;

import retrofit2.Call;
import retrofit2.Response;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import de.quatetra.app.R;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.network.SearchParams;
import de.quatetra.jana.network.response.MetaResult;

import java.io.IOException;

import retrofit2.Callback;

public class NewFilterFragment extends Fragment {

    /**
     * Set in onCreateView and used in onDestroyView; its unbind throws IllegalStateException if
     * called a second time.
     */
    Unbinder unbinder;
    /**
     * Assigned only when the meta response is successful, so it stays null after an error response
     * or a failure.
     */
    MetaResult metaResult;
    boolean loading;
    View rootView;
    /**
     * Starts empty and is replaced by the fragment's arguments in onCreate when there are any;
     * applyFilter and declineFilter call equals on its "source" string, so that entry must be
     * present before either runs.
     */
    Bundle args = new Bundle();
    /**
     * Stays null unless the arguments carry a "searchParams" parcel.
     */
    private SearchParams searchParams;

    @BindView(R.id.new_Jobangebot)
    Switch jobangebot;
    @BindView(R.id.new_Ausbildung)
    Switch ausbildung;
    @BindView(R.id.new_Studentenjob)
    Switch studentenjob;
    @BindView(R.id.new_radiusTextFilter)
    TextView radiusTextFilter;
    @BindView(R.id.new_radiusBarFilter)
    SeekBar radiusBarFilter;
    @BindView(R.id.new_resetFilterButton)
    Button resetFilterButton;
    @BindView(R.id.new_filter_accept)
    ImageButton accept;
    @BindView(R.id.new_filter_decline)
    ImageButton decline;

    @BindView(R.id.Filtertoolbar)
    Toolbar toolbar;

    /**
     * Found by id in onCreateView rather than bound, and hidden there right after the meta fetch
     * is started.
     */
    RelativeLayout loadingPanel;

    /**
     * The order matters: collectFilterArgs puts the radius into args before the next fragment
     * receives them, and saveFilterPrefs may switch the job-offer switch back on before the
     * switches are stored.
     */
    private void applyFilter() {
        args = collectFilterArgs();
//        first add filter values to args
        QuatetraApp.getInstance().getAnalytics().logEvent("set_filter", null);

        saveFilterPrefs();

        // "detailview" and "listview" go through MainActivity.openDetail with searchParams, after
        // setting the app's logged-in flag to true for detail and false for list; any other source
        // falls back to a new search fragment with the forward slide.
        if (args.getString("source").equals("detailview")) {
            QuatetraApp.getInstance().setLoggedIn(true);
            Fragment newFragment = new NewDetailFragment();
            newFragment.setArguments(args);
            ((MainActivity) getActivity()).openDetail(searchParams, newFragment);
        } else if (args.getString("source").equals("listview")) {

            QuatetraApp.getInstance().setLoggedIn(false);

            Fragment newFragment = new JobListFragment();
            newFragment.setArguments(args);
            ((MainActivity) getActivity()).openDetail(searchParams, newFragment);
        } else {
            Fragment newFragment = new NewSearchFragment();
            newFragment.setArguments(args);
            replaceFragment(newFragment, false);
        }
    }

    /**
     * Uses the same three-way dispatch as applyFilter but collects and saves nothing and always
     * uses the backward slide; args are passed on unchanged, and only when non-empty.
     */
    private void declineFilter() {
        QuatetraApp.getInstance().getAnalytics().logEvent("remove_filter", null);

        if (args.getString("source").equals("detailview")) {
            QuatetraApp.getInstance().setLoggedIn(true);
            Fragment newFragment = new NewDetailFragment();
            if (!args.isEmpty()) {
                newFragment.setArguments(args);
            }
            replaceFragment(newFragment, true);

        } else if (args.getString("source").equals("listview")) {

            QuatetraApp.getInstance().setLoggedIn(false);

            Fragment newFragment = new JobListFragment();
            if (!args.isEmpty()) {
                newFragment.setArguments(args);
            }
            replaceFragment(newFragment, true);
        } else {
            Fragment newFragment = new NewSearchFragment();
            if (!args.isEmpty()) {
                newFragment.setArguments(args);
            }
            replaceFragment(newFragment, true);
        }
    }

    /**
     * Writes into the very Bundle held in this.args, so the returned bundle and the field are the
     * same object. searchParams.radius gets the displayed text, while args get the raw progress:
     * at progress 4 the text reads "50", so searchParams.radius is "50", "radius" is "4" and
     * "radiusInt" is 4.
     */
    private Bundle collectFilterArgs() {
        Bundle args = this.args;

        if (searchParams != null) {
            searchParams.radius = radiusTextFilter.getText().toString();
        }
        args.putString("radius", String.valueOf(radiusBarFilter.getProgress()));
        args.putInt("radiusInt", radiusBarFilter.getProgress());

        return args;
    }

    private void saveFilterPrefs() {
        // At least one offer type must stay enabled: with all three off, a snackbar says so and
        // the job-offer switch is turned back on before the three values are stored.
        if (!studentenjob.isChecked() && !jobangebot.isChecked() && !ausbildung.isChecked()) {
            final Snackbar snackbar = Snackbar.make(getView(), "es können nicht alle Angebote deaktiviert werden", Snackbar.LENGTH_SHORT);
            snackbar.show();
            jobangebot.setChecked(true);
        }
        ActivityHelper.setStudentenjob(getContext(), studentenjob.isChecked());
        ActivityHelper.setJobangebot(getContext(), jobangebot.isChecked());
        ActivityHelper.setAusbildung(getContext(), ausbildung.isChecked());
    }

    /**
     * Called only from the meta callback. The buttons and the seek bar get their listeners once the
     * meta call finishes, whether it succeeded or failed.
     */
    private void setupListeners(final View view) {


        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
            }
        });

        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                declineFilter();
            }
        });

        jobangebot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        studentenjob.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        ausbildung.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // Restores the radius from earlier args; getInt returns 0 for a missing "radiusInt", so
        // the text then reads "10". The text is set directly because the seek-bar listener is
        // attached only below, so this setProgress does not update it.
        if (!args.isEmpty()) {
            radiusTextFilter.setText(Integer.toString((args.getInt("radiusInt") + 1)*10));
            radiusBarFilter.setProgress(args.getInt("radiusInt"));
        } else {
            radiusTextFilter.setText("10");
        }

        // Each progress step adds 10, with an offset of one so the smallest value is 10: progress
        // 0 shows "10" and progress 9 shows "100".
        radiusBarFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                radiusTextFilter.setText(String.valueOf((progress + 1) *10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            }
        });


        // Returns to progress 0 and the initial radius string with only the job-offer switch on,
        // which keeps the at-least-one-offer rule; nothing is saved until accept.
        resetFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuatetraApp.getInstance().getAnalytics().logEvent("reset_filter", null);
                radiusTextFilter.setText(R.string.initial_radius);
                radiusBarFilter.setProgress(0);
                studentenjob.setChecked(false);
                ausbildung.setChecked(false);
                jobangebot.setChecked(true);
            }
        });
    }

    /**
     * Called from onCreateView, before the meta callback attaches the listeners.
     */
    private void loadFilterPrefs() {
        jobangebot.setChecked(ActivityHelper.getJobangebot(getContext()));
        studentenjob.setChecked(ActivityHelper.getStudentenjob(getContext()));
        ausbildung.setChecked(ActivityHelper.getAusbildung(getContext()));
    }

    /**
     * Both directions add the transaction to the back stack, so Back returns to this filter
     * screen; true picks the left/right slide used on decline, and false picks the plain slide
     * used for the search fallback.
     */
    private void replaceFragment(Fragment newFragment, boolean animation) {
        final FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // Sets the activity's own transition to none, so only the fragment animations set below
        // play.
        this.getActivity().overridePendingTransition(0, 0);
        if (animation) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
        }
        transaction.replace(R.id.main_container, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((androidx.appcompat.app.AppCompatActivity) this.getActivity()).getSupportActionBar().setTitle(R.string.filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When getArguments() returns a bundle, it replaces the empty default args and searchParams is
        // unwrapped from its "searchParams" entry. Otherwise searchParams stays null and
        // collectFilterArgs skips it.
        if (getArguments() != null) {
            args = getArguments();
            Parcelable parcelable = args.getParcelable("searchParams");
            searchParams = (SearchParams) org.parceler.Parcels.unwrap(parcelable);
        }
        // Needed so that onCreateOptionsMenu is called and inflates the filter menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.jobfilter_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_filter, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        ((androidx.appcompat.app.AppCompatActivity) this.getActivity()).getSupportActionBar().hide();

        // Blocks touch on the whole window while the screen is set up; the flag is cleared again
        // further down in this method.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingPanel = rootView.findViewById(R.id.new_loadingPanel);

        // The callback may arrive after the view is gone, so getView() is checked before
        // setupListeners, which would otherwise touch fields that onDestroyView has nulled. Both
        // callbacks reset loading before that check.
        QuatetraApp.getInstance().fetchMetaAsync(new Callback<MetaResult>() {
            @Override
            public void onResponse(final Call<MetaResult> call, final Response<MetaResult> response) {
                if (response.isSuccessful()) {
                    QuatetraApp.getInstance().setMetaResult(response.body());
                    metaResult = response.body();
                } else {
                    try {
                        // Reading the error body can throw IOException, which is ignored because
                        // the body is only logged.
                        com.orhanobut.logger.Logger.w("meta call failed: %s", response.errorBody().string());
                    } catch (IOException ignored) {
                    }
                }
                loading = false;
                if (getView() != null) {
                    setupListeners(rootView);
                }
            }

            @Override
            public void onFailure(final Call<MetaResult> call, final Throwable t) {
                com.orhanobut.logger.Logger.e(t, "meta failed");
                loading = false;
                if (getView() != null) {
                    setupListeners(rootView);
                }
            }
        });

        // Runs as soon as fetchMetaAsync returns, not from its callback, so the panel is hidden
        // and touch is restored whenever the meta response arrives.
        loadingPanel.setVisibility(RelativeLayout.GONE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        loadFilterPrefs();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unbind throws IllegalStateException when the bindings are already cleared; catching
            // it keeps a repeated teardown from crashing the fragment.
            unbinder.unbind();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
