/*
 * Stores a past search as its parameter map, serialized to a JSON string with Gson, next to a job
 * market. saveParams writes the JSON, and getSearchParams parses it again on every call.
 */
package de.quatetra.jana.database;

import com.orm.SugarRecord;

import java.util.Map;

public class SearchHistoryItem extends SugarRecord {

  public String searchParams;

  public String jobMarket;

  public Map<String, String> getSearchParams() {
    Map<String, String> ssListAsObjectByJson = new com.google.gson.Gson().fromJson(searchParams, Map.class);
    return ssListAsObjectByJson;
  }

  public void saveParams(Map<String, String> params) {
    searchParams = new com.google.gson.Gson().toJson(params);
  }

  @Override
  public String toString() {
    // The result stays null when getSearchParams yields null. A missing jw_jobname becomes
    // "Alles", and jw_jobort, if present, is appended as " in <place>".
    String result = null;
    Map<String, String> searchParams = getSearchParams();
    String jobName = null;
    String jobLocation = null;
    if (searchParams != null) {
      jobName = searchParams.get("jw_jobname");
      jobLocation = searchParams.get("jw_jobort");
      result = (jobName == null) ? "Alles" : jobName;
      result += (jobLocation != null) ? " in " + jobLocation : "";
    }
    return result;
  }
}
