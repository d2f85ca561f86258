/*
 * Inflates the empty-list screen, picks its message from the fragment's arguments and makes its
 * button switch the host activity to the job search tab.
 */
package de.quatetra.jana.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.quatetra.app.R;

/**
 * Shown instead of an empty list: argument EmptySource 1 = no favourites yet, 2 = no job alerts
 * yet. Its button opens a new search.
 */
public class EmptyJobAlarmFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classic_fragment_empty, container, false);
        // Without arguments or without the key the source is 1, so every value other than 2 shows
        // the favourites text.
        int source = getArguments() != null ? getArguments().getInt("EmptySource", 1) : 1;
        ((TextView) view.findViewById(R.id.empty_text)).setText(source == 2 ? R.string.empty_job_alarms : R.string.empty_favorites);
        Button search = view.findViewById(R.id.empty_search_button);
        // The host must be MainActivity, since the click casts getActivity() to it to reach its
        // bottom navigation.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).nav.setSelectedItemId(R.id.find_job);
            }
        });
        return view;
    }
}
