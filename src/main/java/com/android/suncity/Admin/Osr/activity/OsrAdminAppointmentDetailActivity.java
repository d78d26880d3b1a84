package com.android.suncity.Admin.Osr.activity;

import android.view.View;

import com.android.suncity.ResidentUser.Osr.activity.OsrAppointmentDetailActivity;
import com.android.suncity.model.OSR.Appointments.OsrAppointment;

/**
 * The admin's view of a service appointment ("osr_id" extra, from the admin Services list or a
 * push): the staff check in and then out with the OTP sent to the resident, and the society
 * schedules the second visit after it.
 */
public class OsrAdminAppointmentDetailActivity extends OsrAppointmentDetailActivity {

    @Override
    protected void showActions(OsrAppointment appointment) {
        boolean checkedIn = isSet(appointment.getStaffCheckIn());
        boolean checkedOut = isSet(appointment.getStaffCheckOut());
        boolean cancelled = "Cancelled".equals(appointment.getCurrentStatus());
        checkInAction.setVisibility(checkedIn || cancelled ? View.GONE : View.VISIBLE);
        checkOutAction.setVisibility(checkedIn && !checkedOut ? View.VISIBLE : View.GONE);
        secondVisitAction.setVisibility(checkedOut ? View.VISIBLE : View.GONE);
        rateAction.setVisibility(View.GONE);
    }

    @Override
    protected int secondVisitSource() {
        return 1;
    }
}
