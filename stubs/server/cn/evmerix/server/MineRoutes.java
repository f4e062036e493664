/*
 * Server replacement: the mine tab's paths (profile edits and avatar, my courses, favourites, activity sign-ups,
 * questionnaires with their page, invites and sharing, feedback with its photos).
 * Seed tables (seed.json): questionnaires {id, schoolId, title, time, questions [{title, options []}], couponName,
 * couponPrice} (a completed questionnaire gives the user that cash coupon in couponUsers); questionnaireAnswers {id,
 * questionnaireId, userId, answers, time}; uploads {name, data (Base64 of the image the app sends)}, served at
 * uploads?name=<name>; feedbacks {id, userId, content, contact, images, time}. It reads what the other areas record:
 * collects (course/collectOrCancel), courseOrders (the sign-ups), activityApplies (activity/apply), and the invited
 * users (users whose bindInviteCode is the user's inviteCode). index.html is the questionnaire page the app opens
 * (index.html#/questionnaire?id=N); it calls questionnaire/detail and questionnaire/submit and hands the reply to the
 * app's bridge: app.success({"result", "msg"}); as index.html#/activity?id=N it shows that activity.
 */
package cn.evmerix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * Serves the mine tab by reading and changing the logged-in user's JSON object and the server's
 * tables. Uploads keep the Base64 text in the uploads table under the name kind plus the table
 * size plus one, so the third avatar upload into two kept rows is named avatar3.jpg, and the
 * uploads path decodes the data again when the file is asked for. A questionnaire submission is
 * refused if the user already answered it or if an answer falls outside its question's options. An
 * accepted submission is stored, and if the questionnaire has a couponPrice the user also gets a
 * coupon valid for 90 days. Invited users are those whose bindInviteCode equals the user's
 * inviteCode.
 */
public class MineRoutes implements AppServer.Routes {

