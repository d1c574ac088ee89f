/*
 * Binds one page of collected shops as focusable cards in a TV grid and lets the user remove a
 * shop. getView sizes each card once on inflation. On every bind it fills in the images, name,
 * weekly sales and satisfaction, grays out closed or special shops, and wires the D-pad, focus and
 * click handlers. Each card's content view gets the id pageIndex * 4 + position, which the LEFT
 * handlers use to move focus within a page. DOWN reveals a delete button. Clicking it runs
 * DeleteStoreTask in the background, and on success the fragment reloads the page.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.DelStoresResult;
import com.mivaro.tv.ebuy.model.Stores;
import com.mivaro.tv.ebuy.ui.fragment.CollectStoresFragment;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏店铺内部Adapter
 */
public class StoreChildAdapter extends BaseAdapter {

    /**
     * Stored in the row tag. Sizes, margins, the fixed label texts and the overlay alpha are set
     * only when the row is first inflated.
     */
    private class StoreViewHolder {
        private RelativeLayout rootLayout;// 控件root

        private RelativeLayout contentLayout;// 店铺主体控件

        private ImageView picView;// 店铺主体背景

        private ImageView logoBgView;// 店标背景图片

        private ImageView logoView;// 店标图片

        private ImageView signView;// 店铺类型标识

        private TextView nameView;// 店铺名称

        private TextView salesView;// 本周销量

        private TextView commentsView;// 商家满意度

        private RelativeLayout deleteLayout;// 删除按钮外框

        private TextView deleteButton;// 删除按钮

        private RelativeLayout bottomLayout;// 底部布局

        private RelativeLayout fadeLayout;// 灰蒙面层

        private TextView closeToastView;// 关闭提示

    }

    private Context context;

    /**
     * Page number from the constructor. It feeds the view ids and the LEFT rule, which blocks LEFT
     * only on page 1.
     */
    private int pageIndex;// 当前在第几页

    private CollectStoresFragment fragment;

    /**
     * The empty list here is replaced by the constructor argument, which is used as given.
     * getCount, getItem, getView and the delete click all read it.
     */
    private List<Stores> stores = new ArrayList<Stores>();

    /**
     * Obtained by casting the constructor's context, so that context must implement
     * OnStoreActionListener, or construction throws ClassCastException.
     */
    private OnStoreActionListener listener;

    /** 置灰降饱和处理 */
    private void grayOut(Drawable pigo) {
        // mutate gives this drawable its own state, so the filter does not spread to other
        // drawables loaded from the same resource. Saturation 0 turns every color gray.
        pigo.mutate();
        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        pigo.setColorFilter(colorFilter);
    }

    /** 特殊商家 */
    private boolean isSpecialShop(String shopID) {
        // Ids longer than 8 characters are special when they start with "003", and shorter ones
        // when they start with "3". So "0030001234" and "3001" are special, but "00312345", which
        // has exactly 8 characters, is not.
        if (shopID.length() > 8) {
            if (shopID.startsWith("003")) {
                return true;
            } else {
                return false;
            }
        }
        if (shopID.startsWith("3")) {
            return true;
        } else {
            return false;
        }

    }

    public StoreChildAdapter(List<Stores> stores, Context context, int currentPage, CollectStoresFragment fragment) {
        this.stores = stores;
        this.context = context;
        this.pageIndex = currentPage;
        this.fragment = fragment;
        this.listener = (OnStoreActionListener) context;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final StoreViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.store_child_layout, null);

