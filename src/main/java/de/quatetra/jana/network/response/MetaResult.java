/*
 * Simple XML mapping of a <meta> document with several parts. Inline <c> categories each hold
 * inline <s> entries, and the id of an initialSearch child and the url of a footer child are read
 * as attributes. A <reg> list of subscribed searches carries per-search new-job counts. Every
 * getter returns the parsed value as is.
 */
package de.quatetra.jana.network.response;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "meta", strict = false)
public class MetaResult {

  @Root(strict = false)
  public static class CategoryEntry {
    @Attribute(name = "n")
    private String name;

    @Attribute(name = "id")
    private String id;

    @Attribute(name = "o")
    private String ordinal;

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

    /**
     * @return the ordinal
     */
    public String getOrdinal() {
      return ordinal;
    }
  }

  @Root(strict = false)
  public static class Category {
    @Attribute(name = "id")
    private String categoryId;

    @Attribute(name = "o")
    private String ordinal;

    @Attribute(name = "n")
    private String name;

    /**
     * Unlike the outer lists, this one keeps Simple's default required=true and sets no
     * empty=false.
     */
    @ElementList(entry = "s", inline = true)
    private List<CategoryEntry> entries;

    /**
     * @return the categoryId
     */
    public String getCategoryId() {
      return categoryId;
    }

    /**
     * @return the ordinal
     */
    public String getOrdinal() {
      return ordinal;
    }

    /**
     * @return the name
     */
    public String getName() {
      return name;
    }

    /**
     * @return the entries
     */
    public List<CategoryEntry> getEntries() {
      return entries;
    }
  }

  /**
   * required=false lets a meta without <c> parse, leaving categories null.
   */
  @ElementList(entry = "c", inline = true, empty = false, required = false)
  private List<Category> categories;

  public List<Category> getCategories() {
    return categories;
  }

  @Attribute(name = "id")
  @Path("initialSearch")
  private String initialSearchId;

  public String getInitialSearchId() {
    return initialSearchId;
  }

  @Attribute(name = "url")
  @Path("footer")
  private String footer;

  public String getFooter() {
    return footer;
  }

  @Root(name = "s", strict = false)
  public static class SubscribedSearch {
    @Attribute(name = "id")
    private String searchId;

    @Attribute(name = "c")
    private int newJobsCount;

    public int getNewJobsCount() {
      return newJobsCount;
    }

    public String getSearchId() {
      return searchId;
    }
  }

  /**
   * Not inline, so the <s> entries sit inside a wrapping <reg> element. If <reg> is absent,
   * searches stays null.
   */
  @ElementList(name = "reg", required = false, empty = false)
  private List<SubscribedSearch> searches;

  public List<SubscribedSearch> getSearches() {
    return searches;
  }

}
