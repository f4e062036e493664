/*
 * Supplies one shared Retrofit service for streaming file downloads, building it through
 * ApiServiceFactory on first use and returning the same instance afterwards.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.http.ApiServiceFactory;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class DownloadApiProvider {

    private static DownloadApi instance;

    public static DownloadApi getDownloadApi() {
        if (instance == null) {
            instance = ApiServiceFactory.createService(DownloadApi.class);
        }
        return instance;
    }

    public interface DownloadApi {

        @GET
        @Streaming
        Call<ResponseBody> downloadFile(@Url String url);

    }
}
