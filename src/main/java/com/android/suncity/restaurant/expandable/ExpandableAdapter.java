/*
 * Base adapter for a list of groups whose children can be shown or hidden, with one flat row index
 * covering headers and visible children. The flat list model maps each row index to a group, a
 * child and a row type. A SectionToggleController flips a group's expanded flag and calls back
 * into this adapter through the ExpandableObserver methods, which send the RecyclerView change
 * notifications. Subclasses create and fill the header and child holders. Each header holder gets
 * this adapter as its click listener, so a header tap reaches onItemClick and toggles its group.
 */
package com.android.suncity.restaurant.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.expandable.callback.ExpandableListSubject;
import com.android.suncity.expandable.callback.ExpandableObserver;
import com.android.suncity.expandable.callback.OnChildClickListener;
import com.android.suncity.expandable.holder.ClickableViewHolder;
import com.android.suncity.expandable.holder.SimpleViewHolder;
import com.android.suncity.expandable.model.ExpandableFlatList;
import com.android.suncity.expandable.model.ExpandableGroup;
import com.android.suncity.expandable.model.ExpandableListPosition;

import java.util.List;

public abstract class ExpandableAdapter<GVH extends ClickableViewHolder,
	CVH extends SimpleViewHolder> 
    extends RecyclerView.Adapter 
    implements ExpandableObserver,OnChildClickListener {
    
    /**
     * This model is shared with the controller, which writes its expanded flags; the row count and
     * each row lookup come from it.
     */
    ExpandableFlatList groups;
    private SectionToggleController controller;
    private OnChildClickListener childListener;
    private ExpandableListSubject groupListener;
    
    ExpandableAdapter(List<? extends ExpandableGroup> items) {
    	groups = new ExpandableFlatList(items);
    	controller = new SectionToggleController(groups, this);
    }
    
	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExpandableListPosition listPos = groups.getPosition(position);
        final ExpandableGroup group = groups.getItem(listPos);

        switch (listPos.type) {
	        case 1: // child row
	            onBindChildViewHolder((CVH) holder, position,
	                    group, listPos.childPos);
	            break;
	        case 2: // group header row
	        	ClickableViewHolder gvh = (ClickableViewHolder) holder;
		        onBindGroupViewHolder((GVH)gvh,position,group);
		        // Every header bind applies one of the two looks, so a recycled header never keeps
		        // the arrow and colour of the group it showed before.
		        if (isExpanded(group)){
		        	   gvh.onBind();
		        }
	        	else{
	               gvh.onUnbind();
	            }
	            break;
        }
    }

	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
	    int viewType) {

        switch (viewType) {
	        case 1: // child row
	            return onCreateChildViewHolder(parent, viewType);
	        case 2: // group header row
	        	GVH gvh = onCreateGroupViewHolder(parent, viewType);
	        	// Registering here, once for each created header holder, is what lets header taps
	        	// reach onItemClick.
	        	gvh.setOnItemClickListener(this);
	        	return gvh;
	        default:
	            throw new IllegalArgumentException("viewType is not valid");
        }
    }
    
    public List<? extends ExpandableGroup> getGroups() {
        return groups.items;
    }
    
    public boolean isExpanded(ExpandableGroup group) {
        return controller.isGroupExpanded(group);
    }

    abstract public GVH onCreateGroupViewHolder(ViewGroup parent,
	    int viewType);

    abstract public CVH onCreateChildViewHolder(ViewGroup parent,
	    int viewType);

    abstract public void onBindChildViewHolder(CVH holder,
	    int flatPosition, ExpandableGroup group, int childIndex);

    abstract public void onBindGroupViewHolder(GVH holder,
    	int position, ExpandableGroup group);

    @Override
    public void onGroupInserted(int positionStart, int count) {
        // The controller calls this on collapse, with positionStart one past the header. Example:
        // a header at row 3 with 4 children gives positionStart 4, so row 3 is refreshed and rows
        // 4 to 7 are removed. Refreshing the header makes it rebind with the collapsed look.
        notifyItemChanged(positionStart - 1);
        if (count > 0) {
            notifyItemRangeRemoved(positionStart, count);
            if(groupListener!=null){
            	// The header sits at positionStart - 1, so its group index selects the group whose
            	// observer is dropped.
            	int index=groups.getPosition(positionStart - 1).groupPos;
            	groupListener.
            	unregisterObserver(getGroups().get(index));
            }
        }
    }

    @Override
    public void onGroupRemoved(int positionStart, int itemCount) {
        // The controller calls this on expand with the same arguments: the header is refreshed and
        // its children are announced as inserted right after it.
        notifyItemChanged(positionStart - 1);
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);
            if(groupListener!=null){
            	// The row just after the header supplies the group index that selects the group to
            	// observe.
            	int index=groups.getPosition(positionStart).groupPos;
            	groupListener.
            	registerObserver(getGroups().get(index));
            }
        }
    }

    @Override
    public int getItemCount() {
        return groups.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return groups.getPosition(position).type;
    }
    
    @Override
    public boolean onItemClick(int position) {
    	// The extra listener is told first. The return value is the group's expanded state from
    	// before the toggle.
    	if(childListener!=null){
    		childListener.onItemClick(position);
    	}
        return controller.toggleGroup(position) ;
    }
}
