/*
 * Simple XML mapping of an <r> response whose inline <e> elements carry id, name, zip and an r
 * attribute, read into Location objects as region.
 */
package de.quatetra.jana.network.response;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "r", strict = false)
public class LocationLiveResult {

  @Root(strict = false)
  public static class Location {

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public String getRegion() {
      return region;
    }

    public String getZip() {
      return zip;
    }

    /**
     * A non-empty zip and a space come first, then the name and a newline, then a non-empty region
     * in parentheses. For example, zip 12345, name A and region B give "12345 A\n(B)", while an
     * empty zip and region give "A\n".
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();

      if (zip != null && zip.length() > 0) {
        sb.append(zip);
        sb.append(' ');
      }

      sb.append(name);
      sb.append("\n");

      if (region != null && region.length() > 0) {
        sb.append("(");
        sb.append(region);
        sb.append(")");
      }

      return sb.toString();
    }

    @Attribute
    private String id;

    @Attribute(name = "r")
    private String region;

    @Attribute
    private String zip;

    @Attribute
    private String name;
  }

  @ElementList(entry = "e", inline = true, empty = false, required = false)
  private List<Location> entries;

  public List<Location> getEntries() {
    return entries;
  }

}
