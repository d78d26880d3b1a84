/*
 * Shows a resident's expected visitors as rows in a RecyclerView, lets the resident act on each
 * one and shares an invitation gate pass. onBindViewHolder fills each row from its
 * GatekeeperExpected: name, category, image, dates, pass validity and an approval badge. Pending
 * rows get a countdown that ends 30 minutes after creation. Taps on the row's controls all go to
 * this adapter's onClick, which reads the row position from the view tag and picks an action by
 * view id. Approve, reject and accompany requests send their results back to this adapter's own
 * onResponse and onErrorResponse, and the approveRequested and rejectRequested flags pick the
 * toast. The invite icon writes the pass text into static views of ExpectedVisitorsActivity,
 * captures that view as an image and opens a share chooser.
 */
package com.android.suncity.visitor.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.ShareUtils;
import com.android.suncity.ResidentUser.Visitor.activity.NewExpectedVisitorInDetailView;
import com.android.suncity.ResidentUser.Visitor.NewVisitor.activity.VisitorsTabActivity;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.expectedVisitor.GatekeeperExpected;
import com.android.suncity.model.expectedVisitor.VisitorHost;
import com.android.suncity.ui.visitor.expected.activity.ExpectedVisitorsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.suncity.android.R;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is its own click listener and its own Volley success and error listener, so every
 * PUT request made from a row ends in the onResponse and onErrorResponse methods below.
 */
public class ExpectedVisitorAdapter extends RecyclerView.Adapter<ExpectedVisitorAdapter.ViewHolder> implements View.OnClickListener,Response.ErrorListener,Response.Listener<JSONObject> {

    /**
     * Rows are backed by this list itself, not a copy; positions stored in view tags index
     * straight into it.
     */
    private ArrayList<GatekeeperExpected> visitors;
     /**
      * The same object as context, cast in the constructor, so the constructor throws
      * ClassCastException unless it gets an Activity; used for permission requests and the share
      * chooser.
      */
     Activity activity;
    private Context context;
    /**
     * Fetched again from RequestManager.getInstance before every request.
     */
    private RequestManager requestManager;
    /**
     * Tag passed with the approve, reject, accompany and delete requests.
     */
    private String requestTag;
    /**
     * Replaced with a new SessionManager on each bind and before each request; it supplies the
     * token appended to request URLs and the host names on the gate pass.
     */
    private SessionManager session;
    /**
     * Shared by all rows and overwritten on every bind; the switch in onBindViewHolder reads it
     * right after it is set.
     */
    private String approveStatus;
    /**
     * Holds the expected time of the visitor whose pass was shared last.
     */
    private String expectedAt;


    /**
     * The list reference is stored as given, so later changes to it show up after a notify call;
     * the context must be an Activity because of the cast.
     */
    public ExpectedVisitorAdapter(Context context, ArrayList<GatekeeperExpected> gatekeeperExpecteds, FragmentManager supportFragmentManager) {
        this.context = context;
        activity = (Activity) context;
        this.visitors = gatekeeperExpecteds;
        LayoutInflater.from(context);
      }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(context,error);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // A fresh session on each bind also gives later click handlers such as addFavourite a
        // non-null session, since a row can only be tapped after it has been bound.
        session = new SessionManager(context);
        // A recycled holder may still own a countdown from the row it showed before; cancelling it
        // first keeps old ticks from writing into this row.
        if (holder.actionTimer != null) {
            holder.actionTimer.cancel();
            holder.actionTimer = null;
        }
        holder.mobileNumberText.setText(visitors.get(position).getGuestNumber());

        // Both entry and exit icons start hidden on every bind.
        holder.outImage.setVisibility(View.GONE);
        holder.inImage.setVisibility(View.GONE);

