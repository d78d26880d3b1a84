/*
 * Turns the role reply into app-wide access state. init parses the JSON and normalises its rights
 * into one object keyed by section. It then sets static flags here and in ModulePermissions and
 * fills the three title lists in the fixed order of the static maps. All flags and lists are
 * static and shared, so screens read them directly after init. clear resets them at the start of
 * each init, so a new role never mixes with the old; only paymentGateway is carried across that
 * reset.
 */
package com.android.suncity.modules;

import android.content.Context;

import com.android.suncity.config.ModulePermissions;
import com.android.suncity.config.SocietyConfig;
import com.android.suncity.core.session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signed-in user's role: the reply of the roles URL, {"name": .., "permissions": [{"section":
 * "spree_x", "permission": {"index": true, "create": true, "update": true, ..}}, ..]}. init turns it into the access flags and the
 * module titles the home grid (moduleList), the My Society tabs (menuTitles) and the admin tabs
 * (adminTitles) show. The titles are the ones the screens dispatch on.
 */
public class PermissionManager {

    /**
     * Created by the first getInstance call. Most state lives in static fields, so this object
     * holds only context and roleData.
     */
    private static PermissionManager instance;

    /** Module title per permission, in the order the home grid lists them; the helpdesk roles share one title. */
    private static final Map<SpreePermission, String> MODULE_TITLES = new LinkedHashMap<>();
    /** Titles that My Society shows as tabs (modules.TabPagerAdapter). */
    private static final Map<SpreePermission, String> SOCIETY_TABS = new LinkedHashMap<>();
    /** Titles that the admin screen shows as tabs (Admin.AdminPagerAdapter), for create/update rights. */
    private static final Map<SpreePermission, String> ADMIN_TABS = new LinkedHashMap<>();

