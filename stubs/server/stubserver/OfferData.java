// Stand-in for the job-search server that can't be had here: the offer data (read from offers.json),
// the lists derived from it (job titles, places, skills, categories) and the search over it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Collator;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

final class OfferData {

    /** One offer as written in offers.json; the transient fields are filled in after loading. */
    static final class Offer {
        long id;
        String title, company, city, zip, region, jobType, category, workTimes, description, applyEmail, applyUrl;
        double lat, lon;
        int daysAgo;
        boolean expired;
        List<String> skills = List.of(), tasks = List.of(), qualifications = List.of();
        transient long published;          // epoch millis
        transient String titleId;          // id of the derived job title
        transient List<String> skillIds;   // ids of the derived skills

        String globalId() { return "B" + id; }
        String urlPart() { return "job/" + id + ".html"; }
        String trackingKey() { return "trk-" + id + "-" + slug(company); }
        String logoPart() { return "logo/" + slug(company) + ".png"; }
        /** Where to apply: a mailto: link, an external URL, or null. */
        String apply() { return applyEmail != null ? "mailto:" + applyEmail : applyUrl; }
        /** The apply types the Kotlin app maps (KEINE / EMAIL_CLIENT / EXTERN). */
        String applyType() { return applyEmail != null ? "EMAIL_CLIENT" : applyUrl != null ? "EXTERN" : "KEINE"; }
    }

    record Place(String id, String name, String zip, String region, double lat, double lon) {}
    record Named(String id, String name) {}

    /** The search criteria; key() identifies equal searches so they share one search id. */
    static final class Criteria {
        String jobName = "", jobNameId = "", where = "", whereId = "", skillIds = "", productTypes = "", categories = "", piids = "";
        Integer distanceKm;
        boolean skillsAll, latestFirst;
        Long publishFrom; // epoch millis

        String key() {
            return String.join("|", jobName.trim().toLowerCase(Locale.ROOT), jobNameId, where.trim().toLowerCase(Locale.ROOT), whereId,
                    String.valueOf(distanceKm), skillIds, String.valueOf(skillsAll), productTypes, categories, piids,
                    String.valueOf(publishFrom), String.valueOf(latestFirst));
        }
    }

    final List<Offer> offers;
    final List<Named> titles, skills, jobTypes, sectors;
    final List<Place> places;
    private final Map<String, Offer> byToken = new HashMap<>();

    private OfferData(List<Offer> offers, long now) {
        this.offers = offers;
        Collator german = Collator.getInstance(Locale.GERMAN);
        titles = numbered(offers.stream().map(o -> o.title), german);
        skills = numbered(offers.stream().flatMap(o -> o.skills.stream()), german);
        jobTypes = firstSeen(offers.stream().map(o -> o.jobType));
        sectors = firstSeen(offers.stream().map(o -> o.category));
        Map<String, Offer> firstByCity = new LinkedHashMap<>();
        offers.stream().sorted(Comparator.comparing((Offer o) -> o.city, german)).forEach(o -> firstByCity.putIfAbsent(o.city, o));
        List<Place> ps = new ArrayList<>();
        for (Offer o : firstByCity.values()) ps.add(new Place(String.valueOf(ps.size() + 1), o.city, o.zip, o.region, o.lat, o.lon));
        places = List.copyOf(ps);
        Map<String, String> titleIds = titles.stream().collect(Collectors.toMap(Named::name, Named::id));
        Map<String, String> skillIdMap = skills.stream().collect(Collectors.toMap(Named::name, Named::id));
        for (Offer o : offers) {
            o.published = now - o.daysAgo * 86_400_000L - 3_600_000L;
            o.titleId = titleIds.get(o.title);
            o.skillIds = o.skills.stream().map(skillIdMap::get).toList();
            byToken.put(String.valueOf(o.id), o);
            byToken.put(o.globalId().toLowerCase(Locale.ROOT), o);
        }
    }

