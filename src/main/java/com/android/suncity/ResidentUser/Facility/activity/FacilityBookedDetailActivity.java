/*
 * Shows one facility booking in detail, either from a parcelable passed in the intent or by
 * fetching it from the server by id, and lets the resident share or cancel it. onCreate sets up
 * the toolbar and views, then either binds the passed booking directly or calls fetchBooking. The
 * Volley response from fetchBooking comes back through onResponse, is parsed by Gson and is handed
 * to bindBooking. bindBooking fills every view, decides which sections are visible and computes
 * the charge totals in shared float fields. The cancel dialog reports back through onAction, which
 * refetches the same booking so the screen shows the new status, and the share button builds a
 * plain-text invitation from the bound booking.
 */
package com.android.suncity.ResidentUser.Facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.Gson;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.facility.Facilitylist.FacilityBooking;
import com.android.suncity.model.facility.Facilitylist.Lock_Payment;
import com.android.suncity.ui.facility.dialog.CancelBookingDialog;
import com.suncity.android.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

//Activity for Showing Booking Detail
public class FacilityBookedDetailActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject>, View.OnClickListener, ActionListener {
/**
 * Used as the Volley request tag in fetchBooking.
 */
private static final String TAG = FacilityBookedDetailActivity.class.getSimpleName();
     /**
      * Running sums of the adult and child entries' charges, rebuilt by bindBooking on every bind;
      * for the MEMBER charge type their sum is the subtotal.
      */
     private float adultCharge = 0, childCharge = 0;
    //Refund Widget Start
    TextView refundAmountView, refundModeView, refundTransactionNoView, refundNotesView, refundByView, refundOnView;
    /**
     * Refund section, shown only when the booking's lock payment carries a refunded amount.
     */
    LinearLayout refundLayout;
    //Refund Widget End
    //Widget
    private TextView facilityTitleView, facilityIdView, createdAtView, facilityTypeView, bookedByView, amountPaidView, memberCountView,personNoView,tentativePriceView,
            paymentModeView, transactionNoView, paymentStatusView, facilityDateView, slotView, currentStatusView,shareView,subFacilityNameView,cancelledByView,notesView,cancelledOnView;
    /**
     * Section containers whose visibility bindBooking sets from the facility type, the status and
     * the booked member categories.
     */
    private LinearLayout memberLayout, nonMemberLayout, guestLayout, tenantLayout ,shareLayout,requestedFacilityLayout,paymentModeLayout,subTotalLayout,gstLayout,cancelReasonLayout,depositLayout;
    private  TextView gstView,memberAdultView,memberChildView,nonMemberChildView,nonMemberAdultView,guestAdultView,guestChildView,tenantAdultView,tenantChildView,adultTotalView,childTotalView,totalPriceView,cancelButton,cancelReasonView,depositView;
    /**
     * Vertical list that initViews gives a LinearLayoutManager; no adapter is attached to it in
     * this class.
     */
    private RecyclerView memberRecyclerView;
    /**
     * cancelLayout holds the cancellation details; fourAptLayout holds the per-category member
     * counts and is shown only when the booking has booked members.
     */
    private RelativeLayout cancelLayout,fourAptLayout;
    private LinearLayout paymentNotesLayout;
    //Variable
    private float totalCharge = 0;
    /**
     * Id of the displayed booking as a string, set from the "facility_id" extra or by bindBooking;
     * it goes into the fetch URL and is parsed to an int for the cancel dialog.
     */
    private String bookingId;
    /**
     * Obtained from RequestManager.getInstance on each fetch.
     */
    private RequestManager requestManager;
    /**
     * Created in initViews; it supplies the auth token for requests and the flat-with-society text
     * for the share message.
     */
    private SessionManager session;
    /**
     * Last booking bound to the screen; shareBooking reads it, so it must be set before the share
     * button is pressed.
     */
    private FacilityBooking booking;

