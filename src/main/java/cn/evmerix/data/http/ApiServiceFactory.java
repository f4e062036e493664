package cn.evmerix.data.http;

import cn.evmerix.data.data.AppContext;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import d.n;

import java.util.concurrent.TimeUnit;

import okhttp3.z;

public class ApiServiceFactory {

    private static n plainRetrofit;

    public static <S> S createService(Class<S> service) {
        return plainRetrofit().av(service);
    }

    private static n plainRetrofit() {
        if (plainRetrofit == null) {
            plainRetrofit = new n.a_2()
                    .kW(ApiUrls.baseUrl())
                    .b(new z.a_2()
                            .a(20, TimeUnit.SECONDS)
                            .b(10000, TimeUnit.SECONDS)
                            .c(20, TimeUnit.SECONDS)
                            .WD())
                    .abQ();
        }
        return plainRetrofit;
    }

    private static n cookieRetrofit;

    public static <S> S createCookieService(Class<S> service) {
        return cookieRetrofit().av(service);
    }

    private static n cookieRetrofit() {
        if (cookieRetrofit == null) {
            cookieRetrofit = new n.a_2()
                    .kW(ApiUrls.apiUrl())
                    .a(d.a.a.a_2.abU())
                    .b(getClient())
                    .abQ();
        }
        return cookieRetrofit;
    }

    private static z getClient() {
        return new z.a_2()
                .a(20, TimeUnit.SECONDS)
                .b(20, TimeUnit.SECONDS)
                .c(20, TimeUnit.SECONDS)
                .a(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContext.context)))
                .WD();
    }
}
