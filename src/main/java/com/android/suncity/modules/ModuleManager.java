/*
 * Holds one shared ModulePermission and turns its list of lock fees into static enabled flags, one
 * per module. init stores the permission object and then walks every ModuleType. For each one,
 * updateModuleState sets a flag from isModuleActive, which matches lock fees by module name. The
 * flags are static, so other code reads them directly once init has run. Before init,
 * modulePermission is null, and both isModuleActive and getLockFee would throw
 * NullPointerException.
 */
package com.android.suncity.modules;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.suncity.model.modulepermission.LockFee;
import com.android.suncity.model.modulepermission.ModulePermission;

public class ModuleManager {
    public static ModuleManager instance;
    public ModulePermission modulePermission;

    /**
     * These flags stay false until init runs, and each later init call overwrites them.
     */
    public static boolean helpdeskEnabled;
    public static boolean osrEnabled;
    public static boolean eventEnabled;
    public static boolean pollEnabled;
    public static boolean noticeBoardEnabled;
    public static boolean cmsEnabled;
    public static boolean invoiceEnabled;
    public static boolean visitorEnabled;
    public static boolean quickCallEnabled;
    public static boolean directoryEnabled;

    /**
     * Scans every lock fee without stopping, so if two entries share a module name, the last one's
     * isActive wins. A name with no entry yields false.
     */
    private boolean isModuleActive(String moduleName) {
        boolean active = false;
        for (LockFee lockFee : modulePermission.getLockFees()) {
            if (lockFee.getModule().equals(moduleName)) {
                active = lockFee.isActive();
            }
        }
        return active;
    }

    private void loadModuleStates() {
        for (ModuleType module : ModuleType.values()) {
            updateModuleState(module);
        }
    }

    /**
     * Returns only instance of ModuleManager
     *
     * @return instance of ModuleManager
     */
    public static ModuleManager getInstance() {
        // Creates the instance on the first call. Later calls return the same object, so its
        // permission and flags persist between calls.
        if (null == instance) {
            instance = new ModuleManager();
        }
        return instance;
    }

    @SuppressLint("Assert")
    private void updateModuleState(ModuleType module) {
        // Each case passes the module string spelled exactly like its enum constant.
        switch (module) {
            case HELPDESK:
                helpdeskEnabled = isModuleActive("HELPDESK");
                break;
            case OSR:
                osrEnabled = isModuleActive("OSR");
                break;
            case EVENT:
                eventEnabled = isModuleActive("EVENT");
                break;
            case POLL:
                pollEnabled = isModuleActive("POLL");
                break;
            case NOTICEBOARD:
                noticeBoardEnabled = isModuleActive("NOTICEBOARD");
                break;
            case CMS:
                cmsEnabled = isModuleActive("CMS");
                break;
            case INVOICE:
                invoiceEnabled = isModuleActive("INVOICE");
                break;
            case FNB:
                boolean fnbEnabled = isModuleActive("FNB");
                break;
            case VISITOR:
                visitorEnabled = isModuleActive("VISITOR");
                break;
            case QUICK_CALL:
                quickCallEnabled = isModuleActive("QUICK_CALL");
                break;
            case DIRECTORY:
                directoryEnabled = isModuleActive("DIRECTORY");
                break;
            default:
                assert false;

        }
    }

    /**
     * Compares against moduleType.toString(), which for this enum is the constant name. It returns
     * the first match, unlike isModuleActive, which keeps the last. Returns null when no lock fee
     * matches.
     */
    public LockFee getLockFee(ModuleType moduleType) {
        for (LockFee lockFee : modulePermission.getLockFees()) {
            if (lockFee.getModule().equals(moduleType.toString())) {
                return lockFee;
            }
        }
        return null;
    }


    public void init(Context context,ModulePermission modulePermission) {
        // The permission is stored before loadModuleStates because every lookup it triggers reads
        // this field.
        this.modulePermission=modulePermission;
        loadModuleStates();
    }
}