    static {
        // These LinkedHashMaps keep insertion order. init walks each one from first entry to last,
        // so this order is the order of the lists it builds.
        MODULE_TITLES.put(SpreePermission.spree_noticeboards, "Notice Board");
        // Three sections share the title "Helpdesk", and init's contains check adds it once, at
        // the position of the first one granted. Example: a role with index on only
        // spree_noticeboards and spree_helpdesk_engineer gives moduleList ["Notice Board",
        // "Helpdesk"].
        MODULE_TITLES.put(SpreePermission.spree_complaints, "Helpdesk");
        MODULE_TITLES.put(SpreePermission.spree_helpdesk_operator, "Helpdesk");
        MODULE_TITLES.put(SpreePermission.spree_helpdesk_engineer, "Helpdesk");
        MODULE_TITLES.put(SpreePermission.spree_visitors, "Visitors");
        MODULE_TITLES.put(SpreePermission.spree_events, "Events");
        MODULE_TITLES.put(SpreePermission.spree_polls, "Polls");
        MODULE_TITLES.put(SpreePermission.spree_osr, "Services");
        MODULE_TITLES.put(SpreePermission.spree_myclub, "My Club");
        MODULE_TITLES.put(SpreePermission.spree_restaurants, "Enjoi Cafe");
        MODULE_TITLES.put(SpreePermission.spree_invoices, "Bills & Payment");
        MODULE_TITLES.put(SpreePermission.spree_construction_updates, "Construction Updates");
        MODULE_TITLES.put(SpreePermission.spree_committee, "Committee");
        MODULE_TITLES.put(SpreePermission.spree_about_complex, "About Complex");
        MODULE_TITLES.put(SpreePermission.spree_quick_calls, "Quick Call");
        MODULE_TITLES.put(SpreePermission.spree_other_projects, "Other Projects");
        MODULE_TITLES.put(SpreePermission.spree_myflat, "My Flat");
        MODULE_TITLES.put(SpreePermission.spree_about_us, "About Suncity");
        MODULE_TITLES.put(SpreePermission.spree_town_center, "Down Town");
        MODULE_TITLES.put(SpreePermission.spree_retail, "Retail");
        MODULE_TITLES.put(SpreePermission.spree_buyers_guide, "Buyer's Guide");
        MODULE_TITLES.put(SpreePermission.spree_faq, "Faq's");
        MODULE_TITLES.put(SpreePermission.spree_comm_directory, "Business Directory");
        MODULE_TITLES.put(SpreePermission.spree_eob, "Ease Of Business Cell");
        MODULE_TITLES.put(SpreePermission.spree_gallery, "Gallery");
        // Convenience has no section of its own: its tile opens for society access, as its click checks.
        MODULE_TITLES.put(SpreePermission.spree_mysociety, "Convenience");
        MODULE_TITLES.put(SpreePermission.spree_society_admin, "Admin");

        // Uses the home-grid titles minus Visitors, My Flat, Gallery, Convenience and Admin, which
        // never become My Society tabs.
        SOCIETY_TABS.put(SpreePermission.spree_noticeboards, "Notice Board");
        SOCIETY_TABS.put(SpreePermission.spree_complaints, "Helpdesk");
        SOCIETY_TABS.put(SpreePermission.spree_helpdesk_operator, "Helpdesk");
        SOCIETY_TABS.put(SpreePermission.spree_helpdesk_engineer, "Helpdesk");
        SOCIETY_TABS.put(SpreePermission.spree_events, "Events");
        SOCIETY_TABS.put(SpreePermission.spree_polls, "Polls");
        SOCIETY_TABS.put(SpreePermission.spree_osr, "Services");
        SOCIETY_TABS.put(SpreePermission.spree_myclub, "My Club");
        SOCIETY_TABS.put(SpreePermission.spree_restaurants, "Enjoi Cafe");
        SOCIETY_TABS.put(SpreePermission.spree_invoices, "Bills & Payment");
        SOCIETY_TABS.put(SpreePermission.spree_construction_updates, "Construction Updates");
        SOCIETY_TABS.put(SpreePermission.spree_committee, "Committee");
        SOCIETY_TABS.put(SpreePermission.spree_about_complex, "About Complex");
        SOCIETY_TABS.put(SpreePermission.spree_quick_calls, "Quick Call");
        SOCIETY_TABS.put(SpreePermission.spree_other_projects, "Other Projects");
        SOCIETY_TABS.put(SpreePermission.spree_about_us, "About Suncity");
        SOCIETY_TABS.put(SpreePermission.spree_town_center, "Down Town");
        SOCIETY_TABS.put(SpreePermission.spree_retail, "Retail");
        SOCIETY_TABS.put(SpreePermission.spree_buyers_guide, "Buyer's Guide");
        SOCIETY_TABS.put(SpreePermission.spree_faq, "Faq's");
        SOCIETY_TABS.put(SpreePermission.spree_comm_directory, "Business Directory");
        SOCIETY_TABS.put(SpreePermission.spree_eob, "Ease Of Business Cell");

        // Manage User appears only in this map. Here Helpdesk depends on spree_complaints alone,
        // and every title is distinct.
        ADMIN_TABS.put(SpreePermission.spree_noticeboards, "Notice Board");
        ADMIN_TABS.put(SpreePermission.spree_complaints, "Helpdesk");
        ADMIN_TABS.put(SpreePermission.spree_events, "Events");
        ADMIN_TABS.put(SpreePermission.spree_polls, "Polls");
        ADMIN_TABS.put(SpreePermission.spree_osr, "Services");
        ADMIN_TABS.put(SpreePermission.spree_myclub, "My Club");
        ADMIN_TABS.put(SpreePermission.spree_construction_updates, "Construction Updates");
        ADMIN_TABS.put(SpreePermission.spree_about_complex, "About Complex");
        ADMIN_TABS.put(SpreePermission.spree_quick_calls, "Quick Call");
        ADMIN_TABS.put(SpreePermission.spree_manage_users, "Manage User");
    }

    /**
     * These are the same list objects for the whole process. init and clear empty and refill them
     * rather than replacing them, so any reference kept elsewhere sees the current role.
     */
    public static ArrayList<String> adminTitles = new ArrayList<>();
    public static ArrayList<String> menuTitles = new ArrayList<>();
    public static ArrayList<String> moduleList = new ArrayList<>();
    /** "paytm" or "ccavenue" (PaymentGateway), from the active payment gateway reply. */
    public static String paymentGateway = "";

