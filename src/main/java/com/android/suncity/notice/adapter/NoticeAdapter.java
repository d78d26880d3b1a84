/*
 * Binds each notice in a list owned by the calling fragment to a card row, and opens that notice's
 * detail screen when a row is tapped. The list is held by reference: the fragment adds and clears
 * rows and then calls notifyDataSetChanged, and getItemCount reads the list's size.
 * onBindViewHolder fills the read-state background, expiry line, subject, body, created date,
 * share label and placeholder text, and stores the row position in the row's tag. onClick reads
 * that tag back and passes it to openDetail, which starts NoticeDetailActivity with the notice id.
 */
package com.android.suncity.notice.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.CommonFiles.LocalData.LockatedDatabase;
import com.android.suncity.CommonFiles.LocalData.NoticeBoardRead;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.Notice.NewNotice.Notice.activity.NoticeDetailActivity;
import com.android.suncity.model.usermodel.Notices.Noticeboard;
import com.suncity.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> implements View.OnClickListener {

    /**
     * The same list object the fragment owns, never copied here, so the next bind always sees the
     * fragment's latest adds and clears.
     */
    private ArrayList<Noticeboard> noticeboards;
    private Context context;

    /**
     * Read-state rows from the local database, loaded once when the adapter is built.
     */
    private List<NoticeBoardRead> entries;

    public NoticeAdapter(Context context, ArrayList<Noticeboard> notices, FragmentManager fragmentManager,LockatedDatabase database) {
        this.context = context;
        this.noticeboards = notices;
        // The DAO query runs when the adapter is constructed, so this snapshot reflects the
        // database only at that moment.
        this.entries= database.noticeBoardReadDao().getAll();
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own layout params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_child_view_new, parent, false);
        return new NoticeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, final int position) {
        // An exception anywhere in binding is caught and printed, so a bad notice leaves the row
        // with whatever the reused holder last showed instead of crashing the list.
        try {

            holder.listLayout.setOnClickListener(this);
            // Read notices get the border drawable and unread ones get borderone; both branches
            // set a background, so a reused row never keeps the other state.
            if(noticeboards.get(position).isRead()){
                holder.listLayout.setBackground(context.getResources().getDrawable(R.drawable.border));
            }else{
                holder.listLayout.setBackground(context.getResources().getDrawable(R.drawable.borderone));
            }
            // With no expiry time, or when formatting or parsing throws, the whole expiry line is
            // hidden.
            if (noticeboards.get(position).getExpireTime() != null) {
                try {
                    String targetDate = AppUtils.formatDateSlashOnly(noticeboards.get(position).getExpireTime());
                    // The expiry is round-tripped through dd/MM/yyyy in the device's default locale
                    // and time zone, so it parses as midnight at the start of that day. Today is
                    // reduced to its own midnight the same way, so a notice expiring on day D
                    // reads "Expires on-" until D has ended.
                    SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date sdate = dayFormat.parse(targetDate);
                    Date currentDate = dayFormat.parse(dayFormat.format(new Date()));
                    if (currentDate.after(sdate)) {
                        holder.expireDateText.setText("Expired on-");
                    } else {
                        holder.expireDateText.setText("Expires on-");
                    }
                    holder.expiresOnText.setText(targetDate);
                    holder.expiresOnLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.expiresOnLayout.setVisibility(View.GONE);
                }
            } else {
                holder.expiresOnLayout.setVisibility(View.GONE);
            }
            // A heading that is null or equal to the text "null" counts as missing here.
            if (noticeboards.get(position).getNoticeHeading() != null && !noticeboards.get(position).getNoticeHeading().equals("null")) {
                holder.descriptionText.setText(noticeboards.get(position).getNoticeText());
                holder.subjectText.setText(noticeboards.get(position).getNoticeHeading());
            } else {
                holder.descriptionText.setText(noticeboards.get(position).getNoticeText());
                holder.subjectText.setText("No Subject");
            }
            // createdAt is formatted by AppUtils into text that is parsed back with the pattern dd
            // MMM yyyy and an English locale, so that helper must produce this pattern with
            // English month names, or the catch blanks both date fields.
            if (noticeboards.get(position).getCreatedAt() != null) {
                try {
                    String outputdate = AppUtils.formatDateMonthShort(noticeboards.get(position).getCreatedAt());
                    Date sdate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(outputdate);
                    // The day shows as two digits, and the second field shows the short month plus
                    // the last two digits of the year, so a year ending in 07 shows as 07.
                    String inputDay = (String) DateFormat.format("dd", sdate);
                    String inputMonth = (String) DateFormat.format("MMM", sdate);
                    String inputYear = (String) DateFormat.format("yy", sdate);
                    holder.daysText.setText(inputDay);
                    holder.dateText.setText(inputMonth + " " + inputYear);
                    Log.d("date", inputDay + "" + "" + inputMonth + "" + inputYear);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.daysText.setText("");
                    holder.dateText.setText("");
                }
            } else {
                holder.dateText.setText("");
            }

            // Only a shared value of exactly 0 shows General; every other value, negatives
            // included, shows Shared.
            if (noticeboards.get(position).getShared() == 0) {
                holder.shareStatusText.setText("General");
            } else {
                holder.shareStatusText.setText("Shared");
            }
            // The tag carries the adapter position for onClick; it is set on every bind because
            // each holder is reused for different positions.
            holder.listLayout.setTag(position);
            holder.listLayout.setOnClickListener(this);

            // Only a null body or the text "null" shows the placeholder; an empty string counts as
            // present and leaves the field blank.
            if (noticeboards.get(position).getNoticeText() == null || noticeboards.get(position).getNoticeText().equals("null")) {
                holder.postedNameText.setText("No Post Available");
            } else {
                holder.postedNameText.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so a log line is written on each call.
        Log.e("Size", "" + String.valueOf(noticeboards.size()));
        return noticeboards.size();
    }

    /**
     * Holds one row's views, found once per inflated row so that later binds skip the lookups.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout listLayout;
        TextView expiresOnText, expireDateText, subjectText, shareStatusText,descriptionText;
        TextView dateText, postedNameText,daysText;
        LinearLayout expiresOnLayout;

         NoticeViewHolder(View view) {
            super(view);
            ImageView mReadImageView=view.findViewById(R.id.readImageView);
             listLayout = (LinearLayout) view.findViewById(R.id.notice_list_layout);
            expiresOnText = (TextView) view.findViewById(R.id.mTxtExpiresOn);
            expiresOnLayout = (LinearLayout) view.findViewById(R.id.mTxtExpiresOnLL);
            expireDateText = (TextView) view.findViewById(R.id.expireDate);
             dateText = (TextView) view.findViewById(R.id.dateText);
            daysText = (TextView) view.findViewById(R.id.daysText);
            subjectText = (TextView) view.findViewById(R.id.subjectName1);
            shareStatusText = (TextView) view.findViewById(R.id.mShareStatus);
            postedNameText=view.findViewById(R.id.postedName1);
            TextView mDetailsView=view.findViewById(R.id.mDetailsView);
            descriptionText=view.findViewById(R.id.descriptionText);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the row layout id is handled, and its tag must be the Integer set in
        // onBindViewHolder or the cast throws.
        switch(v.getId()){
            case R.id.notice_list_layout:
                int itemPosition = (Integer) v.getTag();
                openDetail(context, itemPosition);
                break;
        }
    }
    /**
     * Uses the position captured at the last bind; the notice id goes to NoticeDetailActivity as a
     * String extra under notice_id.
     */
    public void openDetail(Context context, int i) {

            Intent intent = new Intent(context, NoticeDetailActivity.class);
            Log.e("notice_id",""+noticeboards.get(i).getId());
            intent.putExtra("notice_id", String.valueOf(noticeboards.get(i).getId()));
            context.startActivity(intent);
    }
}
