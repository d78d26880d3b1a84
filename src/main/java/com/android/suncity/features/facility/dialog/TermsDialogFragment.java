/*
 * Shows the "term" argument's text, or "No data" when it is absent or empty. The close button
 * dismisses the dialog and then calls onAction on the listener set through setListener, if there
 * is one.
 */
package com.android.suncity.features.facility.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.suncity.callbacks.ActionListener;
import com.suncity.android.R;

/**
 * Shows a facility's terms and conditions (the "term" argument). Closing it tells the listener.
 */
public class TermsDialogFragment extends DialogFragment implements View.OnClickListener {

    private ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_facility_terms, container, false);
        TextView termsText = view.findViewById(R.id.txtTerms);
        TextView closeButton = view.findViewById(R.id.txtClose);
        String terms = getArguments() != null ? getArguments().getString("term") : null;
        // null and "" both fall through to "No data".
        if (terms != null && !terms.equals("")) {
            termsText.setText(terms);
        } else {
            termsText.setText("No data");
        }
        closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // dismiss is requested before the callback, so onAction runs after the dialog has been
        // asked to close.
        dismiss();
        if (listener != null) {
            listener.onAction();
        }
    }
}
