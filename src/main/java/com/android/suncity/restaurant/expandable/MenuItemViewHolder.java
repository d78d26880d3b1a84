/*
 * Holds one menu item row. A tap on its add or remove image becomes a ViewPositionListener call
 * that carries the tapped view and the stored group and child indices. The holder is the click
 * listener for both images, so the receiver tells them apart by the view.
 */
package com.android.suncity.restaurant.expandable;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.suncity.callbacks.ViewPositionListener;
import com.android.suncity.expandable.holder.SimpleViewHolder;
import com.suncity.android.R;

public class MenuItemViewHolder
    extends SimpleViewHolder
    implements View.OnClickListener {
    
    TextView nameView,priceView,quantityView; 
    ImageView addButton,removeButton;
    int groupIndex,childIndex;
    ViewPositionListener listener;

    public MenuItemViewHolder(View v) {
	super(v);
	nameView=(TextView)v.findViewById(R.id.itemName);
    priceView=(TextView)v.findViewById(R.id.itemPrice);
    addButton=(ImageView)v.findViewById(R.id.addItem);
    removeButton=(ImageView)v.findViewById(R.id.removeItem);
    quantityView=(TextView)v.findViewById(R.id.itemCount);
    }

    private void notifyItemClicked(View v,int groupIndex, int childIndex) {
	   listener.onViewPosition(v,groupIndex, childIndex);
    }

    /**
     * Click handlers are attached only here, so onClick never runs before the indices and listener
     * are set. Each rebind overwrites all three.
     */
    public void bind(ViewPositionListener listener,int groupIndex, int childIndex) {
    this.groupIndex = groupIndex;
    this.childIndex = childIndex;
    this.listener = listener;
    addButton.setOnClickListener(this);
    removeButton.setOnClickListener(this);
    }
    
    public void setQuantity(String quantity){
    	quantityView.setText(quantity);
    }
    
    public void setName(String name){
    	nameView.setText(name);
    }
    
    public void setPrice(String price){
    	priceView.setText(price);
    }

    @Override
    public void onClick(View v) {
    	// The tapped view's id is logged before the call is forwarded.
    	Log.e("Clicked",""+v.getId());
    	notifyItemClicked(v,groupIndex, childIndex);
    }
}
