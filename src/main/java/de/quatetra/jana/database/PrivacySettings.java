/*
 * Sugar ORM record holding the single sendStatistics flag.
 */
package de.quatetra.jana.database;

import com.orm.SugarRecord;

public class PrivacySettings extends SugarRecord {

  public boolean sendStatistics;

}
