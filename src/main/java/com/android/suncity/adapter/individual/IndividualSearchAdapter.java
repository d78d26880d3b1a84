/*
 * Shows a list of individuals, each with a checkbox, and keeps each Individual's selected flag in
 * step with its box. onBindViewHolder builds a one-line label from block, flat and name, and sets
 * the box from the model. The holder's change listener writes user ticks back into the same model
 * objects and reports id, position and state to the IndividualCheckListener. The holder is an
 * inner class, so it always reads the list the adapter currently holds, including one installed by
 * updateList.
 */
package com.android.suncity.adapter.individual;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.IndividualCheckListener;
import com.android.suncity.model.individual.Individual;
import com.suncity.android.R;

import java.util.ArrayList;

public class IndividualSearchAdapter extends RecyclerView.Adapter<IndividualSearchAdapter.IndividualSearchHolder>{
    Context context;
    /**
     * Live list read both by binding and by the checkbox listener; the constructor keeps the
     * caller's list, so ticks change the selected flags on the caller's own objects.
     */
    private ArrayList<Individual> individuals;
    private IndividualCheckListener listener;
    public IndividualSearchAdapter(Context context, ArrayList<Individual> individuals, IndividualCheckListener listener){
        this.context = context;
        this.individuals = individuals;
        this.listener = listener;
    }

    public void updateList(ArrayList<Individual> individuals){
        // Copies into a fresh list, so later adds or removes on the caller's list do not affect
        // the rows; the Individual objects themselves are shared, so selected flags set here still
        // reach the caller. Every row is then redrawn.
        this.individuals = new ArrayList<>();
        this.individuals.addAll(individuals);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull IndividualSearchHolder holder, int position) {
        Log.e("A",".");
        String mName = null;
        String mSociety = null;

        mName = individuals.get(position).getFirstName()+" "+individuals.get(position).getLastName();

        mSociety = individuals.get(position).getFlat();
        String mBlock = individuals.get(position).getBlock();
        String result = null;

        // With block A and flat 101 the label is A/101-First Last; with only flat 101 it is
        // 101-First Last; with only block A it is A-First Last. When both are null, result stays
        // null and the text view shows nothing.
        if(individuals.get(position).getBlock() != null && individuals.get(position).getFlat() != null){
            result = mBlock+"/"+mSociety+"-"+mName;
        }else if(individuals.get(position).getBlock() == null && individuals.get(position).getFlat() != null) {
            result = mSociety + "-" + mName;
        }else if(individuals.get(position).getBlock() != null && individuals.get(position).getFlat() == null) {
            result = mBlock + "-" + mName;
        }

        // Set on every bind because holders are reused and would keep the last row's tick.
        // setChecked runs the holder's change listener when the state changes, so the holder is
        // marked as binding and the listener ignores changes made here.
        holder.binding = true;
        if(individuals.get(position).isSelected()){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        holder.binding = false;

        holder.societyText.setText(result);
    }



    @NonNull
    @Override
    public IndividualSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.individual_search_list,parent,false);
        return new IndividualSearchHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return individuals.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class IndividualSearchHolder extends RecyclerView.ViewHolder{

        private TextView societyText;
        private CheckBox checkBox;
        private boolean binding;
        public IndividualSearchHolder(@NonNull View itemView, IndividualCheckListener listener) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.selectIndividual);
            societyText = itemView.findViewById(R.id.mIndividualSociety);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(binding){
                        return;
                    }
                    // A user tick makes the model flag match the box, then reports the id, the
                    // holder's current adapter position and the new state; the listener is
                    // notified even when the flag already matched.
                    if(isChecked){
                        int mId = individuals.get(getAdapterPosition()).getId();
                        if(!individuals.get(getAdapterPosition()).isSelected()){
                            individuals.get(getAdapterPosition()).setSelected(isChecked);
                        }
                        listener.onIndividualChecked(mId,getAdapterPosition(),isChecked);
                    }else{
                        int mId = individuals.get(getAdapterPosition()).getId();
                        if(individuals.get(getAdapterPosition()).isSelected()){
                            individuals.get(getAdapterPosition()).setSelected(isChecked);
                        }
                        listener.onIndividualChecked(mId,getAdapterPosition(),isChecked);
                    }
                }
            });
        }
    }


    /**
     * Each position is its own view type, so a holder is only reused for a row at the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
