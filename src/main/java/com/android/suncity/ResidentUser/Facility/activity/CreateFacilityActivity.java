/*
 * Drives the resident facility booking screen. It takes a facility setup from the launching
 * intent, lets the user pick a date from a calendar or a picker, fetches bookable or requestable
 * slots for that date, and gathers either member, guest and tenant counts or a plain person count.
 * It then prices the selection and posts a booking. Every network reply comes back through the one
 * onResponse, which tells replies apart by request tag or by the keys in the JSON. Booking replies
 * that need payment go on to a CCAvenue web view, or to a server checksum followed by the Paytm
 * SDK; success is reported back and failure cancels the booking. Counters, totals and selected
 * slot ids live in fields shared by the click handlers, slot callbacks and charge breakdown, so
 * initViews must build the views and lists before readIntentData fills them.
 */
package com.android.suncity.ResidentUser.Facility.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.CCAvenueUtility.activity.WebViewActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppConstants;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.Custom.CustomeCalendar.CalendarView;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.core.ccavenue.CcAvenueUtils;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.callbacks.ViewPositionListener;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.facility.SlotSelectionListener;
import com.android.suncity.facility.adapter.AppointmentSlotAdapter;
import com.android.suncity.facility.adapter.MemberAdapter;
import com.android.suncity.facility.adapter.MemberSelectListener;
import com.android.suncity.facility.adapter.MemberSwipeCallback;
import com.android.suncity.facility.adapter.SlotList;
import com.android.suncity.features.facility.dialog.PreviewDialogFragment;
import com.android.suncity.features.facility.dialog.TermsDialogFragment;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.model.facility.FacilitySetup.FacilityCharge;
import com.android.suncity.model.facility.FacilitySetup.FacilityList;
import com.android.suncity.model.facility.FacilitySetup.FacilitySetup;
import com.android.suncity.model.facility.FacilitySetup.MemberData;
import com.android.suncity.model.facility.FacilitySetup.SlotBookingRule;
import com.android.suncity.model.facility.FacilitySetup.SubFacility;
import com.android.suncity.model.facility.FacilitySlot.Slot;
import com.android.suncity.model.facility.RequestedFacilitySlots.RequestableSlot;
import com.android.suncity.model.facility.facilitybookresponse.BookedResponse;
import com.android.suncity.model.modulepermission.LockFee;
import com.android.suncity.modules.ModuleManager;
import com.android.suncity.modules.ModuleType;
import com.android.suncity.modules.PaymentGateway;
import com.android.suncity.modules.PermissionManager;
import com.google.android.material.snackbar.Snackbar;
import com.suncity.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every listener it registers, so this one instance handles view clicks, edits to the
 * date view, spinner selection, member swipes, member picks, slot picks and all Volley replies and
 * errors. The same onResponse and onErrorResponse serve the facility list, slot, booking,
 * checksum, payment success and cancel requests.
 */
