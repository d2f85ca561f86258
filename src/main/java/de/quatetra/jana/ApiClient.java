/*
 * Builds one cached Retrofit client for the job market server and offers its endpoints through two
 * interfaces and blocking helpers. An OkHttp interceptor passes every outgoing URL through sign(),
 * so callers never add the key, user id, timestamp or signature, and the timestamp is taken when
 * the request is sent. retrofit() rebuilds the client whenever the base URL changes, and the
 * helpers turn every failure into null.
 */
package de.quatetra.jana;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.orm.SugarRecord;
import com.orhanobut.logger.Logger;

import de.quatetra.app.R;
import de.quatetra.jana.database.Dsearches;
import de.quatetra.jana.network.SearchParams;
import de.quatetra.jana.network.response.AdvertisementData;
import de.quatetra.jana.network.response.JobProposalResult;
import de.quatetra.jana.network.response.LocationLiveResult;
import de.quatetra.jana.network.response.MetaResult;
import de.quatetra.jana.network.response.PingResult;
import de.quatetra.jana.network.response.RegisterResult;
import de.quatetra.jana.network.response.SearchResult;
import de.quatetra.jana.network.response.SubscriptionResult;
import de.quatetra.jana.network.response.VersionResult;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The job market server's XML API. Every request carries apiKey, jwUID (once registered), timestamp
 * and signature (HMAC-SHA256 of the sorted query with the market's apiSecret). The base URL is the
 * system property {@value #BASE_URL_PROPERTY} if set, else the string resource classic_api_base_url.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "quatetra.classic.baseUrl";
    /** host:port MainActivity's reachability check connects to; else the string resource classic_reachability. */
    public static final String REACHABILITY_PROPERTY = "quatetra.classic.reachability";

    /**
     * Account and subscription endpoints; the search endpoints are in Service. Both interfaces use
     * the same client, so their answers are parsed as lenient XML and their requests are signed
     * alike.
     */
    public interface Api {
        @GET("mobile/meta")
        Call<MetaResult> getMeta();

        @GET("mobile/checkVersion")
        Call<VersionResult> checkVersion(@Query("version") String version);

        @GET("mobile/register")
        Call<RegisterResult> register(@Query("jw_device_type") String deviceType, @Query("jw_registration_token") String token);

        @GET("mobile/subscribeSearch")
        Call<SubscriptionResult> subscribe(@Query("jw_search_id") String searchId);

        @GET("mobile/unsubscribeSearch")
        Call<SubscriptionResult> unsubscribe(@Query("jw_subscribed_search") String searchId);
    }

    public interface Service {
        @GET("mobile/search")
        Call<SearchResult> search(@QueryMap Map<String, String> params);

        @GET("mobile/pingJobs")
        Call<PingResult> pingJobs(@Query("jw_piid_list") String ids);

        @GET("mobile/advertisementData")
        Call<AdvertisementData> getAdvertisement(@Query("id") String id);

        /**
         * The fixed parameters in the path are merged with text, and like every other parameter
         * they are included in the signature.
         */
        @GET("search/areaLive?api=12.09&format=xml")
        Call<JobProposalResult> jobProposals(@Query("text") String text);

        @GET("search/locationLive?api=12.09&format=xml")
        Call<LocationLiveResult> locations(@Query("text") String text);
    }

    /**
     * Both fields are guarded by the class lock of retrofit(); retrofitBaseUrl is the URL that
     * retrofit was built with.
     */
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            url = QuatetraApp.getInstance().getString(R.string.classic_api_base_url);
        }
        // Retrofit needs a base URL that ends in a slash, so one is added when it is missing: a
        // value ending in api becomes api/.
        return url.endsWith("/") ? url : url + "/";
    }

    public static InetSocketAddress getReachabilityAddress() {
        String address = System.getProperty(REACHABILITY_PROPERTY);
        if (address == null || address.isEmpty()) {
            address = QuatetraApp.getInstance().getString(R.string.classic_reachability);
        }
        // The port is the text after the last colon, so host:8080 gives host and port 8080. A
        // value without a colon, or with a port that is not a number, throws here.
        int colon = address.lastIndexOf(':');
        return new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
    }

    private static synchronized Retrofit retrofit() {
        String baseUrl = getBaseUrl();
        // The method is synchronized, so concurrent first callers build a single instance. A new
        // base URL replaces the client, but proxies created earlier keep the old one.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(sign(chain.request().url())).build()))
                    .build();
            // callbacks on the main thread, as Retrofit does on Android (also where it does not detect Android);
            // the main looper is looked up at each callback, not kept with the client
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(SimpleXmlConverterFactory.createNonStrict()).build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    /** Adds apiKey, jwUID, timestamp and the signature over all query parameters. */
    static HttpUrl sign(HttpUrl url) {
        // The timestamp is in whole seconds, and setQueryParameter replaces any value the caller
        // gave under these names. jwUID is left out until the app has a unique id.
        QuatetraApp app = QuatetraApp.getInstance();
        HttpUrl.Builder builder = url.newBuilder()
                .setQueryParameter("apiKey", app.getApiKey())
                .setQueryParameter("timestamp", Long.toString(System.currentTimeMillis() / 1000));
        if (app.getUniqueId() != null) {
            builder.setQueryParameter("jwUID", app.getUniqueId());
        }
        HttpUrl unsigned = builder.build();
        // The TreeMap sorts names alphabetically, so the signature doesn't depend on parameter
        // order in the URL. For a repeated name only its first value, decoded, is signed.
        Map<String, String> sorted = new TreeMap<>();
        for (String name : unsigned.queryParameterNames()) {
            sorted.put(name, unsigned.queryParameter(name));
        }
        // The text is the encoded path, a question mark, then name=value& for each parameter with
        // a trailing ampersand, e.g. /mobile/meta?apiKey=K&jwUID=U&timestamp=T&.
        StringBuilder text = new StringBuilder(unsigned.encodedPath()).append('?');
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(app.getApiSecret().getBytes("UTF-8"), "HmacSHA256"));
            // The 32-byte MAC becomes 43 URL-safe Base64 characters, with no padding or line
            // breaks.
            String signature = Base64.encodeToString(mac.doFinal(text.toString().getBytes("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return unsigned.newBuilder().setQueryParameter("signature", signature).build();
        } catch (Exception e) {
            // A failure to create or key the MAC propagates out of the interceptor, so the call
            // fails and execute() returns null.
            throw new IllegalStateException("cannot sign request", e);
        }
    }

    public static Api getApi() {
        // Each call creates a new proxy over the cached client.
        return retrofit().create(Api.class);
    }

    public static Service getService() {
        return retrofit().create(Service.class);
    }

    /** Runs the call on this thread; null when it fails or the server answers an error. */
    private static <T> T execute(Call<T> call, String what) {
        try {
            Response<T> response = call.execute();
            if (response.isSuccessful()) {
                return response.body();
            }
            // A non-2xx answer is logged and falls through to null, so callers can't tell a server
            // error from a network failure.
            Logger.w("%s failed: %s", what, response.errorBody().string());
        } catch (IOException | RuntimeException e) {
            Logger.e(e, what);
        }
        return null;
    }

    /** The meta result of the current market (blocking). */
    public static MetaResult fetchMetaResult() {
        return execute(getApi().getMeta(), "meta");
    }

    /** Registers this device (and push token, if any) with the current market (blocking). */
    public static RegisterResult register(String token) {
        // The device type is always android. Retrofit leaves a null token out of the query.
        return execute(getApi().register("android", token), "register");
    }

    public static SubscriptionResult subscribe(String searchId) {
        return execute(getApi().subscribe(searchId), "subscribe");
    }

    public static SubscriptionResult unsubscribe(String searchId) {
        return execute(getApi().unsubscribe(searchId), "unsubscribe");
    }

    /** Stores a job alert that exists on the server but not here, under the server's search id. */
    public static void loadSearch(String searchId) {
        Dsearches search = new Dsearches();
        // The row takes the server's id, so an id that is not a number throws before anything is
        // stored.
        search.setId(Long.parseLong(searchId));
        search.market = QuatetraApp.getInstance().getJobMarket();
        search.startDate = SearchParams.dateToString(new Date());
        search.label = QuatetraApp.getInstance().getString(R.string.job_alarm_label, searchId);
        SugarRecord.save(search);
    }
}
