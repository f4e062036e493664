/*
 * Server replacement: the user area's student paths (the schools to pick from, and binding, editing and unbinding
 * the logged-in user's students, kept in users[].studentList; schools in the seed table schools {id, type, name}).
 */
package cn.evmerix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CourseUserRoutes implements AppServer.Routes {

    /** The school type of the "其他学校" entry: the school is then only a typed name. */
    private static final int OTHER_SCHOOL = 3;

    @Override
    public void register(AppServer server) {
        server.get("security/getSchool", request -> {
            JsonObject data = new JsonObject();
            data.add("schoolList", server.table("schools"));
            return data;
        });
        server.post("security/bind/student", request -> {
            JsonObject student = new JsonObject();
            student.addProperty("id", nextStudentId(server));
            students(request.user()).add(fill(server, student, request));
            return new JsonObject();
        });
        server.post("security/edit/student", request -> {
            fill(server, student(request), request);
            return new JsonObject();
        });
        server.post("security/relieve/student", request -> {
            students(request.user()).remove(student(request));
            return new JsonObject();
        });
    }

    /** The logged-in user's student named by the request's id. */
    private static JsonObject student(AppServer.Request request) {
        for (JsonElement student : students(request.user())) {
            if (student.getAsJsonObject().get("id").getAsInt() == request.intParam("id", 0)) return student.getAsJsonObject();
        }
        throw new AppServer.Fail("学生不存在");
    }

    /** The user's students (a new account has none yet). */
    private static JsonArray students(JsonObject user) {
        if (!user.has("studentList")) user.add("studentList", new JsonArray());
        return user.getAsJsonArray("studentList");
    }

    /** Students are numbered across all users. */
    private static int nextStudentId(AppServer server) {
        int max = 0;
        for (JsonElement user : server.table("users")) {
            for (JsonElement student : students(user.getAsJsonObject())) max = Math.max(max, student.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** Copies the request's fields into the student; a listed school gives its own name, "其他学校" the typed one. */
    private static JsonObject fill(AppServer server, JsonObject student, AppServer.Request request) {
        String realName = request.param("realName");
        if (realName == null || realName.isEmpty()) throw new AppServer.Fail("请输入学生姓名");
        int schoolType = request.intParam("schoolType", 0);
        String schoolName = request.param("schoolName");
        int schoolId = 0;
        if (schoolType != OTHER_SCHOOL) {
            JsonObject school = server.find("schools", request.intParam("schoolId", 0));
            if (school == null) throw new AppServer.Fail("请选择学校");
            schoolId = school.get("id").getAsInt();
            schoolName = school.get("name").getAsString();
        } else if (schoolName == null || schoolName.isEmpty()) {
            throw new AppServer.Fail("请输入学校名称");
        }
        student.addProperty("realName", realName);
        student.addProperty("schoolType", schoolType);
        student.addProperty("schoolId", schoolId);
        student.addProperty("schoolName", schoolName);
        student.addProperty("age", request.intParam("age", 0));
        student.addProperty("grade", request.param("grade"));
        student.addProperty("classes", request.param("classes"));
        student.addProperty("outid", request.param("outid"));
        return student;
    }
}
