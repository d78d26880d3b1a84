package com.android.suncity.model.AdminSocietyStaffAssign;

/**
 * EventBus event carrying the staff search text (or a picked staff id) to the search fragment.
 */
public class SearchMessageEvent {

    private final String message;

    public SearchMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
