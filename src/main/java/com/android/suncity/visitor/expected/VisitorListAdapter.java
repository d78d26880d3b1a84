/*
 * Binds a list of expected-visitor records to cards showing name, number, approval status, photo,
 * created and expected times, and entry/exit icons. Taps on card controls all reach one shared
 * onClick, which reads the row position from the tapped view's tag and either opens a detail
 * dialog fragment or sends a PUT or DELETE request through RequestManager with the session token.
 * A successful request relaunches VisitorActivity with CLEAR_TOP. The invite link fills static
 * text views owned by VisitorActivity, captures that layout as an image and shares it with a
 * location link. The constructor casts the given Context to Activity, so an Activity must be
 * passed.
 */
package com.android.suncity.visitor.expected;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.ShareUtils;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.Visitor.activity.VisitorActivity;
import com.android.suncity.ResidentUser.Visitor.activity.VisitorExpectedDetailFragment;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.model.expectedVisitor.GatekeeperExpected;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, error and response listener interfaces itself, so the approve, reject and
 * accompany requests share one onResponse and one onErrorResponse, while delete uses its own
 * anonymous listeners.
 */
public class VisitorListAdapter extends RecyclerView.Adapter<VisitorListAdapter.VisitorViewHolder>  implements View.OnClickListener,
        Response.ErrorListener, Response.Listener<JSONObject> {
    private Context context;
    private Activity activity;
    private RequestManager requestHelper;
    private String requestTag;
    private SessionManager userSession;
    /**
     * Row positions stored in view tags index straight into this list, so it must not change
     * between binding and a tap unless the adapter is notified.
     */
    private ArrayList<GatekeeperExpected> visitors;
    private FragmentManager fragmentManager;

    public VisitorListAdapter(Context context, ArrayList<GatekeeperExpected> visitors,
                              FragmentManager fragmentManager) {
        this.context = context;
        // Throws ClassCastException if the context is not an Activity, for example an application
        // context.
        this.activity = (Activity) context;
        this.visitors = visitors;
        this.fragmentManager = fragmentManager;

        LayoutInflater.from(context);
    }


    @Override
    public VisitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.visitor_in_list_child, parent, false);
        return new VisitorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VisitorViewHolder holder, final int position) {
        holder.visitorNameText.setText(visitors.get(position).getGuestName());
        holder.mobileText.setText(visitors.get(position).getGuestNumber());

        holder.outImage.setTag(position);
        holder.inImage.setTag(position);

        // The session is recreated on every bind; the invite handler below reads the resident's
        // name and society from this instance.
        userSession = new SessionManager(activity);
        // Prefixing "" turns the approve value into a string, so the cases compare text; "0" shows
        // the approve and reject controls with the pending label, "1" and "2" hide them. Any other
        // value matches no case and leaves the status views as the holder last had them.
        switch ("" + visitors.get(position).getApprove()) {
            case "0":
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.approveText.setVisibility(View.VISIBLE);
                holder.rejectText.setVisibility(View.VISIBLE);

                holder.statusText.setText(context.getResources().getString(R.string.status_pending));
                break;
            case "1":
                holder.statusLayout.setVisibility(View.GONE);
                holder.approveText.setVisibility(View.GONE);
                holder.rejectText.setVisibility(View.GONE);
                // Inside the approved case, an accompany value of exactly "1" picks the accompany
                // label; the null check comes first so equals is never called on null.
                String accompany = visitors.get(position).getAccompany();
                if (accompany != null && accompany.equals("1")) {
                    holder.statusText.setText(context.getResources().getString(R.string.status_accompany));
                } else {
                    holder.statusText.setText(context.getResources().getString(R.string.status_approve));
                }
                break;
            case "2":
                holder.statusLayout.setVisibility(View.GONE);
                holder.approveText.setVisibility(View.GONE);
                holder.rejectText.setVisibility(View.GONE);

                holder.statusText.setText(context.getResources().getString(R.string.status_reject));
                break;
        }

        // The handler captures the position passed to this bind call, so it always refers to the
        // row that was bound here.
        holder.inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Parse Url Location
                String locationUrl;
                // Falls back to a fixed site address when the record has no project URL.
                if (visitors.get(position).getProject_Url() != null) {
                    locationUrl = visitors.get(position).getProject_Url();
                } else {
                    locationUrl = "https://www.gatehub.example";
                }
                //Parse Expected Visitor Date Time
                String dt = "";
                String time = "";
                // If either date helper throws, dt and time stay empty, and the message then reads
                // "on  at " with blanks instead of failing.
                try {
                    String dateTime = visitors.get(position).getExpectedAt();
                    dt = AppUtils.formatDateMonthShort(dateTime);
                    time = AppUtils.formatTime(dateTime);
                } catch (Exception e) {

                }

                // Each piece is HTML that Html.fromHtml turns into bold black spans; the pieces go
                // to separate text views so the captured layout lays them out line by line.
                String sharetext = " Dear <b>" + "<font color='black'>" + visitors.get(position).getGuestName() + ",</font><b>";
                String shareText2 = "<b><font color='black'>" + "" + userSession.getFirstName() + " " + userSession.getLastName() +
                        "</font> </b>has invited you to";
                String shareText3 = "<b>" + "<font color='black'>" + userSession.getSocietyName() +
                        "</font></b> on <b><font color='black'>" + dt + "</font></b>";
                String shareText4 = "<b>" + "<font color='black'>" + "at " + time +
                        "</font></b> ";

                // These text views are static fields of VisitorActivity, so that activity's layout
                // must already be created before an invite is tapped; the layout they sit in is
                // what gets captured as the image below.
                VisitorActivity.shareText1.setText(Html.fromHtml(sharetext), TextView.BufferType.SPANNABLE);
                VisitorActivity.shareText2.setText(Html.fromHtml(shareText2), TextView.BufferType.SPANNABLE);
                VisitorActivity.shareText3.setText(Html.fromHtml(shareText3), TextView.BufferType.SPANNABLE);
                VisitorActivity.shareText4.setText(Html.fromHtml(shareText4), TextView.BufferType.SPANNABLE);
                VisitorActivity.shareText5.setText(Html.fromHtml("<b><font color='black'>" +
                        "OTP to be used on arrival at gate" + "</font></b>"), TextView.BufferType.SPANNABLE);
                VisitorActivity.otpText.setText(visitors.get(position).getOTP());
                Uri uri = null;
                try {
                    // Renders the share layout to a bitmap and saves it, yielding a URI for the
                    // share intent. On any failure the exception text is shown in a toast, the
                    // layout is made visible, and sharing continues with no image attached.
                    Bitmap bitmap = ShareUtils.captureView(VisitorActivity.shareImageLayout);
                    uri = ShareUtils.saveImage(bitmap, "name");
                } catch (Exception e) {
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                    VisitorActivity.shareImageLayout.setVisibility(View.VISIBLE);
                    try {
                        uri = null;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                }

                try {
                    // From API 24 onward a file URI placed in an intent makes StrictMode throw;
                    // the method that turns this off is looked up and invoked reflectively, and a
                    // failure here is only logged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TEXT, "Visit the following URL to reach on your destination." + " Location " + locationUrl);
                    if (uri != null) {
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser lets the user pick which app receives the invite.
                    activity.startActivity(Intent.createChooser(share, "Share Image"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        // Picasso loads the photo only for a non-empty address; fit() scales it to the ImageView's
        // measured size. With no address the view keeps whatever it already showed.
        if (visitors.get(position).getImage() != null && !visitors.get(position).getImage().equals("")) {
            String image = visitors.get(position).getImage();
            RequestCreator requestCreator = Picasso.get().load(image);
            requestCreator.fit();
            requestCreator.into(holder.visitorImage);
        }
        // Both date fields use the same short date-and-time format and show "NA" when the value is
        // null or empty.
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

        // The invite link is offered only while no entry time has been recorded for the visitor.
        if (visitors.get(position).getGuestEntryTime() == null) {
            holder.inviteText.setVisibility(View.VISIBLE);
        } else {
            holder.inviteText.setVisibility(View.GONE);
        }
        // Entry and exit both set, or exit only, shows the out icon; entry without exit shows the
        // in icon; with neither, no icon visibility is changed here.
        if (visitors.get(position).getGuestEntryTime() != null && visitors.get(position).getGuestExitTime() != null) {
            holder.outImage.setVisibility(View.VISIBLE);
        } else if (visitors.get(position).getGuestEntryTime() != null && visitors.get(position).getGuestExitTime() == null) {
            holder.inImage.setVisibility(View.VISIBLE);
        } else if (visitors.get(position).getGuestEntryTime() == null
                && visitors.get(position).getGuestExitTime() != null) {
            holder.outImage.setVisibility(View.VISIBLE);
        }

        // Every clickable control carries its row position as an Integer tag, which onClick
        // unboxes to find the record.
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
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    /**
     * Ids are just positions, so they change whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with a position in onBindViewHolder register this listener, so the
        // cast always finds an Integer tag.
        int position = (int) view.getTag();
        // Delete, approve, reject and accompany act on the record's server id; a tap on the card
        // opens the detail dialog instead.
        switch (view.getId()) {
            case R.id.mImageDelete:
                deleteVisitor(visitors.get(position).getId());
                break;
            case R.id.mCardView:
                openVisitorDetail(position);
                break;
            case R.id.textAcompany:
                accompanyVisitor(visitors.get(position).getId());
                break;
            case R.id.mTextApprove:
                approveVisitor(visitors.get(position).getId());
                break;
            case R.id.textReject:
                rejectVisitor(visitors.get(position).getId());
                break;
        }
    }

    /**
     * Copies the record's fields into a Bundle for VisitorExpectedDetailFragment; the keys are
     * read by that fragment and must stay spelled exactly as written here.
     */
    private void openVisitorDetail(int position) {
        VisitorExpectedDetailFragment fragment = new VisitorExpectedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("guest_name", visitors.get(position).getGuestName());
        bundle.putString("geuest_number", visitors.get(position).getGuestNumber());
        bundle.putInt("customer_id", visitors.get(position).getCustomerVisit().getId());
        bundle.putString("id", String.valueOf(visitors.get(position).getId()));
        bundle.putString("flat", visitors.get(position).getFlat());
        bundle.putString("status", visitors.get(position).getVstatus());
        bundle.putString("guest_type", visitors.get(position).getGuest_type());

        //SUPPORT Staff Details
        if (!visitors.get(position).getGuest_type().equals("Guest")) {
            bundle.putString("support_staff_id", "" + visitors.get(position).getSupport_staff_id());
            bundle.putString("support_staff_category", visitors.get(position).getSupport_staff_category());
            bundle.putString("support_staff_estimated_time", String.valueOf(visitors.get(position).getSupport_staff_estimated_time()));
            bundle.putParcelable("support_staff_estimated_time_hash", visitors.get(position).getSupportStaffEstimatedTimeHash());
        }

        // Optional text fields that are null are replaced with "Not Available" so the dialog
        // always has a value to show.
        if (visitors.get(position).getGuestVehicleNumber() != null) {
            bundle.putString("geuest_vehicle_number", visitors.get(position).getGuestVehicleNumber());
        } else {
            bundle.putString("geuest_vehicle_number", "Not Available");
        }
        if (visitors.get(position).getNotes() != null) {
            bundle.putString("geuest_notes", visitors.get(position).getNotes());
        } else {
            bundle.putString("geuest_notes", "Not Available");
        }
        bundle.putString("geuest_visit_to", visitors.get(position).getVisitTo());
        if (visitors.get(position).getCreatedBy() != null) {
            bundle.putString("member_name", visitors.get(position).getCreatedBy());
        } else {
            bundle.putString("member_name", "Not Available");
        }
        if (visitors.get(position).getExpectedAt() != null) {
            bundle.putString("guest_expected_at", visitors.get(position).getExpectedAt());
        } else {
            bundle.putString("guest_expected_at", "Not Available");
        }
        // The same approve value is stored under two keys.
        bundle.putString("approve", String.valueOf(visitors.get(position).getApprove()));
        bundle.putString("geuest_approve", String.valueOf(visitors.get(position).getApprove()));
        bundle.putString("geuest_purpose", visitors.get(position).getVisitPurpose());
        bundle.putString("geuest_plus_person", String.valueOf(visitors.get(position).getPlusPerson()));
        if (visitors.get(position).getImage() != null && !visitors.get(position).getImage().equals("")) {
            bundle.putString("guest_image", visitors.get(position).getImage());
        } else {
            bundle.putString("guest_image", "no");
        }
        // Only the first move-in/move-out entry is used. "move_in" and "move_out" map to readable
        // labels, a null or single-space type becomes "Not Available", and any other type puts
        // nothing under that key.
        if (visitors.get(position).getGatekeeperMimos() != null &&
                visitors.get(position).getGatekeeperMimos().size() > 0) {
            if (visitors.get(position).getGatekeeperMimos().get(0).getMimoType() != null &&
                    !visitors.get(position).getGatekeeperMimos().get(0).getMimoType().equals(" ")) {
                if (visitors.get(position).getGatekeeperMimos().get(0).getMimoType().equals("move_in")) {
                    bundle.putString("geuest_mimo_type", "Move In");
                } else if (visitors.get(position).getGatekeeperMimos().get(0).getMimoType().equals("move_out")) {
                    bundle.putString("geuest_mimo_type", "Move Out");
                }
            } else {
                bundle.putString("geuest_mimo_type", "Not Available");
            }

            // Concatenating with "" converts the item number to text, so a null value is stored as
            // "null".
            bundle.putString("geuest_item_number", "" + visitors.get(position).getGatekeeperMimos().get(0).getItemNumber());
            if (visitors.get(position).getGatekeeperMimos().get(0).getDetails() != null &&
                    !visitors.get(position).getGatekeeperMimos().get(0).getDetails().equals("")) {
                bundle.putString("geuest_item_list", visitors.get(position).getGatekeeperMimos().get(0).getDetails());
            } else {
                bundle.putString("geuest_item_list", "Not Available");
            }
            bundle.putString("geuest_need_approval", visitors.get(position).getGatekeeperMimos().get(0).getNeedApproval() + "");
            // A null document list is passed when the entry has no documents, so the fragment must
            // accept null under this key.
            if (visitors.get(position).getGatekeeperMimos().get(0).getDocuments() != null &&
                    visitors.get(position).getGatekeeperMimos().get(0).getDocuments().size() > 0) {
                bundle.putParcelableArrayList("geuest_document", visitors.get(position).getGatekeeperMimos().get(0).getDocuments());
            } else {
                bundle.putParcelableArrayList("geuest_document", null);
            }
        } else {
            bundle.putString("geuest_mimo_type", "Not Available");
            bundle.putString("geuest_item_list", "Not Available");
            bundle.putString("geuest_item_number", "0");
            bundle.putString("geuest_need_approval", "0");
        }

        fragment.setArguments(bundle);
        // Shown as a dialog through the adapter's fragment manager under the tag "Show".
        fragment.show(fragmentManager, "Show");
    }

    /**
     * Marks the visitor both approved and accompanied with a PUT of
     * {"gatekeeper":{"approve":"1","accompany":"1"}}; for id 42 the URL is the detail base plus
     * "42.json?token=" followed by the session token. The reply arrives in this class's
     * onResponse.
     */
    private void accompanyVisitor(int visitorId) {
        userSession = new SessionManager(context);

        JSONObject requestBody = new JSONObject();
        try {
            JSONObject userBody = new JSONObject();
            userBody.put("approve", "1");
            userBody.put("accompany", "1");
            requestBody.put("gatekeeper", userBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.gatekeepersDetailUrl + visitorId + ".json" + "?token=" + userSession.getToken();
        requestHelper = RequestManager.getInstance(context);
        requestHelper.sendRequest(requestTag, Request.Method.PUT, url, requestBody, this, this);
    }

    /**
     * Same PUT as accompanyVisitor but sends only "approve":"1", which the list shows with the
     * approved label.
     */
    private void approveVisitor(int visitorId) {
        userSession = new SessionManager(context);

        JSONObject requestBody = new JSONObject();
        try {
            JSONObject userBody = new JSONObject();
            userBody.put("approve", "1");
            requestBody.put("gatekeeper", userBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.gatekeepersDetailUrl + visitorId + ".json" + "?token=" + userSession.getToken();
        requestHelper = RequestManager.getInstance(context);
        requestHelper.sendRequest(requestTag, Request.Method.PUT, url, requestBody, this, this);
    }

    /**
     * Sends "approve":"2", the value bound as the rejected label.
     */
    private void rejectVisitor(int visitorId) {
        userSession = new SessionManager(context);

        JSONObject requestBody = new JSONObject();
        try {
            JSONObject userBody = new JSONObject();
            userBody.put("approve", "2");
            requestBody.put("gatekeeper", userBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.gatekeepersDetailUrl + visitorId + ".json" + "?token=" + userSession.getToken();
        requestHelper = RequestManager.getInstance(context);
        requestHelper.sendRequest(requestTag, Request.Method.PUT, url, requestBody, this, this);
    }

    /**
     * A reply containing an "id" key counts as success; replies without it are ignored. CLEAR_TOP
     * finishes any activities above an existing VisitorActivity in the task and brings it back, so
     * the list is rebuilt.
     */
    @Override
    public void onResponse(JSONObject response) {
        if (response.has("id")) {
            Intent intent = new Intent(context, VisitorActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // All request failures from the three PUT actions are passed to the shared ErrorHandler.
        ErrorHandler.handleError(context, error);
    }

    /**
     * Deletes through the base gatekeepers URL rather than the detail URL, with no request body.
     * Success is recognised only when the reply is non-empty and has both "code" and "message"
     * keys, and then VisitorActivity is relaunched as in onResponse.
     */
    private void deleteVisitor(int visitorId) {
        userSession = new SessionManager(context);
        String url = ApiUrls.gatekeepersBaseUrl + visitorId + ".json" + "?token=" + userSession.getToken();
        requestHelper = RequestManager.getInstance(context);
        requestHelper.sendRequest(requestTag, Request.Method.DELETE, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null && response.length() > 0) {
                            if (response.has("code") && response.has("message")) {
                                Intent intent = new Intent(context, VisitorActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorHandler.handleError(context, error);
                    }
                });
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets values and
     * listeners on them.
     */
    public class VisitorViewHolder extends RecyclerView.ViewHolder {
        TextView visitorNameText, mobileText, statusText, inviteText, accompanyText,
                approveText, rejectText, expectedOnText, createdOnText;
        ImageView visitorImage, inImage, outImage, deleteImage;
        CardView cardView;
        LinearLayout statusLayout;

        public VisitorViewHolder(View itemView) {
            super(itemView);
            LinearLayout listItem = itemView.findViewById(R.id.listItem);
            cardView = itemView.findViewById(R.id.mCardView);
            statusLayout = itemView.findViewById(R.id.mStatusLayout);
            outImage = itemView.findViewById(R.id.mImageViewOut);
            inImage = itemView.findViewById(R.id.mImageViewIn);
            visitorImage = itemView.findViewById(R.id.mImageViewVisitor);
            approveText = itemView.findViewById(R.id.mTextApprove);
            expectedOnText = itemView.findViewById(R.id.mTxtExpectedOn);
            createdOnText = itemView.findViewById(R.id.mTxtCreatedOn);
            rejectText = itemView.findViewById(R.id.textReject);
            statusText = itemView.findViewById(R.id.mStatus);
            inviteText = itemView.findViewById(R.id.inviteIMGTXT);
            accompanyText = itemView.findViewById(R.id.textAcompany);
            TextView outText = itemView.findViewById(R.id.mImageMoveIn);
            visitorNameText = itemView.findViewById(R.id.mTextVisitorName);
            mobileText = itemView.findViewById(R.id.mTextMobileNumber);
            deleteImage = itemView.findViewById(R.id.mImageDelete);
        }
    }
}
