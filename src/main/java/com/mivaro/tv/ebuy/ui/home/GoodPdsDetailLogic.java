/*
 * Static helpers for a TV product-detail screen: focus listeners that swap highlight backgrounds
 * and text underlines, fly-to-cart and arc animations, price and countdown text styling,
 * buy-button states from inventory status, and joining sub-product numbers into one id string.
 * Most focus listeners hand the highlight work to CommonUtils.setFocusView and
 * CommonUtils.clearFocusView, passing on the root view and int array the caller supplies. The only
 * shared state is the static animation set that initAnimation builds and startViewAnimation plays,
 * so initAnimation must run first. The other methods act only on the views and models passed in.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.ColorItem;
import com.mivaro.tv.ebuy.model.ColorVersionEntity;
import com.mivaro.tv.ebuy.model.GroupBuyGoodDetail;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.model.PromotionInfoBean;
import com.mivaro.tv.ebuy.model.VersionItem;
import com.mivaro.tv.ebuy.util.CommonUtils;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;

import java.util.List;

/**
 * Every member is static, so callers use the class name and never create an instance.
 */
public class GoodPdsDetailLogic {
    /**
     * Shared by initAnimation, which assigns all three fields, and startViewAnimation, which reads
     * animationSet; until initAnimation runs they stay null and startViewAnimation does nothing.
     */
    static AnimationSet animationSet;
    static TranslateAnimation translateAnimationx;
    static TranslateAnimation translateAnimationy;
    /**
     * 设置text View 的颜色，选中时为detail_yellow，否则使用text_detail_direc颜色状态列表
     * 
     * @param con
     * @param tv
     *            该TextView View
     * @param isClick
     *            如果是true代表选中了数字
     */
    public static void setViewTextColor(Context con, TextView tv, boolean isClick) {
        // The selected state uses a single fixed colour, while the unselected state uses a colour
        // state list so the text can still change with the view's own focused or pressed state.
        if (isClick) {
            tv.setTextColor(con.getResources().getColor(R.color.detail_yellow));
        } else {
            tv.setTextColor(con.getResources().getColorStateList(R.color.text_detail_direc));
        }
    }

