/*
 * Shows a bottom-anchored dialog of already chosen individuals, lets the user remove rows, and
 * reports the ids that remain once it is dismissed. onCreate reads the list under
 * "IndividualList", and onCreateDialog builds the recycler and the dialog window. The adapter
 * routes row clicks to onRemove, and removeIndividual tells individualStore which id was dropped.
 * onDismiss gathers the ids of the rows left into selectedIds and hands them to submitListener, so
 * both listeners must be set before a removal or dismissal.
 */
package com.android.suncity.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.JsonArrayListener;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.adapter.individual.SelectedIndividualAdapter;
import com.android.suncity.model.individual.Individual;
import com.android.suncity.notice.listener.PositionListener;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class SelectedIndividualDialogFragment extends DialogFragment implements RemoveListener {

    Window window;

    View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private JSONArray selectedIds;
    private ArrayList<Individual> individuals;

    private PositionListener individualStore;
    private SelectedIndividualAdapter adapter;
    private JsonArrayListener submitListener;
    private Dialog dialog;
    private Activity activity;

    /**
     * selectedIds is reset here, so each time the dialog is built it starts empty and is only
     * filled in onDismiss. With an empty list, no adapter is created and no rows can be removed.
     */
    private void setupRecycler(View v) {
        recyclerView = v.findViewById(R.id.mAttachmentRecycler);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        selectedIds = new JSONArray();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (individuals.size() > 0) {
            adapter = new SelectedIndividualAdapter(activity, individuals, this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The id is reported before the row is removed, because afterwards the position points at the
     * next entry. For example, [A, B, C] with position 1 reports B's id and leaves [A, C]. After a
     * removal, taps outside no longer close the dialog.
     */
    private void removeIndividual(int position) {
        dialog.setCanceledOnTouchOutside(false);
        individualStore.setPosition(individuals.get(position).getId());
        individuals.remove(position);
        adapter.notifyDataSetChanged();

    }

    public SelectedIndividualDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) return;
        if (getArguments() != null) {
            individuals = getArguments().getParcelableArrayList("IndividualList");
            Log.e("Size", individuals.size() + "");
        }
    }

    @Override
    public void onRemove(View v, int position) {

        // Only clicks on the mRemoveDetail control delete a row; other views passed in are
        // ignored.
        switch (v.getId()) {
            case R.id.mRemoveDetail:
                removeIndividual(position);
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Returns before touching the window when the fragment has no dialog.
        if (getDialog() == null) return;
        window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75F;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_slected_individual_dialog, new LinearLayout(getActivity()), false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlerrtDialogTheme);

        setupRecycler(rootView);

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());

        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Full width, height wrapping the content, pinned to the bottom edge over a transparent
        // background.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(rootView);
        return dialog;
    }

    public void setIndividualStore(PositionListener individualStore) {
        this.individualStore = individualStore;
    }

    public void setSubmitListener(JsonArrayListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        for (int i = 0; i < individuals.size(); i++) {
            selectedIds.put(individuals.get(i).getId());
        }
        Log.d("JSONLENGTH", selectedIds.toString());
        submitListener.onJsonArray(selectedIds);
        dialog.dismiss();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The context must be an Activity or this cast throws ClassCastException; the stored
        // activity becomes the adapter's context.
        this.activity = (Activity) activity;
    }
}