        // The name comes first from the guest name, then from the delivery provider, then from the
        // staff category. For example, guest "Ravi", category "Delivery" and provider "Acme" give
        // name "Ravi" and category "Delivery - Acme". With no guest name, the name is "Acme" and
        // the category is "Delivery". If none of the three is set, neither text is touched.
        if (visitors.get(position).getGuestName() != null && !visitors.get(position).getGuestName().equals("")) {
            holder.visitorNameText.setText(visitors.get(position).getGuestName());
            if (visitors.get(position).getDeliveryServiceProvider() != null && !visitors.get(position).getDeliveryServiceProvider().equals("")) {
                String text = visitors.get(position).getSupportStaffCategory()+" - "+ visitors.get(position).getDeliveryServiceProvider();
                holder.categoryText.setText(text);
            } else if (visitors.get(position).getSupportStaffCategory() != null && !visitors.get(position).getSupportStaffCategory().equals("")) {
                holder.categoryText.setText(visitors.get(position).getSupportStaffCategory());
            } else {
                holder.categoryText.setVisibility(View.GONE);
            }

        } else if (visitors.get(position).getDeliveryServiceProvider() != null && !visitors.get(position).getDeliveryServiceProvider().equals("")) {

            holder.visitorNameText.setText(visitors.get(position).getDeliveryServiceProvider());
            holder.categoryText.setText(visitors.get(position).getSupportStaffCategory());
        }
        else if (visitors.get(position).getSupportStaffCategory() != null && !visitors.get(position).getSupportStaffCategory().equals("")) {
            // Only the category is known, so it becomes the name and the category line is hidden
            // to avoid showing it twice.
            holder.visitorNameText.setText(visitors.get(position).getSupportStaffCategory());
            holder.categoryText.setVisibility(View.GONE);
        }

        // The invite icon is offered only when a visit time is set and the guest has not entered
        // yet.
        if (visitors.get(position).getExpectedAt() != null) {
            if (visitors.get(position).getGuestEntryTime() == null) {
                holder.inviteImage.setVisibility(View.VISIBLE);
            } else {
                holder.inviteImage.setVisibility(View.GONE);
            }
        } else {
            holder.inviteImage.setVisibility(View.GONE);
        }

        // With hosts, the loop leaves the last host's approve value in approveStatus. Without
        // hosts, the visitor's own value is used. The "" prefix turns the value into a string, so
        // a null becomes "null" and matches no case below.
        ArrayList<VisitorHost> arrayListVisitorHost = visitors.get(position).getVisitorHosts();
        if (arrayListVisitorHost.size() > 0) {
            for (int i = 0; i < arrayListVisitorHost.size(); i++) {

                approveStatus = "" + arrayListVisitorHost.get(i).getApprove();
                String status = "" + arrayListVisitorHost.get(i).getStatus();
            }
        } else {
            approveStatus = "" + visitors.get(position).getApprove();
        }


        // "0" means pending, "1" approved and "2" rejected. Any other value runs no branch, so the
        // badge and button visibility stay as they were.
        switch (approveStatus) {
            case "0":
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.approveText.setVisibility(View.VISIBLE);
                holder.rejectText.setVisibility(View.VISIBLE);
                holder.statusText.setText(context.getResources().getString(R.string.status_pending));
                holder.statusText.setBackgroundResource(R.drawable.pending_rounded_green);
                // Only pending rows get a countdown; the approve and reject buttons are visible
                // only while it runs.
                startActionTimer(holder, visitors.get(position));
                break;
            case "1":
                holder.statusLayout.setVisibility(View.GONE);
                holder.approveText.setVisibility(View.GONE);
                holder.rejectText.setVisibility(View.GONE);
                // An approved visitor whose accompany flag is "1" shows the accompany label
                // instead of the plain approved label.
                String val = visitors.get(position).getAccompany();
                if (val != null) {
                    if (val.equals("1")) {
                        holder.statusText.setText(context.getResources().getString(R.string.status_accompany));
                    } else {
                        holder.statusText.setText(context.getResources().getString(R.string.status_approve));
                    }
                } else {
                    holder.statusText.setText(context.getResources().getString(R.string.status_approve));
                }
                holder.statusText.setBackgroundResource(R.drawable.approved_rounded_green);
                // Settled rows drop the countdown labels, which may still be set from a recycled
                // holder.
                hideActionLabels(holder);
                break;
            case "2":
                holder.statusLayout.setVisibility(View.GONE);
                holder.approveText.setVisibility(View.GONE);
                holder.rejectText.setVisibility(View.GONE);
                holder.statusText.setText(context.getResources().getString(R.string.status_reject));
                // A rejected visit cannot be shared, so the invite icon is hidden even if the
                // check above showed it.
                holder.inviteImage.setVisibility(View.GONE);
                holder.statusText.setBackgroundResource(R.drawable.rejected_rounded_green);
                hideActionLabels(holder);
                break;
        }

