package de.quatetra.jana.util;

import androidx.fragment.app.Fragment;

import de.quatetra.app.R;

/**
 * The label a saved search (job alert) is shown and matched by.
 */
public class SearchLabelUtil {

    /** E.g. "Koch in Berlin (20 km)", "Alles in Berlin (20 km)", "Koch" without a place. */
    public static String buildLabel(String what, String where, String radius, Fragment fragment) {
        String label = what != null && what.trim().length() > 0 ? what.trim() : fragment.getString(R.string.search_label_all);
        if (where != null && where.trim().length() > 0) {
            label += " in " + where.trim();
            if (radius != null) {
                label += " (" + radius + " km)";
            }
        }
        return label;
    }
}
