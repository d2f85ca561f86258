package de.quatetra.jana.database;

import i.d.e;

public class PrivacySettings extends e {

  /**
   * This is false until set, as with any Java boolean field.
   */
  public boolean sendStatistics;

}
