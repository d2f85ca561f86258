/*
 * Holds the criteria of one job search and converts them to and from a flat string map of jw_
 * keys. createSearchParamsFromMap and toMap mirror each other, so a key renamed in one must be
 * renamed in the other. Static helpers join skill ids with commas and convert dates between the
 * yyyy-MM-dd HH:mm:ss pattern and dd.MM.yyyy HH:mm:ss. SearchParams$$Parcelable copies every
 * public field when instances are parcelled.
 */
package de.quatetra.jana.network;

import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchParams {
  
  /**
   * Shared by dateToHuman and dateToString; the German locale fixes the formatting symbols.
   */
  private static SimpleDateFormat sdfSolr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
  
  private static final String JW_SORTING = "jw_sorting";
  
  /**
   * Only subscribedSearchId and fetchNew are set. toMap then yields just jw_subscribed_search and
   * jw_fetch_new=1, because sortScore keeps its true default and adds no jw_sorting.
   */
  public static SearchParams resetSubscribedSearch(String subscribedSearchId) {
    SearchParams sp = new SearchParams();
    sp.subscribedSearchId = subscribedSearchId;
    sp.fetchNew = true;
    
    return sp;
  }
  
  /**
   * Keys absent from the map, or a null map, leave the field null. Key names must match those
   * written by toMap so that a map round-trips.
   */
  public static SearchParams createSearchParamsFromMap(Map<String, String> searchParams) {
    SearchParams result = new SearchParams();
    if (searchParams == null) {
      searchParams = new HashMap<String, String>();
    }
    
    result.what = searchParams.get("jw_jobname");
    result.where = searchParams.get("jw_jobort");
    result.whatId = searchParams.get("jw_jobname_id");
    result.whereId = searchParams.get("jw_jobort_id");
    
    result.skillIds = searchParams.get("jw_presearch_ids");
    
    result.radius = searchParams.get("jw_ort_distance");
    
    result.searchId = searchParams.get("jw_search_id");
    
    result.subscribedSearchId = searchParams.get("jw_subscribed_search");
    result.startIndex = searchParams.get("jw_start_count");
    
    result.globalIds = searchParams.get("jw_piid_list");
    
    result.categories = searchParams.get("jw_categories");
    
    result.startDate = searchParams.get("jw_publish_from");
    // fetchNew is true only for exactly "1"; any other value, or a missing key, gives false.
    String sFetchNew = searchParams.get("jw_fetch_new");
    result.fetchNew = "1".equals(sFetchNew);
    
    // sortScore is false only for the two sort strings toMap writes. A missing or any other
    // jw_sorting value means true, which matches the field default.
    String sScore = searchParams.get(SearchParams.JW_SORTING);
    if ("publishFrom|desc".equals(sScore) ||
        "scoringAge|desc".equals(sScore)) {
      result.sortScore = false;
    } else {
      result.sortScore = true;
    }
    
    return result;
  }
  
  /**
   * Unparseable input is logged and yields an empty string instead of throwing.
   */
  public static String dateToHuman(String sIn) {
    SimpleDateFormat sdfHuman = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY);
    String result = "";
    try {
      Date date = sdfSolr.parse(sIn);
      result = sdfHuman.format(date);
    } catch (ParseException e) {
      Logger.e(e, "parse fehler");
    }
    return result;
  }
  
  public static String dateToString(Date date) {
    return sdfSolr.format(date);
  }
  
  /**
   * Joins the integers with commas, so [3, 7, 12] gives "3,7,12". An empty list returns null, not
   * an empty string.
   */
  public static String generateSkillIds(List<Integer> positions) {
    String skillIds = null;
    for (int i = 0; i < positions.size(); i++) {
      if (skillIds == null) {
        skillIds = positions.get(i).toString();
      } else {
        skillIds += "," + positions.get(i).toString();
      }
    }
    return skillIds;

  }
  
  /**
   * Drops null or blank values and stores the rest trimmed, so "  x " becomes "x" and "   " adds
   * nothing. As a result, toMap never holds empty or padded values.
   */
  private void addIfNotNull(Map<String, String> result, String key, String value) {
    if (result == null || key == null || value == null || value.trim().length() <= 0)
      return;

    result.put(key, value.trim());
  }

  public String startDate;

  public boolean sortScore = true;

  public String searchId;

  public String startIndex;

  public String subscribedSearchId;

  public String where;

  public String what;

  public String radius;

  public String whatId;

  public String whereId;

  public String globalIds;

  public String skillIds;

  public String categories;

  public boolean fetchNew = false;

  public Map<String, String> toMap() {
    Map<String, String> result = new HashMap<String, String>();

    addIfNotNull(result, "jw_jobname", what);
    addIfNotNull(result, "jw_jobort", where);

    addIfNotNull(result, "jw_jobname_id", whatId);
    addIfNotNull(result, "jw_jobort_id", whereId);

    addIfNotNull(result, "jw_presearch_ids", skillIds);

    addIfNotNull(result, "jw_ort_distance", radius);

    addIfNotNull(result, "jw_search_id", searchId);

    addIfNotNull(result, "jw_subscribed_search", subscribedSearchId);

    addIfNotNull(result, "jw_start_count", startIndex);

    addIfNotNull(result, "jw_piid_list", globalIds);

    addIfNotNull(result, "jw_categories", categories);

    addIfNotNull(result, "jw_publish_from", startDate);

    // Only a true fetchNew is written. Its absence reads back as false in
    // createSearchParamsFromMap.
    if (fetchNew) {
      result.put("jw_fetch_new", "1");
    }
    
    // When sortScore is false, publishFrom|desc is chosen if a startDate is set and
    // scoringAge|desc otherwise. For example, sortScore false with startDate null writes
    // scoringAge|desc.
    if (sortScore) {
      result.remove(SearchParams.JW_SORTING);
    } else {
      if (startDate != null) {
        result.put(SearchParams.JW_SORTING, "publishFrom|desc");
      } else {
        result.put(SearchParams.JW_SORTING, "scoringAge|desc");
      }
    }
    
    return result;
  }

  @Override
  public String toString() {
    // Shows the toMap view, so null or blank fields are missing and values are trimmed; HashMap
    // gives no fixed key order.
    return toMap().toString();
  }

}