    /**
     * 设置控件获焦和失去焦点监听事件，获焦时的背景图片是bg_item_light
     * 
     * @param context
     * @param view
     * @param rootView
     * @param mNormayArray
     */
    public static void setViewChangerListener(Context context, View view, final ViewGroup rootView, final int[] mNormayArray) {
        // The listener keeps the rootView and mNormayArray it was created with, so later changes
        // to the caller's variables do not reach it.
        OnFocusChangeListener changeListener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus draws the bg_item_light highlight for v inside rootView, and
                    // losing focus clears whatever highlight rootView shows.
                    CommonUtils.setFocusView(v, rootView, mNormayArray, R.drawable.bg_item_light);
                } else {
                    CommonUtils.clearFocusView(rootView);
                }
            }
        };
        view.setOnFocusChangeListener(changeListener);
    }

    /**
     * 设置控件获焦和失去焦点监听事件，获焦时的背景图片是bg_btn_small_focus
     * 
     * @param view
     * @param rootView
     * @param mNormayArray
     */
    public static void setViewSmallChangerListener(View view, final ViewGroup rootView, final int[] mNormayArray) {
        OnFocusChangeListener changeListener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A null root or array turns the listener into a no-op instead of passing nulls to
                // CommonUtils.
                if (rootView != null && mNormayArray != null) {
                    if (hasFocus) {
                        CommonUtils.setFocusView(v, rootView, mNormayArray, R.drawable.bg_btn_small_focus);
                    } else {
                        CommonUtils.clearFocusView(rootView);
                    }
                }

            }
        };
        // A null view is skipped, so the method can be called before the view exists.
        if (view != null) {
            view.setOnFocusChangeListener(changeListener);
        }

    }

    /**
     * 加入购物车的时候有个动画，这个动画的效果是商品图片通过动画飞入到购物车图片中
     * 
     * @param toToShopCart
     *            购物车控件
     * @param goodsImage
     *            商品图片ImageView
     */
    public static void setImageAnimation(View toToShopCart, ImageView goodsImage) {
        // TO的终点的位置
        int[] location = new int[2];
        // getLocationOnScreen gives absolute screen pixels for both views, so their difference is
        // a direct offset that does not depend on how the views are nested.
        toToShopCart.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        LogUtil.e("x=" + x);
        LogUtil.e("y=" + y);
        // The image is made visible before its own position is read and before it is animated.
        goodsImage.setVisibility(View.VISIBLE);// 设置图片为可见
        // 移动的起点
        int[] location2 = new int[2];
        goodsImage.getLocationOnScreen(location2);
        int x2 = location2[0];
        int y2 = location2[1];
        LogUtil.e("x2=" + x2);
        LogUtil.e("y2=" + y2);
        LogUtil.e("x - x2>>>" + (x - x2));
        LogUtil.e("y - y2>>>" + (y - y2));
        // For example, with the cart at (1500, 80) and the image at (300, 400), the image moves by
        // (1200, -320).
        GoodPdsDetailLogic.startAnimation(goodsImage, x - x2, y - y2);
    }

    /**
     * 动画开始，画面为秒 通过动画切换的方式实现的
     * 
     * @param img
     * @param widthLengh
     * @param heigthLength
     */
    public static void startAnimation(final ImageView img, int widthLengh, int heigthLength) {
        // Passing false keeps each child's own interpolator, so x moves at a steady rate, y speeds
        // up and the fade also speeds up, giving a curved path toward the target.
        AnimationSet set = new AnimationSet(false);
        // X轴的平移
        TranslateAnimation transX = new TranslateAnimation(0, widthLengh, 0, 0);
        transX.setInterpolator(new LinearInterpolator()); // 匀速
        // y轴的平移
        TranslateAnimation tranY = new TranslateAnimation(0, 0, 0, heigthLength);
        tranY.setInterpolator(new AccelerateInterpolator()); // 加速
        // 逐渐消失的动画
        AlphaAnimation alphaAnim = new AlphaAnimation(1, .1f);
        alphaAnim.setInterpolator(new AccelerateInterpolator()); // 加速

        set.addAnimation(tranY);
        set.addAnimation(transX);
        set.addAnimation(alphaAnim);
        // The duration set on the AnimationSet applies to all three children, so they start and
        // finish together over 1000 ms.
        set.setDuration(1000);
        img.startAnimation(set);
        // 设置动画的监听
        set.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * 根据是否收藏商品识别收藏按钮的背景图片
     * 
     * @param btn
     * @param icon
     * @param isCollection
     */
    public static void setBtnCollectionStatu(TextView btn, ImageView icon, boolean isCollection) {
        // The label text is a literal, while the icon comes from drawable resources.
        if (isCollection) {
            btn.setText("已收藏");
            icon.setImageResource(R.drawable.icon_favaourit_enable);
        } else {
            btn.setText("收藏");
            icon.setImageResource(R.drawable.icon_favaourit_disable);
        }
    }

    /**
     * Nine zeros that are placed in front of any part number shorter than 14 characters.
     */
    private static final String ZERO = "000000000";

    /**
     * 根据子商品Id拼凑成多个商品Id，用于购物车，购买通道等
     * 
     * @param good
     *            商品的详情
     * @return
     */
    public static String getGoodDetailSubProductIds(ProductBDResponse good) {
        // Goods numbers from every colour/version entry are joined with "_" in list order; the
        // first entry has no leading separator.
        StringBuffer productId = new StringBuffer();
        // good must not be null, because getColorVersionMap is called on it before any check.
        List<ColorVersionEntity> colorVersions = good.getColorVersionMap();
        if (colorVersions != null) {
            for (int i = 0; i < colorVersions.size(); i++) {
                if (i == 0) {
                    String partnumber = colorVersions.get(i).getGoodsNumber();

                    // Every goods number must be non-null, since its length is read. For example,
                    // "123456789" becomes "000000000123456789"; a number of 14 or more characters
                    // is kept as it is.
                    if (partnumber.length() < 14) {// 不满足14位时在前面补9个零
                        productId.append(ZERO).append(partnumber);
                    } else {
                        productId.append(colorVersions.get(i).getGoodsNumber());
                    }
                } else {
                    String partnumber = colorVersions.get(i).getGoodsNumber();
                    if (partnumber.length() < 14) {// 不满足14位时在前面补9个零
                        productId.append("_").append(ZERO).append(partnumber);
                    } else {
                        productId.append("_" + partnumber);
                    }
                }
            }
        }
        String productId2 = productId.toString();
        LogUtil.d("productId2>>" + productId2);
        // A null or empty colour/version list leaves the buffer empty, so the product's own part
        // number is returned instead.
        if (TextUtils.isEmpty(productId2)) {// 如果subhjid为空的就是就是partnumber
            productId2 = good.getPartNumber();
        }
        return productId2;
    }

    /**
     * 根据子商品Id拼凑成多个商品Id，用于购物车，购买通道等
     * 
     * @param good
     *            商品的详情
     * @return
     */
    public static String getGroupGoodDetailSubProductIds(GroupBuyGoodDetail good, String produceId) {
        // Same joining rule as getGoodDetailSubProductIds, but the source is the group-buy
        // sub-item part numbers, and a null good is allowed.
        StringBuffer productId = new StringBuffer();
        if (good != null) {
            List<GroupBuyGoodDetail.SubGoodDetail> subGoodDetails = good.getSubInfoList();
            if (subGoodDetails != null) {
                // For example, sub part numbers "12345678" and "98765432101234" give
                // "00000000012345678_98765432101234".
                for (int i = 0; i < subGoodDetails.size(); i++) {
                    if (i == 0) {
                        String partnumber = subGoodDetails.get(i).getPartNumber();

                        if (partnumber.length() < 14) {// 不满足14位时在前面补9个零
                            productId.append(ZERO).append(partnumber);
                        } else {
                            productId.append(partnumber);
                        }
                    } else {
                        String partnumber = subGoodDetails.get(i).getPartNumber();
                        if (partnumber.length() < 14) {// 不满足14位时在前面补9个零
                            productId.append("_").append(ZERO).append(partnumber);
                        } else {
                            productId.append("_" + partnumber);
                        }
                    }
                }
            }
        }
        String productId2 = productId.toString();
        // With a null good, a null or empty sub list, the produceId argument is returned
        // unchanged.
        if (TextUtils.isEmpty(productId2)) {// 如果subhjid为空的就是就是partnumber
            productId2 = produceId;
        }
        return productId2;
    }

    private static final int FOUR_TEXT_WIDTH = 158;

    /**
     * 将秒数格式化为XX天XX小时XX分钟XX秒，数字部分白色并放大显示
     * 
     * @param time
     * @return
     */
    public static Spanned dealTime(long time) {
        // 天：60*60*24
        // 时：60*60
        // 分：60
        // 秒：
        StringBuffer returnString = new StringBuffer("");
        // Splits a seconds count into whole days, then hours, minutes and seconds of the
        // remainder. For example, 90061 s gives 1 day, 1 hour, 1 minute, 1 second, shown as
        // "1天01小时01分钟01秒".
        long day = time / (60 * 60 * 24);
        long hours = (time % (60 * 60 * 24)) / (60 * 60);
        long minutes = ((time % (60 * 60 * 24)) % (60 * 60)) / 60;
        long second = ((time % (60 * 60 * 24)) % (60 * 60)) % 60;
        String dayStr = String.valueOf(day);
        // For non-negative input, hours are 0 to 23 and minutes and seconds are 0 to 59, so
        // timeStrFormat only needs to pad single digits. Days are not padded.
        String hoursStr = timeStrFormat(String.valueOf(hours));
        String minutesStr = timeStrFormat(String.valueOf(minutes));
        String secondStr = timeStrFormat(String.valueOf(second));
        returnString.append(dayStr).append("天").append(hoursStr).append("小时").append(minutesStr).append("分钟").append(secondStr).append("秒");
        // The text has no HTML markup, so Html.fromHtml keeps the characters as they are and
        // indexes taken from returnString are also valid in str. The casts below rely on the
        // returned Spanned also being Spannable.
        Spanned str = Html.fromHtml(returnString.toString());
        int dayIndex = returnString.indexOf("天");
        int hourIndex = returnString.indexOf("小时");
        int minuteIndex = returnString.indexOf("分钟");
        // Each number lies between the end of one unit label and the start of the next. "天" and
        // "秒" are one character and "小时" and "分钟" are two, which is why the span starts are offset
        // by 1 or 2. In the 1-day example, the spans cover "1", "01", "01" and "01", each made
        // white and 1.5 times larger.
        int secondIndex = returnString.indexOf("秒");
        ((Spannable) str).setSpan(new ForegroundColorSpan(Color.WHITE), 0, dayIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Spannable) str).setSpan(new RelativeSizeSpan(1.5f), 0, dayIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((Spannable) str).setSpan(new ForegroundColorSpan(Color.WHITE), dayIndex + 1, hourIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Spannable) str).setSpan(new RelativeSizeSpan(1.5f), dayIndex + 1, hourIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((Spannable) str).setSpan(new ForegroundColorSpan(Color.WHITE), hourIndex + 2, minuteIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Spannable) str).setSpan(new RelativeSizeSpan(1.5f), hourIndex + 2, minuteIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((Spannable) str).setSpan(new ForegroundColorSpan(Color.WHITE), minuteIndex + 2, secondIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Spannable) str).setSpan(new RelativeSizeSpan(1.5f), minuteIndex + 2, secondIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * 对时间字符串进行格式化输出
     * 
     * @param timeStr
     * @return
     */
    private static String timeStrFormat(String timeStr) {
        // Only a one-character string is padded, so "7" becomes "07"; any other length, including
        // the empty string, is returned unchanged.
        switch (timeStr.length()) {
            case 1:
                timeStr = "0" + timeStr;
                break;
        }
        return timeStr;
    }

    /**
     * Each flag picks between the faded and normal arrow drawable. The down arrow also gets view
     * alpha 80 on the 0 to 255 scale when faded.
     */
    public static void setArrow(boolean upTransparency, boolean downTransparency, ImageView ivUp, ImageView ivDown) {
        if (upTransparency) {
            ivUp.setBackgroundResource(R.drawable.up_arrow_alpha);
        } else {
            ivUp.setBackgroundResource(R.drawable.up_arrow);
        }
        if (downTransparency) {
            ivDown.setBackgroundResource(R.drawable.down_arrow_alpha);
            ivDown.setAlpha(80);
        } else {
            ivDown.setBackgroundResource(R.drawable.down_arrow);
        }
    }

    /**
     * 设置文字部进行加大显示因为UI变化比较多就单写一个方法
     * 
     * @param txt
     * @param textView
     */
    public static void setBigPrice(String txt, TextView textView) {
        // Null or empty text, or a missing view, leaves the view untouched.
        if (FunctionUtils.isEmpty(txt) || textView == null) {
            return;
        }
        // The first character is never enlarged, and the span runs from index 1 up to the decimal
        // point. For example, "¥1299.00" has its dot at index 5, so "1299" is drawn 2.2 times
        // larger while the symbol and ".00" keep normal size.
        if (txt.contains(".")) {
            int index = txt.indexOf(".");
            // When the dot is the very first character, nothing is set and the view keeps its
            // previous text.
            if (index >= 1) {
                SpannableString sp = new SpannableString(txt);
                sp.setSpan(new RelativeSizeSpan(2.2f), 1, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(sp);
            }
        } else {
            // Without a dot, everything after the first character is enlarged; a one-character
            // string gets an empty span and is shown at normal size.
            int length = txt.length();
            if (length >= 1) {
                SpannableString sp = new SpannableString(txt);
                sp.setSpan(new RelativeSizeSpan(2.2f), 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(sp);
            }

        }
    }

    /**
     * 根据版本和颜色拼接成字符串
     * 
     * @param detail
     * @return
     */
    public static String getSelectString(ProductBDResponse detail) {
        String sep = ",";
        // Builds "count件", then appends the name of the current version and of the current colour,
        // each after a comma. For example, count 2, version "128G" and colour "Black" give
        // "2件,128G,Black".
        StringBuilder sb = new StringBuilder();
        if (detail != null) {
            sb.append(detail.getNumber() + "件");
            List<VersionItem> versioinList = detail.getVersionItemList();
            if (versioinList != null && versioinList.size() > 0) {
                String curVersion = detail.getVersionCur();
                // Only the first item whose id equals the current id is used. With no current id,
                // or no matching item, that part is left out, so the result can be just "2件". A
                // null detail returns an empty string.
                if (!TextUtils.isEmpty(curVersion)) {
                    for (int i = 0; i < versioinList.size(); i++) {
                        VersionItem version = versioinList.get(i);
                        if (version != null && version.getVersionId() != null) {
                            if (curVersion.equals(version.getVersionId())) {
                                sb.append(sep).append(version.getVersionNm());
                                break;
                            }
                        }
                    }
                }
            }
            List<ColorItem> colorList = detail.getColorItemList();
            if (colorList != null && colorList.size() > 0) {
                String curColor = detail.getColorCur();
                if (!TextUtils.isEmpty(curColor)) {
                    for (int i = 0; i < colorList.size(); i++) {
                        ColorItem color = colorList.get(i);
                        if (color != null && color.getColorId() != null) {
                            if (curColor.equals(color.getColorId())) {
                                sb.append(sep).append(color.getColorNm());
                                break;
                            }
                        }
                    }
                }
            }
        }
        LogUtil.d("getSelectString sb>>>" + sb.toString());
        return sb.toString();
    }

    /**
     * 设置城市选区改变的监听事件
     * 
     * @param txCity
     * @param rootView
     * @param mNormayArray
     */
    public static void setCityTextListener(final TextView txCity, final ViewGroup rootView, final int[] mNormayArray) {
        OnFocusChangeListener changeListener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Paint.setFlags replaces the paint's whole flag set, so focus swaps the
                    // underline for plain kerned text, and losing focus brings the underline back.
                    txCity.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
                    CommonUtils.setFocusView(v, rootView, mNormayArray, R.drawable.bg_btn_small_focus);
                } else {
                    txCity.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    CommonUtils.clearFocusView(rootView);
                }
            }

        };
        txCity.setOnFocusChangeListener(changeListener);

    }

    /**
     * 设置店铺名称的获焦和失焦状态
     * 
     * @param text
     * @param rootView
     * @param mNormayArray
     * @param shopCode
     * @param isJu
     * @param isCshopEnter
     * @param storeSize
     */
    public static void setShopNameTextViewListener(final TextView text, final ViewGroup rootView, final int[] mNormayArray, final String shopCode, boolean isJu, boolean isCshopEnter,
            final int storeSize) {
        // A shop name under either of these flags is only made focusable when it has a shop code.
        // Without one, the view is made unfocusable and gets no listener at all.
        if ((isJu || isCshopEnter) && TextUtils.isEmpty(shopCode)) {
            text.setFocusable(false);
        } else {
            OnFocusChangeListener changeListener = new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (storeSize == 1) {
                            if (!TextUtils.isEmpty(shopCode)) {
                                text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                text.setFocusable(true);
                            }
                        }
                        // Whatever flag the single-store branch set, focus ends with only the
                        // kerning flag, so the name is shown without underline, centred and
                        // highlighted. Losing focus restores the underline and left alignment.
                        text.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
                        text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        CommonUtils.setFocusView(v, rootView, mNormayArray, R.drawable.bg_btn_small_focus);
                    } else {
                        text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        CommonUtils.clearFocusView(rootView);
                    }
                }

            };
            text.setOnFocusChangeListener(changeListener);

        }

    }

    /**
     * 获焦时显示focusText，失焦时恢复原来的文字
     * 
     * @param txt
     * @param rootView
     * @param mNormayArray
     * @param focusText
     */
    public static void setTextViewChangeListener(final TextView txt, final ViewGroup rootView, final int[] mNormayArray, final String focusText) {
        // The text is captured once, when the listener is attached, so this method must be called
        // after the view's normal text is set; any text set later is replaced by this value the
        // next time focus is lost.
        final String tx = txt.getText().toString();
        txt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus shows focusText with no underline; losing focus restores the captured
                    // text, underlined.
                    txt.setText(focusText);
                    txt.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
                    CommonUtils.setFocusView(v, rootView, mNormayArray, R.drawable.bg_btn_small_focus);
                } else {
                    txt.setText(tx);
                    txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    CommonUtils.clearFocusView(rootView);
                }
            }
        });
    }

    /**
     * 设置所有点评文字的获焦和失焦状态
     * 
     * @param txt
     * @param rootView
     * @param mNormayArray
     */
    public static void setAllPraiseChangeListener(final TextView txt, final ViewGroup rootView, final int[] mNormayArray) {
        txt.getText().toString();
        // Same underline swap and highlight as the city listener, applied to the given text view.
        txt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txt.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
                    CommonUtils.setFocusView(v, rootView, mNormayArray, R.drawable.bg_btn_small_focus);
                } else {
                    txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    CommonUtils.clearFocusView(rootView);
                }
            }
        });
    }

    /**
     * 点击最低价后显示所有的优惠
     * 
     * @param con
     *            启动优惠界面的Activity
     * @param bean
     *            传入数据model
     */
    public static void toPromotionActivity(Context con, PromotionInfoBean bean) {
        // The key "mPromotionBean" must match the key GoodsCouponActivity reads. The bean travels
        // as an intent extra, so it must be a type that putExtra accepts.
        Intent intent = new Intent();
        intent.setClass(con, GoodsCouponActivity.class);
        intent.putExtra("mPromotionBean", bean);
        con.startActivity(intent);
    }

    /**
     * 打开手机购物界面
     * 
     * @param con
     *            启动界面的Context
     * @param bean
     *            传入数据model
     * @param goodsPrice
     */
    public static void toPromotionActivity(Context con, ProductBDResponse bean, String goodsPrice) {
        // Overload with the same name that opens PhoneShoppingActivity with the product under
        // "goodDetail" and the price string under "goodsPrice".
        Intent intent = new Intent();
        intent.setClass(con, PhoneShoppingActivity.class);
        intent.putExtra("goodDetail", bean);
        intent.putExtra("goodsPrice", goodsPrice);
        con.startActivity(intent);
    }

    /**
     * 根据库存状态invStatus对商品是否可以购买做出判断并修改按钮的背景图片
     * 
     * @param btnBuy
     * @param btnAddShopCart
     * @param goodDetail
     */
    public static boolean setBtnIsCanBuy(Button btnBuy, Button btnAddShopCart, ProductBDResponse goodDetail) {
        boolean isCanBuy = false;
        // An inventory status of "Y", or an empty status, counts as buyable and enables both
        // buttons. "N" and "Z" grey out and disable both buttons with different labels. Any other
        // value leaves the buttons unchanged and returns false.
        if ("Y".equals(goodDetail.getInvStatus()) || FunctionUtils.isEmpty(goodDetail.getInvStatus())) {
            btnBuy.setBackgroundResource(R.drawable.btn_buy);
            btnBuy.setEnabled(true);
            // Logged-in users get the label from a string resource; otherwise a literal label is
            // used.
            if (SuningTVEBuyApplication.instance().isLoginState()) {
                btnBuy.setText(R.string.immediately_purchase);
            } else {
                btnBuy.setText("立即购买");
            }
            btnAddShopCart.setEnabled(true);
            btnAddShopCart.setBackgroundResource(R.drawable.btn_add);
            isCanBuy = true;
        } else if ("N".equals(goodDetail.getInvStatus())) {
            btnBuy.setBackgroundResource(R.drawable.bg_gray);
            btnBuy.setEnabled(false);
            btnBuy.setText(R.string.no_storage);
            btnAddShopCart.setEnabled(false);
            btnAddShopCart.setBackgroundResource(R.drawable.bg_gray);
            isCanBuy = false;
        } else if ("Z".equals(goodDetail.getInvStatus())) {
            btnBuy.setBackgroundResource(R.drawable.bg_gray);
            btnBuy.setEnabled(false);
            btnBuy.setText(R.string.no_sale);
            btnAddShopCart.setEnabled(false);
            btnAddShopCart.setBackgroundResource(R.drawable.bg_gray);
            isCanBuy = false;
        }
        return isCanBuy;
    }

    /**
     * The curve f(t) = 2t² − 2t + 1 gives 1 at t = 0, 0.5 at t = 0.5 and 1 again at t = 1. Because
     * it goes back instead of moving only forward, the motion reverses halfway through.
     */
    static class MyInterprolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            return 2 * t * t - 2 * t + 1;
        }
    }

    /**
     * Builds the shared animation once and stores it in the static fields. The listener keeps this
     * imageView, so it is this view that becomes visible at the start and is hidden (GONE) at the
     * end, even if startViewAnimation is given another view.
     */
    public static void initAnimation(final View imageView) {
        LogUtil.e("初始化的方法>>>>>>>>>>>>>>>");
        // 初始化动画对象
        animationSet = new AnimationSet(false);
        // Horizontal move from 2.4 widths left of the view to 0.18 widths right of it, using the
        // TranslateAnimation default interpolator.
        translateAnimationx = new TranslateAnimation(//
                Animation.RELATIVE_TO_SELF, -2.4f,//
                Animation.RELATIVE_TO_SELF, 0.18f,//
                Animation.RELATIVE_TO_SELF, 0,//
                Animation.RELATIVE_TO_SELF, 0);//
        int time = 1000;
        translateAnimationx.setDuration(time);
        // With MyInterprolator, this child is at its end point (x 0, y two heights down) at the
        // start and at the end, and halfway at the midpoint (x −0.25 widths, y one height down).
        // Combined with the horizontal move, this gives an arc. Both children last 1000 ms, so
        // they run in step.
        translateAnimationy = new TranslateAnimation(//
                Animation.RELATIVE_TO_SELF, -0.5f,//
                Animation.RELATIVE_TO_SELF, 0,//
                Animation.RELATIVE_TO_SELF, 0,//
                Animation.RELATIVE_TO_SELF, 2);//
        translateAnimationy.setDuration(time);
        translateAnimationy.setInterpolator(new MyInterprolator());
        animationSet.addAnimation(translateAnimationx);
        animationSet.addAnimation(translateAnimationy);
        animationSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Plays the set built by initAnimation; does nothing if initAnimation has not been called.
     */
    public static void startViewAnimation(View imageView) {
        if (animationSet != null) {
            imageView.startAnimation(animationSet);
        }
    }

    public static void setViewOnFocusChange(final View firstView, View view) {
        // Only gaining focus is handled, and it calls ViewUtils.setFocusView with firstView and
        // the focused view. Losing focus does nothing here.
        view.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewUtils.setFocusView(firstView, v);
                }
            }
        });
    }
}
