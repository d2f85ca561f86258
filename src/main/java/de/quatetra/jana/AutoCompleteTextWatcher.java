package de.quatetra.jana;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

/**
 * Clears the id of a chosen suggestion (kept as the field's tag) as soon as the user edits the text,
 * so a search sends the typed text instead of a stale id.
 */
public class AutoCompleteTextWatcher implements TextWatcher {
    private final AutoCompleteTextView view;

    public AutoCompleteTextWatcher(AutoCompleteTextView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // a pick from the drop-down sets the text first and the tag after it, so only typing clears it
        if (view.isPerformingCompletion()) {
            return;
        }
        view.setTag(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
