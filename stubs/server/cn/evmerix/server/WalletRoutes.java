/*
 * Server replacement: the wallet paths (cash coupons and their exchange for points, daily sign-in, wallet balance and
 * recharge, the campus card). The card provider and the payment services are not rebuilt: card/accessToken takes the
 * provider's code as it comes and keeps a token for the user's card; recharge orders are recorded unpaid (the pay
 * stand-in never pays them).
 * Seed tables (seed.json): couponUsers (CourseRoutes: the user's coupons, status 1 unused / 2 used / 3 expired);
 * cashCoupons {id, name, price, integral, validDays}: the coupons offered for points (users[].integral);
 * signs {id, userId, date "yyyy-MM-dd"}; rechargePackages {id, introduce, status 1 on, packageA..packageD (the bonus of
 * the 1000/2000/5000/10000 packages), upperLimit}; rechargeOrders {id, userId, kind, amount, paid};
 * cards {id, userId, mainFare, accessToken (null until the user authorised the card), code (the provider's last)};
 * cardRecords {id, userId, description, time (millis), amount, flag 0 recharge / 1 expense}.
 * The wallet balance is users[].balance, the one course balance pay spends.
 */
package cn.evmerix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

public class WalletRoutes implements AppServer.Routes {

    /** The wallet packages' prices, by the type the app sends (1 to 4). */
    private static final int[] PACKAGE_PRICES = {1000, 2000, 5000, 10000};

    @Override
    public void register(AppServer server) {
        server.get("personal/cash/coupon/list", request -> {
            JsonArray coupons = new JsonArray();
            int status = request.intParam("status", 1);
            for (JsonObject coupon : server.mine("couponUsers", request.user())) {
                if (coupon.get("status").getAsInt() == status) coupons.add(coupon);
            }
            return AppServer.page(coupons, request);
        });
        server.get("personal/wallet/cashCoupon", request -> {
            JsonObject data = new JsonObject();
            data.add("integral", request.user().get("integral"));
            JsonArray offers = new JsonArray();
            for (JsonElement offer : server.table("cashCoupons")) offers.add(valid(offer.getAsJsonObject().deepCopy(), offer.getAsJsonObject()));
            data.add("cashCouponList", offers);
            return data;
        });
        // The points are taken and the coupon joins the user's unused ones.
        server.post("personal/wallet/cashCoupon/exchange", request -> {
            JsonObject user = request.user();
            JsonObject offer = server.find("cashCoupons", request.intParam("id", 0));
            if (offer == null) throw new AppServer.Fail("现金券不存在");
            int integral = user.get("integral").getAsInt();
            if (integral < offer.get("integral").getAsInt()) throw new AppServer.Fail("积分不足，无法兑换");
            user.addProperty("integral", integral - offer.get("integral").getAsInt());
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", server.nextId("couponUsers"));
            coupon.add("userId", user.get("id"));
            coupon.add("name", offer.get("name"));
            coupon.add("price", offer.get("price"));
            coupon.add("integral", offer.get("integral"));
            valid(coupon, offer);
            coupon.addProperty("status", 1);
            server.table("couponUsers").add(coupon);
            return new JsonObject();
        });

        // The run: consecutive signed days up to today, or up to yesterday while today is not signed yet.
        server.get("personal/sign/list", request -> {
            JsonObject user = request.user();
            boolean signed = signedOn(server, user, LocalDate.now());
            int rank = 0;
            for (LocalDate day = signed ? LocalDate.now() : LocalDate.now().minusDays(1); signedOn(server, user, day); day = day.minusDays(1)) rank++;
            JsonObject data = new JsonObject();
            data.addProperty("rank", rank);
            data.addProperty("isSign", signed);
            return data;
        });
        server.post("personal/sign/create", request -> {
            JsonObject user = request.user();
            if (signedOn(server, user, LocalDate.now())) throw new AppServer.Fail("今天已签到");
            JsonObject sign = new JsonObject();
            sign.addProperty("id", server.nextId("signs"));
            sign.add("userId", user.get("id"));
            sign.addProperty("date", LocalDate.now().toString());
            server.table("signs").add(sign);
            return new JsonObject();
        });

        server.get("personal/wallet/detail", request -> {
            JsonObject data = new JsonObject();
            data.add("balance", request.user().get("balance"));
            return data;
        });
        server.get("personal/wallet/recharge/package", request -> {
            JsonObject data = new JsonObject();
            JsonObject offer = server.findBy("rechargePackages", "status", "1");
            data.addProperty("status", offer != null);
            data.add("rechargePackage", offer);
            return data;
        });
        server.post("alipay/recharge/pay", request -> {
            JsonObject order = order(server, request.user(), "alipay/recharge", packagePrice(request.intParam("type", 0)));
            JsonObject data = new JsonObject();
            data.add("orderId", order.get("id"));
            data.addProperty("orderString", "out_trade_no=" + order.get("id") + "&total_amount=" + order.get("amount"));
            return data;
        });
        server.post("wechat/recharge/pay", request ->
                weChat(order(server, request.user(), "wechat/recharge", packagePrice(request.intParam("type", 0)))));

        // The provider's sign-in hands the app a code; the card is authorised for the user who brings one.
        server.post("card/accessToken", request -> {
            JsonObject user = request.user();
            String code = request.param("code");
            if (code == null || code.isEmpty()) throw new AppServer.Fail("授权失败");
            JsonObject card = server.findBy("cards", "userId", user.get("id").getAsString());
            if (card == null) {
                card = new JsonObject();
                card.addProperty("id", server.nextId("cards"));
                card.add("userId", user.get("id"));
                card.addProperty("mainFare", 0);
                server.table("cards").add(card);
            }
            card.addProperty("accessToken", UUID.randomUUID().toString());
            card.addProperty("code", code);
            return status(200);
        });
        server.post("card/refreshToken", request -> {
            JsonObject card = card(server, request.user());
            if (card == null) return status(403);
            card.addProperty("accessToken", UUID.randomUUID().toString());
            return status(200);
        });
        server.get("card/getUserInfo", request -> {
            JsonObject card = card(server, request.user());
            if (card == null) return status(403);
            JsonObject data = status(200);
            JsonObject body = new JsonObject();
            body.add("main_fare", card.get("mainFare"));
            data.add("body", body);
            return data;
        });
        server.get("card/expense/record", request -> {
            JsonObject user = request.user();
            if (card(server, user) == null) return status(403);
            // newest first
            List<JsonObject> newest = server.mine("cardRecords", user);
            newest.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            JsonArray records = new JsonArray();
            for (JsonObject record : newest) records.add(record);
            JsonArray rows = AppServer.page(records, request).getAsJsonObject("page").getAsJsonArray("result");
            JsonObject data = status(200);
            JsonObject body = new JsonObject();
            body.add("data", rows);
            data.add("body", body);
            return data;
        });
        // The amount leaves the wallet and lands on the card.
        server.post("card/recharge/balance/pay", request -> {
            JsonObject user = request.user();
            JsonObject card = card(server, user);
            if (card == null) return status(403);
            double amount = Double.parseDouble(request.param("amount"));
            double balance = user.get("balance").getAsDouble();
            if (amount <= 0) throw new AppServer.Fail("充值金额有误");
            if (balance < amount) throw new AppServer.Fail("余额不足");
            user.addProperty("balance", balance - amount);
            card.addProperty("mainFare", card.get("mainFare").getAsDouble() + amount);
            JsonObject record = new JsonObject();
            record.addProperty("id", server.nextId("cardRecords"));
            record.add("userId", user.get("id"));
            record.addProperty("description", "余额充值");
            record.addProperty("time", System.currentTimeMillis());
            record.addProperty("amount", amount);
            record.addProperty("flag", 0);
            server.table("cardRecords").add(record);
            return status(200);
        });
        server.post("wechat/card/pay", request -> {
            JsonObject user = request.user();
            if (card(server, user) == null) return status(403);
            JsonObject data = status(200);
            data.add("body", weChat(order(server, user, "wechat/card", Double.parseDouble(request.param("amount")))));
            return data;
        });
        server.post("alipay/card/pay", request -> {
            JsonObject user = request.user();
            if (card(server, user) == null) return status(403);
            JsonObject order = order(server, user, "alipay/card", Double.parseDouble(request.param("amount")));
            JsonObject data = status(200);
            data.addProperty("body", "out_trade_no=" + order.get("id") + "&total_amount=" + order.get("amount"));
            return data;
        });
    }

