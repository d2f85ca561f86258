/*
 * Looks up seven views of a NewDetailFragment layout by id and stores them in the fragment's
 * fields: the card stack, the no-jobs and all-seen panels, three buttons and the no-results text.
 * unbind clears all of them and may run only once per binding.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.yuyakaido.android.cardstackview.CardStackView;

import de.quatetra.app.R;

/**
 * Viewbinding for {@link NewDetailFragment}
 */
public class NewDetailFragment_ViewBinding implements Unbinder {
  private NewDetailFragment target;

  public NewDetailFragment_ViewBinding(NewDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name in its message if the id is not found under
    // source or the view has another type, so the layout must contain all seven ids with these
    // types.
    target.cardStackView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.card_stack_view, "field 'cardStackView'", CardStackView.class);
    target.noJobsView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewNoJobs, "field 'noJobsView'", ConstraintLayout.class);
    target.allSeenView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewAllSeen, "field 'allSeenView'", ConstraintLayout.class);
    target.allSeenButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.b_cardview_allseen, "field 'allSeenButton'", Button.class);
    target.allSeenAlert = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.b_cardview_allseen_alert, "field 'allSeenAlert'", Button.class);
    target.noResultAlert = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.b_cardview_noresults_alert, "field 'noResultAlert'", Button.class);
    target.textViewNoResults = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_cardview_noresults, "field 'textViewNoResults'", TextView.class);
  }

  @Override
  public void unbind() {
    NewDetailFragment target = this.target;
    // The target is nulled before the fields are cleared, so any repeat call fails here rather
    // than touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the views of a layout that is being
    // torn down.
    target.cardStackView = null;
    target.noJobsView = null;
    target.allSeenView = null;
    target.allSeenButton = null;
    target.allSeenAlert = null;
    target.noResultAlert = null;
    target.textViewNoResults = null;
  }
}
