/*
 * Server replacement: the home tab's paths (banner and schools, a school's news, albums and their photos with the
 * photo files, photo sharing, the home course and activity lists, teacher detail, activity detail and sign-up).
 * Seed tables (seed.json): homeBanners {id, schoolId, image, name, ...BannerBean}; schoolNews {id, schoolId, title,
 * coverImage, time}; photoCategories {id, schoolId, name}; albums {id, categoryId, name, coverImage}; photos {id,
 * albumId, type 1 image / 2 video, url, coverImage, remark, videoTime, time}; activities {id, schoolId, name, introduce,
 * coverImage, endTime}; activityApplies {id, activityId, userId, studentName, age, school, classes, parentsName, mobile,
 * time} (what activity/apply records). Image paths under files/ are served from the files folder beside this class and
 * sent as absolute URLs. Teachers are the users of type 1; a teacher's courses are those whose teacherIds hold them.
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeRoutes implements AppServer.Routes {

    /** The files under files/ beside this class. */
    private static final String[] FILES = {"photo1.png", "photo2.png", "photo3.png"};

    @Override
    public void register(AppServer server) {
        server.get("home/banner", request -> {
            JsonObject data = new JsonObject();
            data.add("schoolList", server.table("schools"));
            data.add("bannerList", images(server, where(server.table("homeBanners"), "schoolId", request.intParam("schoolId", 0)), "image"));
            return data;
        });
        // One path for the school (getSchoolInfo) and the pages of its news (getSchoolList).
        server.get("school/list", request -> {
            JsonObject school = server.find("schools", request.intParam("schoolId", 0));
            if (school == null) throw new AppServer.Fail("学校不存在");
            JsonObject data = AppServer.page(images(server, where(server.table("schoolNews"), "schoolId", school.get("id").getAsInt()), "coverImage"), request);
            data.add("school", school);
            return data;
        });
        server.get("photo/category", request -> {
            JsonArray categories = new JsonArray();
            for (JsonElement category : where(server.table("photoCategories"), "schoolId", request.intParam("schoolId", 0))) {
                JsonObject row = category.getAsJsonObject().deepCopy();
                row.add("photoList", images(server, where(server.table("albums"), "categoryId", row.get("id").getAsInt()), "coverImage"));
                categories.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("photoCategoryList", categories);
            return data;
        });
        // One path for the album (getPhotoListInfo) and the pages of its photos by day, newest first (getPhotoList).
        server.get("photo/list", request -> {
            JsonObject album = server.find("albums", request.intParam("id", 0));
            if (album == null) throw new AppServer.Fail("相册不存在");
            List<JsonObject> photos = new ArrayList<>();
            for (JsonElement photo : images(server, where(server.table("photos"), "albumId", album.get("id").getAsInt()), "url", "coverImage")) {
                photos.add(photo.getAsJsonObject());
            }
            photos.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject photo : photos) {
                days.computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd").format(new Date(photo.get("time").getAsLong())), day -> new JsonArray()).add(photo);
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> day : days.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("time", day.getKey());
                group.add("photoImageList", day.getValue());
                groups.add(group);
            }
            JsonObject data = AppServer.page(groups, request);
            data.add("photo", images(server, single(album), "coverImage").get(0));
            return data;
        });
        // The album a photo is in, with the sharing user's invite code for the download page.
        server.get("share/photo", request -> {
            JsonObject photo = server.find("photos", request.intParam("id", 0));
            if (photo == null) throw new AppServer.Fail("图片不存在");
            JsonObject user = optionalUser(request);
            JsonObject share = new JsonObject();
            share.add("name", server.find("albums", photo.get("albumId").getAsInt()).get("name"));
            share.add("coverImage", images(server, single(photo), "url", "coverImage").get(0).getAsJsonObject().get(photo.get("type").getAsInt() == 1 ? "url" : "coverImage"));
            share.addProperty("inviteCode", user == null ? "" : user.get("inviteCode").getAsString());
            JsonObject data = new JsonObject();
            data.add("photo", share);
            return data;
        });
        for (String name : FILES) {
            server.get("files/" + name, request -> file(name));
        }
        server.get("home/course", request -> AppServer.page(images(server, where(server.table("courses"), "schoolId", request.intParam("schoolId", 0)), "coverImage"), request));
        server.get("home/activity", request -> AppServer.page(images(server, where(server.table("activities"), "schoolId", request.intParam("schoolId", 0)), "coverImage"), request));
        // One path for the teacher (getTeacherDetail) and the pages of the teacher's courses (getTeacherCourses).
        server.get("teacher/detail", request -> {
            int teacherId = request.intParam("teacherId", 0);
            JsonObject teacher = server.find("users", teacherId);
            if (teacher == null || teacher.get("type").getAsInt() != 1) throw new AppServer.Fail("老师不存在");
            JsonArray courses = new JsonArray();
            for (JsonElement course : images(server, server.table("courses"), "coverImage")) {
                JsonObject row = course.getAsJsonObject();
                for (JsonElement id : row.getAsJsonArray("teacherIds")) {
                    if (id.getAsInt() == teacherId) {
                        row.add("learnNum", row.get("buyNum"));
                        courses.add(row);
                    }
                }
            }
            JsonObject data = AppServer.page(courses, request);
            data.add("teacher", server.publicCopy(teacher));
            return data;
        });
        // status 0 open, 1 signed up by the session's user, 2 closed.
        server.get("activity/detail", request -> {
            JsonObject activity = activity(server, request.intParam("id", 0));
            JsonObject user = optionalUser(request);
            JsonObject data = new JsonObject();
            data.add("activity", activity);
            data.addProperty("status", user != null && applied(server, activity, user) ? 1 : ended(activity) ? 2 : 0);
            return data;
        });
        server.post("activity/apply", request -> {
            JsonObject user = request.user();
            JsonObject activity = activity(server, request.body.getAsJsonObject("activity").get("id").getAsInt());
            if (applied(server, activity, user)) throw new AppServer.Fail("已报名");
            if (ended(activity)) throw new AppServer.Fail("报名已截止");
            JsonObject apply = new JsonObject();
            apply.addProperty("id", server.nextId("activityApplies"));
            apply.add("activityId", activity.get("id"));
            apply.add("userId", user.get("id"));
            for (String member : new String[]{"studentName", "age", "school", "classes", "parentsName", "mobile"}) {
                apply.add(member, request.body.get(member));
            }
            apply.addProperty("time", System.currentTimeMillis());
            server.table("activityApplies").add(apply);
            return new JsonObject();
        });
    }

    /** The activity with endTimeStr from its endTime. */
    private static JsonObject activity(AppServer server, int id) {
        JsonObject activity = server.find("activities", id);
        if (activity == null) throw new AppServer.Fail("活动不存在");
        JsonObject row = images(server, single(activity), "coverImage").get(0).getAsJsonObject();
        row.addProperty("endTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(activity.get("endTime").getAsLong())));
        return row;
    }

    private static boolean ended(JsonObject activity) {
        return activity.get("endTime").getAsLong() < System.currentTimeMillis();
    }

    private static boolean applied(AppServer server, JsonObject activity, JsonObject user) {
        for (JsonElement apply : where(server.table("activityApplies"), "activityId", activity.get("id").getAsInt())) {
            if (apply.getAsJsonObject().get("userId").getAsInt() == user.get("id").getAsInt()) return true;
        }
        return false;
    }

    private static JsonObject optionalUser(AppServer.Request request) {
        try {
            return request.user();
        } catch (AppServer.Fail notLoggedIn) {
            return null;
        }
    }

    private static JsonArray where(JsonArray table, String member, int value) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : table) {
            JsonElement field = element.getAsJsonObject().get(member);
            if (field != null && !field.isJsonNull() && field.getAsInt() == value) rows.add(element);
        }
        return rows;
    }

    private static JsonArray single(JsonObject record) {
        JsonArray rows = new JsonArray();
        rows.add(record);
        return rows;
    }

    /** Copies of the records whose members naming a path under files/ hold this server's URL of the file. */
    private static JsonArray images(AppServer server, JsonArray records, String... members) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : records) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            for (String member : members) {
                JsonElement path = row.get(member);
                if (path != null && !path.isJsonNull() && path.getAsString().startsWith("files/")) {
                    row.addProperty(member, server.url() + path.getAsString());
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private static byte[] file(String name) {
        try (InputStream in = HomeRoutes.class.getResourceAsStream("files/" + name)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
