package com.suncity.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Restaurant endpoints of the backend stand-in: the society's module configuration, restaurants with
 * their menus, table bookings and food orders (items priced from the stored menus).
 */
public class RestaurantEndpoints {

    public static void register(BackendServer server) {
        Store store = server.store;

        server.route("GET", "/module_for_society\\.json", call -> {
            JSONObject config = null;
            for (JSONObject c : store.where("lock_fees", "society_id", call.param("fee_for_id"))) {
                if (c.optString("module").equals(call.param("module"))) config = c;
            }
            return config == null ? BackendServer.Reply.error(404, "module not configured") : BackendServer.Reply.ok(config);
        });

        server.route("GET", "/crm/admin/restaurants\\.json", call ->
                BackendServer.Reply.list("restaurants", store.where("restaurants", "society_id", societyOf(store, call))));

        server.route("GET", "/crm/admin/restaurants/(\\d+)\\.json", call -> {
            JSONObject restaurant = store.find("restaurants", call.pathId(1));
            return restaurant == null ? BackendServer.Reply.error(404, "restaurant not found") : BackendServer.Reply.ok(restaurant);
        });

        server.route("POST", "/crm/admin/table_bookings\\.json", call -> {
            JSONObject booking = call.body.optJSONObject("table_booking");
            if (booking == null) return BackendServer.Reply.error(422, "table_booking missing");
            JSONObject restaurant = store.find("restaurants", booking.optInt("restaurant_id"));
            if (restaurant == null) return BackendServer.Reply.error(422, "restaurant not found");
            if (booking.optString("on_date").isEmpty() || booking.optString("on_time").isEmpty()) {
                return BackendServer.Reply.error(422, "date and time are required");
            }
            try {
                // the picker's "19:30" as the app's time parser reads it: "19:30:00"
                booking.put("on_time", LocalTime.parse(booking.optString("on_time")).format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            } catch (DateTimeParseException e) {
                return BackendServer.Reply.error(422, "time is invalid");
            }
            booking.put("people", booking.optInt("people"));
            booking.put("user_id", call.user.optInt("id"));
            booking.put("restaurant_name", restaurant.optString("name"));
            booking.put("cuisines", restaurant.optString("cuisines"));
            booking.put("cur_status", "Pending");
            booking.put("status", 0);
            booking.put("active", 1);
            booking.put("created_at", LocalDateTime.now().toString());
            return BackendServer.Reply.ok(store.insert("table_bookings", booking));
        });

        server.route("GET", "/my_table_bookings\\.json", call ->
                BackendServer.Reply.ok(new JSONObject().put("code", 200)
                        .put("table_bookings", Store.array(store.where("table_bookings", "user_id", call.user.optInt("id"))))));

        server.route("POST", "/food_orders\\.json", call -> {
            JSONObject order = call.body.optJSONObject("food_order");
            if (order == null) return BackendServer.Reply.error(422, "food_order missing");
            JSONObject restaurant = store.find("restaurants", order.optInt("restaurant_id"));
            JSONArray wanted = order.optJSONArray("items_attributes");
            if (restaurant == null || wanted == null || wanted.length() == 0) {
                return BackendServer.Reply.error(422, "an order needs a restaurant and items");
            }
            JSONArray items = new JSONArray();
            double subTotal = 0;
            for (int i = 0; i < wanted.length(); i++) {
                JSONObject line = wanted.getJSONObject(i);
                JSONObject menu = menuItem(restaurant, line.optInt("menu_id"));
                if (menu == null) return BackendServer.Reply.error(422, "unknown menu item " + line.optInt("menu_id"));
                int quantity = line.optInt("quantity");
                double rate = menu.optDouble("display_price");
                subTotal += rate * quantity;
                items.put(new JSONObject().put("id", i + 1).put("menu_id", menu.optInt("id")).put("menu_name", menu.optString("name"))
                        .put("quantity", quantity).put("rate", rate).put("total", rate * quantity));
            }
            double gst = subTotal * restaurant.optDouble("gst", 0) / 100;
            // as the review screen charges it: only below the restaurant's minimum order amount
            double delivery = subTotal < restaurant.optInt("min_amount") ? restaurant.optDouble("delivery_charge", 0) : 0;
            order.put("user_id", call.user.optInt("id"));
            order.put("items", items);
            order.put("restaurant_name", restaurant.optString("name"));
            order.put("sub_total", subTotal);
            order.put("gst", gst);
            order.put("delivery_charge", delivery);
            order.put("conv_charge", 0);
            order.put("total_amount", subTotal + gst + delivery);
            order.put("paid_amount", 0);
            order.put("payment_mode", JSONObject.NULL);
            order.put("pg_transaction_id", JSONObject.NULL);
            order.put("payment_status", "unpaid");
            order.put("order_status", "Pending");
            order.put("created_at", LocalDateTime.now().toString());
            return BackendServer.Reply.ok(store.insert("food_orders", order));
        });

        server.route("GET", "/food_orders\\.json", call ->
                BackendServer.Reply.list("food_orders", store.where("food_orders", "user_id", call.user.optInt("id"))));

        server.route("GET", "/food_orders/(\\d+)\\.json", call -> {
            JSONObject order = store.find("food_orders", call.pathId(1));
            if (order == null || order.optInt("user_id") != call.user.optInt("id")) {
                return BackendServer.Reply.error(404, "order not found");
            }
            return BackendServer.Reply.ok(order);
        });
    }

    /** The society of the signed-in user (their first user society), as text. */
    static String societyOf(Store store, BackendServer.Call call) {
        return store.societyIdOf(call.user);
    }

    private static JSONObject menuItem(JSONObject restaurant, int menuId) {
        JSONArray categories = restaurant.optJSONArray("sub_categories");
        for (int c = 0; categories != null && c < categories.length(); c++) {
            JSONArray menus = categories.optJSONObject(c).optJSONArray("restaurant_menu");
            for (int m = 0; menus != null && m < menus.length(); m++) {
                if (menus.optJSONObject(m).optInt("id") == menuId) return menus.optJSONObject(m);
            }
        }
        return null;
    }
}
