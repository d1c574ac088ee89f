/*
 * Lists a product's reviews, one row each, with a comment-count header shown only above the first
 * row. Each row shows the reviewer's nickname, star rating, text, and the publish time split into
 * date and time.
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
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;

public class GoodsCommentsAdapter extends BaseCachedListAdapter<CommodityReviews.CommodityReview> {
    private Context mContext;
    /**
     * Shown verbatim inside the header text; set it with setTotalCount before binding rows.
     */
    private String totalCount;

    public GoodsCommentsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comments_layout, null);
            holder = new Holder();
            holder.comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
            holder.comment_num.setTextSize(TextUtil.formateTextSize("36"));
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    25, holder.comment_num);
            holder.user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.user_name.setTextSize(TextUtil.formateTextSize("30"));
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 45,
                    25, holder.user_name);
            holder.rating_bar = (RatingBar) convertView.findViewById(R.id.ratbar);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, 62, 45,
                    25, holder.rating_bar);
            // Decoded only to read the star image's height for sizing the rating bar.
            Bitmap ratBitMap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_start_on);
            RelativeLayout.LayoutParams ratLp = (RelativeLayout.LayoutParams) holder.rating_bar.getLayoutParams();
            // On devices the application flags, a fixed height of 30 is used instead of the star
            // image's height.
            if (SuningTVEBuyApplication.instance().isXiaoMiDevice()) {
                ratLp.height = 30;
            } else {
                ratLp.height = ratBitMap.getHeight();
            }
            holder.comments_des = (TextView) convertView.findViewById(R.id.tv_comments_des);
            holder.comments_des.setTextSize(TextUtil.formateTextSize("30"));
            ViewUtils.setViewMargin(Integer.MIN_VALUE, 62, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    holder.comments_des);
            holder.pre_date = (TextView) convertView.findViewById(R.id.tv_pre_date);
            holder.pre_date.setTextSize(TextUtil.formateTextSize("28"));
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 30,
                    40, holder.pre_date);
            holder.last_date = (TextView) convertView.findViewById(R.id.tv_last_date);
            holder.last_date.setTextSize(TextUtil.formateTextSize("28"));
            ViewUtils.setViewMargin(Integer.MIN_VALUE, 62, 30,
                    40, holder.last_date);
            holder.line_view = convertView.findViewById(R.id.line_view);
            ViewUtils.setViewSize(580, 2, holder.line_view);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Only row 0 shows the count header; recycled rows must hide it again.
        if (position == 0) {
            holder.comment_num.setVisibility(View.VISIBLE);
        } else {
            holder.comment_num.setVisibility(View.GONE);
        }
        CommodityReviews.CommodityReview bean = list.get(position);
        CommodityReviews.UserInfo userInfo = bean.getUserInfo();
        String nickName = "";
        // Reviews without user info show an empty name.
        if (userInfo != null) {
            nickName = userInfo.getNickName();
        }
        holder.user_name.setText(nickName);
        holder.rating_bar.setRating(bean.getQualityStar());
        // 评论时间分割成日期和时间，格式如 yyyy-MM-dd HH:mm:ss
        String preDate = "";
        String lastDate = "";
        String publishTime = bean.getPublishTime();
        // Only a 19-character value in the form "yyyy-MM-dd HH:mm:ss" is split. substring(0, 10)
        // gives "yyyy-MM-dd", and substring(10, 19) gives " HH:mm:ss" with its leading space. Any
        // other length leaves both fields blank.
        if (!TextUtils.isEmpty(publishTime) && publishTime.length() == 19) {
            preDate = publishTime.substring(0, 10);
            lastDate = publishTime.substring(10, 19);
        }
        holder.pre_date.setText(preDate);
        holder.last_date.setText(lastDate);
        holder.comments_des.setText(bean.getContent());
        // Set on every row, though only row 0 shows it.
        holder.comment_num.setText("评论(" + totalCount + "):");
        return convertView;
    }

    private class Holder {
        TextView comment_num;
        TextView user_name;
        RatingBar rating_bar;
        TextView comments_des;
        TextView pre_date;
        TextView last_date;
        View line_view;
    }
}
