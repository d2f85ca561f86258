/*
 * Offline screen with a retry button. Creating it switches the activity to testTheme and hides the
 * bottom navigation. Retry checks connectivity through MainActivity.isOnline off the main thread.
 * On success it replaces itself with NewSearchFragment and restores AppTheme; otherwise it shows a
 * toast. onDestroyView and onDetach also restore AppTheme, so the theme change ends whichever way
 * the screen is left.
 */
package de.quatetra.jana.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.quatetra.app.R;

public class NoConnectionFragment extends Fragment {

    private Unbinder unbinder;

    MainActivity mainActivity;

    @BindView(R.id.b_retry)
    Button button;

    /**
     * Written by the background check and read in onPostExecute; it starts as true.
     */
    boolean connected = true;

    void showFragment(Fragment someFragment, boolean b) {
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
        // Restores the normal theme once the search fragment has been scheduled.
        getActivity().setTheme(R.style.AppTheme);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before the view is built.
        getActivity().setTheme(R.style.testTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_charging_problems, container, false /* attachToRoot */);
        unbinder = ButterKnife.bind(this, view);

        mainActivity = (MainActivity) getActivity();
        mainActivity.hideBottomNav();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... voids) {
                        // isOnline is called off the main thread, and its result is read back only
                        // in onPostExecute.
                        connected = mainActivity.isOnline();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        // If the fragment was detached while the check ran, no navigation or toast
                        // is attempted.
                        if (getActivity() == null)
                            return;
                        if (connected) {
                            showFragment(new NewSearchFragment(), false);
                        } else {
                            Toast.makeText(getContext(), "Verbindung fehlgeschlagen. Bitte prüfen Sie ihre Internetverbindung", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();

            }
        });


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().setTheme(R.style.AppTheme);
        // Clears the bound button; unbinder is set in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().setTheme(R.style.AppTheme);
    }


}
