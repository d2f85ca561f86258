package de.quatetra.jana.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import de.quatetra.jana.database.Dsearches;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved job alerts, each row a TextView showing Dsearches.toString() (label and new jobs).
 */
public class JobAlarmListAdapter extends ArrayAdapter<Dsearches> {
    public JobAlarmListAdapter(Context context, int resource, Dsearches[] searches) {
        // a list that can shrink: deleted alerts are removed from the adapter
        super(context, resource, new ArrayList<>(Arrays.asList(searches)));
    }
}