    /**
     * isAdmin and adminAccess always hold the same value, as do societyAccess and mySociety. init
     * copies the second of each pair from the first.
     */
    public static boolean isAdmin;
    public static boolean adminAccess;
    public static boolean societyAccess;
    public static boolean mySociety;
    public static boolean membersDirectory;
    public static boolean manageUsersAccess;
    public static boolean usergroupsAccess;
    public static boolean noticeBoard;
    public static boolean noticeboardCreate;
    public static boolean noticeboardUpdate;

    /** Set by init; null until roles are loaded. */
    public Context context;
    /**
     * The parsed role reply. It stays null after clear and after a reply that is not valid JSON.
     */
    public JSONObject roleData;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /** Reads the role reply and sets the flags and title lists from it. */
    public void init(Context context, String rolesJson) {
        // clear blanks paymentGateway, which is set from a different reply, so it is saved first
        // and restored right after.
        String gateway = paymentGateway;
        clear();
        paymentGateway = gateway;
        try {
            // Unparseable input returns here with every flag off, every list empty, context and
            // roleData null, and SocietyConfig.isConfigured false.
            roleData = new JSONObject(rolesJson);
        } catch (JSONException e) {
            return;
        }
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // holds no Activity.
        this.context = context.getApplicationContext();
        JSONObject permissions = sections(roleData);

        // Each flag asks can about one section and one action. A section or action the role lacks
        // counts as no right.
        isAdmin = can(permissions, SpreePermission.spree_society_admin, "index");
        adminAccess = isAdmin;
        societyAccess = can(permissions, SpreePermission.spree_mysociety, "index");
        mySociety = societyAccess;
        membersDirectory = can(permissions, SpreePermission.spree_members_directory, "index");
        manageUsersAccess = can(permissions, SpreePermission.spree_manage_users, "index");
        usergroupsAccess = can(permissions, SpreePermission.spree_usergroups, "index");
        noticeBoard = can(permissions, SpreePermission.spree_noticeboards, "index");
        noticeboardCreate = can(permissions, SpreePermission.spree_noticeboards, "create");
        noticeboardUpdate = can(permissions, SpreePermission.spree_noticeboards, "update");

        // Each of the three helpdesk roles gets a view flag from index, an access flag equal to
        // the view flag, and an add flag from create.
        ModulePermissions.helpdeskResidentView = can(permissions, SpreePermission.spree_complaints, "index");
        ModulePermissions.helpdeskResidentAccess = ModulePermissions.helpdeskResidentView;
        ModulePermissions.helpdeskResidentAdd = can(permissions, SpreePermission.spree_complaints, "create");
        ModulePermissions.helpdeskAdminView = can(permissions, SpreePermission.spree_helpdesk_operator, "index");
        ModulePermissions.helpdeskAdminAccess = ModulePermissions.helpdeskAdminView;
        ModulePermissions.helpdeskAdminAdd = can(permissions, SpreePermission.spree_helpdesk_operator, "create");
        ModulePermissions.helpdeskEngineerView = can(permissions, SpreePermission.spree_helpdesk_engineer, "index");
        ModulePermissions.helpdeskEngineerAccess = ModulePermissions.helpdeskEngineerView;
        ModulePermissions.helpdeskEngineerAdd = can(permissions, SpreePermission.spree_helpdesk_engineer, "create");
        // Set only once a role has parsed; clear turns it off again.
        SocietyConfig.isConfigured = true;

        for (Map.Entry<SpreePermission, String> module : MODULE_TITLES.entrySet()) {
            // Only index grants a home tile, and the contains check stops shared titles from
            // repeating.
            if (can(permissions, module.getKey(), "index") && !moduleList.contains(module.getValue())) {
                moduleList.add(module.getValue());
            }
        }
        for (Map.Entry<SpreePermission, String> tab : SOCIETY_TABS.entrySet()) {
            if (can(permissions, tab.getKey(), "index") && !menuTitles.contains(tab.getValue())) {
                menuTitles.add(tab.getValue());
            }
        }
        // Admin tabs require index on spree_society_admin. After that, a tab shows for create or
        // update on its section, and Manage User also shows on plain index through
        // manageUsersAccess. Example: update on spree_polls plus index on spree_manage_users gives
        // ["Polls", "Manage User"].
        if (isAdmin) {
            for (Map.Entry<SpreePermission, String> tab : ADMIN_TABS.entrySet()) {
                if (can(permissions, tab.getKey(), "create") || can(permissions, tab.getKey(), "update")
                        || (tab.getKey() == SpreePermission.spree_manage_users && manageUsersAccess)) {
                    adminTitles.add(tab.getValue());
                }
            }
        }
    }

