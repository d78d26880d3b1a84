/*
 * Shows the details of one facility that arrives as the "data" parcelable of the launching intent,
 * with an image pager for its documents and a booking action. onCreate sets the layout and
 * toolbar, then bindViews looks up the widgets and wires the listeners, and only then does
 * bindFacility fill them, so that order must hold. The facility and source fields are set in
 * onCreate and read later by onClick and onBackPressed. The inner pager adapter turns each
 * document into a Picasso-loaded image page. The dots built by addPageDots follow the selected
 * page through onPageSelected, using the shared documentCount and dotImages fields.
 */
package com.android.suncity.ResidentUser.Facility.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.CommonFiles.CommonComponent.ImagePreviewDialog;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.model.facility.FacilitySetup.Document;
import com.android.suncity.model.facility.FacilitySetup.FacilitySetup;
import com.android.suncity.model.facility.FacilitySetup.SubFacility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;
import common.base.analytics.AnalyticsTracker;

import java.util.ArrayList;

/**
 * Acts as its own page-change and click listener, so pager callbacks and the four clickable text
 * views all route into the methods below.
 */
public class FacilityListDetailActivity extends AppCompatActivity implements
        androidx.viewpager.widget.ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mainScreenPager;
    private TextView nameText,timeText,typeText,
            personCountText,daysCountText,aboutText,
            descriptionText,bookButton,
            refundableCountText,daysLabelText,imageCountText;


    private TextView cancellationPolicyButton,
            cancellationRulesButton,termsButton;
    private LinearLayout personView,refundableView,daysView;
    private ImageView attachmentImage,cameraImage;
    /**
     * Screen that opened this one, read from the "from" extra; the value "Admin_Facility" (any
     * case) switches to a view-only mode with a plain back action.
     */
    String source = "";

    /**
     * Set in onCreate only when the intent has extras; onClick reads it for terms, policy and
     * booking.
     */
    private FacilitySetup facility;
    /**
     * Number of dots built by addPageDots; it stays 0 when the facility has no documents, which
     * makes onPageSelected do nothing.
     */
    private int documentCount;
    private LinearLayout dotsContainer;
    /**
     * One indicator per document, indexed by pager position.
     */
    private ImageView[] dotImages;

    /**
     * Looks up every widget by id, so it must run after setContentView, because findViewById
     * searches the inflated layout.
     */
    private void bindViews() {
        mainScreenPager = (ViewPager) findViewById(R.id.mFacilityMainScreen);
        imageCountText = (TextView) findViewById(R.id.mImgFacilityCount);
        nameText = (TextView) findViewById(R.id.mFaciltiyName);
        timeText = (TextView) findViewById(R.id.mFacilityTime);
        typeText = (TextView) findViewById(R.id.mFacilityType);
        personView = (LinearLayout) findViewById(R.id.mFacilityPersonView);
        refundableView = (LinearLayout) findViewById(R.id.mFacilityRefundableView);
        daysView = (LinearLayout) findViewById(R.id.mFacilityDaysView);
        personCountText = (TextView) findViewById(R.id.mFacilitPersonCount);
        refundableCountText = (TextView) findViewById(R.id.mFacilitRefundableCount);
        daysCountText = (TextView) findViewById(R.id.mFacilitDaysView);
        daysLabelText=(TextView) findViewById(R.id.mFacilitDaysText);
        aboutText = (TextView) findViewById(R.id.mFacilityAboutText);
        TextView description = (TextView) findViewById(R.id.mFacilityAboutHallDescription);
        cancellationPolicyButton = (TextView) findViewById(R.id.mFacilityCancelletionPolicy);
        cancellationRulesButton = (TextView) findViewById(R.id.mFacilityCancelletionRules);
        termsButton = (TextView) findViewById(R.id.mFacilityTermsCondition);
        descriptionText = (TextView) findViewById(R.id.mTxtDescription);
        descriptionText = (TextView) findViewById(R.id.mTxtDescription);
        bookButton = (TextView) findViewById(R.id.mFacilityBook);
       ProgressBar progressBar=(ProgressBar)findViewById(R.id.progressbar);
        attachmentImage=(ImageView)findViewById(R.id.mImageAttachment);
        cameraImage=(ImageView)findViewById(R.id.imgCamera);
        dotsContainer=(LinearLayout)findViewById(R.id.viewPagerCountDots);

        // The three tab-like text views and the book button share this activity's onClick, which
        // switches on the view id.
        cancellationPolicyButton.setOnClickListener(this);
        cancellationRulesButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        bookButton.setOnClickListener(this);
        mainScreenPager.addOnPageChangeListener(this);
    }

    /**
     * Fills the views from one facility; rows whose numeric value is zero are hidden rather than
     * showing 0.
     */
    private void bindFacility(FacilitySetup facility){
        nameText.setText(facility.getFacName());
        timeText.setText(facility.getTimings());
        // The type is shown upper-cased only when it is non-empty; otherwise the layout's own text
        // stays.
        if (facility.getFacType()!=null&&!facility.getFacType().equals(""))
            typeText.setText(facility.getFacType().toUpperCase());
        if (facility.getMaxPeople()!=0)
            personCountText.setText(""+facility.getMaxPeople());
        else  personView.setVisibility(View.GONE);

        // A deposit of 500 shows the rupees_symbol string, a space, then 500.
        if (facility.getDeposit() !=0)
            refundableCountText.setText( getString(R.string.rupees_symbol) + " "+ facility.getDeposit());
        else refundableView.setVisibility(View.GONE);

        // The cancellation policy is the default content of the shared description area, matching
        // the policy tab in onClick.
        if (facility.getCancellationPolicy()!=null&&!facility.getCancellationPolicy().equals(""))
            descriptionText.setText("" + facility.getCancellationPolicy());
        else
            descriptionText.setText("No data");

        // The advance-booking period comes as separate day, hour and minute fields. Each non-zero
        // part overwrites the single value and label, and count records how many parts were set.
        int days=0,hours=0,minutes=0,count=0;

        if (facility.getAbDhm().getD()!=0){
            days=facility.getAbDhm().getD();
            count++;
            daysCountText.setText(""+days);
            daysLabelText.setText("Days");
        }

        if (facility.getAbDhm().getH() !=0){
            hours=facility.getAbDhm().getH();
            count++;
            daysCountText.setText(""+hours);
            daysLabelText.setText("Hours");
        }

        if (facility.getAbDhm().getM() !=0){
            minutes=facility.getAbDhm().getM();
            count++;
            daysLabelText.setText("Mins");
            daysCountText.setText(""+minutes);
        }

        // With two or more parts the value becomes a combined string: D=2, H=0, M=30 gives count 2
        // and shows 2:0:30 under Day:Hour:Min. With exactly one part, for example H=3, the earlier
        // block leaves 3 with Hours.
        if (count>1){
            daysCountText.setText(""+days+":"+hours+":"+minutes);
            daysLabelText.setText("Day:Hour:Min");
        }else if (count==0){
            daysView.setVisibility(View.GONE);
        }

        aboutText.setText(facility.getDescription());

        // With documents, the pager and dots replace the static attachment image; old dots are
        // removed before new ones are added so a rebind does not duplicate them.
        if (facility.getDocuments().size() != 0) {
           dotsContainer.setVisibility(View.VISIBLE);
           mainScreenPager.setVisibility(View.VISIBLE);
           attachmentImage.setVisibility(View.GONE);
           DocumentPagerAdapter documentPagerAdapter = new DocumentPagerAdapter(this, facility.getDocuments(), true);
           mainScreenPager.setAdapter(documentPagerAdapter);
           documentPagerAdapter.notifyDataSetChanged();
           dotsContainer.removeAllViews();
           imageCountText.setText("" + facility.getDocuments().size());
           addPageDots(facility.getDocuments().size());
        } else {
           dotsContainer.setVisibility(View.GONE);
           mainScreenPager.setVisibility(View.GONE);
           attachmentImage.setVisibility(View.VISIBLE);
           imageCountText.setVisibility(View.GONE);
           cameraImage.setVisibility(View.GONE);
       }
    }


    /**
     * Uses the layout's toolbar as the action bar so the home arrow reaches onOptionsItemSelected.
     */
    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Facility Detail");
    }

    /**
     * Builds one 15px-wide dot per document with 1px side margins; amount 3 gives three dots. The
     * first dot is marked current because the pager opens at position 0, and the only caller
     * passes a non-zero count, so index 0 exists.
     */
    private void addPageDots(int amount){
        documentCount = amount;
        dotImages = new ImageView[documentCount];

        for (int i = 0; i < documentCount; i++) {
            dotImages[i] = new ImageView(this);
            dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            dotsContainer.addView(dotImages[i], params);
        }
        dotImages[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs first. A screen opened from admin then just finishes,
        // while any other source also opens MySocietyActivity with CLEAR_TOP on the My Club module
        // at item and child position 0.
        super.onBackPressed();

        if (source != null && source.equalsIgnoreCase("Admin_Facility")) {
            finish();
        }else {
            Intent intent = new Intent(this, MySocietyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("crmItemPosition", 0);
            intent.putExtra("crmItemPosition_child",0);
            intent.putExtra("moduleName", "My Club");
            startActivity(intent);
        }

    }

    /**
     * The terms and policy buttons act as two tabs sharing descriptionText. The tapped one turns
     * black with white text and the other white with black text, and empty content shows "No
     * data".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFacilityTermsCondition:
                termsButton.setBackgroundColor(getResources().getColor(R.color.black));
                termsButton.setTextColor(getResources().getColor(R.color.white));
                cancellationPolicyButton.setBackgroundColor(getResources().getColor(R.color.white));
                cancellationPolicyButton.setTextColor(getResources().getColor(R.color.black));

                if (facility.getTerms()!=null&&!facility.getTerms().equals(""))
                    descriptionText.setText(""+facility.getTerms());
                else
                    descriptionText.setText("No data");
                break;

            case R.id.mFacilityCancelletionPolicy:
                cancellationPolicyButton.setBackgroundColor(getResources().getColor(R.color.black));
                cancellationPolicyButton.setTextColor(getResources().getColor(R.color.white));
                termsButton.setBackgroundColor(getResources().getColor(R.color.white));
                termsButton.setTextColor(getResources().getColor(R.color.black));
                if (facility.getCancellationPolicy()!=null&&!facility.getCancellationPolicy().equals("")){
                    descriptionText.setText(""+facility.getCancellationPolicy());
                } else {
                    Log.e("Iam","here");
                    descriptionText.setText("No data");
                }
                break;

            // The rules button clears the text without changing either tab's colours.
            case R.id.mFacilityCancelletionRules:
                descriptionText.setText("");
                break;

            // Booking goes to the sub-facility list only when the flag is true and there is at
            // least one sub-facility, and a null flag counts as disabled. Otherwise the facility
            // goes straight to CreateFacilityActivity.
            case R.id.mFacilityBook:
                ArrayList<SubFacility> subFacility=(ArrayList<SubFacility>)facility.getSubFacilities();
                Boolean isSubFacilityEnabled= facility.getSubFacilityEnabled();
                if(isSubFacilityEnabled!=null && isSubFacilityEnabled
                        && subFacility!=null && subFacility.size() >0) {
                    Intent intent = new Intent(this, SubFacilityListActivity.class);
                    intent.putParcelableArrayListExtra("dataList", subFacility);
                    intent.putExtra("data", facility);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CreateFacilityActivity.class);
                    intent.putExtra("data", facility);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_list_detail);
        setupToolbar();
        bindViews();
        // Without extras, facility stays null and the views keep their layout defaults.
        if(getIntent().getExtras() !=null) {
            source = getIntent().getExtras().getString("from");
            facility = getIntent().getExtras().getParcelable("data");
            bindFacility(facility);
        }

        // Turns a missing "from" extra into an empty string so later checks never see null.
        if(source==null){
            source = "";
        }

        // The admin view is read-only, so the book button is hidden there.
        if(source != null && source.equalsIgnoreCase("Admin_Facility")) {
            bookButton.setVisibility(View.GONE);
        } else {
            bookButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reported on every resume, so returning from a booking screen counts as another view of
        // this screen.
        AnalyticsTracker.trackScreen("Facility Detail");

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Highlights the dot of the page at the given position
    @Override
    public void onPageSelected(int position) {
        // Resets every dot, then marks the selected one; at position 2 of 3 only dotImages[2]
        // shows the bullet. The guard skips all of this when no dots were built.
        if (documentCount != 0) {
            for (int i = 0; i < documentCount; i++) {
                dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dotImages[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each page shows one document's image. The inflated page view is added to the container and
     * returned as its own key, which isViewFromObject compares by identity.
     */
    class DocumentPagerAdapter extends PagerAdapter {

        private final Context context;
        private final ArrayList<Document> documents;
        private final LayoutInflater inflater;

        public DocumentPagerAdapter(Context context, ArrayList<Document> documents,boolean isUrl) {
            this.documents = documents;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = inflater.inflate(R.layout.adapter_image_layout, container, false);
            bindView(position, itemView,container);

            return itemView;
        }
        /**
         * Passes the document string to ImagePreviewDialog under "imageUrlString" and shows it
         * through the activity's fragment manager.
         */
        private void showPreview(int position) {
            ImagePreviewDialog dialog=new ImagePreviewDialog();
            Bundle args=new Bundle();
            String imgName= documents.get(position).getDocument();
            args.putString("imageUrlString",imgName);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(),"PreviewDialog");
        }
        /**
         * Picasso loads the document string and fits it to the ImageView, showing the loading
         * drawable until the image arrives.
         */
        public void bindView(int position, View view, ViewGroup container) {
            ImageView imageView = (ImageView) view.findViewById(R.id.mImageEdit);
            String document=documents.get(position).getDocument();
            Uri uri=Uri.parse(document);
            RequestCreator requestCreater;
            requestCreater =Picasso.get()
                    .load(document);
            requestCreater.fit();
            requestCreater.placeholder(R.drawable.loading);
            requestCreater.into(imageView);
            // The page has to be added to the container here, because instantiateItem returns the
            // view without adding it.
            container.addView(view);
            // The position is stored as the view's tag so the click listener can read which page
            // it belongs to.
            imageView.setTag(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=(int) v.getTag();
                    if(documents.size()==1){
                        // Only one image is present, so show it in preview mode
                         showPreview(position);
                    }else{
                        // With several documents, the whole list goes to FacilityDocumentActivity
                        // instead of a single preview.
                        Intent intent = new Intent(context, FacilityDocumentActivity.class);
                        intent.putParcelableArrayListExtra("data", documents);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getCount() {
            return documents.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, so an identity check matches a page view to its object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that bindView added for this position.
            container.removeView((LinearLayout) object);
        }
    }

}
