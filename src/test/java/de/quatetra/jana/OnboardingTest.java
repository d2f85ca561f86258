/*
 * Robolectric tests for the onboarding pages (skills, earning, start time) and for the search
 * profile, which reopens each page; they run against the stub server. searchToOnboarding starts a
 * first search, which opens the onboarding, and waits until the skill chips have loaded. The chip
 * helpers read the labels shown and the checked state. The tests follow the saved answers through
 * ActivityHelper, the outgoing search request, and the profile screen. They cover a full run,
 * editing from the profile, leaving while the search starts, and adding an own skill.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.quatetra.app.R;
import de.quatetra.jana.activity.ActivityHelper;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.NewDetailFragment;
import de.quatetra.jana.activity.NewSearchFragment;
import de.quatetra.jana.activity.OnboardingFragment;
import de.quatetra.jana.activity.PersonalFragment;
import de.quatetra.jana.network.SearchParams;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The classic app's onboarding (skills, earning, start time) and search profile against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class OnboardingTest {

    @Before
    public void setUp() {
        ClassicBoot.startServer();
    }

    @After
    public void tearDown() {
        ClassicBoot.stopServer();
    }

    /** The skills (name to id) the stub's suggestion endpoint gives for a text. */
    private static Map<String, String> stubSkills(String text) throws Exception {
        // The same areaLive endpoint without format=xml; the stub answers in JSON with a "skills"
        // array.
        URL url = new URL(ClassicBoot.server.baseUrl() + "search/areaLive?api=12.09&text=" + URLEncoder.encode(text, "UTF-8"));
        String json;
        try (InputStream in = url.openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> names = new HashMap<>();
        JsonArray skills = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("skills");
        for (JsonElement skill : skills) {
            // Maps each skill's title to its localId; if two skills share a title, the later one
            // wins.
            names.put(skill.getAsJsonObject().get("title").getAsString(), skill.getAsJsonObject().get("localId").getAsString());
        }
        return names;
    }

    private static List<Chip> chips(MainActivity main, int groupId) {
        ChipGroup group = main.findViewById(groupId);
        List<Chip> chips = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the group is cast to Chip, so any other child view would throw
            // ClassCastException.
            chips.add((Chip) group.getChildAt(i));
        }
        return chips;
    }

    private static Set<String> labels(List<Chip> chips, boolean checkedOnly) {
        // A set, so repeated labels collapse and order is lost; with checkedOnly false, every
        // chip's label is included.
        Set<String> labels = new HashSet<>();
        for (Chip chip : chips) {
            if (!checkedOnly || chip.isChecked()) {
                labels.add(chip.getText().toString());
            }
        }
        return labels;
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idles after the click so that page changes and posted work are done before the next
        // assertion.
        ClassicUi.idle();
    }

    /** A search for "Verkäufer" in Berlin, which (first search) opens the onboarding on its skills page. */
    private static OnboardingFragment searchToOnboarding(MainActivity main) throws Exception {
        ((TextView) main.findViewById(R.id.new_what_input)).setText("Verkäufer");
        ((TextView) main.findViewById(R.id.new_where_input)).setText("Berlin");
        // Without onboardingDone, this first search routes to the onboarding.
        click(main, R.id.new_search_button);
        OnboardingFragment onboarding = ClassicUi.awaitScreen(main, OnboardingFragment.class);
        // The chips arrive after the skills request returns, so the helper waits until the group
        // has children.
        ClassicBoot.idleUntil(() -> !chips(main, R.id.chipGroup).isEmpty(), ClassicUi.WAIT);
        return onboarding;
    }

    @Test
    public void onboardingSavesSkillsEarningAndStartTimeAndTheProfileShowsThem() throws Exception {
        MainActivity main = ClassicUi.start();
        searchToOnboarding(main);

        // skills page: the stub's skills for the search title
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_skillsearch).getVisibility());
        List<Chip> skills = chips(main, R.id.chipGroup);
        Map<String, String> stub = stubSkills("Verkäufer");
        // The skill chips show exactly the stub's skill titles, compared as sets.
        assertEquals(stub.keySet(), labels(skills, false));
        // Both labels must be among the stub's skills for the check below to pass.
        skills.stream().filter(c -> Set.of("Kassenerfahrung", "Teamfähigkeit").contains(c.getText().toString())).forEach(Chip::performClick);
        Set<String> chosen = labels(skills, true);
        // Exactly two chips are checked, so no chip started out checked.
        assertEquals(2, chosen.size());
        click(main, R.id.weiter);

        // earning page
        assertEquals(View.GONE, main.findViewById(R.id.id_skillsearch).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_earningselect).getVisibility());
        ((TextView) main.findViewById(R.id.earning_text)).setText("2500");
        click(main, R.id.weiter2);

        // start time page: "sofort" is the second option
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_starttime).getVisibility());
        List<Chip> times = chips(main, R.id.chipGroupTime);
        assertEquals("sofort", times.get(1).getText().toString());
        times.get(1).performClick();
        click(main, R.id.weiter3);

        // then the results of the search
        NewDetailFragment results = ClassicUi.awaitScreen(main, NewDetailFragment.class);
        SearchParams params = Parcels.unwrap(results.getArguments().getParcelable("params"));
        assertEquals("Verkäufer", params.what);
        assertEquals("Berlin", params.where);
        // Finishing the last page sets the onboarding step back to 0.
        assertEquals(0, ActivityHelper.getOnboardingStep(main));
        assertEquals("2500", ActivityHelper.getEarning(main));
        assertEquals(1, ActivityHelper.getStartTime(main));
        Set<String> saved = new HashSet<>();
        for (OnboardingFragment.Skill skill : ActivityHelper.parseSkills(ActivityHelper.getSavedSkills(main))) {
            saved.add(skill.getLabel());
        }
        // The saved skills are exactly the ones checked on the first page.
        assertEquals(chosen, saved);
        // the search sends the chosen skills' ids and shows the stub's offer that has them
        RecyclerView cards = ResultScreens.awaitItems(results, R.id.card_stack_view, 1);
        assertEquals("Frischmarkt Nord GmbH", ResultScreens.topCard(cards, R.id.lv_advertiser));
        // Takes the first recorded request that carries jw_presearch_ids and URL-decodes all of
        // it.
        String sent = URLDecoder.decode(ClassicBoot.server.requests().stream().filter(r -> r.contains("jw_presearch_ids=")).findFirst().get(), "UTF-8");
        // The regex keeps the value up to the next '&', and the comma-separated ids are compared
        // as sets, so their order does not matter.
        assertEquals(Set.of(stub.get("Kassenerfahrung"), stub.get("Teamfähigkeit")), Set.of(sent.replaceAll(".*jw_presearch_ids=([^&]*).*", "$1").split(",")));

        // the search profile (drawer) opens each answer again at its page
        ClassicUi.drawer(main, R.id.nav_searchprofil);
        ClassicUi.awaitScreen(main, PersonalFragment.class);
        // each of its buttons shows a word, laid over it
        for (int id : new int[] {R.id.iv_skills, R.id.ib_edit, R.id.iv_earningselect, R.id.ib_edit2, R.id.iv_startdate, R.id.ib_edit3}) {
            // Each label is the second child of the button's parent and must not be empty.
            assertTrue(((TextView) ((ViewGroup) main.findViewById(id).getParent()).getChildAt(1)).length() > 0);
        }
        click(main, R.id.ib_edit);
        OnboardingFragment profileSkills = ClassicUi.awaitScreen(main, OnboardingFragment.class);
        // Opened from the profile, the onboarding page runs in profile mode.
        assertTrue(profileSkills.getArguments().getBoolean("isProfile"));
        // The earlier choices come back checked.
        assertEquals(chosen, labels(chips(main, R.id.chipGroup), true));
        // In profile mode the next button reads "Speichern".
        assertEquals("Speichern", ((Button) main.findViewById(R.id.weiter)).getText().toString());

        click(main, R.id.b_onboarding_back);
        ClassicUi.awaitScreen(main, PersonalFragment.class);
        // Each edit button opens its own page: ib_edit2 opens the earning page with the saved
        // value filled in.
        click(main, R.id.ib_edit2);
        ClassicUi.awaitScreen(main, OnboardingFragment.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_earningselect).getVisibility());
        assertEquals("2500", ((TextView) main.findViewById(R.id.earning_text)).getText().toString());

        click(main, R.id.b_onboarding_back);
        ClassicUi.awaitScreen(main, PersonalFragment.class);
        // The start-time image opens the same page as its edit button.
        click(main, R.id.iv_startdate);
        ClassicUi.awaitScreen(main, OnboardingFragment.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_starttime).getVisibility());
        // Only "sofort", the option chosen earlier, is checked.
        assertEquals(java.util.Collections.singleton("sofort"), labels(chips(main, R.id.chipGroupTime), true));
    }

    @Test
    public void profileEditSavesAndReturnsToTheProfile() throws Exception {
        // Seeds an earning before start-up so that the profile has a value to edit.
        ActivityHelper.saveEarning(QuatetraApp.getInstance(), "2500");
        MainActivity main = ClassicUi.start();
        ClassicUi.drawer(main, R.id.nav_searchprofil);
        ClassicUi.awaitScreen(main, PersonalFragment.class);

        click(main, R.id.iv_earningselect);
        ClassicUi.awaitScreen(main, OnboardingFragment.class);
        // The skip button is hidden in profile mode.
        assertEquals(View.GONE, main.findViewById(R.id.b_onboarding_skip).getVisibility());
        ((TextView) main.findViewById(R.id.earning_text)).setText("");
        click(main, R.id.weiter2);

        // in the profile an emptied earning is saved as it is
        ClassicUi.awaitScreen(main, PersonalFragment.class);
        // An emptied earning is stored as an empty string rather than kept at its old value.
        assertEquals("", ActivityHelper.getEarning(main));

        click(main, R.id.ib_edit3);
        ClassicUi.awaitScreen(main, OnboardingFragment.class);
        // Chip index 3 is stored as start time 3.
        chips(main, R.id.chipGroupTime).get(3).performClick();
        click(main, R.id.weiter3);
        ClassicUi.awaitScreen(main, PersonalFragment.class);
        assertEquals(3, ActivityHelper.getStartTime(main));
    }

    @Test
    public void leavingWhileTheSearchStartsOpensNoResults() throws Exception {
        ActivityHelper.saveEarning(QuatetraApp.getInstance(), "2500");
        // With earning and start time already saved, skip goes straight to the search.
        ActivityHelper.saveStartTime(QuatetraApp.getInstance(), 1);
        MainActivity main = ClassicUi.start();
        searchToOnboarding(main);

        // with earning and start time known, skip starts the search; back comes before its check ends
        main.findViewById(R.id.b_onboarding_skip).performClick();
        // Back is pressed before the search's background check finishes.
        main.onBackPressed();
        // Letting the background work finish gives a late result the chance to open the results,
        // which the assertion then rules out.
        ClassicBoot.awaitAsyncTasks();
        ClassicUi.idle();
        assertTrue(ClassicUi.screen(main) instanceof NewSearchFragment);
    }

    @Test
    public void ownSkillIsAddedCheckedOnceAndSaved() throws Exception {
        MainActivity main = ClassicUi.start();
        searchToOnboarding(main);
        TextView own = main.findViewById(R.id.tv_new_skill);
        // The own-skill field starts out invisible, not gone.
        assertEquals(View.INVISIBLE, own.getVisibility());

        // the first tap shows the field, the next one adds what was typed there
        click(main, R.id.b_new_skill);
        assertEquals(View.VISIBLE, own.getVisibility());
        own.setText("Kassensystem");
        click(main, R.id.b_new_skill);
        // An added own skill appears as a checked chip.
        assertTrue(labels(chips(main, R.id.chipGroup), true).contains("Kassensystem"));

        // two characters are too short, a second "Kassensystem" is refused
        own.setText("ab");
        click(main, R.id.b_new_skill);
        // A two-character entry is not added, and the field is emptied.
        assertEquals("", own.getText().toString());
        own.setText("Kassensystem");
        click(main, R.id.b_new_skill);
        // A label that already exists is refused with a toast.
        assertEquals("Sie haben diesen Skill bereits hinzugefügt", ShadowToast.getTextOfLatestToast());

        click(main, R.id.weiter);
        Set<String> saved = new HashSet<>();
        for (OnboardingFragment.Skill skill : ActivityHelper.parseSkills(ActivityHelper.getSavedSkills(main))) {
            saved.add(skill.getLabel());
        }
        // No stub chip was clicked, so the own skill is the only one saved.
        assertEquals(java.util.Collections.singleton("Kassensystem"), saved);
    }
}
