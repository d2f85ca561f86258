/*
 * Shows the imprint screen with three buttons, bound by ButterKnife in onCreateView and released
 * in onDestroyView. The terms button opens a PDF URL in a browser, and the info button opens a
 * mail composer addressed to the feedback address. Both check first that some app can handle the
 * intent and show a toast otherwise. The privacy button replaces this screen with PrivacyFragment,
 * passing on the same arguments Bundle.
 */
package de.quatetra.jana.activity;

import android.content.Intent;
import android.net.Uri;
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

public class ImpressumFragment extends Fragment {

    /**
     * Starts as an empty Bundle, so PrivacyFragment always receives non-null arguments even when
     * this fragment was created without any.
     */
    Bundle arguments = new Bundle();
    Unbinder unbinder;
    MainActivity mainActivity;
    //----------------------------------------------------------------------------------------------
    @BindView(R.id.Leitung_agb)
    Button agb;

    @BindView(R.id.Leitung_Datenschutz)
    Button datenschutz;

    @BindView(R.id.info_button)
    Button info;

    public ImpressumFragment() {
    }

    /**
     * fromTheLeft picks the mirrored slide animation pair. Unlike QuatetraApp.replaceFragment, this
     * does not catch IllegalStateException.
     */
    void showFragment(Fragment fragment, boolean fromTheLeft, boolean addFragment) {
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
        // When addFragment is true, the new fragment is registered under the tag "TAG" so it can
        // be looked up later through the fragment manager.
        if (addFragment) {
            ft.replace(R.id.main_container, fragment, "TAG");
        } else {
            ft.replace(R.id.main_container, fragment);
        }
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            arguments = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_impressum, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) getActivity();
        if (!mainActivity.getSupportActionBar().isShowing())
            mainActivity.getSupportActionBar().show();
        // The imprint screen hides the bottom navigation, whereas JobAlarmListFragment shows it
        // again when its view is created.
        mainActivity.hideBottomNav();
        mainActivity.getSupportActionBar().setTitle("Impressum");
        agb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code here executes on main thread after user presses button
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Without the resolveActivity check below, startActivity would throw
                // ActivityNotFoundException on a device that has no app for viewing this URL.
                intent.setData(Uri.parse("https://www.stellenportal.example/export/sites/stellenportal/Ressourcen/Pdf/Stellenanzeigen/agb.pdf"));
                //Verify it resolves, sonst ständige verabschiedung von der App.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Es ist keine Browser App vorhanden.", Toast.LENGTH_LONG).show();
                }
            }
        });

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // The "mailto:" data with ACTION_SENDTO limits the choice to mail apps; recipient
                // and subject come from string resources.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));

                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Es ist keine E-Mail App vorhanden.", Toast.LENGTH_LONG).show();
                }
            }
        });

        datenschutz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyFragment privacyFragment = new PrivacyFragment();
                privacyFragment.setArguments(arguments);
                // fromTheLeft is false, so the privacy screen slides in with the regular pair
                // slide_in/slide_out.
                showFragment(privacyFragment, false, false);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound button fields, which must not be used after this point; a second unbind
        // throws IllegalStateException.
        unbinder.unbind();
    }
}
