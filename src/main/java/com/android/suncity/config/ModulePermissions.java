package com.android.suncity.config;

/**
 * Helpdesk rights of the signed-in user's role, set by PermissionManager.init: resident
 * (spree_complaints), admin (spree_helpdesk_operator) and engineer (spree_helpdesk_engineer).
 */
public class ModulePermissions {

    public static boolean helpdeskResidentView;
    public static boolean helpdeskResidentAccess;
    public static boolean helpdeskResidentAdd;

    public static boolean helpdeskAdminView;
    public static boolean helpdeskAdminAccess;
    public static boolean helpdeskAdminAdd;

    public static boolean helpdeskEngineerView;
    public static boolean helpdeskEngineerAccess;
    public static boolean helpdeskEngineerAdd;
}
