/*
 * Binds a menu section header: its name, an optional description, an optional item count, and an
 * arrow and background colour that show whether the section is open. On every header bind the
 * expandable adapter calls onBind for an expanded group and onUnbind for a collapsed one. The bind
 * methods for the texts follow from the subclass adapter.
 */
package com.android.suncity.restaurant.expandable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suncity.expandable.holder.ClickableViewHolder;
import com.android.suncity.expandable.model.ExpandableGroup;
import com.suncity.android.R;

public class SectionViewHolder extends ClickableViewHolder{

    private TextView nameView,descriptionView,totalCountView;
    private ImageView expandIcon;
    private Context context;
    private LinearLayout mainLayout;

    /**
     * The context is kept to load the system arrow drawables and the app's colours.
     */
    SectionViewHolder(View v,Context context) {
		super(v);
		this.context=context;
		nameView=(TextView)v.findViewById(R.id.sectionName);
		descriptionView=(TextView)v.findViewById(R.id.sectionDescription);
		totalCountView=(TextView)v.findViewById(R.id.totalCount);
		expandIcon=(ImageView)v.findViewById(R.id.expandCollapseImage);
		mainLayout=(LinearLayout)v.findViewById(R.id.mainLayout);
    }

	    @Override
	    public void onUnbind() {
	    	Log.e("Do Collapse","Yes");
	    	Drawable imageDrawable= context.getResources()
	    			.getDrawable(android.R.drawable.arrow_down_float);
	    	expandIcon.setImageDrawable(imageDrawable);
	    	mainLayout.setBackgroundColor(context.getResources().
	    			getColor(R.color.backgroundtextfieldcolor));
	    }
	
	    @Override
	    public void onBind() { 
	    	Log.e("Do Expand","Yes");
	    	Drawable imageDrawable =context.getResources().
	    			getDrawable(android.R.drawable.arrow_up_float);
	    	expandIcon.setImageDrawable(imageDrawable);
	    	mainLayout.setBackgroundColor(context.getResources().
	    			getColor(R.color.footercolor));
	    }
	    
	    public void bindDescription(ExpandableGroup group){
	    	// A null or empty description hides the view. Setting VISIBLE in the other branch
	    	// undoes a GONE left over from a previous group.
	    	if(group.getDescription()!=null && !group.getDescription().equals("")){
	    		descriptionView.setVisibility(View.VISIBLE);
	    		descriptionView.setText(group.getDescription());
	    	}
	    	else{
	    		descriptionView.setVisibility(View.GONE);
	    	}	    	
	    }
	    
	    public void bindName(ExpandableGroup group){
	    	nameView.setText(group.getName());
	    }
	    
	    public void bindCount(ExpandableGroup group){
	    	// A count of zero or less hides the badge; for example, 0 gives GONE and 3 shows the
	    	// text 3. VISIBLE is set again because recycled headers may still be hidden.
	    	if(group.getCount() > 0){
		    	totalCountView.setVisibility(View.VISIBLE);
		    	totalCountView.setText(""+group.getCount());
	    	}
	    	else{
	    		totalCountView.setVisibility(View.GONE);
	    	}
	    }
}