    @Override
    public void register(AppServer server) {
        server.post("security/edit/nickname", request -> edit(request, "nickname", 12));
        server.post("security/edit/introduce", request -> edit(request, "introduce", 100));
        server.post("security/edit/speciality", request -> {
            JsonObject user = request.user();
            String speciality = request.param("speciality");
            if (speciality == null || speciality.length() > 15) throw new AppServer.Fail("特长标签不能超过15个字");
            JsonArray list = new JsonArray();
            for (String tag : speciality.split(",")) {
                if (!tag.trim().isEmpty()) list.add(tag.trim());
            }
            user.addProperty("speciality", speciality);
            user.add("specialityList", list);
            return new JsonObject();
        });
        server.post("upload/avatar", request -> {
            JsonObject user = request.user();
            JsonObject image = upload(server, request, "avatar");
            user.add("avatar", image.get("src"));
            return image;
        });
        server.post("upload/feedback", request -> {
            request.user();
            return upload(server, request, "feedback");
        });
        server.post("feedback/create", request -> {
            JsonObject user = request.user();
            String content = request.param("content");
            String contact = request.param("contact");
            if (content == null || content.trim().isEmpty() || content.length() > 200) throw new AppServer.Fail("请输入200字以内的反馈内容");
            if (contact == null || contact.trim().isEmpty()) throw new AppServer.Fail("请输入联系方式");
            String images = request.param("images") == null ? "" : request.param("images");
            for (String name : images.split(",")) {
                if (!name.isEmpty() && server.findBy("uploads", "name", name) == null) throw new AppServer.Fail("图片不存在");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", server.nextId("feedbacks"));
            feedback.add("userId", user.get("id"));
            feedback.addProperty("content", content);
            feedback.addProperty("contact", contact);
            feedback.addProperty("images", images);
            feedback.addProperty("time", System.currentTimeMillis());
            server.table("feedbacks").add(feedback);
            return new JsonObject();
        });
        // My courses: the user's courses that were paid for or taken as a free trial, newest first; the row's id is
        // the order's (its detail is personal/course/detail). The app asks for type 1 only.
        server.get("personal/course/list", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject order : server.mine("courseOrders", request.user())) {
                if (!order.get("paid").getAsBoolean() && !order.get("free").getAsBoolean()) continue;
                JsonObject row = course(server, order.get("courseId").getAsInt());
                row.add("id", order.get("id"));
                rows.add(row);
            }
            return AppServer.page(rows, request);
        });
        server.get("personal/collect/list", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject collect : server.mine("collects", request.user())) {
                JsonObject row = course(server, collect.get("courseId").getAsInt());
                row.add("collectId", collect.get("id"));
                rows.add(row);
            }
            return AppServer.page(rows, request);
        });
        server.post("personal/collect/cancel", request -> {
            JsonObject user = request.user();
            String ids = request.param("collectIds");
            List<JsonObject> cancelled = new ArrayList<>();
            for (JsonObject collect : server.mine("collects", user)) {
                if (ids != null && Arrays.asList(ids.split(",")).contains(collect.get("id").getAsString())) cancelled.add(collect);
            }
            if (cancelled.isEmpty()) throw new AppServer.Fail("请选择取消收藏的课程");
            for (JsonObject collect : cancelled) server.table("collects").remove(collect);
            return new JsonObject();
        });
        server.get("personal/activity/list", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject apply : server.mine("activityApplies", request.user())) {
                JsonObject activity = server.find("activities", apply.get("activityId").getAsInt()).deepCopy();
                activity.addProperty("coverImage", url(server, activity.get("coverImage")));
                activity.add("time", apply.get("time"));
                rows.add(activity);
            }
            return AppServer.page(rows, request);
        });
        server.get("questionnaire/list", request -> {
            request.user();
            JsonArray rows = new JsonArray();
            for (JsonElement element : server.table("questionnaires")) {
                JsonObject questionnaire = element.getAsJsonObject();
                if (questionnaire.get("schoolId").getAsInt() != request.intParam("schoolId", 0)) continue;
                JsonObject row = new JsonObject();
                for (String member : new String[]{"id", "title", "time"}) row.add(member, questionnaire.get(member));
                rows.add(row);
            }
            return AppServer.page(rows, request);
        });
        server.get("questionnaire/detail", request -> {
            request.user();
            return questionnaire(server, request);
        });
        server.post("questionnaire/submit", request -> {
            JsonObject user = request.user();
            JsonObject questionnaire = questionnaire(server, request);
            for (JsonObject answer : server.mine("questionnaireAnswers", user)) {
                if (answer.get("questionnaireId").equals(questionnaire.get("id"))) throw new AppServer.Fail("您已提交过该问卷");
            }
            JsonArray answers = request.body.getAsJsonArray("answers");
            JsonArray questions = questionnaire.getAsJsonArray("questions");
            if (answers == null || answers.size() != questions.size()) throw new AppServer.Fail("请回答全部问题");
            for (int i = 0; i < answers.size(); i++) {
                int option = answers.get(i).getAsInt();
                if (option < 0 || option >= questions.get(i).getAsJsonObject().getAsJsonArray("options").size()) {
                    throw new AppServer.Fail("请回答全部问题");
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", server.nextId("questionnaireAnswers"));
            answer.add("questionnaireId", questionnaire.get("id"));
            answer.add("userId", user.get("id"));
            answer.add("answers", answers);
            answer.addProperty("time", System.currentTimeMillis());
            server.table("questionnaireAnswers").add(answer);
            if (questionnaire.has("couponPrice")) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("id", server.nextId("couponUsers"));
                coupon.add("userId", user.get("id"));
                coupon.add("name", questionnaire.get("couponName"));
                coupon.add("price", questionnaire.get("couponPrice"));
                coupon.addProperty("integral", 0);
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                coupon.addProperty("validStartTimeStr", day.format(new Date()));
                coupon.addProperty("validEndTimeStr", day.format(new Date(System.currentTimeMillis() + 90L * 24 * 3600 * 1000)));
                coupon.addProperty("status", 1);
                server.table("couponUsers").add(coupon);
            }
            return new JsonObject();
        });
        server.get("index.html", request -> resource("index.html"));
        server.get("uploads", request -> {
            JsonObject kept = server.findBy("uploads", "name", request.param("name"));
            if (kept == null) throw new AppServer.Fail(404, "Not Found");
            return Base64.getDecoder().decode(kept.get("data").getAsString());
        });
        server.get("personal/share/home", request -> {
            JsonObject user = request.user();
            JsonObject data = new JsonObject();
            data.add("code", user.get("inviteCode"));
            data.add("userList", invited(server, user));
            return data;
        });
        server.get("personal/share/list", request -> AppServer.page(invited(server, request.user()), request));
        server.get("share/inviteCode", request -> {
            JsonObject user = request.user();
            JsonObject code = new JsonObject();
            code.add("inviteCode", user.get("inviteCode"));
            code.add("avatar", user.get("avatar"));
            code.add("name", user.get(user.get("nickname").isJsonNull() ? "username" : "nickname"));
            JsonObject data = new JsonObject();
            data.add("user", code);
            return data;
        });
    }

    /** Sets one text member of the user's profile (security/edit/nickname and introduce). */
    private static JsonObject edit(AppServer.Request request, String member, int maxLength) {
        JsonObject user = request.user();
        String value = request.param(member);
        if (value == null || value.trim().isEmpty()) throw new AppServer.Fail("输入不能为空");
        if (value.length() > maxLength) throw new AppServer.Fail("不能超过" + maxLength + "个字");
        user.addProperty(member, value);
        return new JsonObject();
    }

    /** Keeps the uploaded image (Base64 in data) and answers its name and address. */
    private static JsonObject upload(AppServer server, AppServer.Request request, String kind) {
        String data = request.param("data");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(data == null ? "" : data);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) throw new AppServer.Fail("图片上传失败");
        String name = kind + (server.table("uploads").size() + 1) + ".jpg";
        JsonObject upload = new JsonObject();
        upload.addProperty("name", name);
        upload.addProperty("data", data);
        server.table("uploads").add(upload);
        JsonObject image = new JsonObject();
        image.addProperty("name", name);
        image.addProperty("src", server.url() + "uploads?name=" + name);
        return image;
    }

    /** A course as the course rows show it: id, name, introduce, coverImage, learnNum. */
    private static JsonObject course(AppServer server, int id) {
        JsonObject course = server.find("courses", id);
        JsonObject row = new JsonObject();
        row.add("id", course.get("id"));
        row.add("name", course.get("name"));
        row.add("introduce", course.get("introduce"));
        row.addProperty("coverImage", url(server, course.get("coverImage")));
        row.add("learnNum", course.get("buyNum"));
        return row;
    }

    private static JsonObject questionnaire(AppServer server, AppServer.Request request) {
        JsonObject questionnaire = server.find("questionnaires", request.intParam("id", 0));
        if (questionnaire == null) throw new AppServer.Fail("问卷不存在");
        return questionnaire;
    }

    /** The users who registered with the user's invite code: avatar and nickname. */
    private static JsonArray invited(AppServer server, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.table("users")) {
            JsonObject other = element.getAsJsonObject();
            if (!other.get("bindInviteCode").isJsonNull() && other.get("bindInviteCode").equals(user.get("inviteCode"))) {
                JsonObject row = new JsonObject();
                row.add("avatar", other.get("avatar"));
                row.add("nickname", other.get("nickname"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** A path under files/ as this server's URL. */
    private static String url(AppServer server, JsonElement path) {
        String value = path == null || path.isJsonNull() ? "" : path.getAsString();
        return value.startsWith("files/") ? server.url() + value : value;
    }

    private static byte[] resource(String name) {
        try (InputStream in = MineRoutes.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
