/*
 * Server replacement: account paths (login, session, registration and password reset by text-message code).
 */
package cn.evmerix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Handles accounts against the users table: login checks the stored passwordHash against the
 * password as sent, and registration and reset need a code that server.useCode accepts for that
 * purpose and number. A new user is type 0, and their inviteCode is DD followed by their id padded
 * to four digits, so id 7 gives DD0007. It also registers home/teacher, which lists the type 1
 * users of the requested school.
 */
public class UserRoutes implements AppServer.Routes {

    @Override
    public void register(AppServer server) {
        server.post("security/login", request -> {
            JsonObject user = server.findBy("users", "username", request.param("username"));
            if (user == null || !user.get("passwordHash").getAsString().equals(request.param("password"))) {
                throw new AppServer.Fail("账号或密码错误");
            }
            request.login(user);
            return server.publicCopy(user);
        });
        server.get("security/info", request -> server.publicCopy(request.user()));
        server.post("security/logout", request -> {
            request.logout();
            return new JsonObject();
        });
        server.get("msm/register/mobileCode", request -> {
            String mobile = mobile(request);
            if (server.findBy("users", "username", mobile) != null) throw new AppServer.Fail("该手机号已注册");
            server.sendCode("register", mobile);
            return new JsonObject();
        });
        server.post("security/register", request -> {
            String mobile = request.param("username");
            if (server.findBy("users", "username", mobile) != null) throw new AppServer.Fail("该手机号已注册");
            if (!server.useCode("register", mobile, request.param("mobileCode"))) throw new AppServer.Fail("验证码错误");
            String inviteCode = request.param("inviteCode");
            if (inviteCode != null && !inviteCode.isEmpty() && server.findBy("users", "inviteCode", inviteCode) == null) {
                throw new AppServer.Fail("邀请码不存在");
            }
            JsonObject user = new JsonObject();
            int id = server.nextId("users");
            user.addProperty("id", id);
            user.addProperty("username", mobile);
            user.addProperty("mobile", mobile);
            user.addProperty("nickname", mobile);
            user.addProperty("passwordHash", request.param("password"));
            user.addProperty("type", 0);
            user.addProperty("inviteCode", String.format("DD%04d", id));
            user.addProperty("bindInviteCode", inviteCode);
            server.table("users").add(user);
            request.login(user);
            return server.publicCopy(user);
        });
        server.get("msm/forgetPassword/mobileCode", request -> {
            String mobile = mobile(request);
            if (server.findBy("users", "username", mobile) == null) throw new AppServer.Fail("该手机号未注册");
            server.sendCode("forget", mobile);
            return new JsonObject();
        });
        server.post("security/resetPassword", request -> {
            JsonObject user = server.findBy("users", "username", request.param("username"));
            if (user == null) throw new AppServer.Fail("该手机号未注册");
            if (!server.useCode("forget", request.param("username"), request.param("mobileCode"))) {
                throw new AppServer.Fail("验证码错误");
            }
            user.addProperty("passwordHash", request.param("password"));
            return new JsonObject();
        });
        teachers(server);
    }

    /** Teachers are the users of type 1; home/teacher lists those of one school. */
    private static void teachers(AppServer server) {
        server.get("home/teacher", request -> {
            JsonArray teachers = new JsonArray();
            for (JsonElement user : server.table("users")) {
                JsonObject record = user.getAsJsonObject();
                if (record.get("type").getAsInt() == 1 && record.get("schoolId").getAsInt() == request.intParam("schoolId", 0)) {
                    teachers.add(server.publicCopy(record));
                }
            }
            return AppServer.page(teachers, request);
        });
    }

    private static String mobile(AppServer.Request request) {
        String mobile = request.param("mobile");
        if (mobile == null) throw new AppServer.Fail("请输入手机号");
        return mobile;
    }
}