    //Initialize Views on ther UI
    private void initViews() {
        // Must be created before any fetch, since fetchBooking reads the token from it.
        session = new SessionManager(this);
        //Refund Widget Start
        refundLayout=(LinearLayout) findViewById(R.id.refundLLLMAIN);
        refundAmountView=(TextView) findViewById(R.id.refundAmountTXT);
        refundModeView=(TextView) findViewById(R.id.refundModeTXT);
        refundTransactionNoView=(TextView) findViewById(R.id.refundTransactionNoTXT);
        refundNotesView=(TextView) findViewById(R.id.refundNotesTXT);
        refundByView=(TextView) findViewById(R.id.refundByTXT);
        refundOnView=(TextView) findViewById(R.id.refundOnTXT);
        //Refund Widget End
        //Matching Widget To Xml Layout
        subFacilityNameView = (TextView) findViewById(R.id.tvSubFacilityName);
        facilityIdView = (TextView) findViewById(R.id.txtFacilityId);
        facilityTitleView = (TextView) findViewById(R.id.txtFacilityTitle);
        createdAtView = (TextView) findViewById(R.id.txtFacilityCreatedAt);
        facilityTypeView = (TextView) findViewById(R.id.txtFacilityType);
        bookedByView = (TextView) findViewById(R.id.txtFacilityBookedBy);
        paymentModeView = (TextView) findViewById(R.id.txtPaymentMode);
        paymentStatusView = (TextView) findViewById(R.id.txtPaymentStatus);
        facilityDateView = (TextView) findViewById(R.id.txtFacilityDate);
        amountPaidView = (TextView) findViewById(R.id.txtAmountPaid);
        transactionNoView = (TextView) findViewById(R.id.txtTransactionNo);
        slotView = (TextView) findViewById(R.id.txtFacilitySlot);
        currentStatusView = (TextView) findViewById(R.id.txtCurrentStatus);
        memberCountView = (TextView) findViewById(R.id.txtMemberCount);
        personNoView = (TextView) findViewById(R.id.txtNoOfPerson);
        tentativePriceView = (TextView) findViewById(R.id.txtTentativePrice);
        shareView = (TextView) findViewById(R.id.txtShare);
        memberRecyclerView = (RecyclerView) findViewById(R.id.mMemberRecyclerView);
        cancelButton = (TextView) findViewById(R.id.txtCancel);
        memberLayout = (LinearLayout) findViewById(R.id.memberLayout);
        nonMemberLayout = (LinearLayout) findViewById(R.id.nonMemberLayout);
        guestLayout = (LinearLayout) findViewById(R.id.guestLayout);
        tenantLayout = (LinearLayout) findViewById(R.id.tenantLayout);
        memberAdultView = (TextView) findViewById(R.id.txtMemberAdult);
        memberChildView = (TextView) findViewById(R.id.txtMemberChild);
        nonMemberAdultView = (TextView) findViewById(R.id.txtNonMemberAdult);
        nonMemberChildView = (TextView) findViewById(R.id.txtNonMemberChild);
        guestAdultView = (TextView) findViewById(R.id.txtGuestAdult);
        guestChildView = (TextView) findViewById(R.id.txtGuestChild);
        gstView = (TextView) findViewById(R.id.tvGST);
        tenantAdultView = (TextView) findViewById(R.id.txtTenantAdult);
        tenantChildView = (TextView) findViewById(R.id.txtTenantChild);
        totalPriceView = (TextView) findViewById(R.id.txtTotalPrice);
        adultTotalView = (TextView) findViewById(R.id.adultTotal);
        childTotalView = (TextView) findViewById(R.id.childTotal);
        cancelLayout = (RelativeLayout) findViewById(R.id.relativeCancel);
        cancelReasonView = (TextView) findViewById(R.id.txtCancelReason);
        fourAptLayout=(RelativeLayout)findViewById(R.id.relativeFourAptLayout);
        paymentNotesLayout=(LinearLayout)findViewById(R.id.llPaymentNotes);
        shareLayout=(LinearLayout)findViewById(R.id.linearShare);
        notesView=(TextView)findViewById(R.id.txtNotes);
        requestedFacilityLayout=(LinearLayout)findViewById(R.id.linearRequestedFacility);
        paymentModeLayout=(LinearLayout)findViewById(R.id.llPaymentMode);
        subTotalLayout=(LinearLayout)findViewById(R.id.llSubTotal);
        gstLayout=(LinearLayout)findViewById(R.id.llGST);
        cancelledByView =(TextView) findViewById(R.id.txtCancelledBy);
        cancelledOnView =(TextView) findViewById(R.id.txtCancelledOn);
        cancelReasonLayout=(LinearLayout)findViewById(R.id.cancelReasonLayout);
        depositLayout=(LinearLayout)findViewById(R.id.txtDepositeAmntLL);
        depositView=(TextView)findViewById(R.id.txtDepositeAmnt);
        // Both clicks go to onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        //Setup Layout Manager To Recycler View
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        memberRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Builds a plain-text invitation for the bound booking and opens the system share chooser.
     */
    private void shareBooking() {

        // A flat number like "A - 101" becomes "A/101" so that it matches the start of the
        // session's flat-with-society string.
        String flat_number = booking.getFlatNumber().replace(" - ","/");
        // Removes the "flat-" prefix to leave only the society name for the sign-off; for example
        // "A/101-Society" minus "A/101-" gives "Society". If the prefix does not match, the whole
        // string is kept.
        String society = session.getFlatWithSociety().replace(flat_number + "-", "");

        String shareMsg = "";
        // With a sub-facility the name reads "Facility-SubFacility"; otherwise only the facility
        // name is used, and the rest of the message is the same in both branches.
        if(booking.getSub_facility_name()!=null)
        {
            shareMsg = "Hi,\n" + booking.getPlacedBy() + " / " + booking.getFlatNumber() + " has booked " + booking.getFacilityName()+"-"+booking.getSub_facility_name() + " for you on " + AppUtils.formatDateDashShort(booking.getStartdate())
                    + " from " + booking.getShowSchedule() + " at Club House. Your booking id is " + booking.getId() + ". Kindly present this message to the attendant at the time of your visit." +
                    "\n";

        }
        else
        {
            shareMsg = "Hi,\n" + booking.getPlacedBy() + " / " + booking.getFlatNumber() + " has booked " + booking.getFacilityName() + " for you on " + AppUtils.formatDateDashShort(booking.getStartdate())
                    + " from " + booking.getShowSchedule() + " at Club House. Your booking id is " + booking.getId() + ". Kindly present this message to the attendant at the time of your visit." +
                    "\n";
        }
        String shareMessage = shareMsg + "\nWe look forward to seeing you  soon.\n" +
                "\nThanks,\n" +
                "Team " + society;
        // ACTION_SEND with text/plain lets any app that accepts text receive the message; the
        // chooser title comes from the share_message string.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_message)));
    }

    //Bind Data With Widget
    private void bindBooking(FacilityBooking data) {
        // Without this reset, a rebind after cancelling would add the charges on top of the
        // previous totals.
        adultCharge = 0; childCharge = 0;
        if(data.getSub_facility_name() !=null)
        {
            subFacilityNameView.setVisibility(View.VISIBLE);
            subFacilityNameView.setText(data.getSub_facility_name());
        }
        else {
            subFacilityNameView.setVisibility(View.GONE);
        }
        // A missing GST is shown as zero rupees rather than the text "null".
        if(data.getGst()!=null )
        {
            gstView.setText(getResources().getString(R.string.rupees_symbol) +" "+ String.valueOf(data.getGst()));
        }
        else {
            gstView.setText(getResources().getString(R.string.rupees_symbol) +" "+ String.valueOf("0"));
        }
        // The payment mode row appears only for the exact type "Bookable"; the deposit row below
        // appears only for "Request", matched ignoring case and surrounding spaces.
        if (data.getFacType() != null && data.getFacType().equals("Bookable")) {
            paymentModeLayout.setVisibility(View.VISIBLE);
        } else {
            paymentModeLayout.setVisibility(View.GONE);

        }


        if (data.getFacType() != null && data.getFacType().trim().equalsIgnoreCase("Request")) {
            depositLayout.setVisibility(View.VISIBLE);
            depositView.setText(getResources().getString(R.string.rupees_symbol)+" "+String.valueOf(data.getDeposit_amount()) );

        }
        else
        {
            depositLayout.setVisibility(View.GONE);

        }
        // Keeps the id in step for later refetches and the cancel dialog, which matters when the
        // booking came in as a parcelable.
        bookingId = String.valueOf(data.getId());
        facilityIdView.setText(data.getId() + "");
        personNoView.setText(data.getPersonNo() + "");
        tentativePriceView.setText(data.getTentativePrice() + "");
        facilityTitleView.setText(data.getFacilityName());
        if (data.getCreatedAt() != null) createdAtView.setText(AppUtils.formatDateShortWithTime(data.getCreatedAt()));
        facilityTypeView.setText(data.getFacType() + "");
        bookedByView.setText(data.getPlacedBy() + "");
        // Both "success" and "successful", in any case, show as "Paid"; any other gateway state is
        // shown as received.
        if (data.getPgState().trim().equalsIgnoreCase("success") || data.getPgState().trim().equalsIgnoreCase("successful")) {
            paymentStatusView.setText("Paid");
        } else {
            paymentStatusView.setText(data.getPgState() + "");
        }
        // Schedule entries are split on " , " and duplicates are dropped through a HashSet, so
        // "10-11 , 10-11 , 11-12" gives two lines. A HashSet does not keep the server's order, so
        // the lines may appear in any order.
        String[] slotArray=data.getShowSchedule().split(" , ");
        HashSet<String> uniqueSet = new HashSet<>(Arrays.asList(slotArray));
        Iterator iterator=uniqueSet.iterator();
        String slot="";
        while(iterator.hasNext())
        {
            slot=slot+iterator.next()+"\n";
        }
        slotView.setText(slot);
        currentStatusView.setText(data.getCurrentStatus() + "");
        memberCountView.setText(data.getMemberCount() + "");
        // Both texts are overwritten just below: the transaction number becomes "NA" when absent,
        // and known payment method codes get readable labels.
        paymentModeView.setText(data.getPaymentMethod() + "");
        transactionNoView.setText(data.getPgTransactionId() + "");
        amountPaidView.setText(data.getAmountPaid() + " "+getResources().getString(R.string.rupees_symbol));
        facilityDateView.setText(AppUtils.formatDateDashShort(data.getStartdate()));

          if (data.getCanceledBy()!=null) cancelledByView.setText(data.getCanceledBy() + "");
          if (data.getCancelledOn() != null) cancelledOnView.setText(AppUtils.formatDateShortWithTime(data.getCancelledOn()));
        if (data.getPgTransactionId() != null) transactionNoView.setText(data.getPgTransactionId());
        else {
            transactionNoView.setText("NA");

        }
        if (data.getPaymentMethod() != null) {
            Log.e("PaymentMethod", "" + data.getPaymentMethod());
            // "pay_on_facility" and "postpaid" get readable labels; any other code is shown
            // unchanged, and null becomes "NA".
            switch (data.getPaymentMethod()) {
                case "pay_on_facility":
                    paymentModeView.setText("Pay On Facility");
                    break;
                case "postpaid":
                    paymentModeView.setText("PostPaid");
                    break;
                default:
                    paymentModeView.setText(data.getPaymentMethod());

            }

        } else {
            paymentModeView.setText("NA");
        }
        //Show share option if booking is not time expired and it is in confirm state
        if (!data.isTimeOut() && data.getCurrentStatus()!=null && data.getCurrentStatus().equals("Confirmed")) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        else {
            shareLayout.setVisibility(View.GONE);
        }
        // Requested-facility details are hidden only when the type is "Bookable" and a status is
        // present; every other case, including a null type, shows them.
        if (data.getFacType() != null && data.getCurrentStatus()!=null && data.getFacType().equals("Bookable")) {
            requestedFacilityLayout.setVisibility(View.GONE);
        }
        else
        {
            requestedFacilityLayout.setVisibility(View.VISIBLE);
        }
        Log.e("CanCancelBoo",""+data.isCanCancelBool());

        //Show cancel button if booking is cancelable and it is not cancelled or rejected
        if (data.isCanCancelBool()&& data.getCurrentStatus()!=null && !data.getCurrentStatus().equals("Cancelled") && !data.getCurrentStatus().equals("Rejected")){
            cancelButton.setVisibility(View.VISIBLE);
        }
        else {
            cancelButton.setVisibility(View.GONE);
        }
       // The booking purpose fills the notes row here, but a lock payment further down replaces
       // these notes or hides the row, so the lock payment's notes take priority.
       if(data.getBookPurpose()!=null && !data.getBookPurpose().equals("")) {
            paymentNotesLayout.setVisibility(View.VISIBLE);
            notesView.setText(data.getBookPurpose());
        }
      else{
            paymentNotesLayout.setVisibility(View.GONE);
        }
        //Show Cancel Layout
        Log.e("Comment",""+data.getComment());
        // Cancellation details are shown only for a Cancelled booking whose payment succeeded; the
        // reason row is skipped when the comment is empty or the literal text "null".
        if (data.getCurrentStatus()!=null && data.getCurrentStatus().equals("Cancelled")) {
            cancelLayout.setVisibility(View.VISIBLE);
            if (data.getComment() != null && !data.getComment().equals("") && !data.getComment().equals("null")) {
                cancelReasonView.setText(data.getComment());
                cancelReasonLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                cancelReasonLayout.setVisibility(View.GONE);
            }
            if (!data.getPgState().trim().equalsIgnoreCase("success") && !data.getPgState().trim().equalsIgnoreCase("successful")) {
                cancelLayout.setVisibility(View.GONE);
            }


        } else {
            cancelLayout.setVisibility(View.GONE);
        }
        //show for member Layout list
        if (data.getBookedMembers().size() > 0) {
            fourAptLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.getBookedMembers().size(); i++) {
                if (data.getBookedMembers().get(i).getOftype() != null && data.getBookedMembers().get(i).getOftype().equals("adult_member")) {
                    memberAdultView.setText(data.getBookedMembers().get(i).getTotal() + "");
                    adultCharge = adultCharge + (float) data.getBookedMembers().get(i).getTotalCharge();
                    memberLayout.setVisibility(View.VISIBLE);

                }
                if (data.getBookedMembers().get(i).getOftype() != null && data.getBookedMembers().get(i).getOftype().equals("child_member")) {
                    memberChildView.setText(data.getBookedMembers().get(i).getTotal() + "");
                    childCharge = childCharge + (float) data.getBookedMembers().get(i).getTotalCharge();
                    memberLayout.setVisibility(View.VISIBLE);
                }
                if (data.getBookedMembers().get(i).getOftype() != null && data.getBookedMembers().get(i).getOftype().equals("adult_non_member")) {
                    nonMemberAdultView.setText(data.getBookedMembers().get(i).getTotal() + "");
                    adultCharge = adultCharge + (float) data.getBookedMembers().get(i).getTotalCharge();
                    nonMemberLayout.setVisibility(View.VISIBLE);

                }
                if (data.getBookedMembers().get(i).getOftype() != null && data.getBookedMembers().get(i).getOftype().equals("child_non_member")) {
                    nonMemberChildView.setText(data.getBookedMembers().get(i).getTotal() + "");
                    childCharge = childCharge + (float) data.getBookedMembers().get(i).getTotalCharge();
                    nonMemberLayout.setVisibility(View.VISIBLE);
                }
                if (data.getBookedMembers().get(i).getOftype() != null && data.getBookedMembers().get(i).getOftype().equals("adult_guest")) {
                    guestAdultView.setText(data.getBookedMembers().get(i).getTotal() + "");
                    adultCharge = adultCharge + (float) data.getBookedMembers().get(i).getTotalCharge();
                    guestLayout.setVisibility(View.VISIBLE);
                }
                if (data.getBookedMembers().get(i).getOftype() != null && data.getBookedMembers().get(i).getOftype().equals("child_guest")) {
                    guestChildView.setText(data.getBookedMembers().get(i).getTotal() + "");
                    childCharge = childCharge + (float) data.getBookedMembers().get(i).getTotalCharge();
                    guestLayout.setVisibility(View.VISIBLE);

                }
                if (data.getBookedMembers().get(i).getOftype() != null && data.getBookedMembers().get(i).getOftype().equals("adult_tenant")) {
                    tenantAdultView.setText(data.getBookedMembers().get(i).getTotal() + "");
                    adultCharge = adultCharge + (float) data.getBookedMembers().get(i).getTotalCharge();
                    tenantLayout.setVisibility(View.VISIBLE);

                }
                if (data.getBookedMembers().get(i).getOftype() != null && data.getBookedMembers().get(i).getOftype().equals("child_tenant")) {
                    tenantChildView.setText(data.getBookedMembers().get(i).getTotal() + "");
                    childCharge = childCharge + (float) data.getBookedMembers().get(i).getTotalCharge();
                    tenantLayout.setVisibility(View.VISIBLE);

                }
                // The totals are rewritten after each entry, so once the loop ends they hold the
                // full sums.
                adultTotalView.setText(adultCharge + "");
                childTotalView.setText(childCharge + "");
            }
        }
        else
        {
            fourAptLayout.setVisibility(View.GONE);
        }
        // For the MEMBER charge type the total is the per-person charges plus GST, so 400 + 150 +
        // 99 shows 649.0, and the subtotal and GST rows are visible. Any other charge type shows
        // the booking's full amount and hides both rows.
        if(data.getCharge_type().trim().equalsIgnoreCase("MEMBER"))
        {
            subTotalLayout.setVisibility(View.VISIBLE);
            gstLayout.setVisibility(View.VISIBLE);
            totalCharge = (adultCharge + childCharge);
            //GST may be missing, it then counts as 0
            totalPriceView.setText("" + (totalCharge + (data.getGst() != null ? data.getGst() : 0)));
        }
        else {
            totalCharge=(float) data.getAmountFull();
            totalPriceView.setText("" + totalCharge);
            subTotalLayout.setVisibility(View.GONE);
            gstLayout.setVisibility(View.GONE);
        }
        // The lock payment carries the payment notes and the refund details; without it the refund
        // section stays hidden.
        Lock_Payment lockPayment = data.getLockPayment();
        if (lockPayment != null) {
            if (lockPayment.getNotes() != null && !lockPayment.getNotes().equals("")) {
                paymentNotesLayout.setVisibility(View.VISIBLE);
                notesView.setText(lockPayment.getNotes());
            }
            else
            {
                paymentNotesLayout.setVisibility(View.GONE);
            }
            //Show Refund Layout
            if (lockPayment.getRefundedAmount() != null) {
                refundLayout.setVisibility(View.VISIBLE);
                refundAmountView.setText(getResources().getString(R.string.rupees_symbol)+" " + lockPayment.getRefundedAmount());
                refundModeView.setText("" + lockPayment.getRefundMode());
                if (lockPayment.getRefundTransactionNo() != null && !lockPayment.getRefundTransactionNo().equals("")) {
                    refundTransactionNoView.setText("" + lockPayment.getRefundTransactionNo());
                } else {
                    refundTransactionNoView.setText("NA");
                }
                if (lockPayment.getRefundedOn() != null && !lockPayment.getRefundedOn().equals("")) {
                    refundOnView.setText(AppUtils.formatDateShortWithTime(lockPayment.getRefundedOn()));
                } else {
                    refundOnView.setText("NA");
                }

                if (lockPayment.getRefundNote() != null && !lockPayment.getRefundNote().trim().equals("")) {
                    refundNotesView.setText("" + lockPayment.getRefundNote());
                } else {
                    refundNotesView.setText("NA");
                }
                refundByView.setText("" + lockPayment.getRefundedByUser());
            } else {
                refundLayout.setVisibility(View.GONE);
            }
        } else {
            refundLayout.setVisibility(View.GONE);
        }
    }


