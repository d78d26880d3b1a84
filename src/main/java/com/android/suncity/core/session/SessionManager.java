/*
 * Stores the session as flat key-value pairs in one private preferences file, one key per getter
 * and setter pair. Getters fall back to a default when the key was never written: "" for text, 0
 * for numbers and false for flags, except getUserGroups, which gives "NoData". Every setter calls
 * apply, so the new value is readable at once from memory while the disk write finishes in the
 * background. Several accessors are aliases: the society, location, flat-number and
 * flat-with-society names all read the flat_name key, and the user society id is kept as text
 * under selected_user_society.
 */
package com.android.suncity.core.session;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's session, kept in the app's SharedPreferences: token, user, society, flat,
 * flags and the values the push and video-call screens store. A new instance reads what an earlier
 * one wrote.
 */
public class SessionManager {

    /**
     * Every instance opens this same file, so values outlive the instance and app restarts until
     * clear removes them.
     */
    private static final String PREFS_NAME = "lockated_session";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        // The application context keeps an instance from holding on to an Activity; private mode
        // limits the file to this app.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Before sign-in, or after clear, this is "" and never null.
        return preferences.getString("token", "");
    }

    public void setToken(String value) {
        // apply updates memory at once and writes to disk later; passing null removes the key, so
        // getToken then returns "".
        preferences.edit().putString("token", value).apply();
    }

    public String getGcmKey() {
        return preferences.getString("gcm_key", "");
    }

    public void setGcmKey(String value) {
        preferences.edit().putString("gcm_key", value).apply();
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public void setEmail(String value) {
        preferences.edit().putString("email", value).apply();
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    public void setPassword(String value) {
        preferences.edit().putString("password", value).apply();
    }

    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    public void setUserId(String value) {
        preferences.edit().putString("user_id", value).apply();
    }

    public String getFirstName() {
        return preferences.getString("first_name", "");
    }

    public void setFirstName(String value) {
        preferences.edit().putString("first_name", value).apply();
    }

    public String getLastName() {
        return preferences.getString("last_name", "");
    }

    public void setLastName(String value) {
        preferences.edit().putString("last_name", value).apply();
    }

    public String getMobile() {
        return preferences.getString("mobile", "");
    }

    public void setMobile(String value) {
        preferences.edit().putString("mobile", value).apply();
    }

    public String getAvatarUrl() {
        return preferences.getString("avatar_url", "");
    }

    public void setAvatarUrl(String value) {
        preferences.edit().putString("avatar_url", value).apply();
    }

    public String getCountryCode() {
        return preferences.getString("country_code", "");
    }

    public void setCountryCode(String value) {
        preferences.edit().putString("country_code", value).apply();
    }

    public String getCountryNameCode() {
        return preferences.getString("country_name_code", "");
    }

    public void setCountryNameCode(String value) {
        preferences.edit().putString("country_name_code", value).apply();
    }

    public int getUserType() {
        // Also 0 when never set, so an unset type reads the same as a stored 0.
        return preferences.getInt("user_type", 0);
    }

    public void setUserType(int value) {
        preferences.edit().putInt("user_type", value).apply();
    }

    public String getMemberId() {
        return preferences.getString("member_id", "");
    }

    public void setMemberId(String value) {
        preferences.edit().putString("member_id", value).apply();
    }

    public int getUserStaffId() {
        return preferences.getInt("user_staff_id", 0);
    }

    public void setUserStaffId(int value) {
        preferences.edit().putInt("user_staff_id", value).apply();
    }

    public String getUsername() {
        return preferences.getString("username", "");
    }

    public void setUsername(String value) {
        preferences.edit().putString("username", value).apply();
    }

    public String getUserData() {
        return preferences.getString("user_data", "");
    }

    public void setUserData(String value) {
        preferences.edit().putString("user_data", value).apply();
    }

    public String getUserSessionData() {
        return preferences.getString("user_session_data", "");
    }

    public void setUserSessionData(String value) {
        // A key apart from user_data, which getUserData and getUserDetails read.
        preferences.edit().putString("user_session_data", value).apply();
    }

    public String getSocietyId() {
        return preferences.getString("society_id", "");
    }

    public void setSocietyId(String value) {
        preferences.edit().putString("society_id", value).apply();
    }

    /** The flat and its society ("A/101-Suncity Residency"), as stored at sign-in. */
    public String getSocietyName() {
        // Reads flat_name, the key setFlatName and setLocationName write, not the society_name key
        // of setSocietyName.
        return getFlatName();
    }

    public void setSocietyName(String value) {
        preferences.edit().putString("society_name", value).apply();
    }

    public int getSocietyType() {
        return preferences.getInt("society_type", 0);
    }

    public void setSocietyType(int value) {
        preferences.edit().putInt("society_type", value).apply();
    }

    public String getSocietyUrl() {
        return preferences.getString("society_url", "");
    }

    public void setSocietyUrl(String value) {
        preferences.edit().putString("society_url", value).apply();
    }

    public int getPhaseType() {
        return preferences.getInt("phase_type", 0);
    }

    public void setPhaseType(int value) {
        preferences.edit().putInt("phase_type", value).apply();
    }

    /** The flat and its society ("A/101-Suncity Residency"), as stored at sign-in. */
    public String getLocationName() {
        // Same key as getFlatName, so location and flat name are one stored value.
        return getFlatName();
    }

    public void setLocationName(String value) {
        // Writing the location overwrites the flat name, and the other way round.
        setFlatName(value);
    }

    public String getUrlSuffix() {
        return preferences.getString("url_suffix", "");
    }

    public void setUrlSuffix(String value) {
        preferences.edit().putString("url_suffix", value).apply();
    }

    /** The account's selected user society, stored at sign-in as "selected_user_society". */
    public int getUserSocietyId() {
        String value = getSelectedUserSociety();
        // Stored as text: "" gives 0 and "42" gives 42; text that is not a whole number makes
        // parseInt throw NumberFormatException.
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    public void setUserSocietyId(int value) {
        // 42 is stored as "42" under selected_user_society, the key setSelectedUserSociety writes,
        // so the two setters replace each other's value.
        setSelectedUserSociety(String.valueOf(value));
    }

    public int getFlatId() {
        // flat_id is an int key apart from the text key user_flat_id; nothing here ties the two
        // together.
        return preferences.getInt("flat_id", 0);
    }

    public void setFlatId(int value) {
        preferences.edit().putInt("flat_id", value).apply();
    }

    public String getUserFlatId() {
        return preferences.getString("user_flat_id", "");
    }

    public void setUserFlatId(String value) {
        preferences.edit().putString("user_flat_id", value).apply();
    }

    public String getFlatName() {
        // The single key behind getSocietyName, getLocationName, getFlatNo and getFlatWithSociety
        // as well.
        return preferences.getString("flat_name", "");
    }

    public void setFlatName(String value) {
        // Also the write path for setLocationName, so every alias getter sees this value.
        preferences.edit().putString("flat_name", value).apply();
    }

    public String getContactNumber() {
        return preferences.getString("contact_number", "");
    }

    public void setContactNumber(String value) {
        preferences.edit().putString("contact_number", value).apply();
    }

    public String getPermissions() {
        return preferences.getString("permissions", "");
    }

    public void setPermissions(String value) {
        preferences.edit().putString("permissions", value).apply();
    }

    public String getRolesJson() {
        return preferences.getString("roles_json", "");
    }

    public void setRolesJson(String value) {
        preferences.edit().putString("roles_json", value).apply();
    }

    public String getCachedData() {
        return preferences.getString("cached_data", "");
    }

    public void setCachedData(String value) {
        preferences.edit().putString("cached_data", value).apply();
    }

    public String getGatekeeperId() {
        return preferences.getString("gatekeeper_id", "");
    }

    public void setGatekeeperId(String value) {
        preferences.edit().putString("gatekeeper_id", value).apply();
    }

    public String getCabTripDetails() {
        return preferences.getString("cab_trip_details", "");
    }

    public void setCabTripDetails(String value) {
        preferences.edit().putString("cab_trip_details", value).apply();
    }

    public String getCabType() {
        return preferences.getString("cab_type", "");
    }

    public void setCabType(String value) {
        preferences.edit().putString("cab_type", value).apply();
    }

    public int getVideoCallEnabled() {
        // An int, not a boolean: 0 when never set.
        return preferences.getInt("video_call_enabled", 0);
    }

    public void setVideoCallEnabled(int value) {
        preferences.edit().putInt("video_call_enabled", value).apply();
    }

    public String getVideoCallVendorKey() {
        return preferences.getString("video_call_vendor_key", "");
    }

    public void setVideoCallVendorKey(String value) {
        preferences.edit().putString("video_call_vendor_key", value).apply();
    }

    public String getVideoCallSignKey() {
        return preferences.getString("video_call_sign_key", "");
    }

    public void setVideoCallSignKey(String value) {
        preferences.edit().putString("video_call_sign_key", value).apply();
    }

    public String getVideoCallSocietyId() {
        // A key apart from society_id; the two are set separately.
        return preferences.getString("video_call_society_id", "");
    }

    public void setVideoCallSocietyId(String value) {
        preferences.edit().putString("video_call_society_id", value).apply();
    }

    public String getVideoCallUserSocietyId() {
        return preferences.getString("video_call_user_society_id", "");
    }

    public void setVideoCallUserSocietyId(String value) {
        preferences.edit().putString("video_call_user_society_id", value).apply();
    }

    public String getChannel() {
        return preferences.getString("channel", "");
    }

    public void setChannel(String value) {
        preferences.edit().putString("channel", value).apply();
    }

    public String getSplashScreen() {
        return preferences.getString("splash_screen", "");
    }

    public void setSplashScreen(String value) {
        preferences.edit().putString("splash_screen", value).apply();
    }

    public String getOwnership() {
        return preferences.getString("ownership", "");
    }

    public void setOwnership(String value) {
        preferences.edit().putString("ownership", value).apply();
    }

    public String getProjectType() {
        return preferences.getString("project_type", "");
    }

    public void setProjectType(String value) {
        preferences.edit().putString("project_type", value).apply();
    }

    public String getSelectedUserSociety() {
        return preferences.getString("selected_user_society", "");
    }

    public void setSelectedUserSociety(String value) {
        // Also written by setUserSocietyId, which stores the number as text.
        preferences.edit().putString("selected_user_society", value).apply();
    }

    public String getOsrSubscription() {
        return preferences.getString("osr_subscription", "");
    }

    public void setOsrSubscription(String value) {
        preferences.edit().putString("osr_subscription", value).apply();
    }

    public int getDisplayView() {
        return preferences.getInt("display_view", 0);
    }

    public void setDisplayView(int value) {
        preferences.edit().putInt("display_view", value).apply();
    }

    public boolean isLoggedIn() {
        // logged_in and logged_out are separate flags, both false when unset; nothing here keeps
        // them opposite.
        return preferences.getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean value) {
        preferences.edit().putBoolean("logged_in", value).apply();
    }

    public boolean isLoggedOut() {
        return preferences.getBoolean("logged_out", false);
    }

    public void setLoggedOut(boolean value) {
        // Setting this leaves logged_in as it was; callers set each flag themselves.
        preferences.edit().putBoolean("logged_out", value).apply();
    }

    public boolean isOtpSent() {
        return preferences.getBoolean("otp_sent", false);
    }

    public void setOtpSent(boolean value) {
        preferences.edit().putBoolean("otp_sent", value).apply();
    }

    public boolean isApproved() {
        return preferences.getBoolean("approved", false);
    }

    public void setApproved(boolean value) {
        preferences.edit().putBoolean("approved", value).apply();
    }

    public boolean hasResidences() {
        return preferences.getBoolean("has_residences", false);
    }

    public void setHasResidences(boolean value) {
        preferences.edit().putBoolean("has_residences", value).apply();
    }

    public boolean isIvrEnabled() {
        return preferences.getBoolean("ivr_enabled", false);
    }

    public void setIvrEnabled(boolean value) {
        preferences.edit().putBoolean("ivr_enabled", value).apply();
    }

    public boolean isMaintenanceMode() {
        return preferences.getBoolean("maintenance_mode", false);
    }

    public void setMaintenanceMode(boolean value) {
        preferences.edit().putBoolean("maintenance_mode", value).apply();
    }

    public boolean isRefreshRequired() {
        return preferences.getBoolean("refresh_required", false);
    }

    public void setRefreshRequired(boolean value) {
        preferences.edit().putBoolean("refresh_required", value).apply();
    }

    public boolean isCabBooked() {
        return preferences.getBoolean("cab_booked", false);
    }

    public void setCabBooked(boolean value) {
        preferences.edit().putBoolean("cab_booked", value).apply();
    }

    public void setIsPrimary(boolean value) {
        preferences.edit().putBoolean("is_primary", value).apply();
    }

    public boolean shouldShowLogin() {
        return preferences.getBoolean("show_login", false);
    }

    public void setShowLogin(boolean value) {
        preferences.edit().putBoolean("show_login", value).apply();
    }

    public boolean isBackEnabled() {
        // Reads back_state, the key setBackState writes.
        return preferences.getBoolean("back_state", false);
    }

    public void setBackState(boolean value) {
        preferences.edit().putBoolean("back_state", value).apply();
    }

    /** The user's groups as the groups endpoint returned them, or "NoData" before they are saved. */
    public String getUserGroups() {
        // Callers that test for missing groups must compare with "NoData", not with an empty
        // string.
        return preferences.getString("user_groups", "NoData");
    }

    public void saveUserGroups(JSONObject groups) {
        // Stores the object's JSON text; parse getUserGroups to get it back.
        preferences.edit().putString("user_groups", groups.toString()).apply();
    }

    public void setTaxonomies(JSONArray taxonomies) {
        // Kept as the array's JSON text under "taxonomies".
        preferences.edit().putString("taxonomies", taxonomies.toString()).apply();
    }

    public String getUserDetails() {
        // The same text as getUserData, read from the user_data key.
        return getUserData();
    }

    public String getFlatNo() {
        // Another alias of the flat_name value.
        return getFlatName();
    }

    /** The flat and its society as "flat-society": the flat name stored at sign-in. */
    public String getFlatWithSociety() {
        // Returns exactly what getFlatName returns; no joining of flat and society happens here,
        // so the stored text must already carry both.
        return getFlatName();
    }

    /** Forgets the whole session: used at log out. */
    public void clear() {
        // Removes every key in the file, named here or not, and applies in the background;
        // afterwards each getter returns its default, such as false from isLoggedIn and "NoData"
        // from getUserGroups.
        preferences.edit().clear().apply();
    }
}
