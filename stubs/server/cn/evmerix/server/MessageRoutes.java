/*
 * Server replacement: message paths (message tab, system messages, address book, chat, course notices).
 */
package cn.evmerix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Serves the message tab from the server's in-memory JSON tables, with one handler per path
 * registered on the AppServer. System messages are the user's rows of systemMessages, read from
 * the table's end so the newest come first, and read status is taken from their isRead flags. The
 * address book pairs users through paid or free courseOrders: a parent gets the course and its
 * teachers, and a teacher gets the course and its buyers. Chat messages and course notices are
 * appended with the next id and a minute-resolution time, and are listed newest first by walking
 * the table backwards.
 */
public class MessageRoutes implements AppServer.Routes {

    @Override
    public void register(AppServer server) {
        // The newest system message of the user; it counts as read once nothing of the user's is unread.
        server.get("message/home", request -> {
            JsonArray mine = systemMessages(server, request.user());
            JsonObject data = new JsonObject();
            if (mine.size() > 0) {
                JsonObject newest = mine.get(0).getAsJsonObject();
                JsonObject message = new JsonObject();
                message.add("content", newest.get("content"));
                message.add("time", newest.get("createTime"));
                message.addProperty("isRead", !hasUnread(mine));
                data.add("systemMessage", message);
            }
            return data;
        });
        server.get("message/read", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("isRead", !hasUnread(systemMessages(server, request.user())));
            return data;
        });
        // Listing a page of system messages marks them read.
        server.get("message/system/list", request -> {
            JsonObject data = AppServer.page(systemMessages(server, request.user()), request);
            for (JsonElement listed : data.getAsJsonObject("page").getAsJsonArray("result")) {
                listed.getAsJsonObject().addProperty("isRead", true);
            }
            return data;
        });
        // A parent's courses (by order) and their teachers; a teacher's courses and the parents who ordered them.
        server.get("message/address/book", request -> {
            JsonObject user = request.user();
            int userId = user.get("id").getAsInt();
            boolean teacher = user.get("type").getAsInt() == 1;
            Set<Integer> courseIds = new HashSet<>();
            Set<Integer> people = new HashSet<>();
            for (JsonElement element : server.table("courseOrders")) {
                JsonObject order = element.getAsJsonObject();
                if (!order.get("paid").getAsBoolean() && !order.get("free").getAsBoolean()) continue;
                JsonObject course = server.find("courses", order.get("courseId").getAsInt());
                if (course == null) continue;
                boolean teaches = false;
                for (JsonElement id : course.getAsJsonArray("teacherIds")) teaches |= id.getAsInt() == userId;
                if (teacher && teaches) {
                    courseIds.add(course.get("id").getAsInt());
                    people.add(order.get("userId").getAsInt());
                } else if (!teacher && order.get("userId").getAsInt() == userId) {
                    courseIds.add(course.get("id").getAsInt());
                    for (JsonElement id : course.getAsJsonArray("teacherIds")) people.add(id.getAsInt());
                }
            }
            JsonArray book = new JsonArray();
            for (JsonElement element : server.table("courses")) {
                JsonObject course = element.getAsJsonObject();
                if (courseIds.contains(course.get("id").getAsInt())) book.add(entry(course.get("name"), 1, null, course.get("id")));
            }
            for (JsonElement element : server.table("users")) {
                JsonObject person = element.getAsJsonObject();
                if (people.contains(person.get("id").getAsInt())) {
                    book.add(entry(person.get("nickname"), 2, person.get("avatar"), person.get("id")));
                }
            }
            return AppServer.page(book, request);
        });
        // The messages between the user and userId, newest first; type 1 for the user's own, 2 for the other side's.
        server.get("message/chat/list", request -> {
            int me = request.user().get("id").getAsInt();
            int other = request.intParam("userId", 0);
            JsonArray list = new JsonArray();
            JsonArray messages = server.table("chatMessages");
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject message = messages.get(i).getAsJsonObject();
                int from = message.get("fromId").getAsInt();
                int to = message.get("toId").getAsInt();
                if (!(from == me && to == other || from == other && to == me)) continue;
                JsonObject sender = server.find("users", from);
                JsonObject row = new JsonObject();
                row.add("time", message.get("time"));
                row.add("nickname", sender.get("nickname"));
                row.add("content", message.get("content"));
                row.add("avatar", sender.get("avatar"));
                row.addProperty("isTeacher", sender.get("type").getAsInt() == 1);
                row.addProperty("userId", from);
                row.addProperty("type", from == me ? 1 : 2);
                list.add(row);
            }
            return AppServer.page(list, request);
        });
        server.post("message/chat/create", request -> {
            int me = request.user().get("id").getAsInt();
            int other = request.intParam("userId", 0);
            if (server.find("users", other) == null) throw new AppServer.Fail("用户不存在");
            JsonObject message = new JsonObject();
            message.addProperty("id", server.nextId("chatMessages"));
            message.addProperty("fromId", me);
            message.addProperty("toId", other);
            message.addProperty("content", request.param("content"));
            message.addProperty("time", now());
            server.table("chatMessages").add(message);
            return new JsonObject();
        });
        // The notices of a course, newest first, with the poster as the teacher.
        server.get("message/course/list", request -> {
            request.user();
            int courseId = request.intParam("courseId", 0);
            JsonArray list = new JsonArray();
            JsonArray messages = server.table("courseMessages");
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject message = messages.get(i).getAsJsonObject();
                if (message.get("courseId").getAsInt() != courseId) continue;
                JsonObject poster = server.find("users", message.get("userId").getAsInt());
                JsonObject row = new JsonObject();
                row.add("time", message.get("time"));
                row.add("teacherName", poster.get("nickname"));
                row.add("content", message.get("content"));
                row.add("avatar", poster.get("avatar"));
                row.add("teacherId", poster.get("id"));
                list.add(row);
            }
            return AppServer.page(list, request);
        });
        server.post("message/course/create", request -> {
            int me = request.user().get("id").getAsInt();
            int courseId = request.intParam("courseId", 0);
            if (server.find("courses", courseId) == null) throw new AppServer.Fail("课程不存在");
            JsonObject message = new JsonObject();
            message.addProperty("id", server.nextId("courseMessages"));
            message.addProperty("courseId", courseId);
            message.addProperty("userId", me);
            message.addProperty("content", request.param("content"));
            message.addProperty("time", now());
            server.table("courseMessages").add(message);
            return new JsonObject();
        });
    }

    /** The user's system messages, newest first. */
    private static JsonArray systemMessages(AppServer server, JsonObject user) {
        JsonArray mine = new JsonArray();
        JsonArray all = server.table("systemMessages");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("userId").getAsInt() == user.get("id").getAsInt()) mine.add(all.get(i));
        }
        return mine;
    }

    private static boolean hasUnread(JsonArray messages) {
        for (JsonElement message : messages) {
            if (!message.getAsJsonObject().get("isRead").getAsBoolean()) return true;
        }
        return false;
    }

    private static JsonObject entry(JsonElement name, int type, JsonElement avatar, JsonElement addressBookId) {
        JsonObject entry = new JsonObject();
        entry.add("name", name);
        entry.addProperty("type", type);
        entry.add("avatar", avatar);
        entry.add("addressBookId", addressBookId);
        return entry;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
