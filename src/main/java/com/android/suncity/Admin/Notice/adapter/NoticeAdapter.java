/*
 * Binds notice rows for a RecyclerView from a list of Noticeboard items that the owning fragment
 * holds and changes. The adapter keeps the same list reference, so the caller must notify it after
 * each change. Each bind fills the heading, text, read-state background, an expiry label, the
 * creation day and month, a share label and the poster's name, then stores the row position as a
 * tag on the row layout. A click reads that tag back, rebinds the row and opens the detail screen
 * with the selected item.
 */
package com.android.suncity.Admin.notice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.Admin.Notice.NewNotice.Notice.activity.AdminNoticeDetailActivity;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.model.usermodel.Notices.Noticeboard;
import com.suncity.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

    private Context context;
    private final ArrayList<Noticeboard> notices;

    /**
     * The stored context supplies drawables and strings, inflates rows and starts the detail
     * activity.
     */
    public NoticeAdapter(Context context, ArrayList<Noticeboard> notices, FragmentManager fragmentManager) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, final int position) {


        Noticeboard noticeContent = notices.get(position);
        holder.subjectText.setText(noticeContent.getNoticeHeading());
        holder.descriptionText.setText(noticeContent.getNoticeText());
        // Read notices get the border drawable and unread ones borderone, so the background marks
        // which notices were already read.
        if (noticeContent.isRead()) {
            holder.listLayout.setBackground(context.getResources().getDrawable(R.drawable.border));
        } else {
            holder.listLayout.setBackground(context.getResources().getDrawable(R.drawable.borderone));
        }
        if (noticeContent.getExpireTime() != null){
                // The expiry time is turned into dd/MM/yyyy text and parsed back, so the resulting
                // Date is the start of the expiry day in the default time zone.
                String formatedDate1 = AppUtils.formatDateSlashOnly(noticeContent.getExpireTime());
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    date = sdf.parse(formatedDate1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date cdate = new Date();
                // A parse failure leaves date null, and the row still says "Expires on-". Because
                // the date is midnight, now is after it from the first moment of the expiry day,
                // so on that day the label already reads "Expired on-".
                if(date == null || !cdate.after(date) ){
                    holder.expireText.setText("Expires on-");
                }else{
                    holder.expireText.setText("Expired on-");
                }
            // The formatted day is shown whichever label was chosen. The layout is made visible
            // again because a recycled row may have been hidden by an earlier bind.
            holder.expiresOnText.setText(formatedDate1);
            holder.expiresOnLayout.setVisibility(View.VISIBLE);
        }else{
            // Hiding covers notices without an expiry, and also resets rows reused from a notice
            // that had one.
            holder.expiresOnLayout.setVisibility(View.GONE);
        }



        // Any failure while formatting the created date is caught and the date texts are cleared,
        // so the rest of the row is still bound.
        try {
            if (noticeContent.getCreatedAt() != null){
                String formatedDate = AppUtils.formatDateSlashOnly(noticeContent.getCreatedAt());
                // Locale.ENGLISH parses the slash-only text the same way whatever the device
                // locale is.
                SimpleDateFormat defaultFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                Date date = defaultFormat.parse(formatedDate);

                // "dd" gives a two-digit day such as "07"; "MMM yy" below gives a short month name
                // followed by the last two digits of the year.
                String dayOfTheWeek = (String) DateFormat.format("dd", date);
                holder.daysText.setText(dayOfTheWeek);
                String monthString  = (String) DateFormat.format("MMM yy",   date);
                holder.dateText.setText(monthString);
            }else{
                holder.daysText.setText(context.getResources().getString(R.string.empty));
                holder.dateText.setText(context.getResources().getString(R.string.empty));
            }

        } catch (Exception e) {
            e.printStackTrace();
            holder.daysText.setText(context.getResources().getString(R.string.empty));
            holder.dateText.setText(context.getResources().getString(R.string.empty));

        }


        final String userFirstName = noticeContent.getUser().getFirstname();
        final String userLastName  = noticeContent.getUser().getLastname();

        // Only a share value of 0 reads "General"; any other value, including a negative one,
        // reads "Shared".
        if (noticeContent.getShared() == 0){
            holder.shareStatusText.setText("General");
        } else{
            holder.shareStatusText.setText("Shared");
        }
        // The names are joined with one space; by string concatenation a null part appears as the
        // text "null".
        holder.postedByText.setText(userFirstName+" "+userLastName);


        // The tag is rewritten on every bind, so a recycled row always carries the position of the
        // item it currently shows.
        holder.listLayout.setTag(Integer.valueOf(position));
        holder.listLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    // notifyItemChanged rebinds this row before the detail screen opens. Any
                    // exception, such as a failed cast or a position outside the list, is logged
                    // and the click does nothing more.
                    int resultpostion = (Integer) v.getTag();
                    notifyItemChanged(resultpostion);
                    openDetail(context, notices, resultpostion);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });




    }


    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.admin_pending_notice_new, parent, false);

        return new NoticeViewHolder(view);
    }



    @SuppressLint("LongLogTag")
    public void openDetail(Context context,  ArrayList<Noticeboard> mainList, int position){
        Intent intent = new Intent(context, AdminNoticeDetailActivity.class);
        // The whole Noticeboard object goes under the "data" key, which the detail screen reads.
        // The position must be a valid index in mainList.
        intent.putExtra("data",  mainList.get(position));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binds don't search the view
     * hierarchy again.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout listLayout;
        TextView subjectText, shareStatusText, expireText, descriptionText, daysText, dateText,postedByText, expiresOnText;
        LinearLayout expiresOnLayout;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            listLayout = itemView.findViewById(R.id.notice_list_layout);
            subjectText = itemView.findViewById(R.id.subjectName1);
            shareStatusText = itemView.findViewById(R.id.mShareStatus);
            expireText = itemView.findViewById(R.id.expireDate);
            descriptionText = itemView.findViewById(R.id.descriptionText);
            daysText = itemView.findViewById(R.id.daysText);
            dateText = itemView.findViewById(R.id.dateText);
            postedByText = itemView.findViewById(R.id.postedBy);
            expiresOnText = itemView.findViewById(R.id.mTxtExpiresOn);
            expiresOnLayout = itemView.findViewById(R.id.mTxtExpiresOnLL);
        }
    }
}
