/*
 * Shows two switches, one for sending usage statistics and one for the job alert, and keeps each
 * in step with its stored setting. onCreateView binds the views, loads the first stored
 * PrivacySettings row and sets the job alert switch from ActivityHelper. It then attaches
 * listeners that write every change back and log analytics. The statistics switch receives its
 * stored value only after its listener is attached, whereas the job alert switch is set before its
 * listener exists.
 */
package de.quatetra.jana.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.quatetra.app.R;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.database.PrivacySettings;

public class SettingsFragment extends Fragment {

  private PrivacySettings privacySettings;

  Unbinder unbinder;

  @BindView(R.id.privacy_button) Switch sendStatisticsButton;
  @BindView(R.id.jalert_switch) Switch jalertSwitch;

  @Override public void onResume() {
    super.onResume();
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.einstellungen);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_policy, container, false);

    unbinder = ButterKnife.bind(this, view);

    // May be null when no settings row has been stored yet; both the listener and the final
    // setChecked handle that case.
    privacySettings = com.orm.SugarRecord.first(PrivacySettings.class);

    if (!((AppCompatActivity) getActivity()).getSupportActionBar().isShowing()) {
      ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    // Set before the listener is attached, so restoring the stored value neither writes it back
    // nor logs an event.
    if (ActivityHelper.isJobAlertEnabled(getContext()) == true) {
      jalertSwitch.setChecked(true);
    } else {
      jalertSwitch.setChecked(false);
    }

    sendStatisticsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // A missing row is created on the first toggle and persisted by save().
        if (privacySettings == null) {
          privacySettings = new PrivacySettings();
        }

        privacySettings.sendStatistics = sendStatisticsButton.isChecked();
        privacySettings.save();
        // Analytics collection follows the stored value, so turning the switch off stops
        // collection right away.
        FirebaseAnalytics.getInstance(getContext()).setAnalyticsCollectionEnabled(privacySettings.sendStatistics);
      }
    });

    jalertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Bundle bundle = new Bundle();
        String firstDeact = null;
        String act_deact;
        if (isChecked == true) {
          ActivityHelper.setJobAlertEnabled(getContext(), true);
          act_deact = "reactivation";
          bundle.putString("Act_Deact", act_deact);

          QuatetraApp.getInstance().getAnalytics().logEvent("jAlert_popup_preferences", bundle);
        } else {
          // The first-deactivation flag is cleared here, so only the first switch-off logs first
          // deactivation and every later one logs multiple deactivation.
          if (ActivityHelper.isFirstDeactivation(getContext())) {
            ActivityHelper.setFirstDeactivation(getContext(), false);
            firstDeact = "first deactivation";
          } else {
            firstDeact = "multiple deactivation";
          }
          act_deact = "deactivation";
          bundle.putString("firstDeact", firstDeact);
          bundle.putString("Act_Deact", act_deact);
          ActivityHelper.setJobAlertEnabled(getContext(), false);

          QuatetraApp.getInstance().getAnalytics().logEvent("jAlert_popup_preferences", bundle);
        }
      }
    });

    if (privacySettings != null) {
      // Because the listener is already attached, this call runs it whenever the value differs
      // from the switch's current state, which saves the setting and applies it to analytics.
      sendStatisticsButton.setChecked(privacySettings.sendStatistics);
    } else {
      // without stored settings statistics are sent by default
      sendStatisticsButton.setChecked(true);
    }
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
