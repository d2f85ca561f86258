/*
 * Simple XML mapping of an <r> response whose inline <ad> elements are read into Ads, with a
 * boolean active flag, an id, and the br attribute as globalId; other content is skipped.
 */
package de.quatetra.jana.network.response;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "r", strict = false)
public class PingResult {

  @Root(strict = false)
  public static class Ads {

    @Attribute
    private boolean active;

    @Attribute
    private String id;

    @Attribute(name = "br")
    private String globalId;

    public String getGlobalId() {
      return globalId;
    }

    public String getId() {
      return id;
    }

    public boolean isActive() {
      return active;
    }

  }

  @ElementList(inline = true, entry = "ad")
  List<Ads> advertisements;

  public List<Ads> getAdvertisements() {
    return advertisements;
  }

}
