/*
 * Maps a search response XML document onto plain fields using the Simple XML library, with a
 * nested Job type for each ad entry. Annotations with @Path pull attributes and elements from
 * nested nodes such as pager, search and ads, and strict = false lets unknown nodes pass. Getters
 * expose the parsed values. getInitialSearchId substitutes the current id when none was given, and
 * emptySearchResult builds a placeholder with no jobs.
 */
package de.quatetra.jana.network.response;

import de.quatetra.jana.JobState;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SearchResult {

    public enum Expansion { None, SPELLCHECK, FUZZY }

    /**
     * Each ad element becomes one Job, and strict = false skips ad content that has no matching
     * field.
     */
    @Root(name = "ad", strict = false)
    public static class Job {

        @Attribute
        public String id;

        @Attribute(name = "loc")
        public String location;

        @Attribute(name = "br")
        public String globalJobId;

        @Attribute(name = "co")
        public String company;

        @Attribute
        public String date;

        /**
         * Read from the url attribute of the ad's logo child element rather than from the ad
         * itself.
         */
        @Attribute(name = "url")
        @Path("logo")
        public String logoUrl;

        @Attribute(name = "p")
        public String urlPart;

        /**
         * This field carries no XML annotation, so parsing leaves it at JobState.NONE. It changes
         * only by assignment, such as in the Job Parcelable read.
         */
        public JobState state = JobState.NONE;

        @Attribute(name = "t")
        public String title;

        /**
         * required = false lets an ad without a task child parse, leaving tasks null.
         */
        @Element(name = "task", required = false)
        public String tasks;

        @Element(name = "quali", required = false)
        public String qualities;

        public String getCompany() {
            return company;
        }

        public String getDate() {
            return date;
        }

        public String getGlobalJobId() {
            return globalJobId;
        }

        public String getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getQualities() {
            return qualities;
        }

        public String getTasks() {
            return tasks;
        }

        public String getTitle() {
            return title;
        }

        public String getUrlPart() {
            return urlPart;
        }

    }

    @Path("ads")
    @Attribute(name = "urlPart")
    public String basePath;

    @Path("pager")
    @Attribute(name = "cp")
    public int currentPage;

    @Path("search/region")
    @Element(required = false)
    public String expansionText;

    /**
     * Unlike expansionText, this element lacks required = false, so Simple XML treats it as
     * required and parsing fails when search/region has no expansion child.
     */
    @Path("search/region")
    @Element(name = "expansion")
    public String expansionType;

    @Path("search")
    @Attribute(name="initialSearchId")
    public String initialSearchId;

    /**
     * Ad entries sit directly inside ads because inline = true. With required = false, a response
     * without them leaves jobs null, so callers must handle null as well as an empty list.
     */
    @Path("ads")
    @ElementList(entry = "ad", inline = true, empty = false, required = false)
    public List<Job> jobs;

    @Path("pager")
    @Attribute(name = "pc")
    public int pageCount;

    @Path("pager")
    @Attribute(name = "ps")
    public int pageSize;

    @Path("search")
    @Attribute(name = "id")
    public String searchId;

    @Path("search")
    @Attribute(name = "re")
    public int totalCount;

    public SearchResult()
    {
    }

    public String getBasePath() {
        return basePath;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getExpansionText() {
        return expansionText;
    }

    public String getExpansionType() {
        return expansionType;
    }

    // Falls back to the current search id when no real initial search id is set
    public String getInitialSearchId() {
        // For example, initialSearchId "0" with searchId "A1" returns "A1". Any other non-null
        // value is returned unchanged.
        return "0".equals(initialSearchId) || initialSearchId == null
                ? searchId
                : initialSearchId;
    }

    public List<SearchResult.Job> getJobs() {
        return jobs;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSearchId() {
        return searchId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Yields totalCount 0, an immutable empty job list, and pageCount 1 with currentPage 0.
     * Because initialSearchId is "0", getInitialSearchId falls back to searchId, which is also
     * "0". All other strings stay null.
     */
    public static SearchResult emptySearchResult()
    {
        SearchResult result = new SearchResult();
        result.totalCount = 0;
        result.initialSearchId = "0";
        result.searchId = "0";
        result.jobs = Collections.emptyList();
        result.pageCount = 1;
        result.currentPage = 0;
        return result;
    }

}
