package com.android.suncity.features.visitors.newvisitor.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.android.suncity.visitor.add.AddVisitorFragment;
import com.suncity.android.R;

/**
 * The pre-approve form opened on its support staff option: the staff category spinner shows at
 * once, and the entry is sent as guest type "Support Staff".
 */
public class SupportStaffDialog extends AddVisitorFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RadioButton) view.findViewById(R.id.staffTypeRB)).setChecked(true);
    }
}
