/*
 * Simple XML mapping of an <r> response whose inline <p> elements, each with t and id attributes,
 * become JobProposal objects; strict=false skips anything else.
 */
package de.quatetra.jana.network.response;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "r", strict = false)
public class JobProposalResult {

  @Root(strict = false)
  public static class JobProposal {

    @Attribute(name = "t")
    private String name;

    @Attribute
    private String id;

    /**
     * @return the name
     */
    public String getName() {
      return name;
    }

    /**
     * @return the id
     */
    public String getId() {
      return id;
    }

  }

  /**
   * With required=false, a response without any <p> still parses, but entries is then null rather
   * than an empty list.
   */
  @ElementList(entry = "p", inline = true, empty = false, required = false)
  private List<JobProposal> entries;

  /**
   * @return the entries
   */
  public List<JobProposal> getEntries() {
    return entries;
  }

}
