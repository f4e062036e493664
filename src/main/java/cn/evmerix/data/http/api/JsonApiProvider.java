/*
 * Exposes one lazily created Retrofit JSON service that shares cookies through
 * ApiServiceFactory.createCookieService. Each method posts a JSON body, or sends a query map with
 * GET, to a caller-supplied relative path. The response is parsed either into ApiResponseBean,
 * whose data is a single JsonObject, or into ApiResponseListBean for paged lists. The callbacks in
 * this package then read those wrappers, so the return type chosen here decides which callback a
 * caller must pair with the call.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.http.ApiServiceFactory;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class JsonApiProvider {

    private static JsonApi instance;

    /**
     * The instance is created on the first call and cached in a static field, so every later
     * caller shares it.
     */
    public static JsonApi getJsonApi() {
        if (instance == null) {
            instance = ApiServiceFactory.createCookieService(JsonApi.class);
        }
        return instance;
    }

    /**
     * postObject, post and postAction have identical signatures, and so do getObject, get and
     * getObjectQuery; each group sends the same request.
     */
    public interface JsonApi {

        /**
         * encoded = true inserts the path verbatim, so slashes and an embedded query string such
         * as "user/list?type=1" are not percent-escaped.
         */
        @Headers({"Content-Type: application/json"})
        @POST("{path}")
        Call<ApiResponseBean<JsonObject>> postObject(@Path(encoded = true, value = "path") String path, @Body JsonObject body);

        @Headers({"Content-Type: application/json"})
        @POST("{path}")
        Call<ApiResponseBean<JsonObject>> post(@Path(encoded = true, value = "path") String path, @Body JsonObject body);

        @Headers({"Content-Type: application/json"})
        @POST("{path}")
        Call<ApiResponseBean<JsonObject>> postAction(@Path(encoded = true, value = "path") String path, @Body JsonObject body);

        @GET("{path}")
        @Headers({"Content-Type: application/json"})
        Call<ApiResponseBean<JsonObject>> getObject(@Path(encoded = true, value = "path") String path, @QueryMap Map<String, String> query);

        @GET("{path}")
        @Headers({"Content-Type: application/json"})
        Call<ApiResponseBean<JsonObject>> get(@Path(encoded = true, value = "path") String path, @QueryMap Map<String, String> query);

        /**
         * The body is parsed as a paged list wrapper of JsonObject; use it with callbacks that
         * expect ApiResponseListBean.
         */
        @Headers({"Content-Type: application/json"})
        @POST("{path}")
        Call<ApiResponseListBean<JsonObject>> postList(@Path(encoded = true, value = "path") String path, @Body JsonObject body);

        @GET("{path}")
        @Headers({"Content-Type: application/json"})
        Call<ApiResponseBean<JsonObject>> getObjectQuery(@Path(encoded = true, value = "path") String path, @QueryMap Map<String, String> query);

        /**
         * Pairs with ListBeanCallback, whose Callback type is exactly
         * ApiResponseListBean<JsonArray>.
         */
        @GET("{path}")
        @Headers({"Content-Type: application/json"})
        Call<ApiResponseListBean<JsonArray>> getList(@Path(encoded = true, value = "path") String path, @QueryMap Map<String, String> query);

    }
}
