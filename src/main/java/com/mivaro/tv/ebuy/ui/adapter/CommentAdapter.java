/*
 * Binds product reviews from the inherited items list into list rows, one review per row, and
 * reuses each inflated row through a holder kept in its tag. A row is sized once, with scaled text
 * sizes and margins, and then refilled on every getView call with the nickname, star rating, split
 * publish time and content. The first row also carries a header with the total count. That count
 * comes from setCommentCount, which the caller sets apart from the pages of reviews appended
 * through setComments.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.CommodityReviews;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

import java.util.List;

public class CommentAdapter extends ImageAdapter<CommodityReviews.CommodityReview> {
    /**
     * Context used to inflate rows and decode the star bitmap; it is the same object the
     * constructor hands to the base class.
     */
    private Context context3;
    /**
     * Total shown in the first row's header. It is kept as text and concatenated unchanged, so a
     * count that was never set prints as "null".
     */
    private String commentCount;

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Appends a loaded page of reviews below the rows already shown.
     */
    public void setComments(List<CommodityReviews.CommodityReview> comments) {
        addItems(comments);
    }

    public CommentAdapter(Context context) {
        super(context);
        context3 = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        // Inflation and sizing run only for a new row; a recycled row skips straight to the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context3).inflate(
                    R.layout.item_comments_layout, null);
            holder = new CommentViewHolder();
            holder.commentCountText = (TextView) convertView.findViewById(R.id.tv_comment_num);
            holder.commentCountText.setTextSize(ScreenUtil.scaleWidth("36"));
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE,Integer.MIN_VALUE, Integer.MIN_VALUE,25,holder.commentCountText);
            holder.userNameText = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.userNameText.setTextSize(ScreenUtil.scaleWidth("30"));
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE,Integer.MIN_VALUE, 45,25,holder.userNameText);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratbar);
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE,62, 45,25,holder.ratingBar);

            Bitmap starOnBitmap = BitmapFactory.decodeResource(context3.getResources(),
                    R.drawable.ic_start_on);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ratingBar.getLayoutParams();
            // The rating bar's height is set in pixels: a fixed 30 on MiBox devices, otherwise the
            // pixel height of the decoded star drawable. The params object is changed in place
            // before the row is attached, so the first layout uses it.
            if ((SuningTVEBuyApplication.getInstance()).isMiBox()) {
                layoutParams.height = 30;
            } else {
                layoutParams.height = starOnBitmap.getHeight();
            }
            holder.commentContentText = (TextView) convertView.findViewById(R.id.tv_comments_des);
            holder.commentContentText.setTextSize(ScreenUtil.scaleWidth("30"));
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE,62, Integer.MIN_VALUE,Integer.MIN_VALUE,holder.commentContentText);
            holder.preDateText = (TextView) convertView.findViewById(R.id.tv_pre_date);
            holder.preDateText.setTextSize(ScreenUtil.scaleWidth("28"));
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE,Integer.MIN_VALUE, 30,40,holder.preDateText);
            holder.lastDateText = (TextView) convertView.findViewById(R.id.tv_last_date);
            holder.lastDateText.setTextSize(ScreenUtil.scaleWidth("28"));
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 62,30,40, holder.lastDateText);
            holder.lineView = convertView.findViewById(R.id.line_view);
            ViewLayoutUtil.setSizeDp(580,2,holder.lineView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Every row has the header view, but only position 0 shows it. GONE on the other rows
        // removes its space, and a recycled former first row is hidden again here.
        if (position == 0)
            holder.commentCountText.setVisibility(View.VISIBLE);
        else
            holder.commentCountText.setVisibility(View.GONE);

        CommodityReviews.CommodityReview bean = items.get(position);
        CommodityReviews.UserInfo userInfo = bean.getUserInfo();
        // A review without user info shows an empty name instead of failing.
        String userName = userInfo != null ? userInfo.getNickName() : "";
        holder.userNameText.setText(userName);
        holder.ratingBar.setRating(bean.getQualityStar());
        String publishTime = bean.getPublishTime();
        String publishDate = "";
        String time = "";
        // Only a 19-character timestamp is split. Characters 0 to 9 become the date and 10 to 18
        // the time, so the time text keeps whatever character sits at index 10. Any other length,
        // or a null or empty value, leaves both fields empty.
        if (!TextUtils.isEmpty(publishTime) && publishTime.length() == 19) {
            publishDate = publishTime.substring(0, 10);
            time = publishTime.substring(10, 19);
        }
        holder.preDateText.setText(publishDate);
        holder.lastDateText.setText(time);

        holder.commentContentText.setText(bean.getContent());

        // The header text is set on every row even though only the first shows it, so a recycled
        // row reused at position 0 already has the current count.
        holder.commentCountText.setText("评论(" + commentCount + "):");

        return convertView;
    }

    /**
     * Holder cached in each row's tag; lineView is kept only so its size can be set at inflation.
     */
    private class CommentViewHolder {
        TextView commentCountText;
        TextView userNameText;
        RatingBar ratingBar;
        TextView commentContentText;
        TextView preDateText;
        TextView lastDateText;
        View lineView;
    }
}