    //Setup Toolbar
    private void setupToolbar() {
        // The toolbar must be set as the action bar before getSupportActionBar returns it; the
        // home-as-up button is handled in onOptionsItemSelected.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Booking Detail");
    }


    /**
     * Network and server failures from fetchBooking go to the shared error handler, and no view is
     * changed.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(this, error);
    }


    /**
     * Called back by CancelBookingDialog; refetching the same id redraws the screen with the
     * updated status, refund and cancel details.
     */
    @Override
    public void onAction() {
        fetchBooking(bookingId);
    }

    /**
     * Finishes this screen, then opens MySocietyActivity with CLEAR_TOP and extras that select the
     * club module, so back lands on that screen wherever this one was opened from.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("crmItemPosition_child", 1);
        intent.putExtra("moduleName", "My Club");
        startActivity(intent);
    }

    /**
     * bookingId must hold a numeric string here, because it is parsed to an int before the view is
     * checked; the bundle is built for both buttons but only the cancel dialog uses it.
     */
    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putInt("id", Integer.parseInt(bookingId));
        switch (view.getId()) {
            case R.id.txtCancel:
                // The dialog gets the booking id, a non-admin flag and this activity as its
                // listener, so a completed cancel triggers onAction.
                args.putBoolean("isAdmin",false);
                CancelBookingDialog dialog = new CancelBookingDialog();
                dialog.setArguments(args);
                dialog.setActionListener(this);
                dialog.show(getSupportFragmentManager(), "Show");
                break;
            case R.id.txtShare:
                shareBooking();
                break;
        }

    }

    /**
     * Views must exist before any bind or fetch, so setupToolbar and initViews run first. A
     * "facility_id" extra starts a server fetch; otherwise the "data" parcelable is bound at once.
     * With no extras at all, the screen stays unfilled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booked_facility_detail);
        setupToolbar();
        initViews();
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("facility_id")) {
                bookingId = getIntent().getExtras().getString("facility_id");
                fetchBooking(bookingId);
            }
             else{
                booking = getIntent().getExtras().getParcelable("data");
                // The "from" extra is read but does not change what is shown.
                String from = getIntent().getExtras().getString("from");
                bindBooking(booking);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Logs an analytics event through Flurry each time the screen comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.flurry.android.FlurryAgent.logEvent("Booked Facility Details");
    }

    //Fetch Booking Data From Server
    public void fetchBooking(String booking_id) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The session token is sent as a query parameter.
            String bookingUrl = ApiUrls.facilityBookingEditUrl + bookingId + ".json?token=" + session.getToken();
            //Log the url without the session token
            Log.e("url", "" + ApiUrls.facilityBookingEditUrl + bookingId + ".json");
            requestManager = RequestManager.getInstance(this);
            // TAG labels the request for the request manager.
            requestManager.sendRequest(TAG, Request.Method.GET, bookingUrl, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    //Call This Method On Getting Response Data
    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", "" + response);
        booking = new Gson().fromJson(response.toString(), FacilityBooking.class);
        bindBooking(booking);
    }
}
