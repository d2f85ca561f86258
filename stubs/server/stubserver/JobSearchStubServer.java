// Stand-in for the job-search server that can't be had here. It serves both client apps in
// src/main/java (the Kotlin app com.quatetra.core.* and the classic app de.quatetra.jana) from the
// invented offers in stubs/server/offers.json (or the file named by -Dstub.data), on 127.0.0.1 only.
// Results are computed from that file; devices, searches and subscriptions live in memory.
//
// Start: java -cp <gson.jar>:<classes> stubserver.JobSearchStubServer [port]   (default 8089)
// In tests: JobSearchStubServer s = JobSearchStubServer.start(0); ... s.baseUrl() ...; s.stop();
//
// Paths (a leading "/jobsearch" segment is ignored, so base URLs with or without it work).
// All GET unless noted; "XML" answers are text/xml for SimpleXML, "JSON" answers are for Gson.
//   liveApi/search            JSON OffersResult. format=js, apiKey, timestamp, signature; criteria jw_jobname,
//                             jw_jobname_id, jw_jobort, jw_jobort_id, jw_ort_distance (km), jw_presearch_ids (skill
//                             ids, any of them; all with query_op=AND), jw_product_types, jw_publish_from (epoch
//                             seconds/millis or yyyy-MM-dd[ HH:mm:ss]), jw_sorting (publishFrom|desc, scoringAge|desc or
//                             LATEST = newest first, else relevance), jw_categories, jw_piid_list; or jw_search_id to
//                             re-run a remembered search; paging jw_start_count, jw_row_count (default 20); jw_fetch_new.
//   liveApi/searchSubscribed  JSON OffersResult of a subscription: jwUID, jw_subscribed_search, jw_start_count,
//                             jw_fetch_new=1 (only offers published since the last fetch, then marks them seen).
//   liveApi/advertisementData JSON {advertisement:{resourceUrl,trackingKey,applyType,applyUrl}}: id (offer id, global
//                             id or a path such as /job/1001.html), jwUID optional.
//     liveApi/* are signed (see sign()): missing or wrong signature -> 403; format other than js -> 400.
//   search/areaLive           api=12.09, text: JSON {searchText, jobTitles:[{id:"JT_n",title}], skills:[{localId,title}]};
//                             with format=xml the classic JobProposalResult <r><p t id/></r>.
//   search/locationLive       api=12.09, text: JSON {searchText, entries:[{id,rawName}]}; with format=xml the classic
//                             LocationLiveResult <r><e id r zip name/></r>.
//   search/skills             text optional: JSON {searchText, skills:[{localId,title}]} (the whole skills list).
//   mobile/register           jw_device_type, jw_registration_token, jwUID (all optional): XML
//                             <result><registration><status>NEW|UPDATE|IGNORED</status><uniqueId/></registration></result>.
//   mobile/subscribeSearch    jwUID, jw_search_id: XML <result><status>SUBSCRIBED|ALREADY_SUBSCRIBED|SEARCH_UNKNOWN|
//                             REGISTRATION_UNKNOWN|REGISTRATION_TOKEN_NEEDED</status><subscriptionId/></result>.
//                             The subscription id is the search id (that is how both apps use it).
//   mobile/unsubscribeSearch  jwUID, jw_subscribed_search: XML <result><status>UNSUBSCRIBED|SEARCH_UNKNOWN|
//                             REGISTRATION_UNKNOWN</status></result>.
//   mobile/meta               jwUID optional: XML MetaResult <meta><c id o n><s id o n/>..</c>..<initialSearch id/>
//                             <footer url/><reg><s id c/>..</reg></meta> (c = new offers of each subscription: offers
//                             published after its last fetch; a new subscription counts the last 7 days as new).
//   mobile/result             jw_piid_list (global or plain ids), jwUID optional: XML OffersDetailsResult
//                             <result><ads><ad id t co loc date p><logo url/><apply url/><ct/><quali/><task/></ad></ads></result>.
//   Classic app only (its ApiClient is still missing; these are the paths chosen for it):
//   mobile/checkVersion       version (V_1_1 is COMPATIBLE, anything else INCOMPATIBLE): XML
//                             <result><currentVersion/><status/></result>.
//   mobile/search             SearchParams.toMap() keys (as liveApi/search, plus jw_subscribed_search + jwUID):
//                             XML SearchResult <result><search id initialSearchId re><region><expansion>None</expansion>
//                             </region></search><pager cp pc ps/><ads urlPart=BASE><ad id br loc co date p t><logo url/>
//                             <task/><quali/></ad>..</ads></result>.
//   mobile/pingJobs           jw_piid_list (ids as the app sends them): XML PingResult <r><ad id br active/>..</r>.
//   mobile/advertisementData  id (offer id or its urlPart): XML AdvertisementData <result><advertisement><applyUrl/>
//                             </advertisement></result>; an expired offer answers applyUrl javascript:jam_auto().
//   mobile/ping               XML <result><status>OK</status></result>.
//     The classic app may send apiKey, jwUID, timestamp, signature: accepted; checkClassicSignature() is
//     the one place to enforce the signature later (setClassicSignatureCheck(true) applies the liveApi rule).
//   job/<id>.html             HTML detail page (the classic app loads ads@urlPart + ad@p; Kotlin resourceUrl).
//   logo/<company>.png        160x80 PNG logo.   footer.html: HTML footer named by meta.
//   POST callback/auth/context/init/v1.0, callback/auth/context/notify/v1.0, callback/auth/adv/init/v1.0:
//                             JSON body recorded (see trackerPosts()), answers {"status":"success"}; non-JSON -> 400.
// Errors: missing/invalid parameter -> 400, unknown id/search/path -> 404, wrong method -> 405.
// Tests: failNext(pathPrefix, code) makes the next request under that prefix answer that code;
//        trackerPosts(path), requests(), clearRecords(), sign(...), signedUrl(...) observe and drive the server.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.OfferData.Criteria;
import stubserver.OfferData.Named;
import stubserver.OfferData.Offer;
import stubserver.OfferData.Place;
import stubserver.Render.Page;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class JobSearchStubServer {
    /** The salt of app/di/module/SignedUrlClient.kt; its Base64-decoded bytes are the HMAC-SHA1 key. */
    static final String SALT = "JDJhJDEwJDJiVFZ5YkpPRU9ZVEk2b3VRWWVla3VscnVmaUxjZi9kVUhpbjg3dEhaam9DYndrb1hVcUhD";
    /** The client signs these two encoded but sends them raw, so a '+' in them is literal. */
    static final Set<String> RAW_SIGNED = Set.of("jw_presearch_ids", "jw_product_types");
    static final Set<String> TRACKER_PATHS = Set.of("callback/auth/context/init/v1.0", "callback/auth/context/notify/v1.0", "callback/auth/adv/init/v1.0");
    private volatile Set<String> compatibleVersions = Set.of("V_1_1");
    static final String CURRENT_VERSION = "V_1_1";
    static final int DEFAULT_ROWS = 20, MAX_ROWS = 100;
    static final long NEW_WINDOW_MS = 7 * 86_400_000L;

    private static final class Device {
        final String uid; String token, type;
        final Map<Long, Subscription> subs = new LinkedHashMap<>();
        Device(String uid) { this.uid = uid; }
    }

    private static final class Subscription {
        final long searchId; long lastSeen, prevSeen;
        Subscription(long searchId, long since) { this.searchId = searchId; lastSeen = prevSeen = since; }
    }

    private record Failure(String prefix, int code) {}
    private record Reply(int code, String type, byte[] body) {}

    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }

    private final OfferData data;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<Long, Criteria> searches = new HashMap<>();
    private final Map<String, Long> searchIdByKey = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final List<Failure> failures = new ArrayList<>();
    private static final long ANSWER_DELAY_MS = 20;
    private final Map<String, List<String>> trackerPosts = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final long initialSearchId;
    private long nextSearchId = 100_001;
    private volatile boolean classicSignatureCheck;

    private JobSearchStubServer(OfferData data, int port) throws IOException {
        this.data = data;
        Criteria all = new Criteria();
        all.latestFirst = true;
        initialSearchId = idFor(all);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with the data of -Dstub.data or stubs/server/offers.json. */
    public static JobSearchStubServer start(int port) {
        Path file = Path.of(System.getProperty("stub.data", "stubs/server/offers.json"));
        try {
            return new JobSearchStubServer(OfferData.load(file, System.currentTimeMillis()), port);
        } catch (IOException e) {
            throw new UncheckedIOException("stub server could not start with " + file.toAbsolutePath(), e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        JobSearchStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Job-search stub server (stand-in) running at " + s.baseUrl() + " with " + s.data.offers.size() + " offers");
        Thread.currentThread().join();
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test hooks ----

    /** The next request whose path (without leading '/') starts with pathPrefix answers httpCode instead. */
    public void failNext(String pathPrefix, int httpCode) {
        synchronized (failures) { failures.add(new Failure(normalize(pathPrefix), httpCode)); }
    }

    /** JSON bodies posted to a tracker path, e.g. "callback/auth/context/init/v1.0", oldest first. */
    public List<String> trackerPosts(String path) { return List.copyOf(trackerPosts.getOrDefault(normalize(path), List.of())); }

    public Map<String, List<String>> trackerPosts() {
        Map<String, List<String>> copy = new TreeMap<>();
        trackerPosts.forEach((k, v) -> copy.put(k, List.copyOf(v)));
        return copy;
    }

    /** Every request received, as "METHOD /path?rawQuery". */
    public List<String> requests() { return List.copyOf(requests); }

    public void clearRecords() { trackerPosts.clear(); requests.clear(); }

    public void setClassicSignatureCheck(boolean on) { classicSignatureCheck = on; }

    /** The app versions mobile/checkVersion answers COMPATIBLE for (default V_1_1); others are INCOMPATIBLE. */
    public void setCompatibleVersions(String... versions) { compatibleVersions = Set.of(versions); }

    /** The signature SignedUrlClient appends: HMAC-SHA1 over "encodedPath?k=URLEncoder(v)&..." (keys sorted), URL-safe Base64 cut at '='. */
    public static String sign(String encodedPath, Map<String, String> query) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(query).entrySet()) {
            if (e.getKey().equals("signature")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), UTF_8));
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(SALT), "HmacSHA1"));
            String s = Base64.getUrlEncoder().encodeToString(mac.doFinal((encodedPath + "?" + sb).getBytes(UTF_8)));
            int eq = s.indexOf('=');
            return eq > 0 ? s.substring(0, eq) : s;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A URL to this server as the Kotlin app's signing interceptor would send it (path like "liveApi/search"). */
    public String signedUrl(String path, Map<String, String> query) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(query).entrySet()) {
            String v = e.getValue();
            sb.append(e.getKey()).append('=').append(RAW_SIGNED.contains(e.getKey()) ? v : URLEncoder.encode(v, UTF_8)).append('&');
        }
        return baseUrl() + path + "?" + sb + "signature=" + sign("/" + path, query);
    }

    // ---- plumbing ----

    private static String normalize(String path) {
        String p = path.replaceFirst("^/+", "");
        return p.startsWith("jobsearch/") ? p.substring("jobsearch/".length()) : p.equals("jobsearch") ? "" : p;
    }

    private static final class Req {
        final HttpExchange ex;
        final String method, rawPath, path;
        final Map<String, String> q = new LinkedHashMap<>();

        Req(HttpExchange ex) {
            this.ex = ex;
            method = ex.getRequestMethod();
            rawPath = ex.getRequestURI().getRawPath();
            path = normalize(rawPath);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw == null) return;
            try {
                for (String part : raw.split("&")) {
                    if (part.isEmpty()) continue;
                    int eq = part.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), UTF_8);
                    String v = eq < 0 ? "" : part.substring(eq + 1);
                    if (RAW_SIGNED.contains(k)) v = v.replace("+", "%2B");
                    q.putIfAbsent(k, URLDecoder.decode(v, UTF_8)); // like the client: the first value of a key counts
                }
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, "malformed query: " + e.getMessage());
            }
        }

        String opt(String k) { String v = q.get(k); return v == null || v.isBlank() ? null : v.trim(); }
        String str(String k) { return q.getOrDefault(k, ""); }

        String required(String k) {
            String v = opt(k);
            if (v == null) throw new HttpError(400, "missing parameter " + k);
            return v;
        }

        Integer integer(String k) {
            String v = opt(k);
            try { return v == null ? null : Integer.valueOf(v); }
            catch (NumberFormatException e) { throw new HttpError(400, "parameter " + k + " is not a number: " + v); }
        }

        long requiredLong(String k) {
            String v = required(k);
            try { return Long.parseLong(v); }
            catch (NumberFormatException e) { throw new HttpError(400, "parameter " + k + " is not a number: " + v); }
        }

        /** URLs in answers point back the way the client came in (Host header), else to 127.0.0.1. */
        String base(String fallback) {
            String host = ex.getRequestHeaders().getFirst("Host");
            return host != null && host.matches("[A-Za-z0-9.:\\[\\]-]+") ? "http://" + host + "/" : fallback;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
                    + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
            Integer forced = takeFailure(normalize(ex.getRequestURI().getRawPath()));
            if (forced != null) {
                reply = text(forced, "forced failure " + forced);
            } else {
                Req r = new Req(ex);
                synchronized (this) { reply = route(r); }
            }
        } catch (HttpError e) {
            reply = text(e.code, e.getMessage());
        } catch (Exception e) {
            reply = text(500, "stub server error: " + e);
        }
        try {
            // An answer takes a moment, as over a network: the app posts its loading states before it asks
            // and counts on them being applied before the answer is in.
            try { Thread.sleep(ANSWER_DELAY_MS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        } finally {
            ex.close();
        }
    }

    private Integer takeFailure(String path) {
        synchronized (failures) {
            for (Iterator<Failure> it = failures.iterator(); it.hasNext(); ) {
                Failure f = it.next();
                if (path.startsWith(f.prefix())) { it.remove(); return f.code(); }
            }
        }
        return null;
    }

    private static Reply text(int code, String s) { return new Reply(code, "text/plain; charset=UTF-8", (s + "\n").getBytes(UTF_8)); }
    private static Reply json(JsonObject o) { return new Reply(200, "application/json; charset=UTF-8", o.toString().getBytes(UTF_8)); }
    private static Reply xml(String s) { return new Reply(200, "text/xml; charset=UTF-8", s.getBytes(UTF_8)); }
    private static Reply html(String s) { return new Reply(200, "text/html; charset=UTF-8", s.getBytes(UTF_8)); }

    private Reply route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("callback/")) return tracker(r);
        if (!r.method.equals("GET")) throw new HttpError(405, "use GET for /" + p);
        String base = r.base(baseUrl());
        switch (p) {
            case "liveApi/search":
                checkLiveApi(r);
                return json(Render.offersResult(searchPage(r, false), base));
            case "liveApi/searchSubscribed":
                checkLiveApi(r);
                r.required("jwUID");
                return json(Render.offersResult(searchPage(r, true), base));
            case "liveApi/advertisementData": {
                checkLiveApi(r);
                Offer o = offer(r.required("id"));
                if (o.expired) throw new HttpError(404, "offer " + o.id + " is no longer available");
                JsonObject ad = new JsonObject();
                ad.addProperty("resourceUrl", base + o.urlPart());
                ad.addProperty("trackingKey", o.trackingKey());
                ad.addProperty("applyType", o.applyType());
                ad.addProperty("applyUrl", o.apply());
                JsonObject root = new JsonObject();
                root.add("advertisement", ad);
                return json(root);
            }
            case "search/areaLive": return areaLive(r);
            case "search/locationLive": return locationLive(r);
            case "search/skills": {
                String text = r.str("text");
                JsonObject root = new JsonObject();
                root.addProperty("searchText", text);
                root.add("skills", Render.namedArray(text.isBlank() ? data.skills : data.suggestSkills(text), "localId", "title", ""));
                return json(root);
            }
            case "mobile/register": checkClassicSignature(r); return xml(register(r));
            case "mobile/subscribeSearch": checkClassicSignature(r); return xml(subscribe(r));
            case "mobile/unsubscribeSearch": checkClassicSignature(r); return xml(unsubscribe(r));
            case "mobile/meta": checkClassicSignature(r); return xml(meta(r, base));
            case "mobile/result": {
                checkClassicSignature(r);
                List<Offer> found = new ArrayList<>();
                for (String t : OfferData.tokens(r.required("jw_piid_list"))) {
                    Offer o = data.find(t);
                    if (o != null && !o.expired && !found.contains(o)) found.add(o);
                }
                return xml(Render.offersDetailsXml(found, base));
            }
            case "mobile/checkVersion": {
                checkClassicSignature(r);
                String v = r.required("version");
                return xml(Render.XML_HEAD + "<result><currentVersion>" + CURRENT_VERSION + "</currentVersion><status>"
                        + (compatibleVersions.contains(v) ? "COMPATIBLE" : "INCOMPATIBLE") + "</status></result>\n");
            }
            case "mobile/search": checkClassicSignature(r); return xml(Render.searchResultXml(searchPage(r, false), base));
            case "mobile/pingJobs": {
                checkClassicSignature(r);
                StringBuilder x = new StringBuilder(Render.XML_HEAD).append("<r>\n");
                List<String> ids = OfferData.tokens(r.required("jw_piid_list"));
                for (String t : ids) {
                    Offer o = data.find(t);
                    x.append("<ad id=\"").append(Render.esc(t)).append("\" br=\"").append(Render.esc(o == null ? t : o.globalId()))
                     .append("\" active=\"").append(o != null && !o.expired).append("\"/>\n");
                }
                return xml(x.append("</r>\n").toString());
            }
            case "mobile/advertisementData": {
                checkClassicSignature(r);
                Offer o = offer(r.required("id"));
                String apply = o.expired || o.apply() == null ? "javascript:jam_auto()" : o.apply();
                return xml(Render.XML_HEAD + "<result><advertisement><applyUrl>" + Render.esc(apply) + "</applyUrl><resourceUrl>"
                        + Render.esc(base + o.urlPart()) + "</resourceUrl></advertisement></result>\n");
            }
            case "mobile/ping": return xml(Render.XML_HEAD + "<result><status>OK</status></result>\n");
            case "footer.html":
                return html("<!DOCTYPE html>\n<!-- Stand-in footer from the stub job-search server -->\n<html lang=\"de\"><head><meta charset=\"utf-8\">"
                        + "<title>Impressum</title></head><body><p>Stand-in-Stellenmarkt für Tests &middot; " + data.offers.size()
                        + " erfundene Angebote</p></body></html>\n");
            default:
        }
        if (p.matches("job/[^/]+\\.html")) return html(Render.jobPage(offer(p)));
        if (p.matches("logo/[a-z0-9-]+\\.png")) {
            String slug = p.substring(5, p.length() - 4);
            for (Offer o : data.offers)
                if (OfferData.slug(o.company).equals(slug)) return new Reply(200, "image/png", Render.logoPng(o.company));
        }
        throw new HttpError(404, "nothing at /" + p);
    }

    private Offer offer(String token) {
        Offer o = data.find(token);
        if (o == null) throw new HttpError(404, "unknown offer " + token);
        return o;
    }

    /** liveApi/* calls: signed as SignedUrlClient does, and only the JSON format is served there. */
    private void checkLiveApi(Req r) {
        verifySignature(r);
        if (!"js".equals(r.opt("format"))) throw new HttpError(400, "format must be js");
        r.required("apiKey");
        r.required("timestamp");
    }

    private static void verifySignature(Req r) {
        String got = r.q.get("signature");
        if (got == null || got.isEmpty()) throw new HttpError(403, "missing signature");
        if (!MessageDigest.isEqual(got.getBytes(UTF_8), sign(r.rawPath, r.q).getBytes(UTF_8))) throw new HttpError(403, "wrong signature");
    }

    /** The classic app's signing is not defined yet: the single place to enforce it, off unless switched on. */
    private void checkClassicSignature(Req r) {
        if (classicSignatureCheck) verifySignature(r);
    }

    private Reply tracker(Req r) throws IOException {
        if (!TRACKER_PATHS.contains(r.path)) throw new HttpError(404, "nothing at /" + r.path);
        if (!r.method.equals("POST")) throw new HttpError(405, "use POST for /" + r.path);
        String body = new String(r.ex.getRequestBody().readAllBytes(), UTF_8);
        try {
            if (!JsonParser.parseString(body).isJsonObject()) throw new HttpError(400, "body must be a JSON object");
        } catch (JsonSyntaxException e) {
            throw new HttpError(400, "body is not JSON: " + e.getMessage());
        }
        trackerPosts.computeIfAbsent(r.path, k -> new CopyOnWriteArrayList<>()).add(body);
        JsonObject ok = new JsonObject();
        ok.addProperty("status", "success");
        return json(ok);
    }

    // ---- search ----

    private long idFor(Criteria c) {
        return searchIdByKey.computeIfAbsent(c.key(), k -> {
            long id = nextSearchId++;
            searches.put(id, c);
            return id;
        });
    }

    private static Long publishFrom(String s) {
        if (s == null) return null;
        if (s.matches("\\d+")) {
            long v = Long.parseLong(s);
            return v < 100_000_000_000L ? v * 1000 : v; // epoch seconds (Kotlin app) or millis
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.GERMANY);
            f.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
            try { return f.parse(s).getTime(); } catch (ParseException ignored) { }
        }
        throw new HttpError(400, "jw_publish_from is no date: " + s);
    }

    private static Criteria criteria(Req r) {
        Criteria c = new Criteria();
        c.jobName = r.str("jw_jobname");
        c.jobNameId = r.str("jw_jobname_id").trim();
        c.where = r.str("jw_jobort");
        c.whereId = r.str("jw_jobort_id").trim();
        c.distanceKm = r.integer("jw_ort_distance");
        c.skillIds = r.str("jw_presearch_ids").trim();
        c.skillsAll = "AND".equalsIgnoreCase(r.str("query_op").trim());
        c.productTypes = r.str("jw_product_types").trim();
        c.categories = r.str("jw_categories").trim();
        c.piids = r.str("jw_piid_list").trim();
        c.publishFrom = publishFrom(r.opt("jw_publish_from"));
        String sort = r.str("jw_sorting");
        c.latestFirst = sort.contains("publishFrom") || sort.contains("scoringAge") || sort.equalsIgnoreCase("LATEST") || sort.equalsIgnoreCase("date");
        return c;
    }

    private Subscription findSubscription(String uid, long id) {
        if (uid != null) {
            Device d = devices.get(uid);
            return d == null ? null : d.subs.get(id);
        }
        for (Device d : devices.values()) if (d.subs.containsKey(id)) return d.subs.get(id);
        return null;
    }

    /** A new search (its id remembered), a re-run by jw_search_id, or the search of a subscription. */
    private Page searchPage(Req r, boolean subscribedOnly) {
        String uid = r.opt("jwUID");
        Subscription sub = null;
        long id;
        if (subscribedOnly || r.opt("jw_subscribed_search") != null) {
            id = r.requiredLong("jw_subscribed_search");
            sub = findSubscription(uid, id);
            if (sub == null) throw new HttpError(404, "unknown subscription " + id + (uid == null ? "" : " for " + uid));
        } else if (r.opt("jw_search_id") != null) {
            id = r.requiredLong("jw_search_id");
            if (!searches.containsKey(id)) throw new HttpError(404, "unknown search id " + id);
            if (uid != null && devices.containsKey(uid)) sub = devices.get(uid).subs.get(id);
        } else {
            id = idFor(criteria(r));
        }
        List<Offer> hits = data.search(searches.get(id));
        Integer start = r.integer("jw_start_count"), rows = r.integer("jw_row_count");
        if (start == null) start = 0;
        if (rows == null) rows = DEFAULT_ROWS;
        if (start < 0 || rows < 1 || rows > MAX_ROWS) throw new HttpError(400, "bad paging: jw_start_count=" + start + " jw_row_count=" + rows);
        String fetchNew = r.str("jw_fetch_new").trim();
        if (sub != null && (fetchNew.equals("1") || fetchNew.equalsIgnoreCase("true"))) {
            if (start == 0) { sub.prevSeen = sub.lastSeen; sub.lastSeen = System.currentTimeMillis(); }
            long since = sub.prevSeen;
            hits = hits.stream().filter(o -> o.published > since).toList();
        }
        return new Page(id, hits, start, rows);
    }

    private int newOffers(Subscription s) {
        return (int) data.search(searches.get(s.searchId)).stream().filter(o -> o.published > s.lastSeen).count();
    }

    // ---- suggestions ----

    private Reply areaLive(Req r) {
        if (!"12.09".equals(r.opt("api"))) throw new HttpError(400, "api must be 12.09");
        if (!r.q.containsKey("text")) throw new HttpError(400, "missing parameter text");
        String text = r.str("text");
        List<Named> titles = data.suggestTitles(text);
        if ("xml".equalsIgnoreCase(r.str("format"))) {
            StringBuilder x = new StringBuilder(Render.XML_HEAD).append("<r>\n");
            for (Named t : titles) x.append("<p t=\"").append(Render.esc(t.name())).append("\" id=\"").append(t.id()).append("\"/>\n");
            return xml(x.append("</r>\n").toString());
        }
        JsonObject root = new JsonObject();
        root.addProperty("searchText", text);
        root.add("jobTitles", Render.namedArray(titles, "id", "title", "JT_"));
        root.add("skills", Render.namedArray(data.suggestSkills(text), "localId", "title", ""));
        return json(root);
    }

    private Reply locationLive(Req r) {
        if (!"12.09".equals(r.opt("api"))) throw new HttpError(400, "api must be 12.09");
        if (!r.q.containsKey("text")) throw new HttpError(400, "missing parameter text");
        String text = r.str("text");
        List<Place> places = data.suggestPlaces(text);
        if ("xml".equalsIgnoreCase(r.str("format"))) {
            StringBuilder x = new StringBuilder(Render.XML_HEAD).append("<r>\n");
            for (Place p : places)
                x.append("<e id=\"").append(p.id()).append("\" r=\"").append(Render.esc(p.region())).append("\" zip=\"")
                 .append(Render.esc(p.zip())).append("\" name=\"").append(Render.esc(p.name())).append("\"/>\n");
            return xml(x.append("</r>\n").toString());
        }
        JsonObject root = new JsonObject();
        root.addProperty("searchText", text);
        root.add("entries", Render.placeArray(places));
        return json(root);
    }

    // ---- devices and subscriptions ----

    private String register(Req r) {
        String uid = r.opt("jwUID"), token = r.opt("jw_registration_token");
        Device d = uid == null ? null : devices.get(uid);
        String status;
        if (d == null) {
            d = new Device(UUID.randomUUID().toString());
            d.token = token;
            devices.put(d.uid, d);
            status = "NEW";
        } else if (token != null && !token.equals(d.token)) {
            d.token = token;
            status = "UPDATE";
        } else {
            status = "IGNORED";
        }
        if (r.opt("jw_device_type") != null) d.type = r.opt("jw_device_type");
        return Render.XML_HEAD + "<result><registration><status>" + status + "</status><uniqueId>" + d.uid
                + "</uniqueId></registration></result>\n";
    }

    private String subscribe(Req r) {
        Device d = devices.get(r.required("jwUID"));
        long id = r.requiredLong("jw_search_id");
        if (d == null) return Render.statusXml("REGISTRATION_UNKNOWN", null);
        if (d.token == null) return Render.statusXml("REGISTRATION_TOKEN_NEEDED", null);
        if (!searches.containsKey(id)) return Render.statusXml("SEARCH_UNKNOWN", null);
        if (d.subs.containsKey(id)) return Render.statusXml("ALREADY_SUBSCRIBED", id);
        d.subs.put(id, new Subscription(id, System.currentTimeMillis() - NEW_WINDOW_MS));
        return Render.statusXml("SUBSCRIBED", id);
    }

    private String unsubscribe(Req r) {
        Device d = devices.get(r.required("jwUID"));
        long id = r.requiredLong("jw_subscribed_search");
        if (d == null) return Render.statusXml("REGISTRATION_UNKNOWN", null);
        if (d.subs.remove(id) == null) return Render.statusXml("SEARCH_UNKNOWN", null);
        return Render.statusXml("UNSUBSCRIBED", id);
    }

    private String meta(Req r, String base) {
        StringBuilder x = new StringBuilder(Render.XML_HEAD).append("<meta>\n");
        int o = 1;
        for (Named type : data.jobTypes) {
            x.append("<c id=\"").append(type.id()).append("\" o=\"").append(o++).append("\" n=\"").append(Render.esc(type.name())).append("\">");
            int so = 1;
            for (Named s : data.sectorsOf(type.name()))
                x.append("<s id=\"").append(s.id()).append("\" o=\"").append(so++).append("\" n=\"").append(Render.esc(s.name())).append("\"/>");
            x.append("</c>\n");
        }
        x.append("<initialSearch id=\"").append(initialSearchId).append("\"/>\n<footer url=\"").append(Render.esc(base + "footer.html")).append("\"/>\n<reg>");
        String uid = r.opt("jwUID");
        Device d = uid == null ? null : devices.get(uid);
        if (d != null) for (Subscription s : d.subs.values()) x.append("<s id=\"").append(s.searchId).append("\" c=\"").append(newOffers(s)).append("\"/>");
        return x.append("</reg>\n</meta>\n").toString();
    }
}
