/*
 * Lists the eleven modules whose lock-fee state ModuleManager looks up.
 */
package com.android.suncity.modules;

public enum ModuleType {
    HELPDESK,
    OSR,
    EVENT,
    POLL,
    NOTICEBOARD,
    CMS,
    INVOICE,
    FNB,
    VISITOR,
    QUICK_CALL,
    DIRECTORY
}
