/*
 * Connects JobAlarmListFragment's list field to the view with id job_alarm_list when constructed,
 * failing if it is missing or not a ListView. unbind sets the field back to null; a second call
 * throws.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import de.quatetra.app.R;

public class JobAlarmListFragment_ViewBinding implements Unbinder {
    private JobAlarmListFragment target;

    public JobAlarmListFragment_ViewBinding(JobAlarmListFragment target, View source) {
        this.target = target;

        // JobAlarmListFragment's delete callbacks check this field for null to detect that the
        // view has been unbound.
        target.jobAlarmList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.job_alarm_list, "field 'jobAlarmList'", ListView.class);
    }

    @Override
    public void unbind() {
        JobAlarmListFragment target = this.target;
        // A second call finds target already cleared and throws instead of repeating the
        // unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.jobAlarmList = null;
    }
}
