/*
 * Server replacement: the course paths (course tab, category list, detail, favourites, sharing, free trial, paid
 * sign-up by balance, Alipay or WeChat) and the order detail and teacher review of personal/course.
 * Seed tables (seed.json): courseCategories {id, schoolId, name, icon}; subjects, grades {id, name};
 * courseBanners {id, schoolId, image, ...BannerBean}; courses {id, schoolId, categoryId, subjectId, gradeId, CourseBean
 * fields, maxNum, ended, teacherIds [user ids], courseHourList [{id, name}]}; couponUsers {id, userId, name, price,
 * integral, validStartTimeStr, validEndTimeStr, status 1 unused / 2 used / 3 expired}; collects {id, userId, courseId};
 * courseOrders {id, userId, courseId, studentId, orderNo, time, totalPrice, actualPrice, cashCouponPrice, free, paid,
 * appraised}; appraises {id, orderId, teacherId, readyGrade, contentGrade, feedbackGrade}. A user's students are
 * users[].studentList, the money a user holds is users[].balance.
 */
package cn.evmerix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers the course, sharing, payment and personal-order routes on an AppServer. Each route
 * reads request parameters, looks up rows in the server's shared JSON tables through the private
 * helpers, and either returns a JSON result or throws AppServer.Fail with a message. Sign-up goes
 * through order(), which adds a courseOrders row and raises the course's buyNum for a paid,
 * non-free order. Balance pay also debits the user's balance and marks the coupon used. The Alipay
 * and WeChat routes store an unpaid order and return payment fields built from fixed strings and
 * Java hash codes of the order.
 */
public class CourseRoutes implements AppServer.Routes {

