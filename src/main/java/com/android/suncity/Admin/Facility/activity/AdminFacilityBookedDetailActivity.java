/*
 * Shows the full details of one facility booking to an admin user. The booking either arrives
 * parcelled in the starting intent under "data" or is fetched by id ("facility_id") through
 * RequestManager. In the fetch case this activity is both the success and error listener, and
 * onResponse parses the JSON with Gson and hands it to bindBooking. bindBooking fills every text
 * view and decides which sections are visible. The cancel and edit dialogs receive the booking id
 * and call onAction when done, which refetches and rebinds the booking. initViews must run before
 * either path, because bindBooking needs the views and fetchBooking needs the session it creates.
 */
package com.android.suncity.Admin.Facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.facility.Facilitylist.FacilityBooking;
import com.suncity.android.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Implements the Volley listeners, the click listener and ActionListener itself, so the activity
 * passes `this` as every callback: to sendRequest, to the views and to the dialogs.
 */
public class AdminFacilityBookedDetailActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject>, View.OnClickListener, ActionListener {
    /**
     * Used as the request tag in fetchBooking's sendRequest call.
     */
    private static final String TAG = AdminFacilityBookedDetailActivity.class.getSimpleName();
    private RequestManager requestManager;
    /**
     * Last booking shown on screen, set either from the intent parcel in onCreate or from the
     * parsed response in onResponse; shareBookingDetails reads it.
     */
    private FacilityBooking booking;
    private SessionManager session;
    private TextView facilityId, facilityTitle, facilityCreatedAt, facilityType, facilityBookedBy,
            paymentMode, paymentStatus, facilityDate, amountPaid, transactionNo, subFacilityName,
            facilitySlot, currentStatus, memberCount, tentativePrice, noOfPerson, cancelButton,
            shareButton, adultTotal, childTotal, totalPrice, tenantAdult, tenantChild, guestAdult,
            guestChild, memberAdult, memberChild, nonMemberAdult, nonMemberChild, cancelledBy,
            cancelledOn,cancelReason, notesText;
    private RelativeLayout cancelRelativeLayout, bookedMembersLayout, notesLayout;
    private LinearLayout requestedFacilityLayout, memberLayout, nonMemberLayout,
            guestLayout, tenantLayout, shareLayout, cancelReasonLayout;
    private ImageView editImage;
    /**
     * Running sums rebuilt by bindBooking from the booked-member entries; grandTotal is their sum.
     */
    private float adultCharge, childCharge, grandTotal;
    private RecyclerView memberRecycler;
    /**
     * bookingId is the id as a string, taken from the intent or from the last bound booking;
     * origin is the "from" extra and is only set on the parcel path.
     */
    private String bookingId, origin;