    static OfferData load(Path file, long now) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            Offer[] list = new Gson().fromJson(root.get("offers"), Offer[].class);
            for (Offer o : list) {
                if (o.title == null || o.company == null || o.city == null || o.jobType == null || o.category == null)
                    throw new IOException("offer " + o.id + " lacks title, company, city, jobType or category");
            }
            return new OfferData(List.of(list), now);
        }
    }

    private static List<Named> numbered(java.util.stream.Stream<String> names, Collator order) {
        List<String> sorted = names.distinct().sorted(order).toList();
        List<Named> out = new ArrayList<>();
        for (String n : sorted) out.add(new Named(String.valueOf(out.size() + 1), n));
        return List.copyOf(out);
    }

    private static List<Named> firstSeen(java.util.stream.Stream<String> names) {
        return names.distinct().map(n -> new Named(slug(n), n)).toList();
    }

    /** "Führerschein Klasse B" -> "fuehrerschein-klasse-b"; used for logo names and category ids. */
    static String slug(String s) {
        String t = s.toLowerCase(Locale.GERMAN).replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
        return t.replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /** Ids the clients send may carry a prefix ("JT_3" from the title suggestion): keep what follows the first '_'. */
    static String stripPrefix(String id) { return id.substring(id.indexOf('_') + 1); }

    /** An offer by numeric id, global id ("B1001") or any URL/path naming it ("/job/1001.html?x=1"). */
    Offer find(String token) {
        if (token == null) return null;
        String t = token.trim().toLowerCase(Locale.ROOT);
        Offer o = byToken.get(t);
        if (o == null && t.contains("job/")) {
            String rest = t.substring(t.lastIndexOf("job/") + 4).replaceAll("[.?#].*$", "");
            o = byToken.get(rest);
        }
        return o;
    }

    static List<String> tokens(String commaList) {
        if (commaList == null || commaList.isBlank()) return List.of();
        return Arrays.stream(commaList.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
    }

    /** The place a search is centred on: by id, else by name, zip or a text naming a known city. */
    Place findPlace(String id, String text) {
        if (id != null && !id.isBlank()) {
            String want = stripPrefix(id.trim());
            for (Place p : places) if (p.id().equals(want)) return p;
        }
        if (text == null || text.isBlank()) return null;
        String t = text.trim().toLowerCase(Locale.GERMAN);
        for (Place p : places) if (p.name().toLowerCase(Locale.GERMAN).equals(t)) return p;
        String first = t.split("\\s+")[0];
        if (first.matches("\\d{5}")) for (Place p : places) if (p.zip().equals(first)) return p;
        Place best = null;
        for (Place p : places) {
            String n = p.name().toLowerCase(Locale.GERMAN);
            if (t.contains(n) && (best == null || n.length() > best.name().length())) best = p;
        }
        return best;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean sameSlug(String a, String b) { return slug(a).equals(slug(b)); }

    /**
     * Runs a search: job title (id exact, else case-insensitive substring), place (same city without a
     * distance, else haversine distance in km), skills (any of them; all with query_op=AND), product
     * types, categories (job types and sectors), global ids and publish date; expired offers never match.
     * Sorted newest first, or by relevance (exact title, then distance, then newest).
     */
    List<Offer> search(Criteria c) {
        String titleId = null;
        if (!c.jobNameId.isBlank()) {
            String want = stripPrefix(c.jobNameId.trim());
            if (titles.stream().anyMatch(t -> t.id().equals(want))) titleId = want;
        }
        String name = c.jobName.trim().toLowerCase(Locale.GERMAN);
        Place place = findPlace(c.whereId, c.where);
        String whereText = c.where.trim().toLowerCase(Locale.GERMAN);
        Set<String> skillIds = new HashSet<>(tokens(c.skillIds));
        List<String> types = tokens(c.productTypes), piids = tokens(c.piids);
        List<String> catTypes = new ArrayList<>(), catSectors = new ArrayList<>();
        for (String cat : tokens(c.categories)) {
            if (jobTypes.stream().anyMatch(t -> sameSlug(t.name(), cat))) catTypes.add(cat); else catSectors.add(cat);
        }
        Map<Offer, Double> dist = new HashMap<>();
        List<Offer> out = new ArrayList<>();
        for (Offer o : offers) {
            if (o.expired) continue;
            if (titleId != null ? !o.titleId.equals(titleId) : !name.isEmpty() && !o.title.toLowerCase(Locale.GERMAN).contains(name)) continue;
            if (place != null) {
                double d = km(place.lat(), place.lon(), o.lat, o.lon);
                boolean near = c.distanceKm == null || c.distanceKm <= 0 ? o.city.equals(place.name()) : d <= c.distanceKm;
                if (!near) continue;
                dist.put(o, d);
            } else if (!whereText.isEmpty() && !(o.city + " " + o.zip + " " + o.region).toLowerCase(Locale.GERMAN).contains(whereText)) continue;
            if (!skillIds.isEmpty()) {
                boolean ok = c.skillsAll ? o.skillIds.containsAll(skillIds) : o.skillIds.stream().anyMatch(skillIds::contains);
                if (!ok) continue;
            }
            if (!types.isEmpty() && types.stream().noneMatch(t -> sameSlug(t, o.jobType))) continue;
            if (!catTypes.isEmpty() && catTypes.stream().noneMatch(t -> sameSlug(t, o.jobType))) continue;
            if (!catSectors.isEmpty() && catSectors.stream().noneMatch(t -> sameSlug(t, o.category))) continue;
            if (!piids.isEmpty() && piids.stream().noneMatch(t -> find(t) == o)) continue;
            if (c.publishFrom != null && o.published < c.publishFrom) continue;
            out.add(o);
        }
        Comparator<Offer> newest = Comparator.comparingLong((Offer o) -> -o.published).thenComparingLong(o -> o.id);
        Function<Offer, Integer> titleRank = o -> name.isEmpty() || o.title.toLowerCase(Locale.GERMAN).equals(name) ? 0
                : o.title.toLowerCase(Locale.GERMAN).startsWith(name) ? 1 : 2;
        out.sort(c.latestFirst ? newest
                : Comparator.comparing(titleRank).thenComparingDouble(o -> dist.getOrDefault(o, 0.0)).thenComparing(newest));
        return out;
    }

    /** Job titles whose name contains the text (all for an empty text), names starting with it first. */
    List<Named> suggestTitles(String text) { return suggest(titles, text, n -> List.of(n.name())); }

    List<Place> suggestPlaces(String text) {
        String t = text.trim().toLowerCase(Locale.GERMAN);
        return places.stream()
                .filter(p -> Arrays.stream(p.name().toLowerCase(Locale.GERMAN).split("[\\s-]+")).anyMatch(w -> w.startsWith(t))
                        || p.name().toLowerCase(Locale.GERMAN).startsWith(t) || p.zip().startsWith(t) || p.region().toLowerCase(Locale.GERMAN).startsWith(t))
                .sorted(Comparator.comparing((Place p) -> !p.name().toLowerCase(Locale.GERMAN).startsWith(t)))
                .limit(20).toList();
    }

    /** Skills named like the text, plus the skills of offers whose title contains it. */
    List<Named> suggestSkills(String text) {
        String t = text.trim().toLowerCase(Locale.GERMAN);
        Set<String> viaTitles = offers.stream().filter(o -> o.title.toLowerCase(Locale.GERMAN).contains(t))
                .flatMap(o -> o.skills.stream()).collect(Collectors.toSet());
        return skills.stream().filter(s -> viaTitles.contains(s.name()) || s.name().toLowerCase(Locale.GERMAN).contains(t)).toList();
    }

    private static <T> List<T> suggest(List<T> all, String text, Function<T, List<String>> names) {
        String t = text.trim().toLowerCase(Locale.GERMAN);
        return all.stream()
                .filter(x -> names.apply(x).stream().anyMatch(n -> n.toLowerCase(Locale.GERMAN).contains(t)))
                .sorted(Comparator.comparing((T x) -> !names.apply(x).get(0).toLowerCase(Locale.GERMAN).startsWith(t)))
                .limit(20).toList();
    }

    /** Sectors (Handel, Pflege, ...) that occur among the offers of one job type. */
    List<Named> sectorsOf(String jobType) {
        Set<String> names = offers.stream().filter(o -> o.jobType.equals(jobType)).map(o -> o.category).collect(Collectors.toSet());
        return sectors.stream().filter(s -> names.contains(s.name())).toList();
    }
}
