/*
 * Lists the saved searches (job alerts) of the current market and adds to each the count of new
 * jobs found in the cached server meta result. A tap forwards the search to the hosting activity,
 * which must implement OnJobAlarmSelectedListener or onAttach throws. A long press asks for
 * confirmation, unsubscribes on the server, and on success deletes the local record, rebuilds the
 * list and refreshes the meta result on a worker thread. When the list ends up empty, an
 * empty-state fragment is shown. The adapter outlives the view, so a recreated view reuses it.
 */
package de.quatetra.jana.activity;

import androidx.fragment.app.FragmentTransaction;
import retrofit2.Call;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import de.quatetra.app.R;
import de.quatetra.jana.ApiClient;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.adapter.JobAlarmListAdapter;
import de.quatetra.jana.database.Dsearches;
import de.quatetra.jana.network.ConnectionErrorHandler;
import de.quatetra.jana.network.response.MetaResult;
import de.quatetra.jana.network.response.SubscriptionResult;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stellt die Liste/das Fragment in dem eine Liste der gespeicherten Suchen angezeigt wird dar.
 */

public class JobAlarmListFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private OnJobAlarmSelectedListener listener;
    private Unbinder unbinder;
    @BindView(R.id.job_alarm_list)
    ListView jobAlarmList;
    /**
     * Kept across view destruction; onCreateView builds a new one only when this is null.
     */
    private JobAlarmListAdapter adapter;
    MainActivity mainActivity;
    Bundle arguments = new Bundle();

    public JobAlarmListFragment() {
        // Required empty public constructor
    }

    /**
     * Counts come from metaResult, matched by comparing the local id as text with the server's
     * search id (local id 42 matches searchId "42"). If no meta result is cached, fetchMeta is
     * started once and the counts stay as stored. Because that fetch is asynchronous, updated
     * counts appear only on a later rebuild. An empty search list starts no fetch.
     */
    private void loadAdapter() {
        List<Dsearches> searches = QuatetraApp.getInstance().getSearches();
        MetaResult result = QuatetraApp.getInstance().getMetaResult();

        for (Dsearches search : searches) {
            if (result == null) {
                QuatetraApp.getInstance().fetchMeta();
                break;
            } else {
                for (MetaResult.SubscribedSearch serverSearch : result.getSearches()) {
                    if (search.getId().toString().equals(serverSearch.getSearchId())) {
                        search.count = serverSearch.getNewJobsCount();
                        break;
                    }
                }
            }
        }

        // The adapter receives a snapshot array, so later database changes appear only after
        // loadAdapter runs again.
        adapter = new JobAlarmListAdapter(getActivity(), R.layout.job_alarm_list_item_new, searches.toArray(new Dsearches[0]));
    }

    private void showDeleteDialog(final Dsearches search) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.info));
        alertDialog.setMessage(getString(R.string.confirm_delete_subscription, search.label));
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Nein",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //Nichts
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ja",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog is dismissed in both onResponse and onFailure, so it
                        // never stays open after the call ends.
                        final ProgressDialog progress = new ProgressDialog(getContext());
                        progress.setIndeterminate(true);
                        progress.setMessage(getString(R.string.text_subscriptionlist_unsubscribing));
                        progress.show();
                        ApiClient.getApi().unsubscribe(search.getId().toString()).enqueue(new Callback<SubscriptionResult>() {
                            @Override
                            public void onResponse(Call<SubscriptionResult> call, Response<SubscriptionResult> response) {
                                progress.dismiss();
                                if (response.isSuccessful()) {
                                    SubscriptionResult result = response.body();
                                    // The local record is deleted only when the server reports
                                    // "UNSUBSCRIBED"; any other status keeps it and shows the
                                    // failure snackbar.
                                    if ("UNSUBSCRIBED".equals(result.getStatus())) {
                                        search.delete();
                                        if (jobAlarmList == null || getActivity() == null) {
                                            // The view is gone: rebuild the list when it is created again.
                                            adapter = null;
                                            return;
                                        }
                                        loadAdapter();
                                        jobAlarmList.setAdapter(adapter);
                                        // ApiClient.fetchMetaResult returns its result directly,
                                        // so it runs on its own thread instead of the main thread;
                                        // setMetaResult writes the volatile field.
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                QuatetraApp.getInstance().setMetaResult(ApiClient.fetchMetaResult());
                                            }
                                        });
                                        thread.start();

                                        Snackbar.make(jobAlarmList, R.string.job_alarm_delete_ok, Snackbar.LENGTH_LONG).show();
                                        // Liste leer: Leer-Fragment anzeigen
                                        if (adapter.isEmpty()) {
                                            EmptyJobAlarmFragment emptyFragment = new EmptyJobAlarmFragment();
                                            Bundle data = new Bundle();
                                            data.putInt("EmptySource", 2);
                                            emptyFragment.setArguments(data);
                                            showFragment(emptyFragment, true);
                                        }
                                    } else if (jobAlarmList != null) {
                                        Snackbar.make(jobAlarmList, R.string.job_alarm_delete_failed, Snackbar.LENGTH_LONG).show();
                                    }
                                } else if (jobAlarmList != null) {
                                    Snackbar.make(jobAlarmList, R.string.job_alarm_delete_failed, Snackbar.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<SubscriptionResult> call, Throwable t) {
                                progress.dismiss();
                                // Network failures show the shared connection error in addition to
                                // the snackbar; the local record is kept.
                                ConnectionErrorHandler.showConnectionError(getActivity());
                                if (jobAlarmList != null) {
                                    Snackbar.make(jobAlarmList, R.string.job_alarm_delete_failed, Snackbar.LENGTH_LONG).show();
                                }
                                com.orhanobut.logger.Logger.e(t, "Jobalarm konnte nicht gelöscht werden");
                            }
                        });
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.job_alert);

    }

    /**
     * Same slide animations and back-stack entry as QuatetraApp.replaceFragment, but without
     * catching IllegalStateException.
     */
    void showFragment(Fragment fragment, boolean fromTheLeft) {
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        getActivity().overridePendingTransition(0, 0);
        int in, out;
        if (fromTheLeft) {
            in = R.anim.slide_in_left;
            out = R.anim.slide_out_right;
        } else {
            in = R.anim.slide_in;
            out = R.anim.slide_out;
        }
        ft.setCustomAnimations(in, out);
        ft.replace(R.id.main_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the listener, so every item click later has
        // a callback to call.
        if (context instanceof OnJobAlarmSelectedListener) {
            listener = (OnJobAlarmSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnJoblistListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.job_alarm_list_fragment, container, false);

        if (!((AppCompatActivity) getActivity()).getSupportActionBar().isShowing())
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        unbinder = ButterKnife.bind(this, view);

        mainActivity = (MainActivity) getActivity();
        // Shows the bottom navigation that other screens, such as ImpressumFragment, hide.
        mainActivity.showBottomNav();
        //------ icon in actionbar
        if (((AppCompatActivity) getActivity()).getSupportActionBar().getTitle() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        }

        // A deletion that finished while the view was gone set the adapter to null, which forces
        // the rebuild here.
        if (adapter == null) {
            loadAdapter();
        }

        jobAlarmList.setAdapter(adapter);

        jobAlarmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuatetraApp.getInstance().getAnalytics().logEvent("open_jobalert_push", null);
                Dsearches item = adapter.getItem(position);

                // listener is null after onDetach has run.
                if (listener != null) {
                    listener.onSearchSelected(item);
                }
            }
        });

        jobAlarmList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                Dsearches item = adapter.getItem(position);
                // hier befliebt den dialog aufzurufen

                showDeleteDialog(item);

                return true;
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Implemented by the hosting activity, which handles a tapped saved search.
     */
    public interface OnJobAlarmSelectedListener {
        //Löst die genaue Übergabe der Daten aus.
        void onSearchSelected(Dsearches search);
    }
}
