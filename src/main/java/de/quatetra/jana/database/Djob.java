package de.quatetra.jana.database;

import i.d.e;

/**
 * The state field holds 0 until it is set, as with any Java int field.
 */
public class Djob extends e {

  public String globalId;

  public String market;
  
  public int state;

}
