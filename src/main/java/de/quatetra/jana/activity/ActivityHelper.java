package de.quatetra.jana.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.network.SearchParams;
import de.quatetra.jana.network.response.MetaResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's settings and progress kept between starts (preferences file "prefs"): push
 * token, counters, last search, onboarding step and answers (skills, earning, start time), filter and
 * job-alert flags. The app's migration reads the push token, the last search's title and the skills.
 */
public class ActivityHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static String getPushToken(Context context) {
        return prefs(context).getString("token", null);
    }

    public static void savePushToken(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }

    public static int getActionCount(Context context) {
        return prefs(context).getInt("actionCount", 0);
    }

    public static void setActionCount(Context context, int count) {
        prefs(context).edit().putInt("actionCount", count).apply();
    }

    public static int getLaunchCount(Context context) {
        return prefs(context).getInt("launchCount", 0);
    }

    public static int getStartCount(Context context) {
        return prefs(context).getInt("startCount", 0);
    }

    public static void setFeedbackCounter(Context context, int count) {
        prefs(context).edit().putInt("feedbackCounter", count).apply();
    }

    /** The last search, stored as its parameter map and its title ("lastSearchwhat"); null before the first search. */
    public static SearchParams getLastSearch(Context context) {
        String json = prefs(context).getString("lastSearch", null);
        if (json == null) {
            return null;
        }
        Map<String, String> map = new Gson().fromJson(json, Map.class);
        return SearchParams.createSearchParamsFromMap(map);
    }

    public static void saveLastSearch(Context context, SearchParams params) {
        prefs(context).edit().putString("lastSearch", new Gson().toJson(params.toMap())).putString("lastSearchwhat", params.what).apply();
    }

    /** 1 until the first search has led through the onboarding (NewSearchFragment starts it at step 1). */
    public static int getOnboardingStep(Context context) {
        return prefs(context).getInt("onboardingStep", 1);
    }

    public static void setOnboardingStep(Context context, int step) {
        prefs(context).edit().putInt("onboardingStep", step).apply();
    }

    /** Skills in the skills endpoint's JSON form: {"skills":[{"localId":..,"title":..}]}; bad JSON gives none. */
    public static List<OnboardingFragment.Skill> parseSkills(String json) {
        List<OnboardingFragment.Skill> skills = new ArrayList<>();
        if (json == null) {
            return skills;
        }
        try {
            JSONArray array = new JSONObject(json).optJSONArray("skills");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                OnboardingFragment.Skill skill = new OnboardingFragment.Skill();
                skill.setLabel(item.optString("title"));
                skill.key = item.optString("localId");
                skills.add(skill);
            }
        } catch (JSONException ignored) {
            // no skills
        }
        return skills;
    }

    /** The endpoint's form plus "id": "skill_<localId>" (none for an own skill), the id the app's migration reads. */
    public static JSONObject skillsToJson(List<OnboardingFragment.Skill> skills) {
        JSONArray array = new JSONArray();
        try {
            for (OnboardingFragment.Skill skill : skills) {
                array.put(new JSONObject().put("id", skill.getKey() == null ? null : "skill_" + skill.getKey()).put("localId", skill.getKey()).put("title", skill.getLabel()));
            }
            return new JSONObject().put("skills", array);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void saveSkills(Context context, String json) {
        prefs(context).edit().putString("skillList", json).apply();
    }

    public static String getSavedSkills(Context context) {
        return prefs(context).getString("skillList", null);
    }

    public static String getEarning(Context context) {
        return prefs(context).getString("earning", null);
    }

    public static void saveEarning(Context context, String earning) {
        prefs(context).edit().putString("earning", earning).apply();
    }

    /** Index of the chosen start time; 0 = none chosen. */
    public static int getStartTime(Context context) {
        return prefs(context).getInt("startTime", 0);
    }

    public static void saveStartTime(Context context, int index) {
        prefs(context).edit().putInt("startTime", index).apply();
    }

    public static boolean isFirstDeactivation(Context context) {
        return prefs(context).getBoolean("firstDeactivation", true);
    }

    public static void setFirstDeactivation(Context context, boolean first) {
        prefs(context).edit().putBoolean("firstDeactivation", first).apply();
    }

    /** Whether the job-alert offer pops up over search results (settings switch). */
    public static boolean isJobAlertEnabled(Context context) {
        return prefs(context).getBoolean("jobAlert", true);
    }

    public static void setJobAlertEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("jobAlert", enabled).apply();
    }

    /**
     * The offer type's category of the meta result (fetched by the filter) joins or leaves the
     * categories the next search sends (QuatetraApp.getSeenItems).
     */
    private static void selectCategory(String name, boolean on) {
        MetaResult meta = QuatetraApp.getInstance().getMetaResult();
        if (meta == null || meta.getCategories() == null) {
            return;
        }
        for (MetaResult.Category category : meta.getCategories()) {
            if (name.equals(category.getName())) {
                if (on) {
                    QuatetraApp.getInstance().getSeenItems().add(category.getCategoryId());
                } else {
                    QuatetraApp.getInstance().getSeenItems().remove(category.getCategoryId());
                }
            }
        }
    }

    public static boolean getJobangebot(Context context) {
        return prefs(context).getBoolean("jobangebot", true);
    }

    public static void setJobangebot(Context context, boolean on) {
        prefs(context).edit().putBoolean("jobangebot", on).apply();
        selectCategory("Jobangebot", on);
    }

    public static boolean getAusbildung(Context context) {
        return prefs(context).getBoolean("ausbildung", true);
    }

    public static void setAusbildung(Context context, boolean on) {
        prefs(context).edit().putBoolean("ausbildung", on).apply();
        selectCategory("Ausbildung", on);
    }

    public static boolean getStudentenjob(Context context) {
        return prefs(context).getBoolean("studentenjob", true);
    }

    public static void setStudentenjob(Context context, boolean on) {
        prefs(context).edit().putBoolean("studentenjob", on).apply();
        selectCategory("Studentenjob", on);
    }
}
