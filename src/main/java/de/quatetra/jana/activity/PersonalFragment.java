/*
 * Shows the search profile screen with three sections, each reachable through an edit button and
 * an image button, and opens OnboardingFragment in profile mode for the chosen section.
 * onCreateView inflates the layout, shows the action bar and bottom navigation, binds the six
 * buttons through ButterKnife and wires every pair to openOnboarding with the same target.
 * openOnboarding logs an analytics event, puts the target into the shared arguments Bundle and
 * hands the new fragment to replaceFragment. replaceFragment swaps it into the main container and
 * adds the step to the back stack.
 */
package de.quatetra.jana.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.quatetra.app.R;
import de.quatetra.jana.QuatetraApp;

public class PersonalFragment extends Fragment
{
  /**
   * Host activity, cast in onCreateView; the fragment must be hosted by MainActivity or that cast
   * fails.
   */
  MainActivity mainActivity;

  private Unbinder unbinder;
  private Bundle arguments = new Bundle();

  @BindView(R.id.iv_skills) ImageButton iButton1;
  @BindView(R.id.iv_earningselect) ImageButton iButton2;
  @BindView(R.id.iv_startdate) ImageButton iButton3;

  @BindView(R.id.ib_edit) ImageButton button1;
  @BindView(R.id.ib_edit2) ImageButton button2;
  @BindView(R.id.ib_edit3) ImageButton button3;


  /**
   * Swaps the given fragment into the activity's main container and records the step on the back
   * stack so Back returns here; slideLeft picks the left-sliding animation pair instead of the
   * default slide.
   */
  void replaceFragment(Fragment fragment, boolean slideLeft)
  {
    final FragmentTransaction transaction = getParentFragmentManager().beginTransaction();

    // Turning off the activity-level transition leaves only the fragment animations set below
    // visible.
    getActivity().overridePendingTransition(0, 0);

    if (slideLeft)
    {
      transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    else
    {
      transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
    }

    transaction.replace(R.id.main_container, fragment);
    transaction.addToBackStack(null);
    transaction.commit();
  }

  void openOnboarding(String target)
  {
    String analyticsString;

    // Maps the target to an analytics event name; any value other than skill, earning or time is
    // logged as sp_error but is still passed on as the target.
    switch (target)
    {
      case "skill":
        analyticsString = "open_sp_skill";
        break;
      case "earning":
        analyticsString = "open_sp_salary";
        break;
      case "time":
        analyticsString = "open_sp_starttime";
        break;
      default:
        analyticsString = "sp_error";
    }
    QuatetraApp.getInstance().getAnalytics().logEvent(analyticsString, null);

    Fragment onboardingFragment = new OnboardingFragment();

    // The same Bundle is reused on every call, so keys taken over from getArguments() travel along and
    // "target" holds the latest value.
    arguments.putBoolean("isProfile", true);
    arguments.putString("target", target);

    onboardingFragment.setArguments(arguments);
    replaceFragment(onboardingFragment, false);
  }

  @Override public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Without getArguments() arguments the empty Bundle from the field stays in use.
    if (getArguments() != null)
    {
      arguments = getArguments();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_suchprofil, container, false);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.searchprofil);

    if (!((AppCompatActivity) getActivity()).getSupportActionBar().isShowing())
    {
      ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    mainActivity = (MainActivity) getActivity();
    mainActivity.showBottomNav();

    // Binding must happen before the listeners below are set, because the button fields stay null
    // until then.
    unbinder = ButterKnife.bind(this, view);

    button1.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View view)
      {
        openOnboarding("skill");
      }
    });

    iButton1.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View view)
      {
        openOnboarding("skill");
      }
    });

    button2.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View view)
      {
        openOnboarding("earning");
      }
    });

    iButton2.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View view)
      {
        openOnboarding("earning");
      }
    });

    button3.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View view)
      {
        openOnboarding("time");
      }
    });

    iButton3.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View view)
      {
        openOnboarding("time");
      }
    });

    return view;

  }

  /**
   * Setting unbinder to null after unbinding keeps a second call from reaching unbind(), which
   * throws once the bindings are cleared.
   */
  @Override public void onDestroyView()
  {
    super.onDestroyView();
    if (unbinder != null)
    {
      unbinder.unbind();
      unbinder = null;
    }
  }
}
