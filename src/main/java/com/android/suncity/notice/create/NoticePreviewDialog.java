/*
 * Read-only dialog that copies three strings from its argument bundle into text views and closes
 * when its close view is tapped. It sends nothing and keeps no state beyond its views.
 */
package com.android.suncity.notice.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.suncity.android.R;

/**
 * Shows the notice being composed as it will read: subject, description and end date, passed in
 * the arguments under "subject", "description" and "enddate".
 */
public class NoticePreviewDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title bar; the theme argument 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notice_preview, container, false);
        TextView subjectText = view.findViewById(R.id.mSubject);
        TextView descriptionText = view.findViewById(R.id.mDescription);
        TextView endDateText = view.findViewById(R.id.mEndDateTime);
        TextView closeButton = view.findViewById(R.id.mClose);
        // Without an argument bundle, the three views keep whatever text the layout gives them.
        if (getArguments() != null) {
            subjectText.setText(getArguments().getString("subject"));
            descriptionText.setText(getArguments().getString("description"));
            endDateText.setText(getArguments().getString("enddate"));
        }
        // The close view is the only view wired to this listener, so the id check in onClick
        // matches only that tap.
        closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mClose) {
            dismiss();
        }
    }
}
