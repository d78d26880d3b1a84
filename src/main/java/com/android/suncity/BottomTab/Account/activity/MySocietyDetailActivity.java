/*
 * Shows a read-only page for one of the user's residences, chosen by a UserFlat list and an index
 * taken from the launching intent. bindViews must run before populateDetails, which fills the text
 * views and the owner or tenant radio. For residence type society it reads the society record; for
 * any other type it reads the address record. Where a record is missing, it writes the
 * no_data_error text instead. A society shows the intercom and society sections, while other types
 * hide them.
 */
package com.android.suncity.BottomTab.Account.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.suncity.model.userSocietyFlat.UserFlat;
import com.suncity.android.R;

import java.util.ArrayList;

public class MySocietyDetailActivity  extends AppCompatActivity {


    /**
     * Filled from the userSocietyArrayList extra; position indexes into it and must lie inside its
     * range.
     */
    private ArrayList<UserFlat> flats;
    int position;
    TextView cityView,pinCodeView,stateView,nameView,blockView,flatNumberView,address1View,address2View,typeView,intercomView,landlineView,closeButton;
    LinearLayout intercomLayout,societyLayout;
    RadioButton ownerRadio,tenantRadio;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_detail);
        setupToolbar("Society Detail");
        // Views are bound before populateDetails writes to them, otherwise the fields would still
        // be null.
        bindViews();
        populateDetails();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar(String mTitle){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(mTitle);
    }
    private void bindViews() {
        cityView=(TextView)findViewById(R.id.mEditTextSocietyCity);
        pinCodeView=(TextView)findViewById(R.id.mEditTextSocietyPinCode);
        stateView=(TextView)findViewById(R.id.mSpinnerSocietyState);
        typeView=(TextView)findViewById(R.id.mSpinnerSocietyType);
        nameView=(TextView)findViewById(R.id.mEditTextSocietyName);
        blockView=(TextView)findViewById(R.id.mEditTextSocietyBlock);
        flatNumberView=(TextView)findViewById(R.id.mEditTextSocietyFlatNumber);
        address1View=(TextView)findViewById(R.id.mEditTextSocietyAddress1);
        address2View=(TextView)findViewById(R.id.mEditTextSocietyAddress2);
        intercomView=(TextView)findViewById(R.id.mEditTextSocietyIntercom);
        landlineView=(TextView)findViewById(R.id.mEditTextLandlineNumber);
        intercomLayout=(LinearLayout)findViewById(R.id.mLinearLayoutIntercome);
        societyLayout=(LinearLayout)findViewById(R.id.linearLayoutSociety);
        closeButton=(TextView)findViewById(R.id.mButtonSocietyDetailClose);
        ownerRadio=(RadioButton)findViewById(R.id.mRadioOwner);
        tenantRadio=(RadioButton)findViewById(R.id.mRadioTenant);

        // Resets the type and state views to a normal typeface.
        typeView.setTypeface(null, Typeface.NORMAL);
        stateView.setTypeface(null, Typeface.NORMAL);
    }

    public void populateDetails(){
         // With no extras at all, nothing is filled in and only the close button gets wired.
         if(getIntent().getExtras()!=null)
         {
             flats = getIntent().getParcelableArrayListExtra("userSocietyArrayList");
             // getInt returns 0 when the position extra is absent, so the first flat is shown.
             position = getIntent().getExtras().getInt("position");
             // An empty list leaves every view as the layout defines it.
             if (flats.size() > 0) {

                 // getResidenceType must be non-null; the match ignores case, so "Society" also
                 // takes this branch.
                 if (flats.get(position).getResidenceType().equalsIgnoreCase("society")) {
                     intercomLayout.setVisibility(View.VISIBLE);
                     societyLayout.setVisibility(View.VISIBLE);
                     if (flats.get(position).getSociety() != null) {
                         cityView.setText(flats.get(position).getSociety().getCity());
                         // Concatenating onto "" turns the postcode into text, for example 560001
                         // becomes "560001", and a null becomes "null"; any exception only prints
                         // a trace and leaves the view unchanged.
                         try {
                             pinCodeView.setText("" + flats.get(position).getSociety().getPostcode());
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                         stateView.setText(flats.get(position).getSociety().getState());
                         nameView.setText(flats.get(position).getSociety().getBuildingName());
                     } else {
                         cityView.setText(getResources().getString(R.string.no_data_error));
                         pinCodeView.setText(getResources().getString(R.string.no_data_error));
                         stateView.setText(getResources().getString(R.string.no_data_error));
                         nameView.setText(getResources().getString(R.string.no_data_error));
                     }
                     // The flat check also gates block, type, intercom, landline and ownership, so
                     // when the flat is missing only block and flat number get the no-data text.
                     if (flats.get(position).getFlat() != null) {
                         blockView.setText(flats.get(position).getBlock());
                         flatNumberView.setText(flats.get(position).getFlat());
                         typeView.setText(flats.get(position).getResidenceType());
                         // Built the same way as the postcode, so a null intercom shows as the
                         // text null.
                         intercomView.setText("" + flats.get(position).getIntercom());
                         // Without a landline, the view keeps its layout text.
                         if (flats.get(position).getLandline() != null) {
                             String landline = flats.get(position).getLandline();

                             landlineView.setText(landline);
                         }
                         if (flats.get(position).getOwnership() != null) {
                             // Ownership is matched ignoring case; any other value leaves both
                             // radios untouched.
                             if (flats.get(position).getOwnership().equalsIgnoreCase("owner")) {
                                 ownerRadio.setEnabled(true);
                                 ownerRadio.setChecked(true);
                             } else if (flats.get(position).getOwnership().equalsIgnoreCase("tenant")) {
                                 tenantRadio.setEnabled(true);
                                 tenantRadio.setChecked(true);
                             }
                         }
                     } else {
                         blockView.setText(getResources().getString(R.string.no_data_error));
                         flatNumberView.setText(getResources().getString(R.string.no_data_error));
                     }
                     // The address lines come from the same society record and are checked again,
                     // separately from the flat block.
                     if (flats.get(position).getSociety() != null) {
                         address1View.setText(flats.get(position).getSociety().getAddress1());
                         address2View.setText(flats.get(position).getSociety().getAddress2());
                     } else {
                         address1View.setText(getResources().getString(R.string.no_data_error));
                         address2View.setText(getResources().getString(R.string.no_data_error));
                     }


                 } else {
                     // Every other residence type hides the intercom and society sections and
                     // reads from getAddress instead.
                     intercomLayout.setVisibility(View.GONE);
                     societyLayout.setVisibility(View.GONE);
                     // This is always true here, because the outer check already required a
                     // non-empty list.
                     if (flats.size() > 0) {

                         typeView.setText(flats.get(position).getResidenceType());

                         if (flats.get(position).getAddress() != null) {
                             cityView.setText(flats.get(position).getAddress().getCity());
                             try {
                                 // The pin code here comes from getZipcode, not from getPostcode.
                                 pinCodeView.setText("" + flats.get(position).getAddress().getZipcode());
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                             // getState must be non-null whenever an address is present, because
                             // getName is called on it directly.
                             stateView.setText(flats.get(position).getAddress().getState().getName());
                             String phone = flats.get(position).getAddress().getPhone();

                             // For these residences the address phone fills the landline view.
                             landlineView.setText(phone);
                         } else {
                             cityView.setText(getResources().getString(R.string.no_data_error));
                             pinCodeView.setText(getResources().getString(R.string.no_data_error));
                             stateView.setText(getResources().getString(R.string.no_data_error));
                             // Unlike the society branch, a missing address also puts the no-data
                             // text in the landline view.
                             landlineView.setText(getResources().getString(R.string.no_data_error));
                         }
                         if (flats.get(position).getAddress() != null) {
                             address1View.setText(flats.get(position).getAddress().getAddress1());
                             address2View.setText(flats.get(position).getAddress().getAddress2());
                         } else {
                             address1View.setText(getResources().getString(R.string.no_data_error));
                             address2View.setText(getResources().getString(R.string.no_data_error));
                         }

                         // Same ownership handling as the society branch, but here it does not
                         // depend on a flat being present.
                         if (flats.get(position).getOwnership() != null) {
                             if (flats.get(position).getOwnership().equalsIgnoreCase("owner")) {
                                 ownerRadio.setEnabled(true);
                                 ownerRadio.setChecked(true);
                             } else if (flats.get(position).getOwnership().equalsIgnoreCase("tenant")) {
                                 tenantRadio.setEnabled(true);
                                 tenantRadio.setChecked(true);
                             }
                         }


                     }
                 }
             }
             }
         // Wired after all filling, whether or not extras were present, so the close button ends
         // the activity in every case that reaches this line.
         closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified this refers to the activity, not to the anonymous listener.
                MySocietyDetailActivity.this.finish();
            }
        });
    }


}
