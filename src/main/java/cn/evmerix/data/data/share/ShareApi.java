/*
 * Requests shareable content from the server: a course, a photo album and an invite code. Each
 * method builds a query map with RequestParams and issues a GET through JsonApiProvider's JSON
 * API. It then registers the call with the inherited CallManager via add and enqueues it, so the
 * response arrives asynchronously at an http-layer ObjectCallback built with the bean class and
 * the caller's callback.
 */
package cn.evmerix.data.data.share;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.provider.CallManager;
import cn.evmerix.data.data.bean.share.ShareAlbumBean;
import cn.evmerix.data.data.bean.share.ShareCodeBean;
import cn.evmerix.data.data.bean.share.ShareCourseBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.api.JsonApiProvider;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

public class ShareApi extends CallManager {

    /**
     * courseId is sent as the "id" query parameter to share/course.
     */
    public void loadCourse(int courseId, final ObjectCallback<ShareCourseBean> callback) {
        Map<String, String> params = new RequestParams()
                .builder()
                .putInt("id", courseId)
                .build();
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().get("share/course", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(ShareCourseBean.class, callback));
    }


    /**
     * Both values go as query parameters, albumId as "id" and albumType as "type", so album 12 of
     * type 2 requests share/photo with id=12 and type=2.
     */
    public void loadAlbum(int albumId, int albumType, final ObjectCallback<ShareAlbumBean> callback) {
        Map<String, String> params = new RequestParams()
                .builder()
                .putInt("id", albumId)
                .putInt("type", albumType)
                .build();
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().get("share/photo", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(ShareAlbumBean.class, callback));
    }


    /**
     * Takes no arguments, so the query map holds no caller values.
     */
    public void loadInviteCode(final ObjectCallback<ShareCodeBean> callback) {
        Map<String, String> params = new RequestParams()
                .builder()
                .build();
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().get("share/inviteCode", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(ShareCodeBean.class, callback));
    }


}
