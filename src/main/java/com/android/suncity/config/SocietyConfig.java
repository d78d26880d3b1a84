package com.android.suncity.config;

/**
 * Whether the selected society's roles and permissions are loaded; PermissionManager.init sets it.
 */
public class SocietyConfig {

    public static boolean isConfigured;
}