    /**
     * Looks up every view once. The session created here is what fetchBooking reads the token
     * from, so this must run before any fetch.
     */
    private void initViews() {
        session = new SessionManager(this);
        subFacilityName = (TextView) findViewById(R.id.tvSubFacilityName);
        facilityId = (TextView) findViewById(R.id.txtFacilityId);
        facilityTitle = (TextView) findViewById(R.id.txtFacilityTitle);
        facilityCreatedAt = (TextView) findViewById(R.id.txtFacilityCreatedAt);
        facilityType = (TextView) findViewById(R.id.txtFacilityType);
        facilityBookedBy = (TextView) findViewById(R.id.txtFacilityBookedBy);
        paymentMode = (TextView) findViewById(R.id.txtPaymentMode);
        paymentStatus = (TextView) findViewById(R.id.txtPaymentStatus);
        facilityDate = (TextView) findViewById(R.id.txtFacilityDate);
        amountPaid = (TextView) findViewById(R.id.txtAmountPaid);
        transactionNo = (TextView) findViewById(R.id.txtTransactionNo);
        facilitySlot = (TextView) findViewById(R.id.txtFacilitySlot);
        currentStatus = (TextView) findViewById(R.id.txtCurrentStatus);
        memberCount = (TextView) findViewById(R.id.txtMemberCount);
        cancelReason = (TextView) findViewById(R.id.txtCancelReason);
        noOfPerson = (TextView) findViewById(R.id.txtNoOfPerson);
        tentativePrice = (TextView) findViewById(R.id.txtTentativePrice);
        cancelButton = (TextView) findViewById(R.id.txtCancel);
        editImage = (ImageView) findViewById(R.id.imgEdit);
        cancelRelativeLayout = (RelativeLayout) findViewById(R.id.relativeCancel);
        bookedMembersLayout = (RelativeLayout) findViewById(R.id.relativeFourAptLayout);
        memberRecycler = (RecyclerView) findViewById(R.id.mMemberRecyclerView);
        requestedFacilityLayout = (LinearLayout) findViewById(R.id.linearRequestedFacility);
        memberLayout = (LinearLayout) findViewById(R.id.memberLayout);
        nonMemberLayout = (LinearLayout) findViewById(R.id.nonMemberLayout);
        guestLayout = (LinearLayout) findViewById(R.id.guestLayout);
        tenantLayout = (LinearLayout) findViewById(R.id.tenantLayout);
        shareLayout = (LinearLayout) findViewById(R.id.linearShare);
        memberAdult = (TextView) findViewById(R.id.txtMemberAdult);
        memberChild = (TextView) findViewById(R.id.txtMemberChild);
        nonMemberAdult = (TextView) findViewById(R.id.txtNonMemberAdult);
        nonMemberChild = (TextView) findViewById(R.id.txtNonMemberChild);
        guestAdult = (TextView) findViewById(R.id.txtGuestAdult);
        guestChild = (TextView) findViewById(R.id.txtGuestChild);
        tenantAdult = (TextView) findViewById(R.id.txtTenantAdult);
        tenantChild = (TextView) findViewById(R.id.txtTenantChild);
        totalPrice = (TextView) findViewById(R.id.txtTotalPrice);
        shareButton = (TextView) findViewById(R.id.txtShare);
        adultTotal = (TextView) findViewById(R.id.adultTotal);
        childTotal = (TextView) findViewById(R.id.childTotal);
        cancelledBy = (TextView) findViewById(R.id.txtCancelledBy);
        cancelledOn = (TextView) findViewById(R.id.txtCancelledOn);
        cancelReasonLayout = (LinearLayout) findViewById(R.id.cancelReasonLayout);
        notesLayout = (RelativeLayout) findViewById(R.id.relativeNotesLayout);
        notesText = (TextView) findViewById(R.id.txtNotes);


        // A RecyclerView lays out no rows without a layout manager, so one is attached here with
        // the default vertical orientation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        memberRecycler.setLayoutManager(layoutManager);

        // Only these three views route to onClick; it tells them apart by view id.
        editImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Builds a plain-text message from the bound booking and lets the user pick an app to send it
     * with. It is reachable only through shareButton, whose row bindBooking shows just for
     * confirmed bookings that have not timed out.
     */
    private void shareBookingDetails(){
        String shareText = "Hi," + "\n" + booking.getPlacedBy() + " / "
                + booking.getFlatNumber() + " has booked " + booking.getFacilityName()
                + " for you on " + AppUtils.formatDateDashShort(booking.getStartdate()) + " from " + booking.getShowSchedule()
                + " at Club House. Your booking id is " + booking.getId() + ". Kindly present this message to the attendant at the time of your visit.\n\nWe look forward to seeing you " +
                " soon.\n\nThanks,\nTeam Brightfield Homes";
        // ACTION_SEND with type text/plain lets any app that accepts plain text receive the
        // message; createChooser shows the app picker every time instead of remembering a default.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_message)));
    }


    /**
     * Copies one booking into the views and sets section visibility. It can run more than once on
     * the same screen (after onAction refetches), so every visibility it depends on is set
     * explicitly in both branches.
     */
    private void bindBooking(FacilityBooking facilityBooking) {
        if (facilityBooking.getSub_facility_name() != null) {
            subFacilityName.setVisibility(View.VISIBLE);
            subFacilityName.setText(facilityBooking.getSub_facility_name());
        }
        else
            subFacilityName.setVisibility(View.GONE);

        // Kept in sync with the bound booking so that onAction's refetch and the dialog arguments
        // in onClick use this booking's id.
        bookingId = String.valueOf(facilityBooking.getId());
        facilityId.setText(facilityBooking.getId() + "");
        facilityTitle.setText(facilityBooking.getFacilityName());
        noOfPerson.setText(facilityBooking.getPersonNo() + "");
        tentativePrice.setText(facilityBooking.getTentativePrice()+"");
        facilityCreatedAt.setText(AppUtils.formatDateShortWithTime(facilityBooking.getCreatedAt()));
        facilityType.setText(facilityBooking.getFacType());
        facilityBookedBy.setText(facilityBooking.getPlacedBy() + " / " + facilityBooking.getFlatNumber());
        paymentStatus.setText(facilityBooking.getPgState());


        // Show each distinct time slot on its own line
        String array = facilityBooking.getShowSchedule();
        // Splits on the exact separator " , " (space, comma, space), and the HashSet drops
        // repeated slots. Example: "10-11 , 11-12 , 10-11" gives three parts and two lines. A
        // HashSet has no defined order, so the lines may not follow the original order, and the
        // text ends with a newline.
        String temp[] = array.split(" , ");

        HashSet hs = new HashSet(Arrays.asList(temp));
        Iterator it = hs.iterator();
        String uniqueTimeSplot = "";
        while(it.hasNext()){
            uniqueTimeSplot += it.next() + "\n";
        }
        facilitySlot.setText(uniqueTimeSplot);

        currentStatus.setText(facilityBooking.getCurrentStatus());
        memberCount.setText(facilityBooking.getMemberCount() + "");
        paymentMode.setText(facilityBooking.getPaymentMethod());
        transactionNo.setText(facilityBooking.getPgTransactionId());
        cancelReason.setText(facilityBooking.getComment());
        amountPaid.setText(facilityBooking.getAmountPaid() + " " + getResources().getString(R.string.rupees_symbol));
        facilityDate.setText(AppUtils.formatDateDashShort(facilityBooking.getStartdate()));

        // The cancellation fields are only written when a value exists; otherwise each view keeps
        // whatever text it already had.
        if (facilityBooking.getCanceledBy() != null) {
            cancelledBy.setText(facilityBooking.getCanceledBy() + "");
        }
        if (facilityBooking.getCancelledOn() != null) {
            cancelledOn.setText(AppUtils.formatDateShortWithTime(facilityBooking.getCancelledOn()));
        }

        // Replaces the text set a few lines above, showing "NA" when there is no gateway
        // transaction id.
        if (facilityBooking.getPgTransactionId() != null) {
            transactionNo.setText(facilityBooking.getPgTransactionId());
        } else {
            transactionNo.setText("NA");
        }

        // The share row appears only when the status is exactly "Confirmed" and the booking has
        // not timed out. The status must be non-null here and in the later status checks.
        if (!facilityBooking.isTimeOut() && facilityBooking.getCurrentStatus().equals("Confirmed")) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        // For a facility type of exactly "Bookable", the requested-facility section is hidden. Any
        // other type shows it.
        if (facilityBooking.getFacType().equals("Bookable")) {
            requestedFacilityLayout.setVisibility(View.GONE);
        } else {
            requestedFacilityLayout.setVisibility(View.VISIBLE);
        }

        if (facilityBooking.getPaymentMethod() != null) {
            Log.e("PaymentMethod",""+facilityBooking.getPaymentMethod());
            // Maps two known payment codes to readable labels and shows any other code as it is.
            // The default branch sits between the cases but still runs only when neither code
            // matches.
            switch (facilityBooking.getPaymentMethod()){
                case "pay_on_facility":
                    paymentMode.setText("Pay On Facility");
                    break;
                default:
                    paymentMode.setText(facilityBooking.getPaymentMethod());
                    break;
                case "postpaid":
                    // This is the last branch of the switch, so it needs no break.
                    paymentMode.setText("PostPaid");
            }
        } else {
            paymentMode.setText("NA");
        }
        Log.e("CanCancelBoo",""+facilityBooking.isCanCancelBool());
        // Cancelling is offered only when the server marks the booking as cancellable and its
        // status is neither "Cancelled" nor "Rejected".
        if (facilityBooking.isCanCancelBool() &&  !facilityBooking.getCurrentStatus().equals("Cancelled")
                && !facilityBooking.getCurrentStatus().equals("Rejected") ) {

            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // A null or empty purpose hides the notes row rather than showing a blank note.
        if (facilityBooking.getBookPurpose() != null && !facilityBooking.getBookPurpose().equals("")) {
            notesLayout.setVisibility(View.VISIBLE);
            notesText.setText(facilityBooking.getBookPurpose());
        } else {
            notesLayout.setVisibility(View.GONE);
        }
        Log.e("Comment",""+facilityBooking.getComment());
        // A cancelled booking can no longer be edited, so the edit icon is hidden and the
        // cancellation details are shown. The literal text "null" counts as no reason, just like
        // null or an empty string.
        if (facilityBooking.getCurrentStatus().equals("Cancelled")) {
            editImage.setVisibility(View.GONE);
            cancelRelativeLayout.setVisibility(View.VISIBLE);
            if (facilityBooking.getComment() != null && !facilityBooking.getComment().equals("") && !facilityBooking.getComment().equals("null")) {
                Log.e("A","0");
                cancelReasonLayout.setVisibility(View.VISIBLE);
                cancelReason.setText(facilityBooking.getComment());
            } else {
                Log.e("A","1");
                cancelReasonLayout.setVisibility(View.GONE);
            }
        } else {
            cancelRelativeLayout.setVisibility(View.GONE);
        }

        // The booked-member list must be non-null. When it is empty, the whole breakdown section
        // is hidden.
        if (facilityBooking.getBookedMembers().size() > 0) {
            bookedMembersLayout.setVisibility(View.VISIBLE);
            // The sums and category rows are reset because bindBooking can run again after a
            // refetch. Without the reset, the new charges would be added to the old totals.
            adultCharge = 0;
            childCharge = 0;
            memberLayout.setVisibility(View.GONE);
            nonMemberLayout.setVisibility(View.GONE);
            guestLayout.setVisibility(View.GONE);
            tenantLayout.setVisibility(View.GONE);
            // Each entry is compared against eight type codes. Adult codes add to adultCharge and
            // child codes add to childCharge; an unknown code is skipped. If a code repeats, its
            // count text shows the last entry, but both charges are summed.
            for (int i = 0; i < facilityBooking.getBookedMembers().size(); i++) {
                if (facilityBooking.getBookedMembers().get(i).getOftype().equals("adult_member")) {
                    memberAdult.setText("" + facilityBooking.getBookedMembers().get(i).getTotal());
                    adultCharge += facilityBooking.getBookedMembers().get(i).getTotalCharge();
                    // Category rows are hidden before the loop and made visible here. A category
                    // missing from the list stays hidden.
                    memberLayout.setVisibility(View.VISIBLE);
                }
                if (facilityBooking.getBookedMembers().get(i).getOftype().equals("child_member")) {
                    memberChild.setText("" + facilityBooking.getBookedMembers().get(i).getTotal());
                    childCharge += facilityBooking.getBookedMembers().get(i).getTotalCharge();
                    memberLayout.setVisibility(View.VISIBLE);
                }
                if (facilityBooking.getBookedMembers().get(i).getOftype().equals("adult_non_member")) {
                    nonMemberAdult.setText("" + facilityBooking.getBookedMembers().get(i).getTotal());
                    adultCharge += facilityBooking.getBookedMembers().get(i).getTotalCharge();
                    nonMemberLayout.setVisibility(View.VISIBLE);
                }
                if (facilityBooking.getBookedMembers().get(i).getOftype().equals("child_non_member")) {
                    nonMemberChild.setText("" + facilityBooking.getBookedMembers().get(i).getTotal());
                    childCharge += facilityBooking.getBookedMembers().get(i).getTotalCharge();
                    nonMemberLayout.setVisibility(View.VISIBLE);
                }
                if (facilityBooking.getBookedMembers().get(i).getOftype().equals("adult_guest")) {
                    guestAdult.setText("" + facilityBooking.getBookedMembers().get(i).getTotal());
                    adultCharge += facilityBooking.getBookedMembers().get(i).getTotalCharge();
                    guestLayout.setVisibility(View.VISIBLE);
                }
                if (facilityBooking.getBookedMembers().get(i).getOftype().equals("child_guest")) {
                    guestChild.setText("" + facilityBooking.getBookedMembers().get(i).getTotal());
                    childCharge += facilityBooking.getBookedMembers().get(i).getTotalCharge();
                    guestLayout.setVisibility(View.VISIBLE);
                }
                if (facilityBooking.getBookedMembers().get(i).getOftype().equals("adult_tenant")) {
                    tenantAdult.setText("" + facilityBooking.getBookedMembers().get(i).getTotal());
                    adultCharge += facilityBooking.getBookedMembers().get(i).getTotalCharge();
                    tenantLayout.setVisibility(View.VISIBLE);
                }
                if (facilityBooking.getBookedMembers().get(i).getOftype().equals("child_tenant")) {
                    tenantChild.setText("" + facilityBooking.getBookedMembers().get(i).getTotal());
                    childCharge += facilityBooking.getBookedMembers().get(i).getTotalCharge();
                    tenantLayout.setVisibility(View.VISIBLE);
                }
                // The totals are rewritten on every pass, so the final values come from the last
                // pass. Example: adult_member charge 200 and child_guest charge 50 show 200.0,
                // 50.0 and 250.0, since float concatenation adds ".0".
                adultTotal.setText("" + adultCharge);
                childTotal.setText("" + childCharge);
                grandTotal = adultCharge + childCharge;
                totalPrice.setText("" + grandTotal);
            }
        } else {
            bookedMembersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must follow setContentView, because the toolbar is looked up in the inflated layout and
     * getSupportActionBar is only non-null after setSupportActionBar.
     */
    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Facility Detail");
    }


    /**
     * Hands any Volley failure from fetchBooking to the shared ErrorHandler; the views keep their
     * current contents.
     */
    @Override
    public void onErrorResponse(VolleyError e) {
        ErrorHandler.handleError(this, e);
    }

    /**
     * Called by the cancel or edit dialog after it changes the booking. It reloads the booking
     * from the server so that bindBooking shows the new state.
     */
    @Override
    public void onAction() {
        fetchBooking(bookingId);
    }

    /**
     * Does not call super, so the screen is not simply finished. It starts a parent screen with
     * FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above that screen if it is already in
     * the task. The "admin_role" origin goes to MySocietyActivity at item position 0; every other
     * case, including fetched bookings where origin is null, goes to AdminActivity.
     */
    @Override
    public void onBackPressed() {
        if (origin != null && origin.equals("admin_role")) {
            Intent intent = new Intent(getApplicationContext(), MySocietyActivity.class);
            /*
            *Clearing Stack*/
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("crmItemPosition", 0);
            intent.putExtra("moduleName", "My Club");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AdminActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("moduleName", "My Club");
            startActivity(intent);
        }
    }

    /**
     * Builds the dialog arguments first, for every click, so bookingId must hold a decimal integer
     * or Integer.parseInt throws, even for the share button.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", Integer.parseInt(bookingId));

        switch (view.getId()) {
            // Only the cancel dialog gets "isAdmin" true. Both dialogs get this activity as the
            // listener, so a completed action triggers onAction.
            case R.id.txtCancel:
                bundle.putBoolean("isAdmin", true);
                com.android.suncity.ui.facility.dialog.CancelBookingDialog cancelDialog = new com.android.suncity.ui.facility.dialog.CancelBookingDialog();
                cancelDialog.setArguments(bundle);
                cancelDialog.setActionListener(this);
                cancelDialog.show(getSupportFragmentManager(), "Show");
                break;
            case R.id.imgEdit:
                com.android.suncity.ui.facility.dialogs.EditBookingDialog dialog = new com.android.suncity.ui.facility.dialogs.EditBookingDialog();
                dialog.setArguments(bundle);
                dialog.setActionListener(this);
                dialog.show(getSupportFragmentManager(), "Show");
                break;
            case R.id.txtShare:
                shareBookingDetails();
                break;
        }
    }


    /**
     * Sets the content, toolbar and views before reading the extras, because both booking paths
     * write into views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_booked_facility_detail);
        setupToolbar();
        initViews();
        // With no extras, nothing is bound or fetched, and the screen stays on its layout
        // defaults.
        if (getIntent().getExtras() != null) {
            // The "facility_id" key takes priority. The booking is then shown only once the
            // request returns, and origin stays null.
            if (getIntent().getExtras().containsKey("facility_id")) {
                bookingId = getIntent().getExtras().getString("facility_id");
                fetchBooking(bookingId);
            } else {
                booking = getIntent().getExtras().getParcelable("data");
                origin = getIntent().getExtras().getString("from");
                Log.e("from admin", "" + origin);
                bindBooking(booking);
            }


        }
    }

    /**
     * The toolbar up arrow reuses the same redirect as the back button; other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Logs an analytics event every time the screen comes to the foreground, not only when it is
     * created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.logEvent("Booked Facility Details");
    }

    /**
     * Requests one booking by id. Example: id "42" gives the base URL plus "42.json?token=" and
     * the session token. The logged URL leaves the token out. When offline, only a toast is shown
     * and nothing retries.
     */
    public void fetchBooking(String facilityid) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String bookedURL = ApiUrls.facilityBookingDetailUrl + facilityid
                    + ".json?token=" + session.getToken();
            Log.e("url", "" + ApiUrls.facilityBookingDetailUrl + facilityid + ".json");
            requestManager = RequestManager.getInstance(this);
            requestManager.sendRequest(TAG, Request.Method.GET, bookedURL, null, this, this);
        } else
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
    }


    /**
     * The whole response object is mapped onto FacilityBooking, so its JSON keys must match the
     * model's Gson field mapping. The parsed booking replaces the stored one before it is bound.
     */
    @Override
    public void onResponse(JSONObject response) {
        Gson parser = new Gson();
        booking = parser.fromJson(response.toString(), FacilityBooking.class);
        bindBooking(booking);
    }
}
