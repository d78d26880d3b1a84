/*
 * Builds the spinner choices from the FacilitySetup parcel. Each enabled person type in its
 * FacilityCharge adds a label to types and that type's adult charge to prices at the same index.
 * On Add, the trimmed name is checked, the selected spinner position indexes both lists, and a
 * MemberData goes to the listener set through setListener before the dialog closes. Close only
 * dismisses.
 */
package com.android.suncity.features.facility.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.facility.adapter.MemberSelectListener;
import com.android.suncity.model.facility.FacilitySetup.FacilityCharge;
import com.android.suncity.model.facility.FacilitySetup.FacilitySetup;
import com.android.suncity.model.facility.FacilitySetup.MemberData;
import com.suncity.android.R;

import java.util.ArrayList;

/**
 * Adds a person to a booking of the facility in the "data" argument: name, contact and the person
 * type the facility charges for; the listener gets the member with that type's adult charge.
 */
public class PreviewDialogFragment extends DialogFragment implements View.OnClickListener {

    private MemberSelectListener listener;
    private FacilitySetup facilitySetup;
    private EditText nameEdit, contactEdit;
    private Spinner typeSpinner;
    /**
     * types and prices are parallel lists: entry i of one pairs with entry i of the other. That
     * pairing is what lets one spinner position pick both the label and the charge.
     */
    private final ArrayList<String> types = new ArrayList<>();
    private final ArrayList<Float> prices = new ArrayList<>();

    public void setListener(MemberSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_facility_member, container, false);
        TextView titleText = view.findViewById(R.id.txtFacilityName);
        nameEdit = view.findViewById(R.id.edtMemberName);
        contactEdit = view.findViewById(R.id.edtMemberContact);
        typeSpinner = view.findViewById(R.id.spinnerMemberType);
        view.findViewById(R.id.txtAdd).setOnClickListener(this);
        view.findViewById(R.id.txtClose).setOnClickListener(this);

        // With no arguments or no "data" parcel, no types are added and the spinner stays empty.
        facilitySetup = getArguments() != null ? (FacilitySetup) getArguments().getParcelable("data") : null;
        if (facilitySetup != null) {
            titleText.setText(facilitySetup.getFacName());
            FacilityCharge charge = facilitySetup.getFacilityCharge();
            if (charge != null) {
                // The order is fixed as Member, Non-Member, Guest, Tenant. If only guest and
                // tenant are enabled, types is ["Guest", "Tenant"] and position 1 picks the tenant
                // adult charge.
                addType(charge.isMember(), "Member", charge.getAdultMemberCharge());
                addType(charge.isNonMember(), "Non-Member", charge.getAdultNonMemberCharge());
                addType(charge.isGuest(), "Guest", charge.getAdultGuestCharge());
                addType(charge.isTenant(), "Tenant", charge.getAdultTenantCharge());
            }
        }
        // ArrayAdapter keeps a reference to the types list itself, so the list has to be filled
        // before the spinner shows it.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        return view;
    }

    /**
     * Adds to both lists or to neither, which keeps them the same length.
     */
    private void addType(boolean enabled, String type, float price) {
        if (enabled) {
            types.add(type);
            prices.add(price);
        }
    }

    @Override
    public void onClick(View v) {
        // Only txtClose and txtAdd have this listener, so any other id here is the Add button.
        if (v.getId() == R.id.txtClose) {
            dismiss();
            return;
        }
        String name = nameEdit.getText().toString().trim();
        if (name.equals("")) {
            AppUtils.showToast(getActivity(), "Please Enter Name");
            return;
        }
        // With an empty spinner, getSelectedItemPosition returns -1 (INVALID_POSITION), and
        // types.get(-1) would throw. This check stops that.
        if (types.isEmpty()) {
            AppUtils.showToast(getActivity(), "No member type to book");
            return;
        }
        int position = typeSpinner.getSelectedItemPosition();
        if (listener != null) {
            // Only the name is required; the contact may be empty. MemberData gets the name, the
            // type label, the trimmed contact and the matching price.
            listener.onMemberSelected(new MemberData(name, types.get(position), contactEdit.getText().toString().trim(), prices.get(position)));
        }
        // The dialog closes even when no listener has been set.
        dismiss();
    }
}