            holder = new StoreViewHolder();

            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);

            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            ViewLayoutUtil.setSizeDp(420, 600, holder.contentLayout);
            // 设置分页索引id
            holder.contentLayout.setId(pageIndex * 4 + position);

            holder.picView = (ImageView) convertView.findViewById(R.id.store_pic);
            ViewLayoutUtil.setSizeDp(355, 360, holder.picView);
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 30, Integer.MIN_VALUE, holder.picView);

            holder.logoBgView = (ImageView) convertView.findViewById(R.id.bg_store_logo);
            ViewLayoutUtil.setSizeDp(154, 154, holder.logoBgView);
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 235, Integer.MIN_VALUE, holder.logoBgView);

            holder.logoView = (ImageView) convertView.findViewById(R.id.store_logo);
            ViewLayoutUtil.setSizeDp(100, 100, holder.logoView);
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 262, Integer.MIN_VALUE, holder.logoView);

            holder.signView = (ImageView) convertView.findViewById(R.id.fu_sign);
            ViewLayoutUtil.setSizeDp(42, 42, holder.signView);
            ViewLayoutUtil.setMarginsDp(270, Integer.MIN_VALUE, 335, Integer.MIN_VALUE, holder.signView);

            holder.nameView = (TextView) convertView.findViewById(R.id.store_name);
            holder.nameView.setTextSize(ScreenUtil.scaleHeight(36));
            holder.nameView.getPaint().setFakeBoldText(true);
            ViewLayoutUtil.setMarginsDp(40, 40, 90, Integer.MIN_VALUE, holder.nameView);

            holder.salesView = (TextView) convertView.findViewById(R.id.store_sales);
            holder.salesView.setTextSize(ScreenUtil.scaleHeight(32));
            holder.salesView.setText("本周销量");

            holder.commentsView = (TextView) convertView.findViewById(R.id.store_comments);
            holder.commentsView.setTextSize(ScreenUtil.scaleHeight(32));
            holder.commentsView.setText("商家满意度");

            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_layout);
            ViewLayoutUtil.setSizeDp(360, Integer.MIN_VALUE, holder.deleteLayout);
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 90, Integer.MIN_VALUE, holder.deleteLayout);

            holder.deleteButton = (TextView) convertView.findViewById(R.id.btn_delete);
            ViewLayoutUtil.setSizeDp(74, 75, holder.deleteButton);

            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
            ViewLayoutUtil.setSizeDp(360, 270, holder.bottomLayout);
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 295, Integer.MIN_VALUE, holder.bottomLayout);

            holder.closeToastView = (TextView) convertView.findViewById(R.id.close_toast);
            holder.closeToastView.setTextSize(ScreenUtil.scaleHeight(40));
            holder.closeToastView.setText("抱歉 , 店铺已关闭");

            holder.fadeLayout = (RelativeLayout) convertView.findViewById(R.id.del_layout);
            holder.fadeLayout.setAlpha(0.3f);

            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
            // The id is set again for a recycled row, because a view inflated for one position may
            // now show another. For example, page 2 and position 1 give id 9.
            holder.contentLayout.setId(pageIndex * 4 + position);
        }

        holder.rootLayout.setVisibility(View.VISIBLE);

        final Stores store = stores.get(position);

        String imgUrl = store.getImage();
        // A null or empty image URL is passed to the controller as "", with bg_default_category as
        // the placeholder.
        if (TextUtils.isEmpty(imgUrl)) {
            SuningTVEBuyApplication.getInstance().getController()
                    .loadImage("", holder.picView, R.drawable.bg_default_category);
        } else {
            SuningTVEBuyApplication.getInstance().getController()
                    .loadImage(imgUrl, holder.picView, R.drawable.bg_default_category);
        }

        String logoUrl = store.getLogoUrl();
        if (TextUtils.isEmpty(logoUrl)) {
            SuningTVEBuyApplication.getInstance().getController()
                    .loadImage("", holder.logoView, R.drawable.stores_logo);
        } else {
            SuningTVEBuyApplication.getInstance().getController()
                    .loadImage(logoUrl, holder.logoView, R.drawable.stores_logo);
        }
        // The logo background always loads with an empty URL and its bg_store_logo placeholder.
        SuningTVEBuyApplication.getInstance().getController()
                .loadImage("", holder.logoBgView, R.drawable.bg_store_logo);
        // The sign bitmap is set on every bind, but it is shown only when the shop type is "2".
        holder.signView.setImageDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bstore_sign)));
        holder.nameView.setText(store.getShopName());

        // 本周销量
        if (TextUtils.isEmpty(store.getSaleNum()) || "0".endsWith(store.getSaleNum())) {
            // The test "0".endsWith(s) is true only for "" and "0", so null, empty and "0" all
            // show a zero count. Any other value shows the count in the money color.
            holder.salesView.setText("本周销量0");
            holder.salesView.setTextColor(context.getResources().getColor(R.color.province_normal));
        } else {
            holder.salesView.setText("本周销量" + store.getSaleNum());
            holder.salesView.setTextColor(context.getResources().getColor(
                    R.color.sdk_color_money));
        }
        if (TextUtils.isEmpty(store.getScore())) {
            holder.commentsView.setText("商家满意度" + "  " + 0);
        } else {
            // The last character of the score is cut off, so a four-character score shows its
            // first three. The isEmpty check above ensures the string is not empty here.
            holder.commentsView.setText("商家满意度" + "  "
                    + store.getScore().substring(0, store.getScore().length() - 1));
        }

        // Expects a non-null shop id, because isSpecialShop calls length on it.
        boolean SpecialShop = isSpecialShop(store.getShopId());

        // Shops with status "1" or "2" and special shops get gray images and gray text. Only the
        // non-special ones keep the dim overlay and the closed notice.
        if ("1".equals(store.getShopStatus()) || "2".equals(store.getShopStatus())
                || SpecialShop) {
            grayOut(holder.picView.getDrawable());
            grayOut(holder.signView.getDrawable());
            grayOut(holder.logoView.getDrawable());
            grayOut(holder.logoBgView.getDrawable());
            holder.salesView.setTextColor(context.getResources().getColor(R.color.province_normal));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.province_normal));
            holder.fadeLayout.setVisibility(View.VISIBLE);
            holder.closeToastView.setVisibility(View.VISIBLE);

            // 特殊店铺 隐藏显示
            if (SpecialShop) {
                // Special shops keep their gray images and text, but the overlay and notice made
                // visible just above are hidden again.
                holder.fadeLayout.setVisibility(View.INVISIBLE);
                holder.closeToastView.setVisibility(View.INVISIBLE);
            }
            Logger.infoWithTag(
                    "StoreChildAdapter",
                    "mPageIndex: " + pageIndex + ";position: " + position + ";ShopName: "
                            + store.getShopName() + ";ShopStatus: " + store.getShopStatus());
        } else {
            // Other shops get normal colors and a hidden overlay, because a recycled row may have
            // shown a closed shop before.
            holder.salesView.setTextColor(context.getResources().getColor(R.color.province_normal));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            holder.fadeLayout.setVisibility(View.INVISIBLE);
            holder.closeToastView.setVisibility(View.INVISIBLE);
        }

        if ("2".equals(store.getShopType())) {
            holder.signView.setVisibility(View.VISIBLE);
        } else {
            holder.signView.setVisibility(View.INVISIBLE);
        }

        holder.contentLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Every branch except LEFT on the first card of page 1 returns false, so after its
                // side effects the default focus search still runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        /**
                         * 向上键回调
                         */
                        listener.onUpPressed();
                        // Sets the focus target after the listener has been told. Returning false
                        // then lets the system move focus up.
                        v.setNextFocusUpId(1000);
                        return false;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // 显示delete
                        holder.deleteLayout.setVisibility(View.VISIBLE);
                        // DOWN shows the delete button and focuses it. The button's own focus
                        // listener hides it again when focus leaves.
                        ViewLayoutUtil.focusView(holder.deleteLayout);
                        return false;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        /**
                         * pageIndex为1时第一个元素拦截左键
                         */
                        if (pageIndex == 1 && position == 0) {
                            return true;
                        }
                        /**
                         * 第二个元素左移到第一个元素
                         */
                        if (position == 1) {
                            // The second card points LEFT at its id minus 1, which is the first
                            // card of the same page; on page 2, id 9 goes to id 8.
                            v.setNextFocusLeftId(v.getId() - 1);
                        }

                        return false;
                    }
                }
                return false;
            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转店铺详情页
                ActivityLauncher.openShopDetail(context, store.getShopId());

            }
        });

        // When the card gains focus the delete button is hidden, so the button stays visible only
        // between a DOWN press and the next focus move.
        holder.contentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 有焦点时隐藏delete
                if (hasFocus) {
                    holder.deleteLayout.setVisibility(View.GONE);
                }
            }
        });

        holder.deleteLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点时隐藏delete
                if (!hasFocus) {
                    holder.deleteLayout.setVisibility(View.GONE);
                }
            }
        });

        // UP from the delete button returns focus to this card's content view, whose id is
        // pageIndex * 4 + position.
        holder.deleteLayout.setNextFocusUpId(pageIndex * 4 + position);
        holder.deleteLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Repeats the card's LEFT rules, but uses the content layout's id, because the
                    // delete button has its own id.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        /**
                         * pageIndex为1时第一个元素拦截左键
                         */
                        if (pageIndex == 1 && position == 0) {
                            return true;
                        }
                        /**
                         * 第二个元素左移到第一个元素
                         */
                        if (position == 1) {
                            v.setNextFocusLeftId(holder.contentLayout.getId() - 1);
                        }

                    }

                }
                return false;
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id is read from the list at click time. The value from the fragment's
                // getCustNum2 is the task's only parameter.
                new DeleteStoreTask(stores.get(position).getShopId(), position, holder.rootLayout)
                        .execute(new String[] { fragment.getCustNum2() });
            }
        });

        return convertView;
    }

    /** 删除店铺Task */
    private class DeleteStoreTask extends AsyncTask {

        private String shopId;

        private int position;

        private RelativeLayout layout;

        public DeleteStoreTask(String sId, int position, RelativeLayout rootLayout) {
            this.shopId = sId;
            this.position = position;
            layout = rootLayout;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread. The params array holds what was passed to execute and is
            // cast to String[].
            return this.requestDelete((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.handleResult((DelStoresResult) result);
        }

        /**
         * Any exception from deleteStore is printed and becomes a null result, which handleResult
         * reports as a failure.
         */
        protected DelStoresResult requestDelete(String... requests) {
            DelStoresResult result = null;
            try {
                result = SuningTVEBuyApplication.getInstance().getDataManager().deleteStore(shopId, requests[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the main thread through onPostExecute. Only return code "0" counts as success;
         * the fragment then reloads with the deleted position, the page index and the current item
         * count.
         */
        protected void handleResult(DelStoresResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if ("0".equals(result.getReturnCode())) {
                    Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
                    fragment.reloadPage(position, pageIndex, getCount());
                } else {
                    Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Implemented by the context passed to the constructor, and called each time UP is pressed on
     * a card.
     */
    public interface OnStoreActionListener {
        void onUpPressed();
    }
}
