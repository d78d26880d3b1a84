package com.android.suncity;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.StaffDataBase;
import com.android.suncity.CommonFiles.LocalData.LockatedDatabase;
import com.android.suncity.analytics.AnalyticsTrackers;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.modules.PermissionManager;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application Robolectric starts for each test in place of LockatedApplication (it picks a
 * "Test" + name class by convention). Every test gets a new application but shares the JVM, so
 * the process-wide singletons a real start finds empty are emptied first; then the app starts as
 * it does on a device.
 */
public class TestLockatedApplication extends LockatedApplication {

    @Override
    public void onCreate() {
        forget(AnalyticsTrackers.class, "instance");
        forget(LockatedApplication.class, "sessionManager");
        forget(LockatedDatabase.class, "instance");
        forget(StaffDataBase.class, "instance");
        SessionCache.instance = null;
        PermissionManager.getInstance().clear();
        clearFileProviderPaths();
        super.onCreate();
        // Robolectric starts no manifest provider by itself; Picasso.get() needs its provider.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.suncity.android.com.squareup.picasso");
    }

    /** FileProvider keeps the first application's directories in a static cache; each test has new ones. */
    private static void clearFileProviderPaths() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forget(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
