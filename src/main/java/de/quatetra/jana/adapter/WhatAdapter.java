/*
 * Offers drop-down suggestions for an AutoCompleteTextView, asking the server while the user
 * types. The Filter's performFiltering runs on a background thread and calls suggest, which a
 * subclass can override to query another endpoint. publishResults then swaps in the new list on
 * the UI thread. Each suggestion is an {id, name} pair: the name is the row text and the value
 * getItem returns, and the id becomes the row view's tag.
 */
package de.quatetra.jana.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import de.quatetra.jana.ApiClient;
import de.quatetra.jana.network.response.JobProposalResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Job title suggestions for the "what" field, asked from the server as the user types. Each row
 * carries the suggestion's id as its tag, which the field keeps when the row is picked.
 */
public class WhatAdapter extends BaseAdapter implements Filterable {
    /**
     * Only ever replaced as a whole, in publishResults on the UI thread, and never changed in
     * place. The background filter therefore builds its own list and does not touch the one the
     * views read.
     */
    private List<String[]> suggestions = new ArrayList<>();

    /** {id, name} pairs for the typed text; runs on the filter's background thread. */
    protected List<String[]> suggest(String text) throws IOException {
        List<String[]> result = new ArrayList<>();
        // A blocking Retrofit call, which is possible here because it runs on the filter's thread.
        // A null body, as Retrofit returns for an HTTP error, leaves the result empty.
        JobProposalResult body = ApiClient.getService().jobProposals(text).execute().body();
        if (body != null && body.getEntries() != null) {
            for (JobProposalResult.JobProposal proposal : body.getEntries()) {
                result.add(new String[]{proposal.getId(), proposal.getName()});
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        // Index 1 holds the display name; index 0 holds the id.
        return suggestions.get(position)[1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        view.setText(getItem(position));
        // The id goes on the row as its tag, so the code handling a pick can read it from the
        // clicked view.
        view.setTag(suggestions.get(position)[0]);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<String[]> found = new ArrayList<>();
                // Fewer than two characters ask nothing: a single typed letter keeps an empty list
                // and so shows no drop-down.
                if (constraint != null && constraint.length() > 1) {
                    try {
                        // Network and runtime failures are swallowed and leave found empty, so a
                        // failed lookup looks the same as no matches.
                        found = suggest(constraint.toString());
                    } catch (IOException | RuntimeException e) {
                        // no suggestions
                    }
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values fall back to an empty list, so getCount never sees null.
                suggestions = results.values == null ? new ArrayList<>() : (List<String[]>) results.values;
                // With matches the list refreshes. With none the adapter is invalidated, which
                // lets the AutoCompleteTextView close its drop-down.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
