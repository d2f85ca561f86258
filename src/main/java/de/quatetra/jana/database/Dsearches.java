/*
 * Sugar ORM record for a saved search; the @Ignore count is not persisted and only feeds toString.
 */
package de.quatetra.jana.database;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

public class Dsearches extends SugarRecord {

  public String label;

  public String market;

  public String startDate;

  @Ignore
  public int count = 0;

  /**
   * A count of 3 gives the label plus a second line "Es wurden 3 neue Jobs gefunden."; a count of
   * 0 or less shows only the label.
   */
  @Override
  public String toString() {
    String result = label;
    if (count > 1) {
      result += "\n" + "Es wurden " + count + " neue Jobs gefunden.";
    } else if (count == 1) {
      result += "\n" + "Es wurde 1 neuer Job gefunden";
    }

    return result;
  }

}
