package de.quatetra.jana.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.quatetra.app.R;

/**
 * The privacy statement (drawer entry "Datenschutz" and the imprint's privacy button).
 */
public class PrivacyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.classic_fragment_privacy, container, false);
    }
}
