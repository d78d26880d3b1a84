/*
 * Shows a single construction update to an admin and lets them publish it, deny it or open it for
 * editing. The update's id arrives as an intent extra, and initViews passes it to
 * fetchConstruction. The GET reply lands in onResponse, which fills in the text, chooses which
 * action button to show from the status, and loads the attachments into an image pager with one
 * dot per page. Publish and deny send a PUT through updateStatus; its reply goes to the same
 * onResponse and onErrorResponse, so any reply carrying an id redraws the screen. Back and the up
 * arrow both return to AdminActivity on the construction tab.
 */
package com.android.suncity.Admin.ConstructionUpdate.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.ConstructionUpdate.activity.CreateConstructionActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.construction.ConstructionDocument;
import com.android.suncity.model.construction.ConstructionUpdate;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminConstructionDetailActivity extends AppCompatActivity implements View.OnClickListener,
        Response.ErrorListener, Response.Listener<JSONObject>, ViewPager.OnPageChangeListener {
    ViewPager imagePager;
    /**
     * addPageDots sets dotCount and dotViews, and onPageSelected reads them. dotCount stays 0
     * until attachments have loaded.
     */
    int dotCount;
    private SessionManager session;
    private TextView subjectText;
    private TextView createdDateText;
    private TextView shareStatusText;
    private TextView denyButton;
    private TextView publishButton;
    private TextView attachmentText;
    private TextView descriptionText;
    private RequestManager apiClient;
    /**
     * Each request replaces this with a new dialog, and whichever callback answers dismisses the
     * one stored here.
     */
    private ProgressDialog progressDialog;
    private LinearLayout dotsLayout;
    private ImageView[] dotViews;
    private RelativeLayout attachmentLayout;
    private String imageUrl;
    private int constructionId;
    private String action;

    private void initViews() {
        ArrayList<String> array_spinner;
        ArrayList<String> array_spinner2;
        array_spinner = new ArrayList<>();
        array_spinner2 = new ArrayList<>();
        JSONArray approvalsArray;
        approvalsArray = new JSONArray();
        imagePager = (ViewPager) findViewById(R.id.mImageViewCategoryItem);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        LinearLayout pagerIndicatorLayout = (LinearLayout) findViewById(R.id.pagerIndicatoRelative);
        imagePager.addOnPageChangeListener(this);
        attachmentLayout = (RelativeLayout) findViewById(R.id.mAttachmentLayout);
        session = new SessionManager(getApplicationContext());
        subjectText = (TextView) findViewById(R.id.mSubject);
        TextView postedByText = (TextView) findViewById(R.id.mTextPostedBy);
        createdDateText = (TextView) findViewById(R.id.createdDateText);
        TextView endDateText = (TextView) findViewById(R.id.mEndDateTime);
        descriptionText = (TextView) findViewById(R.id.mDescription);
        shareStatusText = (TextView) findViewById(R.id.mShareStatusLayout);
        attachmentText = (TextView) findViewById(R.id.mTextAttachment);
        attachmentLayout = (RelativeLayout) findViewById(R.id.mAttachmentLayout);
        denyButton = (TextView) findViewById(R.id.mDeny);
        publishButton = (TextView) findViewById(R.id.mPublish);

        ImageView attachmentImage = (ImageView) findViewById(R.id.mImageAttachment);
        denyButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        findViewById(R.id.mEdit).setOnClickListener(this);
        // A missing id extra reads as 0 from getInt, and the fetch then asks for update 0.
        if (getIntent().getExtras() != null) {
            try {
                constructionId = getIntent().getExtras().getInt("id");
                fetchConstruction(constructionId);
            } catch (Exception e) {

            }
        }
    }

    /**
     * AdminActivity chooses its start tab by title, so the title sent here must match the one
     * listed for this society type: Stay Updated when getSocietyType is 0, and Construction
     * Updates otherwise. Position 0 is used only when no title matches. CLEAR_TOP clears the
     * screens above an existing AdminActivity instead of stacking a new one.
     */
    private void goToAdminActivity() {
        Intent nextScreen = new Intent(getApplicationContext(), AdminActivity.class);
        nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nextScreen.putExtra("AdminActivityPosition", 0);
        if (session.getSocietyType() == 0) {
            nextScreen.putExtra("moduleName", "Stay Updated");
        } else {
            nextScreen.putExtra("moduleName", "Construction Updates");
        }
        startActivity(nextScreen);
        finish();
    }

    /**
     * Sends the status (publish or disable) as the last path segment of a PUT for the given id,
     * with the session token as a query parameter. Without a network it only shows a toast, and
     * the buttons stay as they are.
     */
    private void updateStatus(int id, String status) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            String url = "https://portal.example/api/construction_updates/" + id + "/" + status +
                    "?token=" + session.getToken();
            // Log the URL without the session token
            Log.e("url", "" + url.substring(0, url.indexOf("?token=")));
            apiClient = RequestManager.getInstance(this);
            // The reply reaches onResponse just like a fetch reply, and the screen is redrawn only
            // if the body contains an id.
            apiClient.sendRequest("PUT", Request.Method.PUT, url, null, this, this);
        } else {
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Precondition: size is at least 1, since dot 0 is highlighted at the end; onResponse only
     * calls this with a non-empty attachment list. Sizes are in pixels: 15 wide plus 1 on each
     * side, so each dot takes 17 px of the row.
     */
    private void addPageDots(int size) {
        dotCount = size;
        dotViews = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(this);
            dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            dotsLayout.addView(dotViews[i], params);
        }
        // The pager opens on the first page, so that page's dot starts highlighted.
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    /**
     * Closes the dialog of whichever request failed and leaves the error reporting to
     * ErrorHandler.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        ErrorHandler.handleError(this, error);
    }

    @Override
    public void onBackPressed() {
        goToAdminActivity();
    }

    @Override
    public void onClick(View view) {
        // Deny and publish differ only in the status they send. Edit opens
        // CreateConstructionActivity with from set to 0 and this update's id.
        switch (view.getId()) {

            case R.id.mDeny:
                action = "disable";
                updateStatus(constructionId, "disable");
                break;
            case R.id.mEdit:
                Intent nextScreen = new Intent(AdminConstructionDetailActivity.this, CreateConstructionActivity.class);
                nextScreen.putExtra("from", 0);
                nextScreen.putExtra("id", constructionId);
                startActivity(nextScreen);
                break;
            case R.id.mImageAttachment:
                Intent nextScreen1 = new Intent(getApplicationContext(), ShowImage.class);
                nextScreen1.putExtra("imageUrlString", imageUrl);
                startActivity(nextScreen1);
                break;
            case R.id.mPublish:
                action = "publish";
                updateStatus(constructionId, "publish");
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_construction_detail);
        // initViews starts the fetch before the toolbar is set up. Volley delivers the reply later
        // on the main thread, so all views are in place by the time onResponse runs.
        initViews();
        setupToolbar("Updates");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the up arrow is handled here. Any other item returns false and is not consumed.
        switch (id) {
            case android.R.id.home:
                goToAdminActivity();
                return true;
            default:
                break;
        }
        return false;
    }

    public void fetchConstruction(int constructionId) {

        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            String url = "https://portal.example/api/construction_updates/" + constructionId + ".json?" +
                    "token=" + session.getToken();
            // Log the URL without the session token
            Log.e("url", "" + url.substring(0, url.indexOf("?token=")));
            apiClient = RequestManager.getInstance(this);
            apiClient.sendRequest("GET_TAG", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", "" + response);
        progressDialog.dismiss();
        // A body without an id, including an empty one, only closes the dialog and leaves the
        // screen as it was.
        if (response != null && response.length() > 0 && response.has("id")) {
            ConstructionUpdate construction = new Gson().fromJson(response.toString(), ConstructionUpdate.class);
            descriptionText.setText(construction.getDescription());
            subjectText.setText(construction.getTitle());
            createdDateText.setText(AppUtils.formatDateMonthShort(construction.getCreatedAt()));
            // A shared value of 0 labels the update General, and any other number labels it
            // Shared.
            if (construction.getShared() == 0) {
                shareStatusText.setText("General");
            } else {
                shareStatusText.setText("Shared");
            }
            // The status decides the single action on offer: a published update can only be
            // denied, a draft can only be published, and any other status shows neither button.
            switch (construction.getStatus()) {
                case "publish":
                    publishButton.setVisibility(View.GONE);
                    denyButton.setVisibility(View.VISIBLE);
                    break;
                case "draft":
                    publishButton.setVisibility(View.VISIBLE);
                    denyButton.setVisibility(View.GONE);
                    break;
                default:
                    publishButton.setVisibility(View.GONE);
                    denyButton.setVisibility(View.GONE);
                    break;
            }

            // The dots are cleared before new ones are added, so a second reply, such as the one
            // after publishing, does not add a second row. Example: three attachments give three
            // pages and three dots, with the first dot highlighted.
            if (construction.getConstructionAttachments().size() != 0) {

                MyPagerAdapter adapter = new MyPagerAdapter(this, construction.getConstructionAttachments(),
                        true);
                imagePager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                dotsLayout.removeAllViews();
                addPageDots(construction.getConstructionAttachments().size());


            } else {
                // With no attachments, the image area is hidden and the attachment text is shown
                // instead.
                attachmentLayout.setVisibility(View.GONE);
                attachmentText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // dotCount stays 0 until attachments load, which keeps this from reading dotViews before
        // addPageDots has created it. Otherwise every dot is reset, and only the selected page's
        // dot gets the bullet.
        if (dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Turns on the up arrow, which onOptionsItemSelected turns into a return to AdminActivity.
     */
    public void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * Each page is the inflated multiple_image view itself, so isViewFromObject compares by
     * identity and destroyItem removes that same view.
     */
    private class MyPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private ArrayList<ConstructionDocument> attachments;
        private LayoutInflater inflater;

        public MyPagerAdapter(Context context, ArrayList<ConstructionDocument> attachments, boolean flag) {
            this.attachments = attachments;
            inflater = LayoutInflater.from(context);
        }

        /**
         * The page is removed as the plain view it was added as.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            (container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // There is one page per attachment.
            return this.attachments.size();
        }

        /**
         * Inflates a page without attaching it, starts the image load, then adds the page to the
         * container and returns the view itself as the page key that isViewFromObject checks. The
         * document path is appended to the portal host before RequestManager.resolveUrl runs.
         * Picasso fits the image to the view and shows the loading drawable until the image
         * arrives.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.multiple_image, container, false);

            final ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.mImageEdit);
            final String tempFile;
            tempFile = "https://portal.example" + attachments.get(position).getDocument();
            RequestCreator creator = Picasso.get().load(RequestManager.resolveUrl(tempFile));
            creator.fit();
            creator.placeholder(R.drawable.loading);
            creator.into(imageView);
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