public class CreateFacilityActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject>, View.OnClickListener, TextWatcher, AdapterView.OnItemSelectedListener,
        RemoveListener, MemberSwipeCallback.SwipeListener, MemberSelectListener, ViewPositionListener, ActionListener, CompoundButton.OnCheckedChangeListener, SlotSelectionListener {
    /**
     * Used as the tag for slot fetches. It holds the same simple class name as REQUEST_TAG, so
     * onResponse cannot tell these requests apart by tag and checks the reply's keys instead.
     */
    private static final String REQUEST_TAG_LOG = CreateFacilityActivity.class.getSimpleName();
    /**
     * Tag for the booking and checksum requests; only the PAYMENT_SUCCESS and PUT_REQUEST tags get
     * their own branch in onResponse.
     */
    private static final String REQUEST_TAG = CreateFacilityActivity.class.getSimpleName();
    /**
     * Dates handed to the calendar whenever it asks to refresh its events; the set is created
     * empty in initViews and nothing here adds to it.
     */
    HashSet<Date> eventDates;
    /**
     * Facility ids kept in step with the spinner: index 0 holds 0 for the "Select Facility" entry,
     * so a spinner position can be used directly as an index here.
     */
    private ArrayList<Integer> facilityIds;
    private boolean isPrepaid, isPostpaid, isPayOnFacility;
    /**
     * The eight adult and child counters (member, non-member, guest, tenant) are changed by the
     * plus and minus buttons of the charge rows and sent by submitBooking. totalCount is their
     * running sum, checked against the setup's min and max people. daysCount is the advance
     * booking limit in days, where 0 means no limit. paymentModeCount is filled by
     * checkPaymentModes.
     */
    private int prepaidFlag, postpaidFlag, payOnFacilityFlag, adultGuestCount, childGuestCount,
            childTenantCount, adultTenantCount, childMemberCount, adultMemberCount,
            paymentModeCount = 0, slotId = 0,
            facilityId, personCount, totalCount, daysCount = 0, adultNonMemberCount,
            childNonMemberCount, orderNo = 0;
    CalendarView calendarView;
    private TextView dateView, addMemberView, getSlotsView, submitButton, policyView,
            paymentView, noDataView, adultTotalView, childTotalView;
    private EditText personCountEdit, notesEdit;
    private LinearLayout personCountLayout, memberContainer, rootLayout, addMemberLayout, totalPaymentLayout;
    private Spinner facilitySpinner;
    private ArrayAdapter<String> facilityAdapter;
    /**
     * facilityType is "bookable" or "request" and picks the slot endpoint, the person count input
     * and the payment path. ccaSubAccount, feeType and feeRate come from the module lock fee in
     * loadLockFee.
     */
    private String selectedDate, facilityType, ccaSubAccount, feeType;
    private ImageView imageDate;
    private CheckBox termsCheckBox;
    /**
     * Mirrors the terms checkbox through onCheckedChanged; submit refuses to go on while it is
     * false.
     */
    private boolean checked = false;
    private RecyclerView memberRecyclerView, slotRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MemberAdapter memberAdapter;
    private ArrayList<SlotList> slotGroups;
    private AppointmentSlotAdapter slotAdapter;
    private ArrayList<MemberData> members;
    /**
     * Ids of the slots the user picked. onSlotsSelected rebuilds it on every pick, and a date
     * change clears it. It is sent as selected_slots and passed as a string to the payment method
     * screen.
     */
    private JSONArray selectedSlotIds;
    private ArrayList<Slot> slots;
    private ArrayList<RequestableSlot> requestableSlots;
    /**
     * Flat convenience fee that updateChargeBreakdown adds on top of the slot or member price.
     */
    private float feeRate;
    private float adultTotalAmount, childTotalAmount;
    private FacilitySetup facilitySetup;
    private FacilityList facilityList;
    private Random random;
    private SessionCache accountManager;
    private AccountData account;
    private SessionManager session;
    private RequestManager volleyRequest;
    /**
     * Price before convenience fee and GST. It is sent as amount_full, and proceedBooking branches
     * on whether it is positive or zero.
     */
    private double totalAmount = 0;
    private BookedResponse bookedResponse;
    private String orderId;
    private String checksumUrl;
    private String checksum;
    private ProgressDialog progressDialog;
    private ViewGroup viewGroup;
    private TextView mTxtSubTotal, mTxtTotalAmount, mTxtGST, mTxtConvenienceCharge;
    private LinearLayout mLinearChargeBreak;
    private com.paytm.pgsdk.PaytmPGService transactionManager = null;
    /**
     * Read from the setup in readIntentData and passed to AppointmentSlotAdapter, which decides
     * how many slots may be picked together.
     */
    private boolean multiSlot = false;
    private Integer maxSlots = 0;
    /**
     * Set only when the intent carries "sub_facility". Its charge, limits and GST are copied into
     * facilitySetup, and its presence adds sub_facility_setup_id to the booking.
     */
    private SubFacility subFacility = null;
    /**
     * When true, the price comes from the member counters (adult plus child totals) and slot picks
     * do not change the total; when false, the price comes from the selected slots.
     */
    private boolean memberCharge = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_facility);
        setupToolbar();
        // initViews must run before readIntentData, because readIntentData calls resetBookingState
        // and showCharges. Those clear the lists and fill the member container and layouts that
        // initViews creates.
        initViews();
        readIntentData();
        // Loads the fee fields before any total is shown, because updateChargeBreakdown reads
        // feeType and feeRate.
        loadLockFee();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the analytics event on every resume, not only on first open.
        FlurryAgent.logEvent("Book Facility");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // slotAdapter stays null until the first slot reply. After that, any change to the date
        // text drops the slot choice and listed slots, since they belong to the previous date and
        // would otherwise be booked against the new one.
        if (slotAdapter != null) {
            slotId = 0;
            selectedSlotIds = new JSONArray();
            requestableSlots.clear();
            slots.clear();
            slotAdapter.notifyDataSetChanged();
        }

        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String todayDate = String.valueOf(s);
        Log.e("date ,days", todayDate + " " + daysCount);
        // A daysCount of 0 means the setup has no advance limit, so nothing is checked. Otherwise,
        // when AppUtils.isWithinDayLimit rejects the chosen date, the text goes back to the
        // placeholder and a toast names the limit, so submit later stops at "Please Select Date".
        if (daysCount != 0) {
            boolean isWithinDayLimit = AppUtils.isWithinDayLimit(todayDate, daysCount);
            if (!isWithinDayLimit) {
                // setText fires this watcher again, so the placeholder is written only when it is
                // not already showing.
                if (!dateView.getText().toString().equals("Select Date")) {
                    dateView.setText("Select Date");
                }
                AppUtils.showToast(this, "You can advance book facility only before " + daysCount + " days");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    // Handles clicks on the date, policy, add member, get slots and submit views
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageDate:
                showDatePicker(dateView);
                break;
            case R.id.mPolicy:
                // The terms dialog opens only once a setup has been read. This activity is passed
                // as its listener, so dismissing it reaches onAction.
                if (facilitySetup != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("term", facilitySetup.getTerms());
                    TermsDialogFragment dialogFragment = new TermsDialogFragment();
                    dialogFragment.setArguments(bundle);
                    dialogFragment.setListener(this);
                    dialogFragment.show(getSupportFragmentManager(), "Show");
                }

                break;
            case R.id.txtAddMember:

                // Position 0 is the "Select Facility" placeholder, so nothing has been chosen yet.
                if (facilitySpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(this, "Please Select Facility");
                    break;
                }

                if (facilitySetup != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", facilitySetup);
                    PreviewDialogFragment fragment = new PreviewDialogFragment();
                    fragment.setArguments(bundle);
                    fragment.setListener(this);
                    fragment.show(getSupportFragmentManager(), "PreviewDialog");
                }
                break;
            case R.id.txtGetSlots:

                onDateSelected();
                break;
            case R.id.txtSubmit:
                Log.e("FacType", facilityType);
                // Captures the date text so the validation below can compare it with the
                // placeholder.
                selectedDate = dateView.getText().toString();
                //facility type request
                if (facilityType.equals("request") && personCountEdit.getText().length() != 0) {
                    // For request facilities the person count is typed in; when the box is empty,
                    // or for bookable facilities, it falls back to totalCount from the charge
                    // rows.
                    personCount = Integer.parseInt(personCountEdit.getText().toString());
                } else {
                    personCount = totalCount;
                }
                // Max and min limits are checked before the field checks, and a value of 0 or less
                // means no limit. For example, with a max of 6 and 8 people the method toasts and
                // returns without reaching the other checks.
                if (facilitySetup.getMaxPeople() > 0) {
                    if (personCount > facilitySetup.getMaxPeople()) {
                        AppUtils.showToast(this, "You exceeded your maximum person limit");
                        return;
                    }
                }
                if (facilitySetup.getMinPeople() > 0) {
                    if (personCount < facilitySetup.getMinPeople()) {
                        AppUtils.showToast(this, "Your minimum person limit is " + facilitySetup.getMinPeople());
                        return;
                    }
                }
                // The order of these checks decides which single message the user sees first; only
                // when all pass does the request go out.
                if (facilityType.equals("request") && personCount == 0) {
                    AppUtils.showToast(this, "Please Enter Number of Person");
                } else if (facilitySpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(this, "Please Select Facility");
                } else if (selectedDate.equals("Select Date")) {
                    AppUtils.showToast(this, "Please Select Date");
                } else if (selectedSlotIds.length() == 0) {
                    AppUtils.showToast(this, "Please Select Slot");
                } else if (facilityType.equals("bookable") && totalCount == 0) {
                    AppUtils.showToast(this, "Please Add Atleast 1 Member");
                } else if (!checked) {
                    AppUtils.showToast(this, "Please agree to Terms & Conditions to proceed");
                } else if (facilityType.equals("request")) {
                    if (personCount > 0) {
                        submitBooking(null);
                    }
                } else {
                    checkPaymentModes();
                }
                break;
        }
    }


    private void initViews() {
        // Creates the random source, lists and slot id array that the callbacks write into, before
        // any listener that could use them is attached.
        random = new Random();
        slotGroups = new ArrayList<>();
        facilityIds = new ArrayList<>();
        selectedSlotIds = new JSONArray();
        accountManager = SessionCache.getInstance();
        members = new ArrayList<>();
        slots = new ArrayList<>();
        requestableSlots = new ArrayList<>();
        session = new SessionManager(this);
        facilitySpinner = (Spinner) findViewById(R.id.spinnerFacility);
        dateView = (TextView) findViewById(R.id.txtFacilityDate);
        addMemberView = (TextView) findViewById(R.id.txtAddMember);
        submitButton = (TextView) findViewById(R.id.txtSubmit);
        personCountEdit = (EditText) findViewById(R.id.edtNumberOfPerson);
        paymentView = (TextView) findViewById(R.id.txtPayment);
        addMemberView = (TextView) findViewById(R.id.txtAddMember);
        getSlotsView = (TextView) findViewById(R.id.txtGetSlots);
        imageDate = (ImageView) findViewById(R.id.mImageDate);
        termsCheckBox = (CheckBox) findViewById(R.id.checkTerms);
        personCountLayout = (LinearLayout) findViewById(R.id.linearPersonCount);
        slotRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        memberRecyclerView = (RecyclerView) findViewById(R.id.mMemberRecyclerView);
        noDataView = (TextView) findViewById(R.id.noData);
        policyView = (TextView) findViewById(R.id.mPolicy);
        rootLayout = (LinearLayout) findViewById(R.id.linear_layout);
        memberContainer = (LinearLayout) findViewById(R.id.memberContainer);
        adultTotalView = (TextView) findViewById(R.id.adultTotal);
        childTotalView = (TextView) findViewById(R.id.childTotal);
        notesEdit = (EditText) findViewById(R.id.mEdtNotes);
        addMemberLayout = (LinearLayout) findViewById(R.id.linearAddMemberLayout);
        totalPaymentLayout = (LinearLayout) findViewById(R.id.totalPayment);
        termsCheckBox.setOnCheckedChangeListener(this);
        mTxtSubTotal = (TextView) findViewById(R.id.mTxtSubTotal);
        mTxtGST = (TextView) findViewById(R.id.mTxtGST);
        mTxtConvenienceCharge = (TextView) findViewById(R.id.mTxtConvenienceCharge);
        mTxtTotalAmount = (TextView) findViewById(R.id.mTxtTotalAmount);
        mLinearChargeBreak = (LinearLayout) findViewById(R.id.linearChargeBreak);


        // Underlines the policy text so it reads as a link; clicking it opens the terms dialog
        // through onClick.
        policyView.setPaintFlags(policyView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        facilityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        facilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Placeholder at position 0; the facility list reply clears the adapter and adds this
        // entry back first, keeping positions in line with facilityIds.
        facilityAdapter.add("Select Facility");

        // Slots are shown in a two-column grid.
        layoutManager = new GridLayoutManager(this, 2);
        slotRecyclerView.setLayoutManager(layoutManager);
        slotRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager memberLayoutManager = new LinearLayoutManager(getApplicationContext());
        memberRecyclerView.setLayoutManager(memberLayoutManager);
        // The adapter is given the members list itself, so onMemberSelected and resetBookingState
        // change members and then only notify the adapter.
        memberAdapter = new MemberAdapter(this, members);
        memberRecyclerView.setAdapter(memberAdapter);

        //enable swipe to dismiss (4: swipe left)
        MemberSwipeCallback callback = new MemberSwipeCallback(0, 4, this);
        // Swipes on member rows are reported through MemberSwipeCallback to onItemSwiped, which
        // removes the member and offers undo.
        new ItemTouchHelper(callback).attachToRecyclerView(memberRecyclerView);

        // 13: swipe up, left or right
        ItemTouchHelper.SimpleCallback dragCallback = new ItemTouchHelper.SimpleCallback(0, 13) {
            @Override
            public boolean onMove(RecyclerView recyclerView,
                             RecyclerView.ViewHolder source,
                             RecyclerView.ViewHolder target) {

                return false;
            }

            // Called when a user swipes left or right on a ViewHolder
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder,
                          int swipeDir) {
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        new ItemTouchHelper(dragCallback).attachToRecyclerView(memberRecyclerView);


        imageDate.setOnClickListener(this);
        getSlotsView.setOnClickListener(this);
        paymentView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addMemberView.setOnClickListener(this);
        // This activity watches the date view, so dates set from the calendar or from the picker
        // both pass through onTextChanged and afterTextChanged.
        dateView.addTextChangedListener(this);
        facilitySpinner.setOnItemSelectedListener(this);
        policyView.setOnClickListener(this);

        calendarView = (CalendarView) findViewById(R.id.calendar_view);
        eventDates = new HashSet<>();

        calendarView.setEventHandler(new CalendarView.EventHandler() {
            @Override
            public void refreshEvents() {
                calendarView.setEvents(eventDates);
            }

            @Override
            public void onDateSelected(Date date) {
                // Formats the date as dd/MM/yyyy. That text goes unchanged into the slot query's
                // q[on_date] and the booking's startdate.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String currentDateandTime = sdf.format(date.getTime());
                // Setting the text runs the date watcher first, which clears old slots and may
                // reset the text when the day limit is broken, before slots are fetched.
                dateView.setText(currentDateandTime);
                Log.e("date ,days", currentDateandTime + " " + daysCount);
                // Slots are fetched only when there is no day limit or the date is within it; the
                // outer onDateSelected is called through the activity because this handler method
                // has the same name.
                if (daysCount != 0) {
                    if (AppUtils.isWithinDayLimit(currentDateandTime, daysCount)) {
                        CreateFacilityActivity.this.onDateSelected();
                    }
                } else {
                    CreateFacilityActivity.this.onDateSelected();
                }
            }
        });

        personCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The old text is kept so one typed character can be removed when the limit is
                // passed.
                String str = s.toString();
                if (s.length() > 0) {
                    personCount = Integer.parseInt(personCountEdit.getText().toString());
                } else {
                    personCount = 0;
                }

                // Stops entry beyond the max. With a max of 10, typing "12" gives 12 > 10, so the
                // text becomes "1" and the cursor moves to the end. That setText runs this watcher
                // again with "1", which is within the limit.
                if (facilitySetup.getMaxPeople() > 0) {
                    if (personCount > facilitySetup.getMaxPeople()) {
                        AppUtils.showToast(CreateFacilityActivity.this, "You exceeded your maximum person limit");
                        personCountEdit.setText(str.substring(0, str.length() - 1));
                        personCountEdit.setSelection(personCountEdit.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Book Facility");

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled here; other items go to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        super.onBackPressed();
        return true;
    }

    private void showDatePicker(TextView dateView) {
        // The picker is given dateView as its target; a date written there reaches this activity's
        // date watcher.
        DatePickerFragment2 datePickerFragment = new DatePickerFragment2();
        datePickerFragment.setTargetView(dateView);
        datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
    }

    private void loadLockFee() {
        // Reads the CMS module's lock fee from the module manager; this expects a LockFee object
        // to be returned.
        LockFee lockFee = ModuleManager.getInstance().getLockFee(ModuleType.CMS);

        ccaSubAccount = lockFee.getCcaSubAccount();
        feeType = lockFee.getFeeType();
        feeRate = lockFee.getRate();
    }

    /**
     * With a positive total on a bookable facility, exactly one enabled mode submits at once:
     * prepaid with no payment_method, pay on facility with "pay_on_facility", otherwise
     * "postpaid". Any other count opens the payment method screen. Request facilities and a zero
     * total submit with no method; a negative total sends nothing.
     */
    private void proceedBooking() {
        if (totalAmount > 0) {
            if (facilityType.equals("bookable")) {
                Log.e("trueCount", "" + paymentModeCount);
                if (paymentModeCount == 1) {
                    if (isPrepaid) {
                        submitBooking(null);
                    } else if (isPayOnFacility) {
                        submitBooking("pay_on_facility");
                    } else {
                        submitBooking("postpaid");
                    }
                } else {
                    openPaymentMethod();
                }
            } else {
                submitBooking(null);
            }
        } else if (totalAmount == 0) {
            submitBooking(null);
        }
    }

    /**
     * Passes every counter, the adult and child totals, the enabled modes, the slot data and the
     * date on to the payment method screen, which then does the booking there.
     */
    public void openPaymentMethod() {
        Intent intent = new Intent(this, FacilityPaymentMethodActivity.class);
        intent.putExtra("adult_member_count", adultMemberCount);
        intent.putExtra("child_member_count", childMemberCount);
        intent.putExtra("adult_non_member_count", adultNonMemberCount);
        intent.putExtra("child_non_member_count", childNonMemberCount);
        intent.putExtra("adult_guest_count", adultGuestCount);
        intent.putExtra("child_guest_count", childGuestCount);
        intent.putExtra("adult_tenant_count", adultTenantCount);
        intent.putExtra("child_tenant_count", childTenantCount);
        intent.putExtra("adultTotalAmount", adultTotalAmount);
        intent.putExtra("childTotalAmount", childTotalAmount);
        // The total is read back from the payment label, which holds the symbol, a space and the
        // amount including fee and GST. For "₹ 610.0", indexOf finds the space and the substring
        // after it parses to 610.0.
        String totalPayment = paymentView.getText().toString();
        int index = totalPayment.indexOf(" ");
        intent.putExtra("totalPayment", Double.parseDouble(totalPayment.substring(index + 1, totalPayment.length())));
        intent.putExtra("prepaid", isPrepaid);
        intent.putExtra("postpaid", isPostpaid);
        intent.putExtra("payonfacility", isPayOnFacility);
        intent.putExtra("slotId", slotId);
        intent.putExtra("slotIds", selectedSlotIds.toString());
        intent.putExtra("facility_id", facilityId);
        intent.putExtra("fac_type", facilityType);
        intent.putExtra("startdate", dateView.getText().toString());
        // For a sub facility, the id is taken from the setup's charge when there is one, else from
        // the sub facility itself; without a sub facility 0 is sent.
        if (subFacility != null) {
            intent.putExtra("sub_facility_setup_id", facilitySetup.getFacilityCharge() != null
                    ? facilitySetup.getFacilityCharge().getSubFacilitySetupId().intValue() : subFacility.getId());
        } else {
            intent.putExtra("sub_facility_setup_id", 0);
        }

        startActivity(intent);
    }

    /**
     * Builds the booking body and posts it. A null payment_method leaves the key out, which
     * proceedBooking uses for prepaid and free bookings. person_no is sent only for request
     * facilities.
     */
    private void submitBooking(String payment_method) {
        JSONObject mainJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            if (payment_method != null) {
                jsonObject.put("payment_method", payment_method);
            }
            if (facilityType.equals("request")) {
                jsonObject.put("person_no", personCount);
            }
            if (subFacility != null) {
                // Same id choice as in openPaymentMethod: the charge's sub facility setup id if
                // the setup has a charge, else the sub facility's own id.
                jsonObject.put("sub_facility_setup_id", facilitySetup.getFacilityCharge() != null
                        ? facilitySetup.getFacilityCharge().getSubFacilitySetupId().intValue() : subFacility.getId());
            }
            jsonObject.put("society_id", session.getSocietyId());
            jsonObject.put("user_society_id", session.getUserSocietyId());
            // amount_full is the price before fee and GST; the server's reply repeats it, and
            // onResponse uses it to decide whether payment is needed.
            jsonObject.put("amount_full", totalAmount);
            jsonObject.put("selected_slots", selectedSlotIds);
            Log.e("Slots", selectedSlotIds.toString());
            // Booking is by slot, so the hour and minute fields are sent empty and book_by_id
            // carries the last slot id stored by onSlotsSelected, onRemove or onViewPosition.
            jsonObject.put("start_hour", "");
            jsonObject.put("start_minute", "");
            jsonObject.put("end_hour", "");
            jsonObject.put("end_minute", "");
            jsonObject.put("book_by_id", slotId);
            jsonObject.put("book_by", "slot");
            jsonObject.put("facility_id", facilityId);
            jsonObject.put("fac_type", facilityType);
            jsonObject.put("book_purpose", notesEdit.getText().toString());
            jsonObject.put("startdate", dateView.getText().toString());
            // This local array hides the members field inside the method. Only non-zero counters
            // become entries, so 2 adult members and 1 child guest give two entries, each with
            // oftype and total.
            JSONArray members = new JSONArray();
            if (adultMemberCount != 0) {
                JSONObject obj = new JSONObject();
                obj.put("oftype", "adult_member");
                obj.put("total", adultMemberCount);
                members.put(obj);
            }
            if (childMemberCount != 0) {
                JSONObject obj = new JSONObject();
                obj.put("oftype", "child_member");
                obj.put("total", childMemberCount);
                members.put(obj);
            }
            if (adultNonMemberCount != 0) {
                JSONObject obj = new JSONObject();
                obj.put("oftype", "adult_non_member");
                obj.put("total", adultNonMemberCount);
                members.put(obj);
            }
            if (childNonMemberCount != 0) {
                JSONObject obj = new JSONObject();
                obj.put("oftype", "child_non_member");
                obj.put("total", childNonMemberCount);
                members.put(obj);
            }
            if (adultGuestCount != 0) {
                JSONObject obj = new JSONObject();
                obj.put("oftype", "adult_guest");
                obj.put("total", adultGuestCount);
                members.put(obj);
            }
            if (childGuestCount != 0) {
                JSONObject obj = new JSONObject();
                obj.put("oftype", "child_guest");
                obj.put("total", childGuestCount);
                members.put(obj);
            }
            if (adultTenantCount != 0) {
                JSONObject obj = new JSONObject();
                obj.put("oftype", "adult_tenant");
                obj.put("total", adultTenantCount);
                members.put(obj);
            }
            if (childTenantCount != 0) {
                JSONObject obj = new JSONObject();
                obj.put("oftype", "child_tenant");
                obj.put("total", childTenantCount);
                members.put(obj);
            }
            jsonObject.put("booked_members_attributes", members);

            // The server expects the fields nested under facility_booking.
            mainJsonObject.put("facility_booking", jsonObject);
            Log.e("mainJsonObject", "" + mainJsonObject);
            bookFacility(mainJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Book facility API call
    public void bookFacility(JSONObject mainJsonObject) {
        // Posts the booking to the bookings URL with the session token appended. The reply reaches
        // onResponse, where the payment_status and booked_members keys mark it as a booking reply.
        if (NetworkUtils.isNetworkAvailable(this)) {
            String bookFacility = ApiUrls.facilityBookingsListUrl + session.getToken();

            volleyRequest = RequestManager.getInstance(this);
            volleyRequest.sendRequest(REQUEST_TAG, Request.Method.POST, bookFacility, mainJsonObject, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    // Handles responses for the facility list, slots, booking, checksum and payment updates
    @Override
    public void onResponse(JSONObject response) {
        // Every reply first closes any progress dialog opened by sendPaymentSuccess or
        // cancelBooking.
        Log.e("Response", "" + response);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            Gson gsonParser = new Gson();
            // The payment success report and the cancel PUT are told apart by tag, and both end
            // the flow on the society screen; all other replies are told apart by their keys.
            if (volleyRequest.getRequest().getTag().toString().equals("PAYMENT_SUCCESS") || volleyRequest.getRequest().getTag().toString().equals("PUT_REQUEST")) {
                openMySociety();
            } else {
                // A booking reply. No payment is taken when the method is pay on facility or
                // postpaid, when fac_type is "Request", or when amount_full is 0 or less; for
                // example, amount_full 0 goes straight to the society screen.
                if (response.has("payment_status") && response.has("booked_members")) {
                    if (response.getString("payment_method").equals("pay_on_facility")
                            || response.getString("payment_method").equals("postpaid")
                            || response.getString("fac_type").equals("Request") ||
                            response.getInt("amount_full") <= 0) {
                        openMySociety();
                    } else {
                        // A payable booking is parsed so proceedToPayment can use its id and
                        // amount.
                        bookedResponse = gsonParser.fromJson(response.toString(), BookedResponse.class);
                        proceedToPayment();
                    }
                } else if (response.has("CHECKSUMHASH")) {
                    // Checksum reply to requestChecksum; the hash is stored before startPaytm puts
                    // it into the order.
                    checksum = response.getString("CHECKSUMHASH");
                    startPaytm();
                } else if (response.has("facility_setups")) {
                    // Facility list reply: the adapter is refilled with the placeholder first and
                    // then each name, while each id is appended to facilityIds in the same order.
                    facilityAdapter.clear();
                    facilityAdapter.add("Select Facility");
                    facilityIds.add(0);
                    facilityList = gsonParser.fromJson(response.toString(), FacilityList.class);
                    if (facilityList.getFacilitySetups().size() != 0) {
                        for (int count = 0; count < facilityList.getFacilitySetups().size(); count++) {
                            facilityAdapter.add(facilityList.getFacilitySetups().get(count).getFacName());
                            facilityIds.add(facilityList.getFacilitySetups().get(count).getId());
                        }
                        facilitySpinner.setAdapter(facilityAdapter);
                        facilityAdapter.notifyDataSetChanged();
                    }
                } else if (response.has("slots")) {
                    // Bookable slot reply: the old slot selection is dropped and a new adapter is
                    // built over slots. requestableSlots stays empty, which is how onSlotsSelected
                    // and onRemove tell the two kinds apart.
                    if (response.getJSONArray("slots").length() > 0) {
                        slotId = 0;
                        slots.clear();
                        JSONArray jsonArray = response.getJSONArray("slots");
                        for (int count = 0; count < jsonArray.length(); count++) {
                            Slot slot = gsonParser.fromJson(response.getJSONArray("slots").get(count).toString(), Slot.class);
                            slots.add(slot);
                        }
                        // The adapter gets null for requestable slots and the slots list for
                        // bookable ones, plus the multi-slot settings and the setup's break time.
                        // Picks are forwarded to onSlotsSelected.
                        slotAdapter = new AppointmentSlotAdapter(CreateFacilityActivity.this, null,
                                slots, this, CreateFacilityActivity.this,
                                multiSlot, maxSlots, new SlotSelectionListener() {
                            @Override
                            public void onSlotsSelected(List<Integer> selectedSlots) {
                                CreateFacilityActivity.this.onSlotsSelected(selectedSlots);
                            }
                        }, facilitySetup.getBreak_time());
                        slotRecyclerView.setAdapter(slotAdapter);
                        slotAdapter.notifyDataSetChanged();
                        if (slots.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                            slotRecyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else if (response.has("requestable_slots")) {
                    if (response.getJSONArray("requestable_slots").length() > 0) {
                        slotId = 0;
                        requestableSlots.clear();
                        JSONArray jsonArray = response.getJSONArray("requestable_slots");
                        for (int count = 0; count < jsonArray.length(); count++) {
                            RequestableSlot slot = gsonParser.fromJson(response.getJSONArray("requestable_slots").get(count).toString(), RequestableSlot.class);
                            requestableSlots.add(slot);
                        }
                        slotAdapter = new AppointmentSlotAdapter(CreateFacilityActivity.this, requestableSlots,
                                null, this, CreateFacilityActivity.this, multiSlot, maxSlots, new SlotSelectionListener() {
                            @Override
                            public void onSlotsSelected(List<Integer> selectedSlots) {
                                CreateFacilityActivity.this.onSlotsSelected(selectedSlots);
                            }
                        }, facilitySetup.getBreak_time());
                        slotRecyclerView.setAdapter(slotAdapter);
                        slotAdapter.notifyDataSetChanged();
                        if (requestableSlots.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            slotRecyclerView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                            slotRecyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                        slotRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

    public void updateAdultTotal(FacilityCharge facilityCharge) {

        // Sum of each adult charge times its counter. With an adult member charge of 100 and 2
        // members plus a guest charge of 150 and 1 guest, the total is 100×2 + 150×1 = 350, shown
        // as "350.0".
        adultTotalAmount = (facilityCharge.getAdultMemberCharge() * adultMemberCount)
                + (facilityCharge.getAdultNonMemberCharge() * adultNonMemberCount)
                + (facilityCharge.getAdultGuestCharge() * adultGuestCount)
                + (facilityCharge.getAdultTenantCharge() * adultTenantCount);
        adultTotalView.setText("" + adultTotalAmount);
    }

    public void updateChildTotal(FacilityCharge facilityCharge) {
        // Same sum for children: for example, a child member charge of 50 with 3 children gives
        // 150.
        childTotalAmount = (facilityCharge.getChildMemberCharge() * childMemberCount)
                + (facilityCharge.getChildNonMemberCharge() * childNonMemberCount)
                + (facilityCharge.getChildGuestCharge() * childGuestCount)
                + (facilityCharge.getChildTenantCharge() * childTenantCount);
        childTotalView.setText("" + childTotalAmount);

    }

    public void prepareChecksumParams() {
        // Builds the checksum query from the order id, the merchant constants, the account and the
        // booking amount. Mobile, email and callback are URL-encoded with Uri.encode; the same
        // values go unencoded into startPaytm's parameter map. orderId and account must already be
        // set by proceedToPayment.
        checksumUrl = ApiUrls.generateChecksumUrl
                + "ORDER_ID=" + orderId
                + "&MID=" + AppConstants.KEY_VALUE
                + "&CUST_ID=" + account.getId()
                + "&CHANNEL_ID=" + AppConstants.WAP_TYPE
                + "&INDUSTRY_TYPE_ID=" + AppConstants.RETAIL_CODE
                + "&WEBSITE=" + AppConstants.WAP_WEBSITE_VALUE
                + "&TXN_AMOUNT=" + bookedResponse.getAmountFull()
                + "&REQUEST_TYPE=" + AppConstants.DEFAULT_TYPE
                + "&THEME=" + AppConstants.MERCHANT_TYPE
                + "&MOBILE_NO=" + Uri.encode(account.getMobile())
                + "&EMAIL=" + Uri.encode(account.getEmail())
                + "&CALLBACK_URL=" + Uri.encode("https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId)
                + "&token=" + session.getToken();

        requestChecksum();
    }

    public void requestChecksum() {
        // Posts the checksum query with no body; the reply with CHECKSUMHASH comes back through
        // onResponse, which then calls startPaytm.
        if (NetworkUtils.isNetworkAvailable(this)) {
            String getCheckSumHash = checksumUrl;
            volleyRequest = RequestManager.getInstance(this);
            volleyRequest.sendRequest(REQUEST_TAG, Request.Method.POST, getCheckSumHash, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    // Checks that a facility and a date are chosen before fetching slots
    private void onDateSelected() {
        selectedDate = dateView.getText().toString();
        if (facilitySpinner.getSelectedItemPosition() == 0) {
            AppUtils.showToast(this, "Please Select Facility");
        } else if (selectedDate.equals("Select Date")) {
            AppUtils.showToast(this, "Please Select Date");
        } else {
            fetchSlots();
        }
    }

    public void fetchSlots() {
        // Picks the schedules endpoint for bookable facilities and the requestable slots endpoint
        // for request ones, both with the facility id, the dd/MM/yyyy date and the token. The
        // reply is handled in onResponse by its slots or requestable_slots key.
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = null;
            if (facilityType.equals("bookable")) {
                url = ApiUrls.facilitySchedulesUrl + facilityId + "&q[on_date]=" + dateView.getText().toString() + "&token=" + session.getToken();
            } else if (facilityType.equals("request")) {
                url = ApiUrls.requestableSlotsUrl + facilityId + "&q[on_date]=" + dateView.getText().toString() + "&token=" + session.getToken();
            }

            volleyRequest = RequestManager.getInstance(this);
            volleyRequest.sendRequest(REQUEST_TAG_LOG, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onAction() {
        Log.e("Dismiss", "Dialog");
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.spinnerFacility) {
            // Each new spinner choice first clears counters, totals, slots and members, so nothing
            // carries over from the previous facility.
            resetBookingState();
            if (position != 0) {
                // The spinner position indexes facilityIds directly because both start with the
                // placeholder. selectFacility gets position - 1, which it only logs, and it
                // rebuilds the charge rows from facilitySetup.
                setFacilityId(facilityIds.get(position));
                selectFacility(position - 1, true);
            }
        }
    }

    private void setFacilityId(int facilityId) {
        this.facilityId = facilityId;
    }

    /**
     * Zeroes the counters, their totals and the displayed totals, clears slots, requestable slots
     * and members, and notifies the adapters so the lists empty on screen. It is called from
     * readIntentData before facilitySetup is set.
     */
    private void resetBookingState() {
        paymentModeCount = 0;
        adultTotalAmount = 0;
        childTotalAmount = 0;
        adultMemberCount = adultNonMemberCount = adultGuestCount = adultTenantCount = 0;
        childMemberCount = childNonMemberCount = childGuestCount = childTenantCount = 0;
        adultTotalView.setText("0");
        childTotalView.setText("0");
        totalAmount = 0;
        slotId = 0;
        slots.clear();
        requestableSlots.clear();
        setFacilityId(0);
        // Passing false makes selectFacility do nothing, so this call does not read facilitySetup,
        // which may still be null here.
        selectFacility(0, false);
        if (slotAdapter != null) {
            slotAdapter.notifyDataSetChanged();
        }
        members.clear();
        memberAdapter.notifyDataSetChanged();
    }

    private void selectFacility(int position, boolean isPreSelect) {
        // With true, the member charge rows are rebuilt when the setup has a charge, otherwise the
        // add member section is hidden.
        if (isPreSelect) {
            Log.e("facility_position", "" + position);
            if (facilitySetup.getFacilityCharge() != null) {
                addMemberCharges(facilitySetup);
                addMemberLayout.setVisibility(View.VISIBLE);
            } else {
                addMemberLayout.setVisibility(View.GONE);
            }
        }
    }

    private void addMemberCharges(FacilitySetup facilitySetup) {
        // Old rows are removed first, so rebuilding for a new selection never doubles them. Rows
        // are then added in the fixed order member, non-member, guest, tenant, each only when its
        // category is enabled.
        memberContainer.removeAllViews();
        Log.e("isMember", "" + facilitySetup.getFacilityCharge().isMember());
        Log.e("isNonMember", "" + facilitySetup.getFacilityCharge().isNonMember());
        Log.e("isGuest", "" + facilitySetup.getFacilityCharge().isGuest());
        Log.e("isTenant", "" + facilitySetup.getFacilityCharge().isTenant());
        addMemberCharge(facilitySetup.getFacilityCharge());
        addNonMemberCharge(facilitySetup.getFacilityCharge());
        addGuestCharge(facilitySetup.getFacilityCharge());
        addTenantCharge(facilitySetup.getFacilityCharge());
    }

    private void addMemberCharge(FacilityCharge facilityCharge) {
        if (facilityCharge.isMember()) {
            Log.e("checkMemberData", "Yes");
            // Position 1 tells the row's buttons to update the member counters; non-member, guest
            // and tenant use 2, 3 and 4.
            addChargeRow(facilityCharge, "Member", facilityCharge.getAdultMemberCharge(), facilityCharge.getChildMemberCharge(), facilityCharge.isAdultMember(), facilityCharge.isChildMember(), 1);
        }
    }

    private void addNonMemberCharge(FacilityCharge facilityCharge) {
        if (facilityCharge.isNonMember()) {
            Log.e("checkNonMemberData", "Yes");
            addChargeRow(facilityCharge, "Non-Member", facilityCharge.getAdultNonMemberCharge(), facilityCharge.getChildNonMemberCharge(), facilityCharge.isAdultNonMember(), facilityCharge.isChildNonMember(), 2);
        }
    }

    private void addGuestCharge(FacilityCharge facilityCharge) {
        if (facilityCharge.isGuest()) {
            Log.e("checkGuestData", "Yes");
            addChargeRow(facilityCharge, "Guest", facilityCharge.getAdultGuestCharge(), facilityCharge.getChildGuestCharge(), facilityCharge.isAdultGuest(), facilityCharge.isChildGuest(), 3);
        }
    }

    private void addTenantCharge(FacilityCharge facilityCharge) {
        if (facilityCharge.isTenant()) {
            Log.e("checkTenantData", "Yes");
            addChargeRow(facilityCharge, "Tenant", facilityCharge.getAdultTenantCharge(), facilityCharge.getChildTenantCharge(), facilityCharge.isAdultTenant(), facilityCharge.isChildTenant(), 4);
        }
    }

    private void addChargeRow(FacilityCharge facilityCharge, String type, float adultCharge, float childCharge, boolean isAdult, boolean isChild, final int position) {
        Log.e("j", position + "");
        Log.e("adult", isAdult + "");
        Log.e("child", isChild + "");
        // Each call inflates a fresh row without attaching it, then adds it to memberContainer
        // once set up. The viewGroup field ends up holding the last row built; the handlers below
        // find their row by tag instead.
        viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout
                .facility_member_child, memberContainer, false);

        LinearLayout memberViewGroup = (LinearLayout) viewGroup.findViewById(R.id.mMemberLayout);

        TextView txtName = (TextView) viewGroup.findViewById(R.id.txtName);
        LinearLayout linearAdult = (LinearLayout) viewGroup.findViewById(R.id.linearAdult);
        TextView noAdult = (TextView) viewGroup.findViewById(R.id.noAdult);
        ImageView removeAdult = (ImageView) viewGroup.findViewById(R.id.removeAdult);
        TextView adultCount = (TextView) viewGroup.findViewById(R.id.adultCount);
        ImageView addAdult = (ImageView) viewGroup.findViewById(R.id.addAdult);
        LinearLayout linearChild = (LinearLayout) viewGroup.findViewById(R.id.linearChild);
        TextView noChild = (TextView) viewGroup.findViewById(R.id.noChild);
        ImageView removeChild = (ImageView) viewGroup.findViewById(R.id.removeChild);
        TextView childCount = (TextView) viewGroup.findViewById(R.id.childCount);
        ImageView addChild = (ImageView) viewGroup.findViewById(R.id.addChild);

        txtName.setText(type);
        // Each age group either shows its plus and minus controls or a "no" label, depending on
        // whether that charge allows adults or children.
        if (isAdult) {
            linearAdult.setVisibility(View.VISIBLE);
            noAdult.setVisibility(View.GONE);
        } else {
            linearAdult.setVisibility(View.GONE);
            noAdult.setVisibility(View.VISIBLE);
        }
        if (isChild) {
            linearChild.setVisibility(View.VISIBLE);
            noChild.setVisibility(View.GONE);
        } else {
            linearChild.setVisibility(View.GONE);
            noChild.setVisibility(View.VISIBLE);
        }
        // Every view in the row carries the category position, so a click handler can read the
        // position from the clicked view and find its row in memberContainer by matching the tag.
        viewGroup.setTag(position);
        memberViewGroup.setTag(position);
        txtName.setTag(position);
        linearAdult.setTag(position);
        noAdult.setTag(position);
        removeAdult.setTag(position);
        adultCount.setTag(position);
        addAdult.setTag(position);
        linearChild.setTag(position);
        noChild.setTag(position);
        removeChild.setTag(position);
        childCount.setTag(position);
        addChild.setTag(position);
        memberContainer.addView(viewGroup);

        removeAdult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag of the clicked button gives the category: 1 member, 2 non-member, 3
                // guest, 4 tenant.
                int tagPosition = Integer.parseInt(v.getTag().toString());
                if (memberContainer.getChildCount() > 0) {
                    for (int viewPosition = 0; viewPosition < memberContainer.getChildCount(); viewPosition++) {
                        View view = memberContainer.getChildAt(viewPosition);
                        if (view instanceof LinearLayout) {
                            if (Integer.parseInt(view.getTag().toString()) == tagPosition) {
                                LinearLayout linearLayout = (LinearLayout) view.findViewWithTag(tagPosition);
                                TextView adultCount = (TextView) linearLayout.findViewById(R.id.adultCount);
                                if (adultCount.getText() != null) {
                                    // Removing does nothing while the shown count is 0. Otherwise
                                    // the count drops by one and is stored in the category's adult
                                    // counter.
                                    if (Integer.parseInt(adultCount.getText().toString()) > 0) {
                                        int count = Integer.parseInt(adultCount.getText().toString());
                                        count = count - 1;
                                        if (tagPosition == 1) {
                                            adultMemberCount = count;
                                        } else if (tagPosition == 2) {
                                            adultNonMemberCount = count;
                                        } else if (tagPosition == 3) {
                                            adultGuestCount = count;
                                        } else if (tagPosition == 4) {
                                            adultTenantCount = count;
                                        }
                                        int minimumPerson = 0;
                                        if (facilitySetup.getMinPeople() > 0) {
                                            minimumPerson = facilitySetup.getMinPeople();
                                        }
                                        // totalCount drops only while it is above the setup's
                                        // minimum (0 when none is set); at the minimum a toast
                                        // names the limit, and the shown count and totals are
                                        // still updated.
                                        if (totalCount > minimumPerson) {
                                            totalCount = totalCount - 1;
                                            adultCount.setText(count + "");
                                            updateAdultTotal(facilityCharge);
                                            // updateTotal is given the current total. With
                                            // memberCharge on, it recomputes from the adult and
                                            // child totals; otherwise the slot-based total is
                                            // kept.
                                            updateTotal(totalAmount);
                                        } else {
                                            AppUtils.showToast(CreateFacilityActivity.this, "Your minimum person limit " + minimumPerson);
                                            if (totalCount > 0) {
                                                totalCount = totalCount - 1;
                                            }
                                            adultCount.setText(count + "");
                                            updateAdultTotal(facilityCharge);
                                            updateTotal(totalAmount);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        addAdult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tagPosition = Integer.parseInt(v.getTag().toString());
                if (memberContainer.getChildCount() > 0) {
                    for (int viewPosition = 0; viewPosition < memberContainer.getChildCount(); viewPosition++) {
                        View view = memberContainer.getChildAt(viewPosition);
                        if (view instanceof LinearLayout) {
                            if (Integer.parseInt(view.getTag().toString()) == tagPosition) {
                                LinearLayout linearLayout = (LinearLayout) view.findViewWithTag(tagPosition);
                                TextView adultCount = (TextView) linearLayout.findViewById(R.id.adultCount);
                                if (adultCount.getText() != null) {
                                    int count = Integer.parseInt(adultCount.getText().toString());
                                    // The count goes up only when there is no max (0 or less) or
                                    // totalCount is below it. With a max of 4 and totalCount
                                    // already 4, the count stays as it is and only a toast is
                                    // shown.
                                    if (facilitySetup.getMaxPeople() <= 0 || totalCount < facilitySetup.getMaxPeople()) {
                                        count = count + 1;
                                    }
                                    if (tagPosition == 1) {
                                        adultMemberCount = count;
                                    } else if (tagPosition == 2) {
                                        adultNonMemberCount = count;
                                    } else if (tagPosition == 3) {
                                        adultGuestCount = count;
                                    } else if (tagPosition == 4) {
                                        adultTenantCount = count;
                                    }

                                    // With a max set, totalCount and the shown count change only
                                    // while under the max; with no max every tap adds one.
                                    if (facilitySetup.getMaxPeople() > 0) {
                                        if (totalCount < facilitySetup.getMaxPeople()) {
                                            totalCount = totalCount + 1;
                                            adultCount.setText(count + "");
                                            updateAdultTotal(facilityCharge);
                                            updateTotal(totalAmount);
                                        } else {
                                            AppUtils.showToast(CreateFacilityActivity.this,
                                                    "Your maximum person limit " +
                                                            facilitySetup.getMaxPeople());
                                        }
                                    } else {
                                        totalCount = totalCount + 1;
                                        adultCount.setText(count + "");
                                        updateAdultTotal(facilityCharge);
                                        updateTotal(totalAmount);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });


        removeChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the adult minus handler, but works on the child count view, the child
                // counters and updateChildTotal.
                int tagPosition = Integer.parseInt(v.getTag().toString());
                if (memberContainer.getChildCount() > 0) {
                    for (int viewPosition = 0; viewPosition < memberContainer.getChildCount(); viewPosition++) {
                        View view = memberContainer.getChildAt(viewPosition);
                        if (view instanceof LinearLayout) {
                            Log.e("Tag Position", Integer.parseInt(view.getTag().toString()) + "");
                            if (Integer.parseInt(view.getTag().toString()) == tagPosition) {
                                LinearLayout linearLayout = (LinearLayout) view.findViewWithTag(tagPosition);
                                TextView childCount = (TextView) linearLayout.findViewById(R.id.childCount);
                                if (childCount.getText() != null) {
                                    if (Integer.parseInt(childCount.getText().toString()) > 0) {
                                        int count = Integer.parseInt(childCount.getText().toString());
                                        count = count - 1;
                                        if (tagPosition == 1) {
                                            childMemberCount = count;
                                        } else if (tagPosition == 2) {
                                            childNonMemberCount = count;
                                        } else if (tagPosition == 3) {
                                            childGuestCount = count;
                                        } else if (tagPosition == 4) {
                                            childTenantCount = count;
                                        }
                                        int minimumPerson = 0;
                                        if (facilitySetup.getMinPeople() > 0) {
                                            minimumPerson = facilitySetup.getMinPeople();
                                        }
                                        if (totalCount > minimumPerson) {
                                            totalCount = totalCount - 1;
                                            childCount.setText(count + "");
                                            updateChildTotal(facilityCharge);
                                            updateTotal(totalAmount);
                                        } else {
                                            AppUtils.showToast(CreateFacilityActivity.this, "Your minimum person limit " + minimumPerson);
                                            if (totalCount > 0) {
                                                totalCount = totalCount - 1;
                                            }
                                            childCount.setText(count + "");
                                            updateChildTotal(facilityCharge);
                                            updateTotal(totalAmount);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        addChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the adult plus handler for children, with the same max people rule on
                // totalCount.
                int tagPosition = Integer.parseInt(v.getTag().toString());
                if (memberContainer.getChildCount() > 0) {
                    for (int viewPosition = 0; viewPosition < memberContainer.getChildCount(); viewPosition++) {
                        View view = memberContainer.getChildAt(viewPosition);
                        if (view instanceof LinearLayout) {
                            if (Integer.parseInt(view.getTag().toString()) == tagPosition) {
                                LinearLayout linearLayout = (LinearLayout) view.findViewWithTag(tagPosition);
                                TextView childCount = (TextView) linearLayout.findViewById(R.id.childCount);
                                if (childCount.getText() != null) {
                                    int count = Integer.parseInt(childCount.getText().toString());
                                    if (facilitySetup.getMaxPeople() <= 0 || totalCount < facilitySetup.getMaxPeople()) {
                                        count = count + 1;
                                    }
                                    if (tagPosition == 1) {
                                        childMemberCount = count;
                                    } else if (tagPosition == 2) {
                                        childNonMemberCount = count;
                                    } else if (tagPosition == 3) {
                                        childGuestCount = count;
                                    } else if (tagPosition == 4) {
                                        childTenantCount = count;
                                    }

                                    if (facilitySetup.getMaxPeople() > 0) {
                                        if (totalCount < facilitySetup.getMaxPeople()) {
                                            totalCount = totalCount + 1;
                                            childCount.setText(count + "");
                                            updateChildTotal(facilityCharge);
                                            updateTotal(totalAmount);
                                        } else {
                                            AppUtils.showToast(CreateFacilityActivity.this,
                                                    "Your maximum person limit " +
                                                            facilitySetup.getMaxPeople());
                                        }
                                    } else {
                                        totalCount = totalCount + 1;
                                        childCount.setText(count + "");
                                        updateChildTotal(facilityCharge);
                                        updateTotal(totalAmount);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });


    }

    private void sendPaymentSuccess(JSONObject params) {
        // Shows a blocking progress dialog until the reply arrives. Tagging the request
        // PAYMENT_SUCCESS makes onResponse go to the society screen whatever the reply holds.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
        String paytmSuccessUrl = ApiUrls.paytmCallbackUrl + "token=" + session.getToken();
        Log.e("jsonObjectTxnSuccessful", "" + params);
        RequestManager.getInstance(this).sendRequest("PAYMENT_SUCCESS", Request.Method.POST, paytmSuccessUrl, params, this, this);
    }

    private void checkPaymentModes() {

        // Counts how many of the setup's three payment flags equal 1 and sets the matching
        // booleans, then hands over to proceedBooking, which submits directly only when exactly
        // one mode is enabled.
        paymentModeCount = 0;
        prepaidFlag = facilitySetup.getPostpaid();
        payOnFacilityFlag = facilitySetup.getPrepaid();
        postpaidFlag = facilitySetup.getPayOnFacility();
        if (prepaidFlag == 1) {
            Log.e("postpaid", "true");
            isPostpaid = true;
            paymentModeCount++;
        } else {
            Log.e("postpaid", "false");
        }
        if (payOnFacilityFlag == 1) {
            Log.e("prepaid", "true");
            isPrepaid = true;
            paymentModeCount++;
        } else {
            Log.e("prepaid", "false");
        }

        if (postpaidFlag == 1) {
            Log.e("payonfacility", "true");
            isPayOnFacility = true;
            paymentModeCount++;
        } else {
            Log.e("payonfacility", "false");
        }

        proceedBooking();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Closes any progress dialog from the payment success or cancel requests, then leaves
        // error reporting to ErrorHandler.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ErrorHandler.handleError(this, error);
    }

    private void openMySociety() {
        Intent intent = new Intent(this, MySocietyActivity.class);
        // CLEAR_TOP brings an existing society screen forward and drops activities above it; the
        // extras pick the club module entry there.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("crmItemPosition_child", 1);
        intent.putExtra("moduleName", "My Club");
        startActivity(intent);
    }


    public void startPaytm() {
        // Uses the SDK's production service. The parameter map must carry the same values that
        // were sent to get the checksum, or the hash will not match them.
        transactionManager = com.paytm.pgsdk.PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ORDER_ID", orderId + "");
        paramMap.put("MID", AppConstants.KEY_VALUE);
        paramMap.put("CUST_ID", account.getId() + "");
        paramMap.put("CHANNEL_ID", AppConstants.WAP_TYPE);
        paramMap.put("INDUSTRY_TYPE_ID", AppConstants.RETAIL_CODE);
        paramMap.put("WEBSITE", AppConstants.WAP_WEBSITE_VALUE);
        paramMap.put("TXN_AMOUNT", bookedResponse.getAmountFull() + "");
        paramMap.put("REQUEST_TYPE", AppConstants.DEFAULT_TYPE);
        paramMap.put("THEME", AppConstants.MERCHANT_TYPE);
        paramMap.put("MOBILE_NO", account.getMobile());
        paramMap.put("EMAIL", account.getEmail());
        paramMap.put("CHECKSUMHASH", checksum);
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);
        Log.e("paramMap", "" + paramMap);
        com.paytm.pgsdk.PaytmOrder paytmOrder = new com.paytm.pgsdk.PaytmOrder(paramMap);
        transactionManager.initialize(paytmOrder, null);
        // Payment outcomes come back through these callbacks: a back press cancels the booking,
        // SDK errors are only toasted, and transaction responses are handled below.
        transactionManager.startPaymentTransaction(this, true, true, new com.paytm.pgsdk.PaytmPaymentTransactionCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onBackPressedCancelTransaction() { // on Back Pressed of Payment Window
                // Leaving the payment window cancels the booking on the server through
                // cancelBooking.
                Log.e("onBackPressedCancelTransaction", "called");
                cancelBooking();
            }


            @Override
            public void networkNotAvailable() {
                Log.e("networkNotAvailable", "called");
                AppUtils.showToast(CreateFacilityActivity.this, getResources().getString(R.string.connection_error));
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                Log.e("onErrorLoadingWebPage", "called " + s);
                AppUtils.showToast(CreateFacilityActivity.this, s);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void clientAuthenticationFailed(String s) {
                Log.e("clientAuthenticationFailed", "called " + s);
                AppUtils.showToast(CreateFacilityActivity.this, s);
            }

            @Override
            public void onTransactionResponse(Bundle bundle) {
                Log.e("bundle", "" + bundle);
                if (bundle != null) {
                    // Copies the gateway's result fields into JSON so sendPaymentSuccess can
                    // report them to the server callback.
                    JSONObject jsonObjectTxnSuccessful = new JSONObject();
                    try {
                        jsonObjectTxnSuccessful.put("STATUS", bundle.getString("STATUS"));
                        jsonObjectTxnSuccessful.put("BANKNAME", bundle.getString("BANKNAME"));
                        jsonObjectTxnSuccessful.put("ORDERID", bundle.getString("ORDERID"));
                        jsonObjectTxnSuccessful.put("TXNAMOUNT", bundle.getString("TXNAMOUNT"));
                        jsonObjectTxnSuccessful.put("TXNDATE", bundle.getString("TXNDATE"));
                        jsonObjectTxnSuccessful.put("MID", bundle.getString("MID"));
                        jsonObjectTxnSuccessful.put("TXNID", bundle.getString("TXNID"));
                        jsonObjectTxnSuccessful.put("RESPCODE", bundle.getString("RESPCODE"));
                        jsonObjectTxnSuccessful.put("PAYMENTMODE", bundle.getString("PAYMENTMODE"));
                        jsonObjectTxnSuccessful.put("BANKTXNID", bundle.getString("BANKTXNID"));
                        jsonObjectTxnSuccessful.put("CURRENCY", bundle.getString("CURRENCY"));
                        jsonObjectTxnSuccessful.put("GATEWAYNAME", bundle.getString("GATEWAYNAME"));
                        jsonObjectTxnSuccessful.put("IS_CHECKSUM_VALID", bundle.getString("IS_CHECKSUM_VALID"));
                        jsonObjectTxnSuccessful.put("RESPMSG", bundle.getString("RESPMSG"));
                        Log.e("jsonObjectTxnSuccessful", "" + jsonObjectTxnSuccessful);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("JSONException", "" + e.getMessage());
                    }
                    // Success reports the result to the server; failure shows a dialog whose OK
                    // cancels the booking. Any other status does nothing.
                    if (bundle.getString("STATUS").equals("TXN_SUCCESS")) {
                        sendPaymentSuccess(jsonObjectTxnSuccessful);
                    } else if (bundle.getString("STATUS").equals("TXN_FAILURE")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateFacilityActivity.this);
                        alertDialog.setMessage("TRANSECTION FAILURE\n  " + "# 256");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelBooking();
                            }
                        });
                        alertDialog.create().show();
                    }
                }
            }

            @Override
            public void someUIErrorOccurred(String s) {
                Log.e("someUIErrorOccurred", "called " + s);
                AppUtils.showToast(CreateFacilityActivity.this, s);
            }
        });
    }

    private void proceedToPayment() {
        // The order id joins the booking id, "-fcbooking-" and a random number from 0 to 999; for
        // example, booking 42 with draw 7 gives "42-fcbooking-7". The account is the first entry
        // in the session cache.
        orderNo = random.nextInt(1000);
        account = accountManager.getAccountData().get(0);
        orderId = bookedResponse.getId() + "-fcbooking-" + orderNo;
        // The gateway set in PermissionManager picks the path: CCAvenue opens a web view, any
        // other value starts the checksum and SDK path.
        if (PermissionManager.paymentGateway.equals(PaymentGateway.ccavenue.name())) {
            openCcAvenue();
        } else {
            prepareChecksumParams();
        }


    }

    private void openCcAvenue() {
        // Every value for the web view goes through CcAvenueUtils.encrypt and is trimmed; the
        // booking id is passed as is, so the web view can link the payment to the booking.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("from", "FACILITY");
        intent.putExtra("id", bookedResponse.getId());
        intent.putExtra("access_code", CcAvenueUtils.encrypt(getResources().getString(R.string.ccavenue_access_code)).toString().trim());
        intent.putExtra("merchant_id", CcAvenueUtils.encrypt(getResources().getString(R.string.ccavenue_merchant_id)).toString().trim());
        intent.putExtra("order_id", CcAvenueUtils.encrypt(orderId).toString().trim());
        intent.putExtra("currency", CcAvenueUtils.encrypt(getResources().getString(R.string.ccavenue_currency)).toString().trim());
        intent.putExtra("amount", CcAvenueUtils.encrypt(bookedResponse.getAmountFull()).toString().trim());
        intent.putExtra("redirect_url", CcAvenueUtils.encrypt(ApiUrls.ccavenueCallbackUrl).toString().trim());
        intent.putExtra("cancel_url", CcAvenueUtils.encrypt(ApiUrls.ccavenueCallbackHttpsUrl).toString().trim());
        intent.putExtra("rsa_key_url", CcAvenueUtils.encrypt(ApiUrls.ccavenueRsaUrl).toString().trim());
        Log.e("cca_sub_account", ccaSubAccount + "");
        intent.putExtra("sub_account_id", CcAvenueUtils.encrypt(ccaSubAccount).toString().trim());
        startActivity(intent);
    }

    private void cancelBooking() {
        // Marks the booking as failed and cancelled with a PUT. The PUT_REQUEST tag makes
        // onResponse go to the society screen, and a progress dialog blocks until the reply comes.
        JSONObject mainJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("pg_state", "FAILED");
            jsonObject.put("current_status", "Cancelled");
            mainJsonObject.put("facility_booking", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            String url = "https://booking-host.example/crm/admin/facility_bookings/" + bookedResponse.getId() + ".json?token=" + session.getToken();
            Log.e("mainJsonObject", "" + mainJsonObject);
            volleyRequest = RequestManager.getInstance(this);
            volleyRequest.sendRequest("PUT_REQUEST", Request.Method.PUT, url, mainJsonObject, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    private void readIntentData() {
        // Only an intent carrying "data" sets up the screen. Without it facilitySetup and
        // facilityType stay null, and the submit, slot and charge code all read them.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("data")) {
                // Clears state before the new setup is read. This works before facilitySetup is
                // assigned because resetBookingState only reaches selectFacility with false.
                resetBookingState();
                facilitySetup = getIntent().getParcelableExtra("data");
                // A sub facility replaces the setup's charge, max and min people and GST. A null
                // value becomes 0, or a null charge, and the max and min checks elsewhere treat 0
                // as no limit.
                if (getIntent().getExtras().containsKey("sub_facility")) {
                    subFacility = getIntent().getParcelableExtra("sub_facility");
                    if (subFacility.getFacilityCharge() == null) {
                        facilitySetup.setFacilityCharge(null);
                    } else {
                        facilitySetup.setFacilityCharge(subFacility.getFacilityCharge());
                    }
                    if (subFacility.getMaxPeople() == null) {
                        facilitySetup.setMaxPeople(0);
                    } else {
                        facilitySetup.setMaxPeople(subFacility.getMaxPeople());
                    }
                    if (subFacility.getMinPeople() == null) {
                        facilitySetup.setMinPeople(0);
                    } else {
                        facilitySetup.setMinPeople(subFacility.getMinPeople());
                    }
                    if (subFacility.getGst() == null) {
                        facilitySetup.setGst(0);
                    } else {
                        facilitySetup.setGst(subFacility.getGst().intValue());
                    }
                }

                // The day part of the advance booking setting becomes the day limit used by the
                // date checks; 0 leaves daysCount at 0, meaning no limit.
                if (facilitySetup.getAbDhm().getD() != 0) {
                    daysCount = facilitySetup.getAbDhm().getD();
                }

                // The Boolean may be null, which counts as single slot.
                if (facilitySetup.getMulti_slot() != null && facilitySetup.getMulti_slot()) {
                    multiSlot = true;
                } else {
                    multiSlot = false;
                }

                if (facilitySetup.getMax_slots() != null) {
                    maxSlots = facilitySetup.getMax_slots();
                }

                int startHour = 0;
                int startMinute = 0;
                if (facilitySetup.getAbDhm().getH() != 0) {
                    startHour = facilitySetup.getAbDhm().getH();
                }
                if (facilitySetup.getAbDhm().getM() != 0) {
                    startMinute = facilitySetup.getAbDhm().getM();
                }
                setFacilityId(facilitySetup.getId());
                // Bookable facilities hide the person count box and show the charge rows at once;
                // any other type shows the person count box.
                if (facilitySetup.getFacType() != null) {
                    facilityType = facilitySetup.getFacType();
                    if (facilityType.equals("bookable")) {
                        personCountLayout.setVisibility(View.GONE);
                        showCharges(facilitySetup);
                    } else {
                        personCountLayout.setVisibility(View.VISIBLE);
                    }
                }
                // A null setting counts as false, so price then follows slot selection.
                if (facilitySetup.getMember_charge_enabled() != null && facilitySetup.getMember_charge_enabled()) {
                    memberCharge = true;
                } else {
                    memberCharge = false;
                }
            }
        }
    }

    private void showCharges(FacilitySetup facility) {
        // Same rebuild as selectFacility with true: rows from the charge, or the add member
        // section hidden when there is none.
        if (facility.getFacilityCharge() != null) {
            addMemberCharges(facility);
            addMemberLayout.setVisibility(View.VISIBLE);
        } else {
            addMemberLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the checkbox state in a field so submit can test it without reading the view.
        checked = isChecked;
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof MemberAdapter.MemberViewHolder) {
            // The member and its index are captured before removal, so the snackbar's undo can put
            // the same item back at the same place.
            String name = members.get(viewHolder.getAdapterPosition()).getName();
            final MemberData deletedItem = members.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();

            memberAdapter.removeItem(viewHolder.getAdapterPosition());

            // Removing a member resets the total and puts SUBMIT back on the button.
            resetTotal();
            Snackbar snackbar = Snackbar
                    .make(rootLayout, name + " removed from Member List!", Snackbar.LENGTH_LONG);
            snackbar.setAction("UNDO", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    memberAdapter.addItem(deletedItem, deletedIndex);
                }
            });

            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    @Override
    public void onSlotsSelected(List<Integer> selectedSlots) {
        // Rebuilds the selected ids from scratch on every pick. A non-empty requestableSlots means
        // the last reply was for request slots; otherwise the bookable slots list is used.
        selectedSlotIds = new JSONArray();
        if (requestableSlots.size() > 0) {
            // slotId is set to the first listed slot, whichever slots are picked.
            slotId = requestableSlots.get(0).getId();
            List<RequestableSlot> requestableSlotList = new ArrayList<>();
            for (int i = 0; i < requestableSlots.size(); i++) {
                RequestableSlot requestableSlot = requestableSlots.get(i);
                final Integer slotId = requestableSlot.getId();
                // Only listed slots whose id is in the adapter's pick go into selectedSlotIds, in
                // list order, so stale ids from another date cannot enter.
                if (selectedSlots.contains(slotId)) {
                    requestableSlotList.add(requestableSlot);
                    selectedSlotIds.put(slotId);
                }
            }
            // With member charges on, the price comes from the member counters, so slot picks
            // leave the total unchanged.
            if (!memberCharge) {
                int count = selectedSlotIds.length();
                FacilityCharge facilityCharge = facilitySetup.getFacilityCharge();
                double amount = facilityCharge != null ? facilityCharge.getPer_slot_charge() : 0;
                SlotBookingRule slotBookingRule = null;
                List<SlotBookingRule> slotBookingRules = facilitySetup.getSlot_booking_rules();
                // slot_booking_rules is iterated directly, so the setup must carry a list. The
                // first rule whose number of slots equals the number picked sets the price.
                for (int ind = 0; ind < slotBookingRules.size(); ind++) {
                    SlotBookingRule rule = slotBookingRules.get(ind);
                    int noOfSlots = rule.getNoOfSlots();
                    if (noOfSlots == count) {
                        slotBookingRule = rule;
                        break;
                    }
                }
                if (slotBookingRule != null) {
                    // The rule price is cut to a whole number, so 249.5 becomes 249.
                    amount = slotBookingRule.getPrice().intValue();
                } else {
                    // Without a matching rule, request slots are priced as the sum of their
                    // non-zero tentative prices; the per slot charge is not used here. Picking
                    // slots priced 100 and 150 gives 250.
                    amount = 0;
                    for (int i = 0; i < requestableSlotList.size(); i++) {
                        if (requestableSlotList.get(i).getTentativePrice() != 0) {
                            amount = amount + Double.parseDouble(String.valueOf(requestableSlotList.get(i).getTentativePrice()));
                        }
                    }
                }
                // setTotalAmount is used so this price is shown even when member charges are on.
                setTotalAmount(amount);
            }
        } else {
            // get(0) expects the bookable slot list to be non-empty; slots are only listed after a
            // reply with at least one slot.
            slotId = slots.get(0).getId();
            for (int i = 0; i < slots.size(); i++) {
                final Integer slotId = slots.get(i).getId();
                if (selectedSlots.contains(slotId)) {
                    selectedSlotIds.put(slotId);
                }
            }
            if (!memberCharge) {
                int count = selectedSlotIds.length();
                FacilityCharge facilityCharge = facilitySetup.getFacilityCharge();
                double amount = facilityCharge != null ? facilityCharge.getPer_slot_charge() : 0;
                SlotBookingRule slotBookingRule = null;
                List<SlotBookingRule> slotBookingRules = facilitySetup.getSlot_booking_rules();
                for (int ind = 0; ind < slotBookingRules.size(); ind++) {
                    SlotBookingRule rule = slotBookingRules.get(ind);
                    int noOfSlots = rule.getNoOfSlots();
                    if (noOfSlots == count) {
                        slotBookingRule = rule;
                        break;
                    }
                }
                if (slotBookingRule != null) {
                    amount = slotBookingRule.getPrice().intValue();
                } else {
                    // Without a matching rule, bookable slots cost the per slot charge times the
                    // count: 3 slots at 100 give 300.
                    amount = (amount * count);
                }
                updateTotal(amount);
            }
        }
    }

    private void updateTotal(double totalPayment) {
        // With member charges on, the passed value is ignored and the total becomes the adult plus
        // child totals; otherwise the passed value is used.
        if (memberCharge) {
            totalAmount = adultTotalAmount + childTotalAmount;
        } else {
            totalAmount = totalPayment;
        }
        mLinearChargeBreak.setVisibility(View.VISIBLE);
        totalPaymentLayout.setVisibility(View.VISIBLE);
        paymentView.setVisibility(View.VISIBLE);
        // This label is overwritten at once by updateChargeBreakdown when the total is not zero.
        paymentView.setText(getString(R.string.rupees_symbol) + " " + totalAmount);
        updateChargeBreakdown(totalAmount);
    }

    private void resetTotal() {
        // The total is cleared before the branch, so the button always goes back to SUBMIT here.
        totalAmount = 0;
        if (totalAmount > 0) {
            submitButton.setText("PAY " + getString(R.string.rupees_symbol) + " " + totalAmount);
        } else {
            submitButton.setText("SUBMIT");
        }
    }

    private void setTotalAmount(double amount) {
        // Unlike updateTotal, this ignores memberCharge and shows exactly the amount given.
        totalAmount = amount;
        mLinearChargeBreak.setVisibility(View.VISIBLE);
        totalPaymentLayout.setVisibility(View.VISIBLE);
        paymentView.setVisibility(View.VISIBLE);
        paymentView.setText(getString(R.string.rupees_symbol) + " " + amount);
        updateChargeBreakdown(amount);
    }

    private void updateChargeBreakdown(double totalAmount) {
        // A zero total hides the breakdown and shows zeros; any other amount shows subtotal, GST,
        // fee and the grand total.
        if (totalAmount != 0) {
            // Converts to float through its string form, so all breakdown figures are float
            // values.
            float amount = Float.parseFloat(String.valueOf(totalAmount));

            mLinearChargeBreak.setVisibility(View.VISIBLE);


            // In both branches the convenience fee is feeRate as a flat amount, or 0 when feeRate
            // is 0.
            if (feeType != null && feeType.equals("fixed")) {
                float convenienceFee = 0;
                if (feeRate != 0) {
                    Log.e("A", "1");
                    convenienceFee = feeRate;
                } else {
                    Log.e("A", "2");
                }
                // GST is the setup's percentage of the subtotal. With a subtotal of 500, GST 18
                // and feeRate 20: 18×500/100 = 90, so the total is 500 + 20 + 90 = 610. That total
                // is written to paymentView, where openPaymentMethod reads it back.
                float GST_INT = facilitySetup.getGst() * amount / 100;
                float totalAmountNew = amount + convenienceFee + GST_INT;
                mTxtGST.setText(getString(R.string.rupees_symbol) + " " + GST_INT + "/-");
                mTxtSubTotal.setText(getString(R.string.rupees_symbol) + " " + amount + "/-");
                mTxtConvenienceCharge.setText(getString(R.string.rupees_symbol) + " " + convenienceFee + "/-");
                mTxtTotalAmount.setText(getString(R.string.rupees_symbol) + " " + totalAmountNew + "/-");
                paymentView.setText(getString(R.string.rupees_symbol) + " " + totalAmountNew);
            } else {
                Log.e("A", "3");
                float TXN_AMOUNT_NEW = 0;
                float convenienceFee = 0;
                if (feeRate != 0) {
                    Log.e("A", "4");
                    TXN_AMOUNT_NEW = amount + feeRate;
                    convenienceFee = feeRate;
                } else {
                    Log.e("A", "5");
                }
                // Same GST and total as the fixed branch; with feeRate 0 the total is the subtotal
                // plus GST only.
                float GST_INT = facilitySetup.getGst() * amount / 100;
                float totalAmountNew = amount + convenienceFee + GST_INT;
                mTxtGST.setText(getString(R.string.rupees_symbol) + " " + GST_INT + "/-");
                mTxtSubTotal.setText(getString(R.string.rupees_symbol) + " " + amount + "/-");
                mTxtConvenienceCharge.setText(getString(R.string.rupees_symbol) + " " + convenienceFee + "/-");
                mTxtTotalAmount.setText(getString(R.string.rupees_symbol) + " " + totalAmountNew + "/-");
                paymentView.setText(getString(R.string.rupees_symbol) + " " + totalAmountNew);
            }
        } else {
            Log.e("A", "6");
            mTxtSubTotal.setText(getString(R.string.rupees_symbol) + " 0.0" + "/-");
            mTxtGST.setText(getString(R.string.rupees_symbol) + " 0.0" + "/-");
            mTxtConvenienceCharge.setText(getString(R.string.rupees_symbol) + "0.0" + "/-");
            mTxtTotalAmount.setText(getString(R.string.rupees_symbol) + " 0.0" + "/-");
            // The payment label shows 0 with the symbol, so openPaymentMethod would still parse a
            // number after the space.
            paymentView.setText(getString(R.string.rupees_symbol) + " " + 0 + "");
            mLinearChargeBreak.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMemberSelected(MemberData member) {
        // Adds the picked member to the shared list and refreshes the adapter; resetTotal only
        // clears the total and button label, and the charge breakdown is left as it was.
        members.add(member);
        memberAdapter.notifyDataSetChanged();
        resetTotal();
    }

    @Override
    public void onRemove(View view, int position) {
        // Only taps on a slot row count. For request slots the tapped slot's id is taken and its
        // tentative price becomes the total, unless it is 0, in which case the old total is shown
        // again. For bookable slots only the id is kept.
        if (view.getId() == R.id.linearLayoutSlot) {
            Log.e("slotId", "" + slotId);
            if (requestableSlots.size() > 0) {
                slotId = requestableSlots.get(position).getId();
                if (requestableSlots.get(position).getTentativePrice() != 0) {
                    totalAmount = Double.parseDouble(String.valueOf(requestableSlots.get(position).getTentativePrice()));
                }
                setTotalAmount(totalAmount);
            } else {
                slotId = slots.get(position).getId();
            }
        }
    }

    @Override
    public void onViewPosition(View view, int groupPosition, int position) {
        // Looks the slot up through slotGroups by group and child position; a tap on a slot row
        // makes its id the one sent as book_by_id.
        SlotList slotList = null;
        slotList = slotGroups.get(groupPosition);
        Slot slot = slotList.getChildList().get(position);
        if (view.getId() == R.id.linearLayoutSlot) {
            slotId = slot.getId();
            Log.e("slotId", "" + slotId);
        }
    }
}