    @Override
    public void register(AppServer server) {
        server.get("course/home", request -> {
            int schoolId = request.intParam("schoolId", 0);
            JsonArray categories = new JsonArray();
            for (JsonObject category : where(server.table("courseCategories"), "schoolId", schoolId)) {
                JsonObject row = category.deepCopy();
                JsonArray courses = new JsonArray();
                for (JsonObject course : where(server.table("courses"), "categoryId", category.get("id").getAsInt())) {
                    if (courses.size() < 4) courses.add(course);
                }
                row.add("courseList", courses);
                categories.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("categoryList", categories);
            data.add("banners", array(where(server.table("courseBanners"), "schoolId", schoolId)));
            return data;
        });
        // One path: with pageNo a page of the category's courses (filtered by subject and grade when set), without it
        // the category with the subjects and grades its courses have.
        server.get("course/list", request -> {
            JsonArray courses = new JsonArray();
            int subjectId = request.intParam("subjectId", 0);
            int gradeId = request.intParam("gradeId", 0);
            for (JsonObject course : where(server.table("courses"), "categoryId", request.intParam("categoryId", 0))) {
                if (course.get("schoolId").getAsInt() != request.intParam("schoolId", 0)) continue;
                if (subjectId > 0 && course.get("subjectId").getAsInt() != subjectId) continue;
                if (gradeId > 0 && course.get("gradeId").getAsInt() != gradeId) continue;
                courses.add(course);
            }
            if (request.param("pageNo") != null) return AppServer.page(courses, request);
            JsonObject data = new JsonObject();
            data.add("courseCategory", server.find("courseCategories", request.intParam("categoryId", 0)));
            data.add("subjectList", used(server, "subjects", "subjectId", courses));
            data.add("gradeList", used(server, "grades", "gradeId", courses));
            return data;
        });
        server.get("course/detail", request -> {
            JsonObject course = course(server, request.intParam("id", 0));
            JsonObject user = optionalUser(request);
            JsonObject data = new JsonObject();
            data.add("course", course);
            data.addProperty("isCollect", user != null && collect(server, user, course) != null);
            data.addProperty("busStatus", busStatus(course));
            data.addProperty("isExperience", user != null && freeOrder(server, user, course) != null);
            data.addProperty("isFree", freeLeft(server, course));
            data.addProperty("isBuy", busStatus(course) == 1);
            JsonArray teachers = new JsonArray();
            for (JsonElement id : course.getAsJsonArray("teacherIds")) {
                teachers.add(server.publicCopy(server.find("users", id.getAsInt())));
            }
            data.add("teacherList", teachers);
            data.add("courseHourList", course.get("courseHourList"));
            return data;
        });
        server.post("course/collectOrCancel", request -> {
            JsonObject user = request.user();
            JsonObject course = course(server, request.intParam("id", 0));
            JsonObject collect = collect(server, user, course);
            JsonObject data = new JsonObject();
            if (collect != null) {
                server.table("collects").remove(collect);
                data.addProperty("message", "取消收藏成功");
            } else {
                collect = new JsonObject();
                collect.addProperty("id", server.nextId("collects"));
                collect.addProperty("userId", user.get("id").getAsInt());
                collect.addProperty("courseId", course.get("id").getAsInt());
                server.table("collects").add(collect);
                data.addProperty("message", "收藏成功");
            }
            data.addProperty("status", collect(server, user, course) != null);
            return data;
        });
        // The shared course carries the sharer's invite code when a user is logged in.
        server.get("share/course", request -> {
            JsonObject course = course(server, request.intParam("id", 0)).deepCopy();
            JsonObject user = optionalUser(request);
            if (user != null) course.add("inviteCode", user.get("inviteCode"));
            JsonObject data = new JsonObject();
            data.add("course", course);
            return data;
        });
        server.get("course/freeConfirm", request -> {
            request.user();
            JsonObject course = course(server, request.intParam("id", 0));
            JsonObject data = new JsonObject();
            data.add("hour", course.getAsJsonArray("courseHourList").get(0));
            data.add("price", course.get("price"));
            data.add("course", course);
            return data;
        });
        server.get("course/queryStudent", request -> {
            JsonObject data = new JsonObject();
            data.add("studentList", request.user().get("studentList"));
            return data;
        });
        server.post("course/freeCreate", request -> {
            JsonObject user = request.user();
            JsonObject course = course(server, request.intParam("courseId", 0));
            JsonObject student = student(user, request.intParam("studentId", 0));
            if (freeOrder(server, user, course) != null) throw new AppServer.Fail("您已使用过该课程的体验机会");
            if (!freeLeft(server, course)) throw new AppServer.Fail("该课程无法免费体验");
            return orderId(order(server, user, course, student, 0, 0, true, true));
        });
        server.get("course/buyConfirm", request -> {
            JsonObject user = request.user();
            JsonObject course = course(server, request.intParam("id", 0));
            double price = course.get("price").getAsDouble();
            // The coupon offered is the user's largest unused one that does not exceed the price.
            JsonObject best = null;
            for (JsonObject coupon : unusedCoupons(server, user)) {
                int value = coupon.get("price").getAsInt();
                if (value <= price && (best == null || value > best.get("price").getAsInt())) best = coupon;
            }
            JsonObject data = new JsonObject();
            data.add("course", course);
            data.add("courseHourList", course.get("courseHourList"));
            data.add("totalPrice", course.get("totalPrice"));
            data.addProperty("actualPrice", price);
            data.add("balance", user.get("balance"));
            data.add("cashCouponBean", best);
            data.addProperty("isDiscount", course.get("totalPrice").getAsDouble() > price);
            return data;
        });
        server.get("course/queryCashCoupon", request -> {
            JsonObject data = new JsonObject();
            data.add("couponUserList", array(unusedCoupons(server, request.user())));
            return data;
        });
        // Balance pay: the price less the coupon leaves the wallet, the coupon is used and the order recorded.
        server.post("course/balance/pay", request -> {
            JsonObject user = request.user();
            JsonObject course = buyable(server, request);
            JsonObject student = student(user, request.intParam("studentId", 0));
            JsonObject coupon = coupon(server, user, course, request.intParam("cashCouponId", 0));
            int couponPrice = coupon == null ? 0 : coupon.get("price").getAsInt();
            double pay = Math.max(0, course.get("price").getAsDouble() - couponPrice);
            double balance = user.get("balance").getAsDouble();
            if (balance < pay) throw new AppServer.Fail("余额不足");
            user.addProperty("balance", balance - pay);
            if (coupon != null) coupon.addProperty("status", 2);
            return orderId(order(server, user, course, student, course.get("price").getAsDouble(), couponPrice, false, true));
        });
        // Alipay and WeChat: the order waits unpaid for the payment the app makes with the returned parameters.
        server.post("alipay/course/pay", request -> {
            JsonObject order = unpaidOrder(server, request);
            JsonObject data = orderId(order);
            data.addProperty("orderString", "app_id=dingding&biz_content={\"out_trade_no\":\"" + order.get("orderNo").getAsString()
                    + "\",\"total_amount\":\"" + payable(order) + "\"}");
            return data;
        });
        server.post("wechat/course/pay", request -> {
            JsonObject order = unpaidOrder(server, request);
            JsonObject data = orderId(order);
            data.addProperty("mchId", "1900000109");
            data.addProperty("prepayId", "wx" + order.get("orderNo").getAsString());
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("nonceStr", Integer.toHexString(order.hashCode()));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", Integer.toHexString((order.get("orderNo").getAsString() + payable(order)).hashCode()));
            return data;
        });
        server.get("personal/course/detail", request -> {
            JsonObject order = myOrder(server, request, request.intParam("id", 0));
            JsonObject course = server.find("courses", order.get("courseId").getAsInt());
            JsonObject courseOrder = order.deepCopy();
            courseOrder.add("student", student(request.user(), order.get("studentId").getAsInt()));
            JsonObject data = new JsonObject();
            data.add("course", course);
            data.add("courseOrder", courseOrder);
            data.add("courseHourList", course.get("courseHourList"));
            data.addProperty("isAppraise", order.get("paid").getAsBoolean());
            data.addProperty("status", order.get("appraised").getAsBoolean() ? 2 : 1);
            return data;
        });
        server.get("personal/course/appraise/detail", request -> {
            JsonObject data = new JsonObject();
            data.add("teacher", teacher(server, myOrder(server, request, request.intParam("id", 0))));
            return data;
        });
        server.post("personal/course/appraise/create", request -> {
            JsonElement orderRef = request.body.get("courseOrder");
            int orderId = orderRef == null || !orderRef.isJsonObject() ? 0 : orderRef.getAsJsonObject().get("id").getAsInt();
            JsonObject order = myOrder(server, request, orderId);
            if (order.get("appraised").getAsBoolean()) throw new AppServer.Fail("该课程已评价");
            JsonObject teacher = teacher(server, order);
            JsonObject appraise = new JsonObject();
            appraise.addProperty("id", server.nextId("appraises"));
            appraise.addProperty("orderId", orderId);
            appraise.add("teacherId", teacher.get("id"));
            for (String grade : new String[]{"readyGrade", "contentGrade", "feedbackGrade"}) {
                int value = request.intParam(grade, 0);
                if (value < 1 || value > 5) throw new AppServer.Fail("请为每一项评分");
                appraise.addProperty(grade, value);
            }
            server.table("appraises").add(appraise);
            order.addProperty("appraised", true);
            return teacher;
        });
    }

    private static Iterable<JsonObject> where(JsonArray table, String member, int value) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement element : table) {
            JsonElement field = element.getAsJsonObject().get(member);
            if (field != null && !field.isJsonNull() && field.getAsInt() == value) rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    private static JsonArray array(Iterable<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        return array;
    }

    /** The records of table whose id one of the courses names in member. */
    private static JsonArray used(AppServer server, String table, String member, JsonArray courses) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.table(table)) {
            for (JsonElement course : courses) {
                if (course.getAsJsonObject().get(member).getAsInt() == element.getAsJsonObject().get("id").getAsInt()) {
                    rows.add(element);
                    break;
                }
            }
        }
        return rows;
    }

    private static JsonObject optionalUser(AppServer.Request request) {
        try {
            return request.user();
        } catch (AppServer.Fail notLoggedIn) {
            return null;
        }
    }

    private static JsonObject course(AppServer server, int id) {
        JsonObject course = server.find("courses", id);
        if (course == null) throw new AppServer.Fail("该课程已被下架~");
        return course;
    }

    /** 1 open, 2 full (as many bought as there are places), 3 ended. */
    private static int busStatus(JsonObject course) {
        if (course.get("ended").getAsBoolean()) return 3;
        return course.get("buyNum").getAsInt() >= course.get("maxNum").getAsInt() ? 2 : 1;
    }

    private static JsonObject buyable(AppServer server, AppServer.Request request) {
        JsonObject course = course(server, request.intParam("courseId", 0));
        if (busStatus(course) == 2) throw new AppServer.Fail("报名人数已满");
        if (busStatus(course) == 3) throw new AppServer.Fail("该课程已结束");
        return course;
    }

    private static JsonObject collect(AppServer server, JsonObject user, JsonObject course) {
        for (JsonObject collect : where(server.table("collects"), "userId", user.get("id").getAsInt())) {
            if (collect.get("courseId").getAsInt() == course.get("id").getAsInt()) return collect;
        }
        return null;
    }

    private static JsonObject freeOrder(AppServer server, JsonObject user, JsonObject course) {
        for (JsonObject order : where(server.table("courseOrders"), "userId", user.get("id").getAsInt())) {
            if (order.get("free").getAsBoolean() && order.get("courseId").getAsInt() == course.get("id").getAsInt()) return order;
        }
        return null;
    }

    /** Whether trial places remain: freeNum less the trials taken. */
    private static boolean freeLeft(AppServer server, JsonObject course) {
        int taken = 0;
        for (JsonObject order : where(server.table("courseOrders"), "courseId", course.get("id").getAsInt())) {
            if (order.get("free").getAsBoolean()) taken++;
        }
        return busStatus(course) == 1 && taken < course.get("freeNum").getAsInt();
    }

    private static JsonObject student(JsonObject user, int id) {
        for (JsonElement student : user.getAsJsonArray("studentList")) {
            if (student.getAsJsonObject().get("id").getAsInt() == id) return student.getAsJsonObject();
        }
        throw new AppServer.Fail("请选择学生");
    }

    private static Iterable<JsonObject> unusedCoupons(AppServer server, JsonObject user) {
        java.util.List<JsonObject> coupons = new java.util.ArrayList<>();
        for (JsonObject coupon : where(server.table("couponUsers"), "userId", user.get("id").getAsInt())) {
            if (coupon.get("status").getAsInt() == 1) coupons.add(coupon);
        }
        return coupons;
    }

    /** The user's unused coupon with this id (none for id 0); one above the course price is refused. */
    private static JsonObject coupon(AppServer server, JsonObject user, JsonObject course, int id) {
        if (id == 0) return null;
        for (JsonObject coupon : unusedCoupons(server, user)) {
            if (coupon.get("id").getAsInt() != id) continue;
            if (coupon.get("price").getAsInt() > course.get("price").getAsDouble()) throw new AppServer.Fail("现金券大于当前商品价格，无法支付");
            return coupon;
        }
        throw new AppServer.Fail("现金券不可用");
    }

    private static JsonObject order(AppServer server, JsonObject user, JsonObject course, JsonObject student,
                                    double actualPrice, int couponPrice, boolean free, boolean paid) {
        int id = server.nextId("courseOrders");
        Date now = new Date();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.add("userId", user.get("id"));
        order.add("courseId", course.get("id"));
        order.add("studentId", student.get("id"));
        order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", id));
        order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
        order.add("totalPrice", free ? course.get("price") : course.get("totalPrice"));
        order.addProperty("actualPrice", actualPrice);
        order.addProperty("cashCouponPrice", couponPrice);
        order.addProperty("free", free);
        order.addProperty("paid", paid);
        order.addProperty("appraised", false);
        server.table("courseOrders").add(order);
        if (paid && !free) course.addProperty("buyNum", course.get("buyNum").getAsInt() + 1);
        return order;
    }

    private static JsonObject unpaidOrder(AppServer server, AppServer.Request request) {
        JsonObject user = request.user();
        JsonObject course = buyable(server, request);
        JsonObject student = student(user, request.intParam("studentId", 0));
        JsonObject coupon = coupon(server, user, course, request.intParam("cashCouponId", 0));
        JsonObject order = order(server, user, course, student, course.get("price").getAsDouble(),
                coupon == null ? 0 : coupon.get("price").getAsInt(), false, false);
        if (coupon != null) order.add("cashCouponId", coupon.get("id"));
        return order;
    }

    private static double payable(JsonObject order) {
        return Math.max(0, order.get("actualPrice").getAsDouble() - order.get("cashCouponPrice").getAsInt());
    }

    private static JsonObject orderId(JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("orderId", order.get("id"));
        return data;
    }

    private static JsonObject myOrder(AppServer server, AppServer.Request request, int id) {
        JsonObject order = server.find("courseOrders", id);
        if (order == null || order.get("userId").getAsInt() != request.user().get("id").getAsInt()) {
            throw new AppServer.Fail("订单不存在");
        }
        return order;
    }

    private static JsonObject teacher(AppServer server, JsonObject order) {
        JsonObject course = server.find("courses", order.get("courseId").getAsInt());
        return server.publicCopy(server.find("users", course.getAsJsonArray("teacherIds").get(0).getAsInt()));
    }
}
