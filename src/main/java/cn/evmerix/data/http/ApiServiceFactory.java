/*
 * Builds Retrofit service proxies from two lazily created, cached Retrofit instances. The plain
 * instance targets baseUrl with a timeout-only client and no converter factory. The cookie
 * instance targets apiUrl, decodes with Gson and sends cookies from UserSession's cookie jar. Each
 * instance is built on its first use and reused afterwards. Because of this, the URLs and cookie
 * jar in effect on that first call stay fixed for the rest of the process.
 */
package cn.evmerix.data.http;

import cn.evmerix.data.data.user.UserSession;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiServiceFactory {

    /**
     * Stays null until the first createService call builds it.
     */
    private static Retrofit plainRetrofit;

    public static <S> S createService(Class<S> service) {
        return plainRetrofit().create(service);
    }

    private static Retrofit plainRetrofit() {
        // This check has no locking, so two threads making a first call at the same moment could
        // each build an instance, and the later assignment wins.
        if (plainRetrofit == null) {
            // No converter factory is added, so the service interfaces used here must declare only
            // types Retrofit handles by itself, such as ResponseBody.
            plainRetrofit = new Retrofit.Builder()
                    .baseUrl(ApiUrls.baseUrl())
                    .client(new OkHttpClient.Builder()
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .build())
                    .build();
        }
        return plainRetrofit;
    }

    /**
     * Cached separately from plainRetrofit, so the two clients never share settings.
     */
    private static Retrofit cookieRetrofit;

    public static <S> S createCookieService(Class<S> service) {
        return cookieRetrofit().create(service);
    }

    private static Retrofit cookieRetrofit() {
        if (cookieRetrofit == null) {
            // The base URL comes from apiUrl, which ends in "api/". Service paths are therefore
            // resolved under that prefix.
            cookieRetrofit = new Retrofit.Builder()
                    .baseUrl(ApiUrls.apiUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getClient())
                    .build();
        }
        return cookieRetrofit;
    }

    /**
     * This builds a new client on each call, but it is called only when cookieRetrofit is first
     * built. It uses the same 20-second timeouts as the plain client and adds UserSession's cookie
     * jar.
     */
    private static OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cookieJar(UserSession.getCookieJar())
                .build();
    }
}
