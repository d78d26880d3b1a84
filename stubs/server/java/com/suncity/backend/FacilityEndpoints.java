package com.suncity.backend;

import com.suncity.backend.BackendServer.Call;
import com.suncity.backend.BackendServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Facility booking and payment endpoints of the backend stand-in: the society's facility setups,
 * their slots per date (slots held by a booking that is not cancelled drop out), bookings (create,
 * list, show, update, cancel; the admin side sees the whole society's), the active payment gateway,
 * the CCAvenue RSA key, the Paytm checksum, and the gateway callbacks that record the payment state
 * the gateway reported on the booking (or food order) the order id names.
 *
 * Seed keys: "facility_setups" (with society_id), "facility_slots" (facility_setup_id, ampm,
 * wrap_time, tentative_price), "facility_bookings", and the object "payment_gateway" (pg, the
 * CCAvenue working key and the Paytm merchant key the server shares with the gateway).
 */
public class FacilityEndpoints {

    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final int ADMIN_ROLE = 2;

    public static void register(BackendServer server) throws Exception {
        Store store = server.store;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair rsaKeys = generator.generateKeyPair();

        server.route("GET", "/crm/admin/facility_setups\\.json", call -> {
            String society = RestaurantEndpoints.societyOf(store, call);
            return Reply.ok(new JSONObject().put("code", 200)
                    .put("facility_setups", Store.array(store.where("facility_setups", "society_id", society))));
        });

        server.route("GET", "/get_facility_schedules\\.json",
                call -> slotsReply(store, call, call.param("q[facility_id]"), "slots"));
        server.route("GET", "/requestable_slots\\.json",
                call -> slotsReply(store, call, call.param("id"), "requestable_slots"));

        server.route("POST", "/crm/facility_bookings\\.json", call -> createBooking(store, call));
        server.route("GET", "/crm/facility_bookings\\.json", call -> Reply.ok(new JSONObject().put("code", 200)
                .put("facility_bookings", newestFirst(store.where("facility_bookings", "user_id", call.user.optInt("id"))))));
        server.route("GET", "/crm/facility_bookings/(\\d+)\\.json", call -> {
            JSONObject booking = ownBooking(store, call, false);
            return booking == null ? Reply.error(404, "booking not found") : Reply.ok(booking);
        });
        server.route("PUT", "/crm/facility_bookings/(\\d+)\\.json", call -> updateBooking(store, call, false));

        server.route("GET", "/crm/admin/facility_bookings\\.json", call -> {
            if (call.user.optInt("role_id") != ADMIN_ROLE) return Reply.error(403, "not allowed");
            return Reply.ok(new JSONObject().put("code", 200).put("facility_bookings",
                    newestFirst(store.where("facility_bookings", "society_id", RestaurantEndpoints.societyOf(store, call)))));
        });
        server.route("GET", "/crm/admin/facility_bookings/(\\d+)\\.json", call -> {
            JSONObject booking = ownBooking(store, call, true);
            return booking == null ? Reply.error(404, "booking not found") : Reply.ok(booking);
        });
        server.route("PUT", "/crm/admin/facility_bookings/(\\d+)\\.json", call -> updateBooking(store, call, true));

        server.route("GET", "/active_pg\\.json", call ->
                Reply.ok(new JSONObject().put("pg", store.object("payment_gateway").optString("pg"))));

        server.open("POST", "/ccavenue/GetRSA\\.php", call -> {
            if (call.param("access_code") == null || call.param("order_id") == null) {
                return new Reply(200, "!ERROR!Invalid request");
            }
            // The key sent back is the public half of an RSA pair this server makes once at start
            // and keeps only in memory, not a key issued by CCAvenue's own GetRSA service. Nothing
            // here ever uses the private half, so text the app encrypts with this key is never
            // read back.
            return new Reply(200, Base64.getEncoder().encodeToString(rsaKeys.getPublic().getEncoded()));
        });

        server.route("POST", "/api/generate_checksum", call -> {
            Map<String, String> params = new TreeMap<>(call.query);
            params.remove("token");
            if (params.get("ORDER_ID") == null || params.get("TXN_AMOUNT") == null) {
                return Reply.error(422, "ORDER_ID and TXN_AMOUNT are required");
            }
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                text.append(text.length() == 0 ? "" : "|").append(e.getValue());
            }
            // The checksum here is a plain HMAC-SHA256, keyed with the merchant key, over the
            // parameter values sorted by name and joined with "|". Paytm's own checksum is built
            // another way: a salted SHA-256 hash, encrypted with the merchant key. Paytm's gateway
            // would therefore not accept this one.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(store.object("payment_gateway").optString("paytm_merchant_key")
                    .getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String checksum = Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
            return Reply.ok(new JSONObject().put("CHECKSUMHASH", checksum).put("ORDER_ID", params.get("ORDER_ID"))
                    .put("payt_STATUS", "1"));
        });

        server.route("POST", "/paytm_network_callback\\.json", call -> {
            JSONObject record = orderRecord(store, call.body.optString("ORDERID"));
            if (record == null) return Reply.error(404, "order not found");
            boolean paid = "TXN_SUCCESS".equals(call.body.optString("STATUS"));
            recordPayment(record, paid, call.body.optString("TXNID"), call.body.optString("PAYMENTMODE"),
                    call.body.optDouble("TXNAMOUNT", record.optDouble("amount_full", 0)));
            return Reply.ok(record);
        });

        server.route("POST", "/ccavenue_network_callback\\.json", call -> {
            Map<String, String> answer = decryptCcavenue(store, call.body.optString("encResp"));
            if (answer == null) return Reply.error(422, "encResp cannot be read");
            JSONObject record = orderRecord(store, answer.get("order_id"));
            if (record == null) return Reply.error(404, "order not found");
            boolean paid = "Success".equals(answer.get("order_status"));
            String amount = answer.get("amount");
            recordPayment(record, paid, answer.get("tracking_id"), answer.get("payment_mode"),
                    amount == null ? record.optDouble("amount_full", 0) : Double.parseDouble(amount));
            return Reply.ok(record);
        });

        server.route("POST", "/decrypt_ccavenue\\.json", call -> {
            Map<String, String> answer = decryptCcavenue(store, call.body.optString("encResp"));
            if (answer == null) return Reply.error(422, "encResp cannot be read");
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> e : answer.entrySet()) json.put(e.getKey(), e.getValue());
            return Reply.ok(json);
        });
    }

    /** The facility's slots on the q[on_date] day that no live booking holds. */
    private static Reply slotsReply(Store store, Call call, String facilityId, String key) throws Exception {
        JSONObject facility = facilityOf(store, call, facilityId);
        if (facility == null) return Reply.error(404, "facility not found");
        String date = isoDate(call.param("q[on_date]"));
        if (date == null) return Reply.error(422, "q[on_date] must be dd/MM/yyyy");
        List<Integer> taken = takenSlots(store, facility.optInt("id"), date);
        JSONArray slots = new JSONArray();
        for (JSONObject slot : store.where("facility_slots", "facility_setup_id", facility.optInt("id"))) {
            if (!taken.contains(slot.optInt("id"))) slots.put(slot);
        }
        return Reply.ok(new JSONObject().put("code", 200).put(key, slots));
    }

    private static Reply createBooking(Store store, Call call) throws Exception {
        JSONObject posted = call.body.optJSONObject("facility_booking");
        if (posted == null) return Reply.error(422, "facility_booking missing");
        JSONObject facility = facilityOf(store, call, posted.optString("facility_id"));
        if (facility == null) return Reply.error(422, "facility not found");
        String date = isoDate(posted.optString("startdate"));
        if (date == null) return Reply.error(422, "Please select a date");
        JSONArray selected = posted.optJSONArray("selected_slots");
        if (selected == null || selected.length() == 0) return Reply.error(422, "Please select a slot");
        List<Integer> taken = takenSlots(store, facility.optInt("id"), date);
        List<String> schedule = new ArrayList<>();
        for (int i = 0; i < selected.length(); i++) {
            JSONObject slot = store.find("facility_slots", selected.optInt(i));
            if (slot == null || slot.optInt("facility_setup_id") != facility.optInt("id")) {
                return Reply.error(422, "Slot not found");
            }
            if (taken.contains(slot.optInt("id"))) return Reply.error(422, "Slot " + slot.optString("ampm") + " is already booked");
            schedule.add(slot.optString("ampm"));
        }

        JSONObject booking = new JSONObject();
        for (String key : new String[]{"facility_id", "sub_facility_setup_id", "selected_slots", "book_by", "book_by_id",
                "book_purpose", "person_no", "user_society_id", "amount_full"}) {
            if (posted.has(key)) booking.put(key, posted.get(key));
        }
        booking.put("society_id", facility.optInt("society_id"));
        booking.put("user_id", call.user.optInt("id"));
        booking.put("facility_name", facility.optString("fac_name"));
        booking.put("sub_facility_name", subFacilityName(facility, posted.optInt("sub_facility_setup_id")));
        String type = facility.optString("fac_type");
        booking.put("fac_type", type.isEmpty() ? type : Character.toUpperCase(type.charAt(0)) + type.substring(1));
        booking.put("startdate", date);
        booking.put("show_schedule", String.join(" , ", schedule));
        booking.put("placed_by", call.user.optString("firstname") + " " + call.user.optString("lastname"));
        booking.put("flat_number", flatNumber(store, call));
        booking.put("created_at", LocalDateTime.now().toString());
        String method = posted.optString("payment_method", "prepaid");
        booking.put("payment_method", method);
        booking.put("charge_type", facility.optBoolean("member_charge_enabled") ? "MEMBER" : "SLOT");
        booking.put("gst", facility.optDouble("gst", 0));
        booking.put("deposit_amount", facility.optDouble("deposit", 0));
        booking.put("tentative_price", posted.optDouble("amount_full", 0));

        JSONArray members = new JSONArray();
        int memberCount = 0;
        JSONArray wanted = posted.optJSONArray("booked_members_attributes");
        JSONObject charge = facility.optJSONObject("facility_charge");
        for (int i = 0; wanted != null && i < wanted.length(); i++) {
            JSONObject line = wanted.getJSONObject(i);
            double rate = charge == null ? 0 : charge.optDouble(line.optString("oftype") + "_charge", 0);
            int total = line.optInt("total");
            memberCount += total;
            members.put(new JSONObject().put("id", i + 1).put("oftype", line.optString("oftype")).put("total", total)
                    .put("charge", rate).put("total_charge", (int) Math.round(rate * total)));
        }
        booking.put("booked_members", members);
        booking.put("member_count", memberCount);

        boolean payNow = method.equals("prepaid") && posted.optDouble("amount_full", 0) > 0;
        booking.put("payment_status", payNow ? "unpaid" : "pending");
        booking.put("pg_state", "pending");
        booking.put("current_status", payNow ? "Pending" : "Confirmed");
        booking.put("amount_paid", 0);
        booking.put("pg_transaction_id", JSONObject.NULL);
        booking.put("can_cancel_bool", true);
        booking.put("time_out", false);
        booking.put("comment", "");
        booking.put("canceled_by", JSONObject.NULL);
        booking.put("cancelled_on", JSONObject.NULL);
        return Reply.ok(store.insert("facility_bookings", booking));
    }

    /** Applies the posted facility_booking keys; a cancellation frees the booking's slots. */
    private static Reply updateBooking(Store store, Call call, boolean adminPath) throws Exception {
        JSONObject booking = ownBooking(store, call, adminPath);
        if (booking == null) return Reply.error(404, "booking not found");
        JSONObject changes = call.body.optJSONObject("facility_booking");
        if (changes == null) return Reply.error(422, "facility_booking missing");
        JSONObject allowed = new JSONObject();
        for (String key : new String[]{"current_status", "comment", "canceled_by", "pg_state", "book_purpose", "payment_method"}) {
            if (changes.has(key)) allowed.put(key, changes.get(key));
        }
        if ("Cancelled".equals(allowed.optString("current_status"))) {
            allowed.put("cancelled_on", LocalDateTime.now().toString());
            allowed.put("can_cancel_bool", false);
            if (!allowed.has("canceled_by")) {
                allowed.put("canceled_by", call.user.optString("firstname") + " " + call.user.optString("lastname"));
            }
        }
        return Reply.ok(store.update("facility_bookings", booking.optInt("id"), allowed));
    }

    /** The booking of the path id: the user's own, or (admin path, admin user) any of their society's. */
    private static JSONObject ownBooking(Store store, Call call, boolean adminPath) {
        JSONObject booking = store.find("facility_bookings", call.pathId(1));
        if (booking == null) return null;
        if (booking.optInt("user_id") == call.user.optInt("id")) return booking;
        boolean admin = adminPath && call.user.optInt("role_id") == ADMIN_ROLE
                && String.valueOf(booking.optInt("society_id")).equals(RestaurantEndpoints.societyOf(store, call));
        return admin ? booking : null;
    }

    private static JSONObject facilityOf(Store store, Call call, String id) {
        if (id == null || !id.matches("\\d+")) return null;
        JSONObject facility = store.find("facility_setups", Integer.parseInt(id));
        if (facility == null || !String.valueOf(facility.optInt("society_id")).equals(RestaurantEndpoints.societyOf(store, call))) {
            return null;
        }
        return facility;
    }

    /** Slot ids held on that day by the facility's bookings that are not cancelled or rejected. */
    private static List<Integer> takenSlots(Store store, int facilityId, String isoDate) {
        List<Integer> taken = new ArrayList<>();
        for (JSONObject booking : store.where("facility_bookings", "facility_id", facilityId)) {
            String status = booking.optString("current_status");
            if (!booking.optString("startdate").equals(isoDate) || status.equals("Cancelled") || status.equals("Rejected")) {
                continue;
            }
            JSONArray slots = booking.optJSONArray("selected_slots");
            for (int i = 0; slots != null && i < slots.length(); i++) taken.add(slots.optInt(i));
        }
        return taken;
    }

    /** "dd/MM/yyyy" as yyyy-MM-dd, or null. */
    private static String isoDate(String appDate) {
        try {
            return LocalDate.parse(appDate, APP_DATE).toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String subFacilityName(JSONObject facility, int subFacilityId) {
        JSONArray subs = facility.optJSONArray("sub_facilities");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            if (subs.optJSONObject(i).optInt("id") == subFacilityId) return subs.optJSONObject(i).optString("name");
        }
        return null;
    }

    private static String flatNumber(Store store, Call call) {
        JSONObject userSociety = store.first("user_societies", "user_id", call.user.optInt("id"));
        JSONObject flat = userSociety == null ? null : store.find("society_flats", userSociety.optInt("society_flat_id"));
        return flat == null ? "" : flat.optString("block_no") + " - " + flat.optString("flat_no");
    }

    private static JSONArray newestFirst(List<JSONObject> records) {
        List<JSONObject> sorted = new ArrayList<>(records);
        Collections.reverse(sorted);
        return Store.array(sorted);
    }

    /** The booking or food order an order id ("12-fcbooking-345", "7-foodorder-88") names. */
    private static JSONObject orderRecord(Store store, String orderId) {
        if (orderId == null) return null;
        String[] parts = orderId.split("-");
        if (parts.length < 2 || !parts[0].matches("\\d+")) return null;
        String collection = parts[1].equals("fcbooking") ? "facility_bookings" : parts[1].equals("foodorder") ? "food_orders" : null;
        return collection == null ? null : store.find(collection, Integer.parseInt(parts[0]));
    }

    /** Records what the gateway reported: paid confirms the record, anything else cancels it. */
    private static void recordPayment(JSONObject record, boolean paid, String transactionId, String mode, double amount) throws Exception {
        record.put("pg_state", paid ? "success" : "Failure");
        record.put("pg_transaction_id", transactionId == null || transactionId.isEmpty() ? JSONObject.NULL : transactionId);
        record.put("payment_mode", mode == null || mode.isEmpty() ? JSONObject.NULL : mode);
        record.put("payment_status", paid ? "paid" : "unpaid");
        if (record.has("current_status")) {
            record.put("current_status", paid ? "Confirmed" : "Cancelled");
            if (!paid) {
                record.put("cancelled_on", LocalDateTime.now().toString());
                record.put("can_cancel_bool", false);
            }
            record.put("amount_paid", paid ? amount : 0);
        } else {
            record.put("order_status", paid ? "Confirmed" : "Cancelled");
            record.put("paid_amount", paid ? amount : 0);
        }
    }

    /**
     * Reads a CCAvenue encResp: hex of AES/CBC over the response's "key=value&..." text, keyed with
     * the MD5 of the working key the server shares with the gateway, IV 0..15.
     */
    static Map<String, String> decryptCcavenue(Store store, String encResp) {
        try {
            byte[] data = new byte[encResp.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(encResp.substring(2 * i, 2 * i + 2), 16);
            }
            byte[] key = MessageDigest.getInstance("MD5").digest(store.object("payment_gateway")
                    .optString("ccavenue_working_key").getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            for (int i = 0; i < 16; i++) iv[i] = (byte) i;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            String text = new String(cipher.doFinal(data), StandardCharsets.UTF_8);
            Map<String, String> answer = new TreeMap<>();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) answer.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            return answer;
        } catch (Exception e) {
            return null;
        }
    }
}
