/*
 * Fills the expandable restaurant menu: each group is a MenuSection header and each child is one
 * RestaurantMenu row. Headers show a name, a description and a count. Child rows show a name, a
 * quantity and a rupee price, and report button taps to the ViewPositionListener by group and
 * child index rather than by flat row.
 */
package com.android.suncity.restaurant.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.suncity.callbacks.ViewPositionListener;
import com.android.suncity.expandable.model.ExpandableGroup;
import com.android.suncity.expandable.model.ExpandableListPosition;
import com.android.suncity.model.RestaurentMode.Restaurants.RestaurantMenu;
import com.suncity.android.R;

import java.util.List;

public class ExpandableMenuAdapter 
    extends ExpandableAdapter<SectionViewHolder, MenuItemViewHolder> {
    
    private ViewPositionListener listener;
    private Context context;
    
    public ExpandableMenuAdapter(Context context,
	    List<? extends ExpandableGroup> items,ViewPositionListener listener) {
		super(items);
		this.context=context;
		this.listener=listener;
    }

    @Override
    public SectionViewHolder onCreateGroupViewHolder(ViewGroup parent, 
    		int viewType) {
    	View view = LayoutInflater.from(parent.getContext()).
    			inflate(R.layout.menu_section_list, parent, false);
        // The adapter's context, not the parent's, goes to the header holder, which uses it for
        // its drawables and colours.
        return new SectionViewHolder(view,context);
    }

    @Override
    public MenuItemViewHolder onCreateChildViewHolder(ViewGroup parent, 
    		int viewType) {
    	View view = LayoutInflater.from(parent.getContext()).
    			inflate(R.layout.menu_section_items, parent, false);
    	return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(MenuItemViewHolder holder, 
    		final int flatPostion,final ExpandableGroup group, final int childIndex) {
    		// Only the group index from this lookup is used; the child itself comes from the
    		// childIndex the base adapter passes in.
    		final ExpandableListPosition listPos = groups.getPosition(flatPostion);
    		// The cast assumes every group given to this adapter is a MenuSection.
    		MenuSection section=(MenuSection)group;
    		RestaurantMenu menuItem=section.getChildren().get(childIndex);
    		holder.setName(menuItem.getName());
    		holder.setQuantity(""+menuItem.getQuantity());
    		holder.setPrice("\u20B9 "+menuItem.getDisplayPrice());
    		// The indices are stored on the holder at each bind, so a recycled holder reports the
    		// row it currently shows.
    		holder.bind(listener, listPos.groupPos,childIndex);
    }

    @Override
    public void onBindGroupViewHolder(final SectionViewHolder holder, 
    		int flatPosition,final ExpandableGroup group) {
    	holder.bindName(group);
    	holder.bindDescription(group);
    	holder.bindCount(group);
    }
}
