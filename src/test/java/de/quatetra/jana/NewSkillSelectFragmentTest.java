/*
 * One Robolectric test places the skill list into MainActivity's container with a search text of
 * "Koch" and profile mode on. It waits for the stub's skills to arrive, picks the first one, and
 * applies the choice. It then checks that the profile screen opens and that exactly the picked
 * skill was saved.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import de.quatetra.app.R;
import de.quatetra.jana.activity.ActivityHelper;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.NewSkillSelectFragment;
import de.quatetra.jana.activity.OnboardingFragment;
import de.quatetra.jana.activity.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The skill list (NewSkillSelectFragment). Nothing in the classic app opens it; here it is put into
 * MainActivity's container the way the onboarding puts its pages there, with the arguments it reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class NewSkillSelectFragmentTest {

    @Before
    public void setUp() {
        ClassicBoot.startServer();
    }

    @After
    public void tearDown() {
        ClassicBoot.stopServer();
    }

    @Test
    public void listsTheStubSkillsAndSavesThePickedOne() throws Exception {
        MainActivity main = ClassicUi.start();
        Bundle args = new Bundle();
        args.putString("skillsearch", "Koch");
        args.putBoolean("isProfile", true);
        NewSkillSelectFragment fragment = new NewSkillSelectFragment();
        fragment.setArguments(args);
        // The back stack entry lets the fragment return to the screen below, as it would after the
        // onboarding opened it.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).addToBackStack(null).commit();
        ClassicUi.awaitScreen(main, NewSkillSelectFragment.class);

        ListView available = main.findViewById(R.id.selectableSkillListView);
        // The skills load asynchronously, so the test idles until the list has rows.
        ClassicBoot.idleUntil(() -> available.getCount() > 0, ClassicUi.WAIT);
        assertTrue(NewSearchFragmentTest.lastRequest("search/areaLive").get("text").equals("Koch"));
        String picked = (String) available.getItemAtPosition(0);
        int before = available.getCount();
        // A picked skill leaves the available list, so the row count drops by one.
        available.performItemClick(available.getChildAt(0), 0, 0);
        assertEquals(before - 1, available.getCount());

        main.findViewById(R.id.skillselect_apply).performClick();
        // With isProfile set to true, applying the choice leads to the profile screen.
        ClassicUi.awaitScreen(main, PersonalFragment.class);
        List<String> saved = new ArrayList<>();
        for (OnboardingFragment.Skill skill : ActivityHelper.parseSkills(ActivityHelper.getSavedSkills(main))) {
            saved.add(skill.getLabel());
        }
        // The saved list holds only the picked label, so no skills can have been saved before this
        // test.
        assertEquals(List.of(picked), saved);
    }
}