        // The image source is the delivery provider icon first, then the staff category icon, then
        // the visitor photo; each loads through Glide with a loading placeholder. With none, the
        // image view keeps whatever it showed before.
        if (visitors.get(position).getDeliveryServiceProviderIcon() != null && !visitors.get(position).getDeliveryServiceProviderIcon().equals("")) {
            String imgUrl = visitors.get(position).getDeliveryServiceProviderIcon();
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions().fitCenter().placeholder(R.drawable.loading))
                    .into(holder.visitorImage);
        } else if (visitors.get(position).getSupportStaffCategoryIcon() != null && !visitors.get(position).getSupportStaffCategoryIcon().equals("")) {
            String imgUrl = visitors.get(position).getSupportStaffCategoryIcon();
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions().fitCenter().placeholder(R.drawable.loading))
                    .into(holder.visitorImage);
        } else if (visitors.get(position).getImage() != null && !visitors.get(position).getImage().equals("")) {
            String imgUrl = visitors.get(position).getImage();
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions().fitCenter().placeholder(R.drawable.loading))
                    .into(holder.visitorImage);
        }

        // The pass icon appears only for pass holders and shows whether the pass is still valid.
        if (visitors.get(position).isPassHolder()) {
            holder.passValidImage.setVisibility(View.VISIBLE);
            if (visitors.get(position).isPassValid()) {
                holder.passValidImage.setImageResource(R.drawable.ic_pass_valid);
            } else {
                holder.passValidImage.setImageResource(R.drawable.ic_pass_expired);
            }
        } else {
            holder.passValidImage.setVisibility(View.GONE);
        }

        // Dates are formatted by AppUtils.formatDateShortWithTime; a null or empty value shows
        // "NA".
        if (visitors.get(position).getCreatedAt() != null && !visitors.get(position).getCreatedAt().equals("")) {
            holder.createdOnText.setText(AppUtils.formatDateShortWithTime(visitors.get(position).getCreatedAt()));
        } else {
            holder.createdOnText.setText("NA");
        }

        if (visitors.get(position).getExpectedAt() != null && !visitors.get(position).getExpectedAt().equals("")) {
            holder.expectedOnText.setText(AppUtils.formatDateShortWithTime(visitors.get(position).getExpectedAt()));
        } else {
            holder.expectedOnText.setText("NA");
        }

        // Each branch only hides an icon that was already hidden at the top of this method, so
        // both in and out icons stay hidden for every row.
        if (visitors.get(position).getGuestEntryTime() != null && visitors.get(position).getGuestExitTime() != null) {
            holder.outImage.setVisibility(View.GONE);
        } else if ((visitors.get(position).getGuestEntryTime() != null && visitors.get(position).getGuestExitTime() == null)) {
            holder.inImage.setVisibility(View.GONE);
        } else if (visitors.get(position).getGuestEntryTime() == null && visitors.get(position).getGuestExitTime() != null) {
            holder.outImage.setVisibility(View.GONE);
        }

        // Each clickable view carries its bind-time position as an Integer tag; onClick casts the
        // tag back and uses the view id to choose the action.
        holder.deleteImage.setTag(position);
        holder.deleteImage.setOnClickListener(this);

        holder.rejectText.setTag(position);
        holder.rejectText.setOnClickListener(this);
        holder.approveText.setTag(position);
        holder.approveText.setOnClickListener(this);

        holder.cardView.setTag(position);
        holder.cardView.setOnClickListener(this);

        holder.accompanyText.setTag(position);
        holder.accompanyText.setOnClickListener(this);

        // The listener captures this bind's position, so the pass is built for the row as it was
        // when bound.
        holder.inviteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkPermissionAndShare();
            }

            private void checkPermissionAndShare() {
                // From Android M on, both storage permissions must be granted before the pass
                // image is saved. If either is missing, both are requested with request code 11
                // and nothing is shared in that branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int perm = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int perm2 = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (perm != PackageManager.PERMISSION_GRANTED || perm2 != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                11
                        );
                    } else {
                        shareGatePass();
                    }
                } else {
                    shareGatePass();
                }
            }

            // Fills the static views of ExpectedVisitorsActivity with this visitor's pass text,
            // captures gatePassView as an image and shares it with the map link. Those static
            // views must already be set, because this code uses them without null checks.
            private void shareGatePass() {
                session = new SessionManager(context);
                String mapUrl;
                // Without a location URL, a fixed fallback link is put in the share text.
                if (visitors.get(position).getLocationUrl() != null) {
                    mapUrl = visitors.get(position).getLocationUrl();
                } else {
                    mapUrl = "https://www.gatepass.example";
                }
                String date = "";
                String time = "";

                // If formatting throws, time is reset to empty and date keeps whatever was
                // assigned before the throw, which is empty when formatFullDate itself threw.
                try {
                    expectedAt = visitors.get(position).getExpectedAt();
                    date = AppUtils.formatFullDate(expectedAt);
                    time = AppUtils.formatTimeSafe(expectedAt);
                } catch (Exception e1) {
                    time = "";
                }

                // Any exception while logging the session's last name is caught and logged, so it
                // never stops the share.
                try{
                    Log.e("Names","lkj");
                    Log.e("Names2",session.getLastName());

                }catch (Exception e4){Log.e("Names",""+e4);}


                // A visit with an expected time gets an invitation naming the host, location, date
                // and time. Without one, the pass names only the host and hides the time line.
                if (visitors.get(position).getExpectedAt() != null && !visitors.get(position).getExpectedAt().equals("")) {
                    ExpectedVisitorsActivity.guestGreetingText.setText(Html.fromHtml(" Dear <b><font color='black'>" + visitors.get(position).getGuestName() + ",</font><b>"), TextView.BufferType.SPANNABLE);
                    ExpectedVisitorsActivity.inviteText.setText(Html.fromHtml("<b><font color='black'>" + session.getFirstName()+" "+session.getLastName() + "</font> </b>has invited you to"), TextView.BufferType.SPANNABLE);
                    ExpectedVisitorsActivity.visitDetailText.setText(Html.fromHtml("<b><font color='black'>" + session.getLocationName() + "</font></b> on <b><font color='black'>" + date + "</font></b>"), TextView.BufferType.SPANNABLE);
                    ExpectedVisitorsActivity.visitTimeText.setText(Html.fromHtml("<b><font color='black'>at " + time + "</font></b> "), TextView.BufferType.SPANNABLE);
                } else {
                    ExpectedVisitorsActivity.guestGreetingText.setText(Html.fromHtml(" Dear <b><font color='black'>" + visitors.get(position).getGuestName() + ",</font><b>"), TextView.BufferType.SPANNABLE);
                    ExpectedVisitorsActivity.inviteText.setText(Html.fromHtml("<b><font color='black'>This is your gate pass to visit</font> </b>"), TextView.BufferType.SPANNABLE);
                    ExpectedVisitorsActivity.visitDetailText.setText(Html.fromHtml("<b><font color='black'>" + session.getFirstName()+" "+session.getLastName() + "</font></b>"), TextView.BufferType.SPANNABLE);
                    ExpectedVisitorsActivity.visitTimeText.setVisibility(View.GONE);
                }
                // The note lines and the OTP are written for every pass, whichever text layout was
                // chosen above.
                ExpectedVisitorsActivity.noteLineOneText.setText(Html.fromHtml("<b><font color='black'>Note : Kindly reach Ground Floor lobby</font></b>"), TextView.BufferType.SPANNABLE);
                ExpectedVisitorsActivity.noteLineTwoText.setText(Html.fromHtml("<b><font color='black'>and get access to your desired floor.</font></b>"), TextView.BufferType.SPANNABLE);
                ExpectedVisitorsActivity.otpLabelText.setText(Html.fromHtml("<b><font color='black'>OTP to be used on arrival at gate</font></b>"), TextView.BufferType.SPANNABLE);
                ExpectedVisitorsActivity.otpText.setText(visitors.get(position).getOtpString());


                // bmpUri stays null when capture or save fails; the failure is shown as a toast,
                // gatePassView is made visible and the share goes ahead as text only.
                Uri bmpUri = null;
                try {
                    // Capture the gate pass view and save it as a shareable image
                    bmpUri = ShareUtils.saveImage(ShareUtils.captureView(ExpectedVisitorsActivity.gatePassView), "name");
                } catch (Exception e2) {
                    Toast.makeText(context, "" + e2, Toast.LENGTH_SHORT).show();
                    ExpectedVisitorsActivity.gatePassView.setVisibility(View.VISIBLE);
                }

                try {
                    // From Android N on, StrictMode's disableDeathOnFileUriExposure is found by
                    // name through reflection and invoked with a null receiver because it is
                    // static. Any failure is only logged and the share continues.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Visit the following URL to reach on your destination. Location " + mapUrl);
                    if (bmpUri != null) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    }
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The favourite icon is shown only for visitors of type "Guest", filled when already a
        // favourite, and tagged so that a tap reaches onClick; other types hide it.
        if (visitors.get(position).getGuestType() != null && visitors.get(position).getGuestType().equals("Guest")) {
            if (visitors.get(position).isFavouritevisitor()) {
                holder.favouriteImage.setImageResource(R.drawable.ic_visitor_favourites);
            }
            holder.favouriteImage.setTag(position);
            holder.favouriteImage.setOnClickListener(this);
        } else {
            holder.favouriteImage.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the visitor as a favourite in the form {"favourite_visitor": {guest_name,
     * guest_number, guest_vehicle_number, visit_purpose, guest_type "Guest", image}}. data is the
     * Base64 photo or a single space. When offline, only a connection toast is shown and the
     * dialog is never opened.
     */
    private void addFavourite(final int position, View view, final String data) {
        final ImageView imageView = (ImageView) view;
        // The dialog is created before the network check but shown only once a request is about to
        // be sent.
        final Dialog progressDialog = AppUtils.createCustomDialog(context);
        String guest_name = visitors.get(position).getGuestName();
        String guest_number = visitors.get(position).getGuestNumber();
        String guest_vehicle_number = visitors.get(position).getGuestVehicleNumber();
        String visit_purpose = visitors.get(position).getVisitPurpose();
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog.show();
 
            JSONObject json = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("guest_name", guest_name);
                jsonObject.put("guest_number", guest_number);
                jsonObject.put("guest_vehicle_number", guest_vehicle_number);
                jsonObject.put("visit_purpose", visit_purpose);
                jsonObject.put("guest_type", "Guest");
                jsonObject.put("image", data);
                json.put("favourite_visitor",jsonObject);
                    // The session token is appended straight onto the favourites URL.
                    final String url = ApiUrls.favouriteVisitorsListUrl + session.getToken();
                requestManager = RequestManager.getInstance(context);
                requestManager.sendRequest(favouriteTag, Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Reposne",response.toString());
                        progressDialog.dismiss();
                        // The model is marked favourite on any success response. A later tap on
                        // this row is then ignored by onClick, even when the response lacks the
                        // keys that switch the icon below.
                        visitors.get(position).setFavouritevisitor(true);
                        // The toast and the filled icon appear only when the response has both
                        // "message" and "favourite_visitor".
                        if(response.has("message")){
                            if(response.has("favourite_visitor")){
                                AppUtils.showToast(context,"Visitor has been marked as Favourite");
                                imageView.setImageResource(R.drawable.ic_visitor_favourites);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        ErrorHandler.handleError(context, error);
                    }
                });
              } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            AppUtils.showToast(context, context.getResources().getString(R.string.connection_error));
        }
    }


    /**
     * Volley tag for favourite requests.
     */
    private String favouriteTag = "create favourite";
    /**
     * Holds the last Base64 photo built for a favourite request.
     */
    private String imageData;
    /**
     * With a photo URL, Glide loads it as a Bitmap in the background, and onResourceReady encodes
     * it with AppUtils.bitmapToBase64 and then calls addFavourite. onResourceReady is the only
     * callback overridden, so a request is sent only once a bitmap arrives. Without a photo, the
     * request goes out at once with " " as the image.
     */
    private void addFavouriteWithImage(final int position, final View view) {

        if (visitors.get(position).getImage() != null && !visitors.get(position).getImage().equals("")) {
            Glide.with(context)
                    .asBitmap()
                    .load(visitors.get(position).getImage())
                    .into((new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            imageData = AppUtils.bitmapToBase64(resource);
                            addFavourite(position,view,imageData);
                        }
                    }));
        }else {
            addFavourite(position,view,""+" ");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so the layout is inflated against the parent with
        // attachToRoot false.
        View view = LayoutInflater.from(context).inflate(R.layout.visitor_in_list_child_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onResponse(JSONObject response) {

        if (response.has("id")) {

            if (approveRequested) {
                AppUtils.showToast(context, context.getResources().getString(R.string.visitor_approved));
           }

            if (rejectRequested) {
                AppUtils.showToast(context, context.getResources().getString(R.string.visitor_rejected));

            }
            // Reopens VisitorsTabActivity with CLEAR_TOP so the list is rebuilt with the new
            // status.
            Intent intent = new Intent(context,VisitorsTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);


        }
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.actionTimer != null) {
            holder.actionTimer.cancel();
            holder.actionTimer = null;
        }
    }

    @Override
    public void onClick(View v) {

        // Every view given this listener in onBindViewHolder also got an Integer position tag,
        // which this cast relies on.
        int position = (Integer) v.getTag();

        switch (v.getId()) {

            case R.id.mCardView:
                openDetail(position);
                break;

            case R.id.mTextApprove:
                approveVisitor(visitors.get(position).getId(),position);
                break;

            case R.id.textReject:
                rejectVisitor(visitors.get(position).getId(),position);
                break;


            case R.id.mImageDelete:

                deleteVisitor(visitors.get(position).getId());
                break;

            case R.id.mAddFavouriteVisitor:
                // A tap on a row that is already a favourite does nothing.
                if(!visitors.get(position).isFavouritevisitor()){
                   addFavouriteWithImage(position,v);
                }

                break;
            case R.id.textAcompany:
                // Accompanying uses only the visitor id; it does not send a host id.
                accompanyVisitor(visitors.get(position).getId());
                break;

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Sends the whole list and the tapped position to the detail screen, which requires
     * GatekeeperExpected to be Parcelable for putParcelableArrayListExtra. NEW_TASK lets the start
     * work from a plain Context.
     */
    private void openDetail(int position) {

        Intent intent = new Intent(context, NewExpectedVisitorInDetailView.class);
        intent.putParcelableArrayListExtra("gatekeeper",visitors);
        intent.putExtra("from","Visitors");
        intent.putExtra("position",position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    /**
     * Set just before each PUT so that the shared onResponse knows which toast to show; the
     * request sent last decides.
     */
    private boolean approveRequested = false;
    private boolean rejectRequested = false;
    /**
     * Sends {"gatekeeper": {"approve": "2"}} by PUT to the host-update URL, with the first host's
     * id as host_id, or empty when there are no hosts. For example, visitor 42 with first host 7
     * gives updateVisitorHostUrl + "42.json?host_id=7&token=" + token. Only the part without the
     * token is logged.
     */
    private void rejectVisitor(int id, int position) {
        rejectRequested = true;
        approveRequested = false;
        session = new SessionManager(context);
        JSONObject json = new JSONObject();

        String id_q = "";
        int size = visitors.get(position).getVisitorHosts().size();
        if (size > 0) {
            id_q = "" + visitors.get(position).getVisitorHosts().get(0).getId();
            Log.e("ivr_caller_id", "new" + id_q);
        } else {
            Log.e("ivr_caller_id", "new" + id_q);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("approve", "2");
            json.put("gatekeeper", jsonObject);
        } catch (JSONException e1) {
            Log.d("error0", "--e--" + e1.toString());
            e1.printStackTrace();
        }

        String urlWithoutToken = ApiUrls.updateVisitorHostUrl + id + ".json?host_id="+id_q;
        String url = urlWithoutToken + "&token=" + session.getToken();
        Log.e("url",urlWithoutToken);
        requestManager = RequestManager.getInstance(context);
        requestManager.sendRequest(requestTag, Request.Method.PUT, url, json, this, this);
    }

    /**
     * Sends approve "1" together with accompany "1" by PUT to the gatekeeper detail URL. Both
     * flags are cleared first, so the shared onResponse shows no toast for it.
     */
    private void accompanyVisitor(int id) {
        approveRequested = false;
        rejectRequested = false;
        session = new SessionManager(context);
        JSONObject json = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("approve", "1");
            jsonObject.put("accompany", "1");
            json.put("gatekeeper",jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String url = ApiUrls.gatekeepersDetailUrl + id + ".json?token=" + session.getToken();
        requestManager = RequestManager.getInstance(context);
        requestManager.sendRequest(requestTag, Request.Method.PUT, url, json, this, this);
    }

    /**
     * Same request as rejectVisitor except the body sets approve to "1" and the approved flag is
     * raised.
     */
    private void approveVisitor(int id, int position) {

        approveRequested = true;
        rejectRequested = false;
        session = new SessionManager(context);
        JSONObject json = new JSONObject();

        String id_q = "";
        int size = visitors.get(position).getVisitorHosts().size();
        if (size > 0) {
            id_q = "" + visitors.get(position).getVisitorHosts().get(0).getId();
            Log.e("ivr_caller_id", "new" + id_q);
        } else {
            Log.e("ivr_caller_id", "new" + id_q);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("approve", "1");
            json.put("gatekeeper", jsonObject);
        } catch (JSONException e1) {
            Log.d("error0", "--e--" + e1.toString());
            e1.printStackTrace();
        }

        String urlWithoutToken = ApiUrls.updateVisitorHostUrl + id + ".json?host_id="+id_q;
        String url = urlWithoutToken + "&token=" + session.getToken();
        Log.e("url",urlWithoutToken);
        requestManager = RequestManager.getInstance(context);
        requestManager.sendRequest(requestTag, Request.Method.PUT, url, json, this, this);
    }

    /**
     * Sends a DELETE with no body. The screen reopens ExpectedVisitorsActivity with CLEAR_TOP only
     * when the response is non-empty and has both "code" and "message".
     */
    private void deleteVisitor(int id) {
        session = new SessionManager(context);
        String url = ApiUrls.gatekeepersBaseUrl + id + ".json?token=" + session.getToken();
        requestManager = RequestManager.getInstance(context);
        requestManager.sendRequest(requestTag, Request.Method.DELETE, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", "" + response);
                        if (response != null) {
                            if (response.length() > 0) {
                                if (response.has("code")) {
                                    if (response.has("message")) {
                                        Intent intent = new Intent(context, ExpectedVisitorsActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorHandler.handleError(context,error);
                    }
                });

    }

    // Pending visitors can be acted on for 30 minutes after creation
    private void startActionTimer(ViewHolder holder, GatekeeperExpected gatekeeperExpected) {
        final ViewHolder holderCustom = holder;
        final GatekeeperExpected gatekeeperExpectedCustom = gatekeeperExpected;

        // createdAt must match the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ. The Z letter takes a
        // numeric offset such as +0530, and the Locale is fixed to English so parsing does not
        // depend on the device language.
        String createdDate = gatekeeperExpectedCustom.getCreatedAt();
        String targetFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        SimpleDateFormat sdf2 = new SimpleDateFormat(targetFormat, Locale.ENGLISH);
        try {
            Date date = sdf2.parse(createdDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // The deadline is 30 minutes after creation. For example, created at 10:00:00 and
            // bound at 10:12:30 gives a deadline of 10:30:00 and a countdown of 1,050,000 ms.
            calendar.add(Calendar.MINUTE,30);
            Date futureDate = calendar.getTime();
            Date notifiableDate = new Date();
            // Once the deadline has passed, the row shows "action not taken" right away and gets
            // no timer.
            if (futureDate.before(notifiableDate)) {
                showActionNotTaken(holderCustom);

            } else {
                long durationMilliSeconds = futureDate.getTime()- notifiableDate.getTime();

                // Ticks come once a minute; CountDownTimer also ticks right at start, so the label
                // appears without a one-minute wait.
                CountDownTimer cTimer = new CountDownTimer(durationMilliSeconds, 60000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        holderCustom.actionNotTakenText.setVisibility(View.GONE);
                        holderCustom.takeActionText.setVisibility(View.VISIBLE);
                        // Whole minutes are rounded up: 1,050,000 ms gives 17 + 1 = 18 minutes,
                        // and with under 60 s left the label still reads 1 minute instead of 0.
                        long timeLeft = (millisUntilFinished / 60000) + 1;
                        // The status is read again from the model on each tick with the same
                        // last-host rule as binding, so a row whose model is no longer pending
                        // drops its labels.
                        ArrayList<VisitorHost> arrayListVisitorHost = gatekeeperExpectedCustom.getVisitorHosts();
                        String approveStatus = "";
                        if (arrayListVisitorHost.size() > 0) {
                            for (int i = 0; i < arrayListVisitorHost.size(); i++) {
                                approveStatus = "" + arrayListVisitorHost.get(i).getApprove();
                                String status = "" + arrayListVisitorHost.get(i).getStatus();
                            }
                        } else {
                            approveStatus = "" + gatekeeperExpectedCustom.getApprove();
                        }

                        if (approveStatus.equalsIgnoreCase("0")) {
                            holderCustom.takeActionText.setText("Take any action within " + timeLeft + " minutes");
                        } else {
                            hideActionLabels(holderCustom);
                        }
                    }
                    @Override
                    public void onFinish() {
                        // When the countdown ends, the pending row switches to "action not taken"
                        // and loses its action area.
                        showActionNotTaken(holderCustom);

                    }};
                cTimer.start();
                // Keeping the timer in the holder lets onBindViewHolder and onViewRecycled cancel
                // it.
                holderCustom.actionTimer = cTimer;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the deadline has passed: only the "not taken" label stays, and statusLayout is
     * hidden as well.
     */
    private void showActionNotTaken(ViewHolder holderCustom) {
        holderCustom.actionNotTakenText.setVisibility(View.VISIBLE);
        holderCustom.takeActionText.setVisibility(View.GONE);
        holderCustom.statusLayout.setVisibility(View.GONE);
    }

    /**
     * Used for settled rows: both countdown labels and statusLayout are hidden.
     */
    private void hideActionLabels(ViewHolder holderCustom) {
        holderCustom.actionNotTakenText.setVisibility(View.GONE);
        holderCustom.takeActionText.setVisibility(View.GONE);
        holderCustom.statusLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up each row's views once in the constructor, so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView visitorNameText, categoryText, mobileNumberText, createdOnText, expectedOnText;
        ImageView visitorImage,inviteImage,passValidImage;
        ImageView favouriteImage;
        ImageView deleteImage;
        TextView approveText, rejectText;
        LinearLayout cardView, statusLayout;
        TextView statusText;
        ImageView outImage, inImage;
        TextView accompanyText;
        TextView takeActionText,actionNotTakenText;
        /**
         * The row's running countdown, or null; it is set in startActionTimer and cancelled on
         * rebind and on recycle.
         */
        CountDownTimer actionTimer;

        public ViewHolder(View v) {
            super(v);

            RelativeLayout listItem = (RelativeLayout) v.findViewById(R.id.listItem);

            cardView = (LinearLayout) v.findViewById(R.id.mCardView);
            categoryText = (TextView) v.findViewById(R.id.mTextCategory);
            statusLayout = (LinearLayout) v.findViewById(R.id.mStatusLayout);
            outImage = (ImageView) v.findViewById(R.id.mImageViewOut);
            inImage = (ImageView) v.findViewById(R.id.mImageViewIn);
            visitorImage = (ImageView) v.findViewById(R.id.mImageViewVisitor);
            approveText = (TextView) v.findViewById(R.id.mTextApprove);
            expectedOnText = (TextView) v.findViewById(R.id.mTxtExpectedOn);
            createdOnText = (TextView) v.findViewById(R.id.mTxtCreatedOn);
            rejectText = (TextView) v.findViewById(R.id.textReject);
            statusText = (TextView) v.findViewById(R.id.mStatus);
            accompanyText = (TextView) v.findViewById(R.id.textAcompany);
            TextView mImageMoveIn = (TextView) v.findViewById(R.id.mImageMoveIn);
            visitorNameText = (TextView) v.findViewById(R.id.mTextVisitorName);
            mobileNumberText = (TextView) v.findViewById(R.id.mTextMobileNumber);
            deleteImage = (ImageView) v.findViewById(R.id.mImageDelete);

            inviteImage = (ImageView) v.findViewById(R.id.inviteIMGTXT);
            passValidImage = (ImageView) v.findViewById(R.id.mPassIsValidIMG);
            favouriteImage = (ImageView) v.findViewById(R.id.mAddFavouriteVisitor);

            takeActionText = (TextView) v.findViewById(R.id.tvTakeActionTitle);
            actionNotTakenText = (TextView) v.findViewById(R.id.tvActionNotTaken);

        }
    }
}