    /** The validity that the offer's coupon gets when exchanged: today to today plus its validDays. */
    private static JsonObject valid(JsonObject row, JsonObject offer) {
        row.addProperty("validStartTimeStr", LocalDate.now().toString());
        row.addProperty("validEndTimeStr", LocalDate.now().plusDays(offer.get("validDays").getAsInt()).toString());
        return row;
    }

    private static boolean signedOn(AppServer server, JsonObject user, LocalDate day) {
        for (JsonObject sign : server.mine("signs", user)) {
            if (sign.get("date").getAsString().equals(day.toString())) return true;
        }
        return false;
    }

    private static double packagePrice(int type) {
        if (type < 1 || type > PACKAGE_PRICES.length) throw new AppServer.Fail("充值套餐不存在");
        return PACKAGE_PRICES[type - 1];
    }

    /** A recharge order, recorded unpaid until a payment service confirms it (none does here). */
    private static JsonObject order(AppServer server, JsonObject user, String kind, double amount) {
        if (amount <= 0) throw new AppServer.Fail("充值金额有误");
        JsonObject order = new JsonObject();
        order.addProperty("id", server.nextId("rechargeOrders"));
        order.add("userId", user.get("id"));
        order.addProperty("kind", kind);
        order.addProperty("amount", amount);
        order.addProperty("paid", false);
        server.table("rechargeOrders").add(order);
        return order;
    }

    private static JsonObject weChat(JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("orderId", order.get("id"));
        data.addProperty("mchId", "local");
        data.addProperty("prepayId", "prepay-" + order.get("id"));
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("sign", "unsigned");
        return data;
    }

    /** The user's authorised card, or null (the card paths then answer status 403). */
    private static JsonObject card(AppServer server, JsonObject user) {
        JsonObject card = server.findBy("cards", "userId", user.get("id").getAsString());
        return card == null || !card.has("accessToken") || card.get("accessToken").isJsonNull() ? null : card;
    }

    private static JsonObject status(int status) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return data;
    }
}
