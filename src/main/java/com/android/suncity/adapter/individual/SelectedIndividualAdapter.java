/*
 * Lists chosen individuals, each with a label and a remove button. Rows use the same
 * block/flat/name label as the search list. The remove button only reports the clicked view and
 * the holder's current adapter position to the RemoveListener. Taking the entry out of the list
 * and refreshing the adapter are left to that listener, because the adapter keeps the caller's
 * list without copying it.
 */
package com.android.suncity.adapter.individual;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.model.individual.Individual;
import com.suncity.android.R;

import java.util.ArrayList;

public class SelectedIndividualAdapter extends RecyclerView.Adapter<SelectedIndividualAdapter.SelectedIndividualHolder> {

    private Context context;
    /**
     * Caller's list, held by reference; changes the caller makes appear once it notifies this
     * adapter.
     */
    private ArrayList<Individual> individuals;
    RemoveListener listener;

    public SelectedIndividualAdapter(Context context, ArrayList<Individual> individuals, RemoveListener listener) {
        this.context = context;
        this.individuals = individuals;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedIndividualHolder holder, int position) {
        // Skips binding entirely when the list is empty.
        if(individuals.size() >0){
            Log.e("A",".");
            String mName = null;
            String mSociety = null;
            mName = individuals.get(position).getFirstName()+" "+individuals.get(position).getLastName();
            mSociety = individuals.get(position).getFlat();
            String mBlock = individuals.get(position).getBlock();
            String result = null;
            // The label becomes block/flat-name, flat-name or block-name depending on which parts
            // are present; with both parts null the text is set to null and shows empty.
            if(individuals.get(position).getBlock() != null && individuals.get(position).getFlat() != null){
                result = mBlock+"/"+mSociety+"-"+mName;
            }else if(individuals.get(position).getBlock() == null && individuals.get(position).getFlat() != null) {
                result = mSociety + "-" + mName;
            }else if(individuals.get(position).getBlock() != null && individuals.get(position).getFlat() == null) {
                result = mBlock + "-" + mName;
            }
            holder.nameText.setText(result);
        }

    }

    @NonNull
    @Override
    public SelectedIndividualHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.selected_individual_list,parent,false);
        return new SelectedIndividualHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return individuals.size();
    }

    public class SelectedIndividualHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView removeButton;

        public SelectedIndividualHolder(@NonNull View itemView, RemoveListener listener) {
            super(itemView);
            nameText = itemView.findViewById(R.id.mIndividualName);
            removeButton = itemView.findViewById(R.id.mRemoveDetail);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at click time rather than the
                    // one it was bound with, so earlier removals do not shift the reported index.
                    listener.onRemove(v,getAdapterPosition());
                }
            });
        }
    }
}