    /** Keeps the role reply in the session, then reads it as init does. */
    public void saveRoles(Context context, String rolesJson) {
        // The raw reply is handed to SessionManager before parsing, so this call happens even when
        // init rejects the JSON.
        new SessionManager(context).setRolesJson(rolesJson);
        init(context, rolesJson);
    }

    /**
     * Returns the shared list itself, not a copy. Changes the caller makes alter menuTitles, and
     * the next init or clear empties it.
     */
    public ArrayList<String> buildMenu() {
        return menuTitles;
    }

    /**
     * Also returns the live shared list.
     */
    public ArrayList<String> getModuleNames() {
        return moduleList;
    }

    /**
     * Set separately from init. init keeps this value across its reset, but a direct call to clear
     * empties it.
     */
    public void setPaymentGateway(String gateway) {
        paymentGateway = gateway;
    }

    /** Forgets the role: every flag off, every list empty (on sign-out and before a new role). */
    public void clear() {
        // Also runs at the start of every init, which then restores paymentGateway.
        context = null;
        roleData = null;
        adminTitles.clear();
        menuTitles.clear();
        moduleList.clear();
        paymentGateway = "";
        isAdmin = false;
        adminAccess = false;
        societyAccess = false;
        mySociety = false;
        membersDirectory = false;
        manageUsersAccess = false;
        usergroupsAccess = false;
        noticeBoard = false;
        noticeboardCreate = false;
        noticeboardUpdate = false;
        ModulePermissions.helpdeskResidentView = false;
        ModulePermissions.helpdeskResidentAccess = false;
        ModulePermissions.helpdeskResidentAdd = false;
        ModulePermissions.helpdeskAdminView = false;
        ModulePermissions.helpdeskAdminAccess = false;
        ModulePermissions.helpdeskAdminAdd = false;
        ModulePermissions.helpdeskEngineerView = false;
        ModulePermissions.helpdeskEngineerAccess = false;
        ModulePermissions.helpdeskEngineerAdd = false;
        SocietyConfig.isConfigured = false;
    }

    /**
     * The role's rights by section: the reply's "permissions" array of {"section": .., "permission":
     * {..}} entries (as fragments.HomeFragment and family.ui.MembersDirectoryFragment read it), or a
     * role record that already keeps them as an object by section.
     */
    private static JSONObject sections(JSONObject role) {
        // An object-valued "permissions" is used as it is. For the array form optJSONObject
        // returns null, and the code falls through to the conversion below.
        JSONObject permissions = role.optJSONObject("permissions");
        if (permissions != null) {
            return permissions;
        }
        permissions = new JSONObject();
        JSONArray entries = role.optJSONArray("permissions");
        // If the array is missing, the loop never runs and an empty object is returned, so every
        // can check answers false.
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            try {
                // Entries without a "permission" object are skipped, and a repeated section
                // replaces the earlier entry. Example:
                // [{"section":"spree_polls","permission":{"index":true}}] becomes
                // {"spree_polls":{"index":true}}.
                if (entry != null && entry.optJSONObject("permission") != null) {
                    permissions.put(entry.optString("section"), entry.optJSONObject("permission"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return permissions;
    }

    private static boolean can(JSONObject permissions, SpreePermission permission, String action) {
        // The section key must equal the enum constant's name exactly, for example spree_polls. A
        // missing section or missing action gives false.
        JSONObject actions = permissions.optJSONObject(permission.name());
        return actions != null && actions.optBoolean(action);
    }
}
