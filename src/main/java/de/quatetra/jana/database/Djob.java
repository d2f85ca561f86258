/*
 * Sugar ORM record storing a job's globalId, market and integer state.
 */
package de.quatetra.jana.database;

import com.orm.SugarRecord;

public class Djob extends SugarRecord {

  public String globalId;

  public String market;
  
  public int state;

}
