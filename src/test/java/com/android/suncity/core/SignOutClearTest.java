/*
 * Checks that PermissionManager.clear and SessionCache.clearAccountData together reset the role
 * state that loading the admin role sets. The admin role JSON comes from the backend's seeded
 * roles table and is fed to init, then a cached account is added. The first group of asserts
 * proves these flags, titles and module names were really set, so the later false and empty checks
 * show that clearing did the work.
 */
package com.android.suncity.core;

import com.android.suncity.cache.SessionCache;
import com.android.suncity.config.ModulePermissions;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignOutClearTest extends AppTest {

    @Test
    public void clearingForgetsTheRoleAndTheCachedAccount() {
        JSONObject adminRole = backend.store.first("roles", "name", "admin");
        PermissionManager permissions = PermissionManager.getInstance();
        // init takes the role as a JSON string. The flags checked afterwards are static fields,
        // both on PermissionManager and on ModulePermissions, so they are read from the classes
        // rather than from this instance.
        permissions.init(context(), adminRole.toString());
        // The account list is filled directly so that clearAccountData has something to remove.
        SessionCache.getInstance().accountDataList.add(new AccountData());
        assertTrue(PermissionManager.societyAccess);
        assertTrue(PermissionManager.noticeboardCreate);
        assertTrue(PermissionManager.adminTitles.contains("Notice Board"));
        assertTrue(PermissionManager.getInstance().getModuleNames().contains("Helpdesk"));
        assertTrue(ModulePermissions.helpdeskResidentAdd);

        // Clearing happens in two calls, one for the permission state and one for the cached
        // account, and the asserts below cover both.
        permissions.clear();
        SessionCache.getInstance().clearAccountData();

        assertFalse(PermissionManager.societyAccess);
        assertFalse(PermissionManager.noticeboardCreate);
        assertFalse(ModulePermissions.helpdeskResidentAdd);
        // adminTitles and moduleList are static lists; they must come back empty, not null.
        assertTrue(PermissionManager.adminTitles.isEmpty());
        assertTrue(PermissionManager.moduleList.isEmpty());
        // After clear, roleData is null rather than an empty object.
        assertNull(PermissionManager.getInstance().roleData);
        assertTrue(SessionCache.getInstance().getAccountData().isEmpty());
    }
}
