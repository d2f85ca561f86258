/*
 * Keeps WhatAdapter's filtering, threading and {id, name} rows and replaces only the lookup.
 * Places come from the locations endpoint instead of job proposals, and the typed text is passed
 * on unchanged.
 */
package de.quatetra.jana.adapter;

import de.quatetra.jana.ApiClient;
import de.quatetra.jana.network.response.LocationLiveResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Place suggestions for the "where" field: like WhatAdapter, asked from the locations service.
 */
public class WhereAdapter extends WhatAdapter {
    @Override
    protected List<String[]> suggest(String text) throws IOException {
        List<String[]> result = new ArrayList<>();
        // This is the same blocking call on the filter thread as in the base class. A null body or
        // entry list yields no places.
        LocationLiveResult body = ApiClient.getService().locations(text).execute().body();
        if (body != null && body.getEntries() != null) {
            for (LocationLiveResult.Location location : body.getEntries()) {
                result.add(new String[]{location.getId(), location.getName()});
            }
        }
        return result;
    }
}
