package com.suncity.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The backend stand-in's state: named collections of JSON records (each with an int "id"), and
 * named single objects, loaded from the seed file. Everything lives in memory.
 */
public class Store {

    private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();
    private final Map<String, JSONObject> objects = new LinkedHashMap<>();
    private final Map<String, Integer> nextIds = new LinkedHashMap<>();

    static Store load(Path seed) throws IOException {
        Store store = new Store();
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        store.insert(key, array.getJSONObject(i));
                    }
                    store.collections.computeIfAbsent(key, k -> new ArrayList<>());
                } else if (value instanceof JSONObject) {
                    store.objects.put(key, (JSONObject) value);
                }
            }
        } catch (org.json.JSONException e) {
            throw new IOException("bad seed file " + seed, e);
        }
        return store;
    }

    /** The records of a collection, live (an empty new collection when it does not exist yet). */
    public synchronized List<JSONObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** A named single object from the seed (for example the app's settings), or an empty one. */
    public synchronized JSONObject object(String name) {
        return objects.computeIfAbsent(name, k -> new JSONObject());
    }

    public synchronized List<JSONObject> where(String collection, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : all(collection)) {
            if (test.test(record)) out.add(record);
        }
        return out;
    }

    /** Records whose key equals the value (compared as text, so 3 and "3" match). */
    public List<JSONObject> where(String collection, String key, Object value) {
        return where(collection, r -> r.has(key) && !r.isNull(key) && r.opt(key).toString().equals(String.valueOf(value)));
    }

    public JSONObject first(String collection, String key, Object value) {
        List<JSONObject> found = where(collection, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JSONObject find(String collection, int id) {
        return first(collection, "id", id);
    }

    /** The user's first user society (the one a request works in when it names none), or null. */
    public JSONObject userSocietyOf(JSONObject user) {
        return first("user_societies", "user_id", user.optInt("id"));
    }

    /** The society of the user's first user society as text, or "" when the user has none. */
    public String societyIdOf(JSONObject user) {
        JSONObject userSociety = userSocietyOf(user);
        return userSociety == null ? "" : String.valueOf(userSociety.optInt("society_id"));
    }

    /** The user's approved (approve = 1) user society of that society, or null. */
    public JSONObject membership(JSONObject user, String societyId) {
        for (JSONObject userSociety : where("user_societies", "user_id", user.optInt("id"))) {
            if (userSociety.optString("society_id").equals(societyId) && userSociety.optInt("approve") == 1) return userSociety;
        }
        return null;
    }

    /** Whether a shared record (a notice, an event) names the membership in user_society_ids or in its usergroup. */
    public boolean sharedWith(JSONObject record, JSONObject membership) {
        String mine = String.valueOf(membership.optInt("id"));
        JSONArray individuals = record.optJSONArray("user_society_ids");
        for (int i = 0; individuals != null && i < individuals.length(); i++) {
            if (individuals.optString(i).equals(mine)) return true;
        }
        JSONObject group = record.optInt("group_id") == 0 ? null : find("usergroups", record.optInt("group_id"));
        JSONArray members = group == null ? null : group.optJSONArray("groupmembers");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            if (member != null && String.valueOf(member.optInt("user_society_id")).equals(mine)) return true;
        }
        return false;
    }

    /** Adds the record, giving it the next id when it has none; returns it. */
    public synchronized JSONObject insert(String collection, JSONObject record) {
        try {
            int id = record.optInt("id", 0);
            int next = nextIds.getOrDefault(collection, 1);
            if (id == 0) {
                id = next;
                record.put("id", id);
            }
            nextIds.put(collection, Math.max(next, id + 1));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        all(collection).add(record);
        return record;
    }

    /** Copies the given keys onto the record with that id; returns the record, or null. */
    public synchronized JSONObject update(String collection, int id, JSONObject changes) {
        JSONObject record = find(collection, id);
        if (record == null) return null;
        try {
            for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("id")) record.put(key, changes.get(key));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return record;
    }

    public synchronized boolean delete(String collection, int id) {
        return all(collection).removeIf(r -> r.optInt("id") == id);
    }

    /** One page (1-based) of the records, per_page at a time. */
    public static List<JSONObject> page(List<JSONObject> records, int page, int perPage) {
        int from = Math.max(0, (page - 1) * perPage);
        if (from >= records.size()) return new ArrayList<>();
        return new ArrayList<>(records.subList(from, Math.min(records.size(), from + perPage)));
    }

    public static JSONArray array(List<JSONObject> records) {
        JSONArray array = new JSONArray();
        for (JSONObject r : records) array.put(r);
        return array;
    }
}
