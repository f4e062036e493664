/*
 * Wraps the messaging endpoints: a message home summary, paged home, system, course and chat
 * message lists, the address book, a read-state lookup, and posting course or chat messages. Reads
 * send a RequestParams query map through get or getList, while the two create methods post a
 * JsonObject body. Each Call is handed to the inherited add before it is enqueued with an
 * http-layer callback, which parses the reply into the named bean class and forwards it to the
 * caller. The class declares no fields, so any state lives in CallManager.
 */
package cn.evmerix.data.data.api.message;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.provider.CallManager;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.message.ChatMessageBean;
import cn.evmerix.data.data.bean.message.MessageCourseInfoBean;
import cn.evmerix.data.data.bean.message.MessageHomeBean;
import cn.evmerix.data.data.bean.message.MessageHomeListBean;
import cn.evmerix.data.data.bean.message.MessageInfoBean;
import cn.evmerix.data.data.bean.message.MessageReadBean;
import cn.evmerix.data.data.bean.message.MessageSystemListBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.http.api.JsonApiProvider;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callback.ListBeanCallback;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import java.util.Map;

import retrofit2.Call;

/**
 * 消息相关 API
 */

public class MessageApi extends CallManager {

    /**
     * Builds the map without any put calls and reads "message/home" as a single MessageInfoBean;
     * getHomeMessages reads the same path as a paged list.
     */
    public void getMessageHome(ObjectCallback<MessageInfoBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .build();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("message/home", params);
        add(call);
        // The fully qualified http-layer ObjectCallback avoids clashing with the imported
        // data-layer ObjectCallback that the caller passes in.
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(MessageInfoBean.class, callback));
    }

    /**
     * Paged read of "message/home"; the put order is pageSize then pageNo, but the arguments
     * arrive as pageNo then pageSize like the other paged methods.
     */
    public void getHomeMessages(int pageNo, int pageSize, ListCallback<MessageHomeBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("pageSize", pageSize)
                .put("pageNo", pageNo)
                .build();
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("message/home", params);
        add(call);
        call.enqueue(new ListBeanCallback(MessageHomeBean.class, callback));
    }

    /**
     * The parameter order here is (pageSize, pageNo), the reverse of every other paged method in
     * this class, so getSystemMessages(20, 1, cb) asks for page 1 with 20 items per page.
     */
    public void getSystemMessages(int pageSize, int pageNo, ListCallback<MessageSystemListBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("pageSize", pageSize)
                .put("pageNo", pageNo)
                .build();
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("message/system/list", params);
        add(call);
        call.enqueue(new ListBeanCallback(MessageSystemListBean.class, callback));
    }

    /**
     * Reads "message/course/list" as one MessageCourseInfoBean for the course; getCourseMessages
     * reads the same path as a paged array.
     */
    public void getCourseMessageInfo(int courseId, ObjectCallback<MessageCourseInfoBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("courseId", courseId)
                .build();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("message/course/list", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(MessageCourseInfoBean.class, callback));
    }

    /**
     * Returns the course's messages a page at a time as MessageHomeListBean items, keyed by
     * courseId.
     */
    public void getCourseMessages(int courseId, int pageNo, int pageSize, ListCallback<MessageHomeListBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("courseId", courseId)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("message/course/list", params);
        add(call);
        call.enqueue(new ListBeanCallback(MessageHomeListBean.class, callback));
    }

    /**
     * Posts {"courseId":...,"content":...} as JSON; content is added as given, and Gson's
     * addProperty stores a null string as JSON null.
     */
    public void createCourseMessage(int courseId, String content, ObjectCallback<EmptyBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("courseId", courseId);
        body.addProperty("content", content);
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().post("message/course/create", body);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }

    /**
     * Takes no parameters and delivers the read-state reply from "message/read" as a
     * MessageReadBean.
     */
    public void getMessageRead(ObjectCallback<MessageReadBean> callback){
        Map<String, String> params = new RequestParams().builder()
                .build();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("message/read", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(MessageReadBean.class, callback));
    }

    /**
     * Address book entries are paged like the home messages and parsed into the same
     * MessageHomeBean type.
     */
    public void getAddressBook(int pageNo, int pageSize, ListCallback<MessageHomeBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("message/address/book", params);
        add(call);
        call.enqueue(new ListBeanCallback(MessageHomeBean.class, callback));
    }

    /**
     * userId selects the conversation to page through, and sendChatMessage posts into it using the
     * same userId.
     */
    public void getChatMessages(int userId, int pageNo, int pageSize, ListCallback<ChatMessageBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("userId", userId)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("message/chat/list", params);
        add(call);
        call.enqueue(new ListBeanCallback(ChatMessageBean.class, callback));
    }

    /**
     * Mirrors createCourseMessage with userId in place of courseId; the reply is mapped to
     * EmptyBean.
     */
    public void sendChatMessage(int userId, String content, ObjectCallback<EmptyBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("content", content);
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().post("message/chat/create", body);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }
}
