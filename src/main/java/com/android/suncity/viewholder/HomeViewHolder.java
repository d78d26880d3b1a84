/*
 * Serves as one row holder for several home-screen lists: businesses, builder projects and
 * category tiles. Each bind method looks up the views of its own row layout, fills them from a
 * model or a label, and registers this holder as the click listener. Clicks and long clicks are
 * both forwarded to the RemoveListener with the row's current adapter position, so the receiver
 * must tell actions apart by the view's id. Check changes go to checkedListener in the same way.
 */
package com.android.suncity.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.callbacks.listeners.ViewCheckListener;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.Neelam.BuilderProject;
import com.android.suncity.model.RetailModel.BusinessDirectory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

public class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    private RemoveListener clickListener;
    private ViewCheckListener checkedListener;

    /**
     * The listener given here receives every click and long click on views bound by this holder.
     */
    public HomeViewHolder(View itemView, RemoveListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        notifyClick(v);
    }

    /**
     * Returns true to consume the long press; the same onRemove call as a normal click is made, so
     * the receiver cannot tell the two apart from the callback alone.
     */
    @Override
    public boolean onLongClick(View v) {
        clickListener.onRemove(v, getAdapterPosition());
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        notifyChecked(buttonView , isChecked);
    }

    /**
     * Views are looked up again on every bind rather than cached, because each bind method targets
     * a different row layout.
     */
    public void bindDirectory(Context context, BusinessDirectory businessDirectory) {

        TextView mNameOfIndustry, mCategoryAndSubcategory, mTypeofWork,mDirectoryContactNo;
        LinearLayout mClickRetailDetails,mKnowMoreAboutHotels,mCallByRetails;
        TextView mKeyOfferingHeding;
        mNameOfIndustry = itemView.findViewById(R.id.mNameOfIndustry);
        mCategoryAndSubcategory = itemView.findViewById(R.id.categoryAndsubCategory);
        mTypeofWork = itemView.findViewById(R.id.mTypeofWork);
        mDirectoryContactNo = itemView.findViewById(R.id.mDirectoryContactNo);
        mClickRetailDetails = itemView.findViewById(R.id.clickRetailDetails);

        mCallByRetails = itemView.findViewById(R.id.callByRtails);
        mKeyOfferingHeding = itemView.findViewById(R.id.keyOfferingHeding);
        mKnowMoreAboutHotels = itemView.findViewById(R.id.mKnowMoreAboutHotels);

        mNameOfIndustry.setText(businessDirectory.getCompanyName());
        // Joined with a slash; for example, category "Food" and sub-category "Cafe" show
        // "Food/Cafe".
        mCategoryAndSubcategory.setText(businessDirectory.getCategory()+"/"+businessDirectory.getSubCategory());
        // A null or empty key offering uses INVISIBLE, which keeps the view's space, so rows with
        // and without offerings stay the same height.
        if(businessDirectory.getKeyOffering() !=null && !businessDirectory.getKeyOffering().equals("")) {
            mTypeofWork.setText(businessDirectory.getKeyOffering());
            mTypeofWork.setVisibility(View.VISIBLE);
        }else {
            mTypeofWork.setVisibility(View.INVISIBLE);
        }
        // With a null mobile, the number view is cleared.
        if(businessDirectory.getMobile() !=null) {
            mDirectoryContactNo.setText(businessDirectory.getMobile());
        }else {
            mDirectoryContactNo.setText("");
        }
        // All three areas report through notifyClick with the same position; the receiver
        // separates them by v.getId().
        mClickRetailDetails.setOnClickListener(this);
        mCallByRetails.setOnClickListener(this);
        mKnowMoreAboutHotels.setOnClickListener(this);

    }

    /**
     * Fills a project card with its name, address, like count and description, shows the liked
     * state, and loads the main image.
     */
    public void bindProject(Context context, BuilderProject builderProject) {
        ImageView mProjectImageView,mImageLike,mImageProjectLocation;
        CardView mCardView;
        LinearLayout mLikeLayout,mLayoutProjectImage;
        TextView mTextProjectTitle,mTextProjectLocation,mTextProjectDescription,mTextTotalLikes;
        mProjectImageView = itemView.findViewById(R.id.mProjectImageView);
        mCardView = itemView.findViewById(R.id.cardView);
        mTextProjectTitle = itemView.findViewById(R.id.mTextProjectTitle);
        mTextProjectLocation = itemView.findViewById(R.id.mTextProjectLocation);
        mTextProjectDescription = itemView.findViewById(R.id.mTextProjectDescription);
        mTextTotalLikes = itemView.findViewById(R.id.mTextTotalLikes);
        mLikeLayout = itemView.findViewById(R.id.mLikeLayout);
        mImageLike = itemView.findViewById(R.id.mImageLike);
        mImageProjectLocation = itemView.findViewById(R.id.mImageProjectLocation);
        mLayoutProjectImage = itemView.findViewById(R.id.mImageProjectLocationLayout);

        mTextProjectTitle.setText(builderProject.getName());
        mTextProjectLocation.setText(builderProject.getAddress());

        // The concatenation turns the count into text; a bare int passed to setText would be
        // looked up as a string resource id.
        mTextTotalLikes.setText(builderProject.getTotalLikes()+"");
        mTextProjectDescription.setText(builderProject.getAbout());

        // Only an isLiked value of exactly 1 counts as liked; any other value shows the plain icon
        // with a white count.
        if(builderProject.getIsLiked() == 1){
            mTextTotalLikes.setTextColor(context.getResources().getColor(R.color.primary));
            mImageLike.setImageResource(R.drawable.gallery_like_select);
        }else {
            mTextTotalLikes.setTextColor(context.getResources().getColor(R.color.white));
            mImageLike.setImageResource(R.drawable.project_like);

        }
        // Calls equals on the image string, so it must be non-null; an empty value falls back to
        // the bundled drawable. Otherwise Picasso scales the image to the view's bounds and shows
        // the loading drawable until it arrives.
        if(!builderProject.getProjectImageMain().equals("")) {
            RequestCreator r = Picasso.get().load(builderProject.getProjectImageMain());
            r.fit();
            r.placeholder(R.drawable.loading);
            r.into(mProjectImageView);
        }else {
            mProjectImageView.setImageResource(R.drawable.mumbai);
        }
        mCardView.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mProjectImageView.setOnClickListener(this);
    }


    /**
     * The label comes from categoryArray[position], so the array needs at least position + 1
     * entries. The icon is chosen by position: 0 to 3 each have their own icon, and any higher
     * position reuses the position 3 icon; for example, position 5 shows that icon with
     * categoryArray[5].
     */
    public void bindCategory(String[] categoryArray, int position) {
        ImageView mImageViewCategory;
        TextView mTextViewCategoryName;

        CardView mLinearLayoutHomeItem;
        mImageViewCategory = itemView.findViewById(R.id.mImageViewCategory);
        mTextViewCategoryName = itemView.findViewById(R.id.mTextViewCategoryName);
        mLinearLayoutHomeItem = itemView.findViewById(R.id.mLinearLayoutHomeItem);
        mTextViewCategoryName.setText(categoryArray[position]);
        switch (position) {
            case 0:
                mImageViewCategory.setImageResource(R.drawable.resturant);
                break;

            case 1:
                mImageViewCategory.setImageResource(R.drawable.recharge);
                break;

            case 2:
                mImageViewCategory.setImageResource(R.drawable.osr);
                break;

            case 3:
                mImageViewCategory.setImageResource(R.drawable.grocery);
                break;

            default:
                mImageViewCategory.setImageResource(R.drawable.grocery);
                break;

        }
        mLinearLayoutHomeItem.setOnClickListener(this);
    }

    /**
     * Switching on a String throws NullPointerException when groupName is null. Matching is exact
     * and case-sensitive, and paired labels such as "Groups" and "Committee" share one icon. A
     * label with no case leaves the image as it was, so a recycled row keeps the previous row's
     * icon.
     */
    public void bindNamedCategory(String groupName, int position, Context context) {

        ImageView mImageViewCategory;
        TextView mTextViewCategoryName;
        CardView mLinearLayoutHomeItem;
        mImageViewCategory = itemView.findViewById(R.id.mImageViewCategory);
        mTextViewCategoryName = itemView.findViewById(R.id.mTextViewCategoryName);
        mLinearLayoutHomeItem = itemView.findViewById(R.id.mLinearLayoutHomeItem);
        SessionManager session = new SessionManager(context);

        mTextViewCategoryName.setText(groupName);
        switch (groupName) {
            case "Groups":
            case "Committee":
                mImageViewCategory.setImageResource(R.drawable.committee);
                break;
            case "Convenience":
                mImageViewCategory.setImageResource(R.drawable.convenience);
                break;

            case "Bills & Payment":
                mImageViewCategory.setImageResource(R.drawable.bills_payment);
                break;
            case "Notice Board":
                mImageViewCategory.setImageResource(R.drawable.notices);
                break;
            case "My Flat":
                mImageViewCategory.setImageResource(R.drawable.my_flat);
                break;
            case "Services":
                mImageViewCategory.setImageResource(R.drawable.osr);
                break;
            case "Enjoi Cafe":
                mImageViewCategory.setImageResource(R.drawable.resturant);
                break;
            case "Admin":
                mImageViewCategory.setImageResource(R.drawable.admin);
                break;


            case "Down Town":
            case "My Club":
                mImageViewCategory.setImageResource(R.drawable.my_zone);
                break;


            case "Polls":
                mImageViewCategory.setImageResource(R.drawable.polls);
                break;

            case "Gallery":
                mImageViewCategory.setImageResource(R.drawable.gallery);
                break;
            case "Events":
                mImageViewCategory.setImageResource(R.drawable.events);
                break;
            case "Visitors":
                mImageViewCategory.setImageResource(R.drawable.visitor);
                break;
            case "Quick Call":
                mImageViewCategory.setImageResource(R.drawable.quick_call);
                break;

            case "Helpdesk":
                mImageViewCategory.setImageResource(R.drawable.helpdesk);
                break;
            case "Other Projects":
                mImageViewCategory.setImageResource(R.drawable.other_project);
                break;
            case "About Suncity":
                mImageViewCategory.setImageResource(R.drawable.about);
                break;
            case "About Complex":
            case "About RDII":
                mImageViewCategory.setImageResource(R.drawable.about_complex);
                break;


        }

        mLinearLayoutHomeItem.setOnClickListener(this);
    }

    /**
     * Every click goes through onRemove, whatever the view does. getAdapterPosition returns
     * RecyclerView.NO_POSITION (-1) while the row is being removed or before layout, so the
     * receiver must check it before indexing.
     */
    private void notifyClick(View v) {
        clickListener.onRemove(v, getAdapterPosition());

    }

    /**
     * Forwards the toggled button, position and new state; checkedListener must be non-null by the
     * time a button using this holder is toggled.
     */
    private void notifyChecked(CompoundButton buttonView, boolean isChecked) {
        checkedListener.onViewChecked(buttonView, getAdapterPosition(), isChecked);
    }

}
