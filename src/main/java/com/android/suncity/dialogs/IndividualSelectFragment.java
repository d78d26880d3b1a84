/*
 * Shows a dialog that lists individuals, filters them as the user types and collects the ids the
 * user ticks into a JSONArray. onCreate reads the list from the arguments written by newInstance.
 * onCreateDialog inflates the layout, and initViews seeds the selected ids from entries already
 * marked selected, then wires search, recycler and buttons. The adapter reports each tick back
 * through onIndividualChecked, which edits the same selectedIds array that the add button hands to
 * the submit listener. Both listeners must be set before either button is tapped, because onClick
 * calls them directly.
 */
package com.android.suncity.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.callbacks.listeners.IndividualCheckListener;
import com.android.suncity.callbacks.listeners.JsonArrayListener;
import com.android.suncity.adapter.individual.IndividualSearchAdapter;
import com.android.suncity.model.individual.Individual;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class IndividualSelectFragment extends DialogFragment implements IndividualCheckListener, View.OnClickListener {

    Window window;

    private ArrayList<Individual> individuals;

    private RecyclerView recyclerView;
    private IndividualSearchAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView closeButton, addButton;

    private JSONArray selectedIds;

    private AutoCompleteTextView searchView;

    private JsonArrayListener submitListener;
    private ActionListener cancelListener;

    private void setupAdapter() {
        adapter = new IndividualSearchAdapter(getActivity(), individuals, this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Case-insensitive substring match on toString plus flat, block, first and last name, skipping
     * null fields. For example, "a1" matches flat "A101". An empty keyword matches everyone and so
     * restores the full list. Only the adapter's list is replaced; individuals stays whole.
     */
    private void filterIndividuals(String keyword) {

        ArrayList<Individual> searchList = new ArrayList<>();
        String text = keyword.toLowerCase();
        for (Individual individual : individuals) {
            if (individual.toString().toLowerCase().contains(text) || (individual.getFlat() != null && individual.getFlat().toLowerCase().contains(text)) || (individual.getBlock() != null && individual.getBlock().toLowerCase().contains(text)) || (individual.getFirstName() != null && individual.getFirstName().toLowerCase().contains(text)) || (individual.getLastName() != null && individual.getLastName().toLowerCase().contains(text))) {
                Log.e("List",text);
                searchList.add(individual);
            }
        }

        adapter.updateList(searchList);
    }

    private void initViews(View v) {
        // Rebuilt each time the dialog view is built, from the individuals already marked selected.
        selectedIds = new JSONArray();
        // individuals is only assigned in onCreate when arguments exist, so the fragment must be
        // created through newInstance before the dialog is built.
        for (Individual individual : individuals) {
            if (individual.isSelected()) {
                selectedIds.put(individual.getId());
            }
        }
        closeButton = v.findViewById(R.id.mIndividualClose);
        recyclerView = v.findViewById(R.id.mIndividualRecycle);
        addButton = v.findViewById(R.id.mAddIndividual);
        searchView = v.findViewById(R.id.mSearch);

        setupSearch();

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        setupAdapter();

        addButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }


    public IndividualSelectFragment() {

    }

    /**
     * Passes the list as parcelables in the arguments, so it is restored with the fragment instead
     * of being held in a field set from outside.
     */
    public static IndividualSelectFragment newInstance(ArrayList<Individual> individuals) {
        IndividualSelectFragment fragment = new IndividualSelectFragment();
        Bundle args = new Bundle();
        // Read back under the same key in onCreate.
        args.putParcelableArrayList("user_society", individuals);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupSearch() {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and filters the full list again each time, so deleting
                // characters widens the results instead of narrowing from the previous ones.
                filterIndividuals(s.toString());

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            individuals = getArguments().getParcelableArrayList("user_society");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after onCreateDialog, so these settings dim the screen behind the dialog by 0.75
        // and set the window background to the white color resource.
        window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75F;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.white);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflating against a throwaway LinearLayout with attachToRoot false gives the root view
        // layout params without attaching it to any parent.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_individual_dialog, new LinearLayout(getActivity()), false);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlerrtDialogTheme);

        initViews(rootView);

        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setCanceledOnTouchOutside(false);
        // The copied attributes, with WRAP_CONTENT width and height, are applied only after show.
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(rootView);
        return dialog;
    }


    @Override
    public void onIndividualChecked(int individualId, int position, boolean isChecked) {
        if (isChecked) {
            selectedIds.put(individualId);
            Log.d("JSONARRAyLENGTH", selectedIds.toString());
        } else {
            if (selectedIds.length() > 0) {
                for (int i = 0; i < selectedIds.length(); i++) {
                    try {
                        if (selectedIds.getInt(i) == individualId) {
                            selectedIds.remove(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            Log.d("JSONARRAyLENGTH", selectedIds.toString());
        }
    }

    public void setCancelListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSubmitListener(JsonArrayListener submitListener) {
        this.submitListener = submitListener;
    }



    @Override
    public void onClick(View v) {
        // Add delivers the current selectedIds and then dismisses; close notifies the cancel
        // listener and dismisses without delivering any ids.
        switch (v.getId()) {
            case R.id.mAddIndividual:
                submitListener.onJsonArray(selectedIds);
                getDialog().dismiss();
                break;
            case R.id.mIndividualClose:
                cancelListener.onAction();
                getDialog().dismiss();
                break;
        }

    }
}
