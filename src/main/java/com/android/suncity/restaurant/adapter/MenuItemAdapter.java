/*
 * Shows a flat list of menu items. Each row has a name, a rupee price, a quantity and two image
 * buttons, and is inflated from the same row layout the expandable menu uses for its children. The
 * adapter keeps the caller's list reference, so changes to that list appear once the caller
 * notifies the adapter. Both buttons report to the RemoveListener with the tapped view and the row
 * position, so the listener tells add from remove by the view.
 */
package com.android.suncity.restaurant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.model.RestaurentMode.Restaurants.RestaurantMenu;
import com.suncity.android.R;

import java.util.ArrayList;

public class MenuItemAdapter extends
	RecyclerView.Adapter<MenuItemAdapter.ItemViewHolder> {

    private Context context;
    private ArrayList<RestaurantMenu> menuItems;
    private RemoveListener listener;
    
    public MenuItemAdapter(Context context,
	    ArrayList<RestaurantMenu> menuItems,RemoveListener listener) {
	this.context = context;
	this.menuItems = menuItems;
	this.listener=listener;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, 
    		final int position) {
    	// The price text is the rupee symbol resource, a space, then the display price.
    	holder.nameView.setText(menuItems.get(position).getName());
        holder.priceView.setText(context.getString(R.string.rupees_symbol)
        		+" "+menuItems.get(position).getDisplayPrice());
        // The quantity is joined to an empty string because setText with a bare int would be read
        // as a resource id.
        holder.quantityView.setText(""+menuItems.get(position).getQuantity());
        
        // The position is captured when the row is bound, so a tap reports the position from this
        // holder's last bind.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onRemove(v, position);
			}
		});
        
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onRemove(v, position);
			}
		});

    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent,
	    final int viewType) {

        View view = LayoutInflater.from(context)
		.inflate(R.layout.menu_section_items,parent, false);
        
        final ItemViewHolder itemViewHolder = new ItemViewHolder(view);
      
        return itemViewHolder;
    }

    @Override
    public int getItemCount() {
	return menuItems.size();
    }

    @Override
    public long getItemId(final int position) {
	// The list position serves as the stable item id.
	return position;
    }

    @Override
    public int getItemViewType(final int position) {
	// Returning the position gives each row its own view type, so holders are never shared between
	// positions.
	return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder  {
		
        TextView nameView,priceView,quantityView;
        ImageView addButton,removeButton;
	
		public ItemViewHolder(final View itemView) {
		    super(itemView);
		    nameView=(TextView)itemView.findViewById(R.id.itemName);
		    priceView=(TextView)itemView.findViewById(R.id.itemPrice);
		    addButton=(ImageView)itemView.findViewById(R.id.addItem);
		    removeButton=(ImageView)itemView.findViewById(R.id.removeItem);
		    quantityView=(TextView)itemView.findViewById(R.id.itemCount);
		}		
    }
}
