// Stand-in for the job-search server that can't be had here: turns offers and lists into the JSON,
// XML and HTML the two client apps parse (field/element names taken from their entity classes).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.OfferData.Named;
import stubserver.OfferData.Offer;
import stubserver.OfferData.Place;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class Render {
    static final String WORK_TIMES_ID = "KMD-L000002", TASKS_ID = "KWD-L001006", QUALIS_ID = "KWD-L001007";
    static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    private Render() {}

    /** One page of a search: the search id, all hits, and the slice shown. */
    record Page(long searchId, List<Offer> hits, int start, int rows) {
        List<Offer> slice() { return hits.subList(Math.min(start, hits.size()), Math.min(start + rows, hits.size())); }
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        return f.format(new Date(millis));
    }

    /** "Mon Mar 04 09:30:00 CET 2024", what the Kotlin app's DateUtils.parseDate reads. */
    static String longDate(long millis) { return format("EEE MMM dd HH:mm:ss zzz yyyy", millis); }

    static String shortDate(long millis) { return format("dd.MM.yyyy", millis); }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- JSON (Kotlin app, Gson) ----

    /** OffersResult: {search:{id,resultCount,rowCount}, advertisements:{advertisement:[OfferResult]}}. */
    static JsonObject offersResult(Page p, String base) {
        JsonObject search = new JsonObject();
        search.addProperty("id", p.searchId());
        search.addProperty("resultCount", p.hits().size());
        search.addProperty("rowCount", p.rows());
        JsonArray ads = new JsonArray();
        for (Offer o : p.slice()) ads.add(offerResult(o, base));
        JsonObject advertisements = new JsonObject();
        advertisements.add("advertisement", ads);
        JsonObject root = new JsonObject();
        root.add("search", search);
        root.add("advertisements", advertisements);
        return root;
    }

    static JsonObject offerResult(Offer o, String base) {
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("trackingKey", o.trackingKey());
        j.addProperty("title", o.title);
        j.addProperty("locationText", o.city);
        JsonObject company = new JsonObject();
        company.addProperty("name", o.company);
        JsonArray logos = new JsonArray();
        JsonObject logo = new JsonObject();
        logo.addProperty("content", base + o.logoPart());
        logo.addProperty("type", "x160_y80");
        logos.add(logo);
        company.add("logos", logos);
        j.add("advertiser", company);
        JsonArray content = new JsonArray();
        content.add(content(WORK_TIMES_ID, o.workTimes == null ? "" : o.workTimes));
        content.add(content(TASKS_ID, String.join("\n", o.tasks)));
        content.add(content(QUALIS_ID, String.join("\n", o.qualifications)));
        j.add("categoryTitle", content);
        j.addProperty("lastModified", longDate(o.published));
        j.addProperty("resourceUrl", base + o.urlPart());
        j.addProperty("applyType", o.applyType());
        j.addProperty("applyUrl", o.apply());
        return j;
    }

    private static JsonObject content(String id, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("content", text);
        return c;
    }

    static JsonArray namedArray(List<Named> list, String idKey, String nameKey, String idPrefix) {
        JsonArray a = new JsonArray();
        for (Named n : list) {
            JsonObject o = new JsonObject();
            o.addProperty(idKey, idPrefix + n.id());
            o.addProperty(nameKey, n.name());
            a.add(o);
        }
        return a;
    }

    static JsonArray placeArray(List<Place> list) {
        JsonArray a = new JsonArray();
        for (Place p : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id());
            o.addProperty("rawName", p.name());
            a.add(o);
        }
        return a;
    }

    // ---- XML (SimpleXML in both apps) ----

    /** The classic app's SearchResult: search@id/initialSearchId/re, region/expansion, pager, ads@urlPart, ad entries. */
    static String searchResultXml(Page p, String base) {
        int total = p.hits().size(), rows = Math.max(1, p.rows());
        StringBuilder x = new StringBuilder(XML_HEAD).append("<result>\n");
        x.append("<search id=\"").append(p.searchId()).append("\" initialSearchId=\"").append(p.searchId())
         .append("\" re=\"").append(total).append("\"><region><expansion>None</expansion></region></search>\n");
        x.append("<pager cp=\"").append(p.start() / rows).append("\" pc=\"").append(Math.max(1, (total + rows - 1) / rows))
         .append("\" ps=\"").append(rows).append("\"/>\n");
        x.append("<ads urlPart=\"").append(esc(base)).append("\">\n");
        for (Offer o : p.slice()) {
            x.append("<ad id=\"").append(o.id).append("\" br=\"").append(o.globalId()).append("\" loc=\"").append(esc(o.city))
             .append("\" co=\"").append(esc(o.company)).append("\" date=\"").append(shortDate(o.published))
             .append("\" p=\"").append(o.urlPart()).append("\" t=\"").append(esc(o.title)).append("\">")
             .append("<logo url=\"").append(esc(base + o.logoPart())).append("\"/>")
             .append("<task>").append(esc(String.join("\n", o.tasks))).append("</task>")
             .append("<quali>").append(esc(String.join("\n", o.qualifications))).append("</quali></ad>\n");
        }
        return x.append("</ads>\n</result>\n").toString();
    }

    /** The Kotlin app's OffersDetailsResult: result/ads/ad with id,t,co,loc,date,p and logo@url, apply@url, ct, quali, task. */
    static String offersDetailsXml(List<Offer> offers, String base) {
        StringBuilder x = new StringBuilder(XML_HEAD).append("<result>\n<ads>\n");
        for (Offer o : offers) {
            x.append("<ad id=\"").append(o.id).append("\" t=\"").append(esc(o.title)).append("\" co=\"").append(esc(o.company))
             .append("\" loc=\"").append(esc(o.city)).append("\" date=\"").append(shortDate(o.published))
             .append("\" p=\"").append(esc(base + o.urlPart())).append("\">")
             .append("<logo url=\"").append(esc(base + o.logoPart())).append("\"/>");
            if (o.apply() != null) x.append("<apply url=\"").append(esc(o.apply())).append("\"/>");
            x.append("<ct>").append(esc(o.workTimes)).append("</ct>")
             .append("<quali>").append(esc(String.join("\n", o.qualifications))).append("</quali>")
             .append("<task>").append(esc(String.join("\n", o.tasks))).append("</task></ad>\n");
        }
        return x.append("</ads>\n</result>\n").toString();
    }

    static String statusXml(String status, Long subscriptionId) {
        return XML_HEAD + "<result><status>" + esc(status) + "</status>"
                + (subscriptionId == null ? "" : "<subscriptionId>" + subscriptionId + "</subscriptionId>") + "</result>\n";
    }

    // ---- HTML and logos ----

    static String jobPage(Offer o) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html>\n<!-- Stand-in job page from the stub job-search server -->\n<html lang=\"de\"><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(o.title)).append("</title></head><body>\n")
                .append("<h1>").append(esc(o.title)).append("</h1>\n<p><b>").append(esc(o.company)).append("</b>, ")
                .append(esc(o.zip + " " + o.city)).append(" &middot; ").append(esc(o.jobType)).append(" &middot; ").append(esc(o.workTimes))
                .append(" &middot; ").append(shortDate(o.published)).append("</p>\n");
        if (o.expired) h.append("<p><em>Diese Stelle ist nicht mehr verfügbar.</em></p>\n");
        h.append(o.description == null ? "" : o.description).append("\n<h2>Aufgaben</h2>\n<ul>");
        for (String t : o.tasks) h.append("<li>").append(esc(t)).append("</li>");
        h.append("</ul>\n<h2>Profil</h2>\n<ul>");
        for (String q : o.qualifications) h.append("<li>").append(esc(q)).append("</li>");
        h.append("</ul>\n");
        if (!o.expired && o.apply() != null) h.append("<p><a id=\"apply\" href=\"").append(esc(o.apply())).append("\">Jetzt bewerben</a></p>\n");
        return h.append("</body></html>\n").toString();
    }

    /** A 160x80 PNG in a colour derived from the company name (no text, so no fonts are needed). */
    static byte[] logoPng(String company) throws IOException {
        BufferedImage img = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = company.hashCode();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 80);
        g.setColor(new Color(0x40 + (h & 0x7f), 0x40 + ((h >> 8) & 0x7f), 0x40 + ((h >> 16) & 0x7f)));
        g.fillRoundRect(8, 8, 64, 64, 16, 16);
        g.fillRect(84, 20, 68, 12);
        g.fillRect(84, 44, 48, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
