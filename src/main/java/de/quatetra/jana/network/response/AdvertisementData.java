package de.quatetra.jana.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class AdvertisementData {
  
  @Element
  @Path("advertisement")
  public String applyUrl;
  
  /**
   * This also returns true when applyUrl is null. Only the exact marker string counts as
   * unavailable.
   */
  public boolean isAvailable() {
    // ueberprueft, ob eine bewerbungs url verfuegbar ist.
    // falls nicht enthaelt applyUrl "javascript:jam_auto()"
    return (!"javascript:jam_auto()".equals(applyUrl));
  }

}
