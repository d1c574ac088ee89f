/*
 * Shows a page of saved favorites as focusable cards for D-pad navigation and lets the user delete
 * one. Each card gets a view id built from the page index and position, and the key listeners use
 * these ids to steer focus between a card, its delete panel and neighbouring cards. Pressing Down
 * reveals and focuses the card's delete panel. Clicking the panel runs a background
 * DeleteFavoriteTask, whose result shows as a toast and, on success, is passed to the owning
 * CollectGoodFragment. Clicking the card opens the product detail screen, and Up first calls the
 * hosting context's focusGoodsButton.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.mivaro.tv.ebuy.model.Favorite;
import com.mivaro.tv.ebuy.ui.fragment.CollectGoodFragment;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {
    /**
     * The list passed to the constructor, used as given rather than copied; the empty default is
     * replaced at once.
     */
    private List<Favorite> favorites = new ArrayList<Favorite>();
    private Context context;

    /**
     * Mixed into each card's id as pageIndex * 4 + position + 5000, so page 2, position 3 gets
     * 5011.
     */
    private int pageIndex;

    private OnUpKeyListener focusUpListener;//焦点上移监听器

    private CollectGoodFragment collectFragment;

    private boolean deleteEnabled = true;

    /**
     * Holds only the most recently started delete task; each click replaces it.
     */
    private DeleteFavoriteTask deleteTask;

    public FavoriteAdapter(List<Favorite> favorites, Context context, int pageIndex,
                           CollectGoodFragment collectFragment, boolean deleteEnabled) {
        this.favorites = favorites;
        this.context = context;
        this.pageIndex = pageIndex;
        this.collectFragment = collectFragment;
        // The cast requires the context to implement OnUpKeyListener; any other context throws
        // ClassCastException when the adapter is built.
        focusUpListener = (OnUpKeyListener) context;
        this.deleteEnabled = deleteEnabled;
        layout = new RelativeLayout(context);
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.good_child_layout, null);
            holder = new ViewHolder();
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            ViewLayoutUtil.setSizeDp(420, 600, holder.contentLayout);
            // A recycled view gets the id again below, so it always names the current position,
            // as the delete layout's up-focus target does.
            holder.contentLayout.setId(pageIndex * 4 + position + 5000);
            // Focusable so D-pad focus lands on the card itself, where the focus and key listeners
            // below are attached.
            holder.contentLayout.setFocusable(true);

            holder.signImage = (ImageView) convertView.findViewById(R.id.fu_sign);
            ViewLayoutUtil.setSizeDp(42, 42, holder.signImage);
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 30, 30,
                    Integer.MIN_VALUE, holder.signImage);

            holder.storePic = (ImageView) convertView.findViewById(R.id.store_pic);
            ViewLayoutUtil.setSizeDp(355, 372, holder.storePic);
            ViewLayoutUtil.setMarginsDp(
                    Integer.MIN_VALUE, Integer.MIN_VALUE, 30,
                    Integer.MIN_VALUE, holder.storePic);

            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
            ViewLayoutUtil.setSizeDp(360, 165, holder.bottomLayout);
            ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE,
                    Integer.MIN_VALUE, 400,
                    Integer.MIN_VALUE, holder.bottomLayout);

            holder.priceText = (TextView) convertView.findViewById(R.id.good_price);
            holder.priceText.setTextSize(ScreenUtil.scaleWidth("48"));
            ViewLayoutUtil.setMarginsDp(20, Integer.MIN_VALUE, 15,
                    Integer.MIN_VALUE, holder.priceText);

            holder.storeNameText = (TextView) convertView.findViewById(R.id.store_name);
            holder.storeNameText.setTextSize(ScreenUtil.scaleWidth("28"));
            ViewLayoutUtil.setMarginsDp(20, Integer.MIN_VALUE,
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.storeNameText);

            holder.timeText = (TextView) convertView.findViewById(R.id.good_time);
            holder.timeText.setTextSize(ScreenUtil.scaleWidth("28"));
            ViewLayoutUtil.setMarginsDp(20, Integer.MIN_VALUE,
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.timeText);

            holder.productName = (MyTextView) convertView.findViewById(R.id.tv_product_name);
            holder.productName.setTextPadding(ScreenUtil.scaleHeight(20), ScreenUtil.scaleHeight(10),
                    ScreenUtil.scaleHeight(20), ScreenUtil.scaleHeight(20));
            holder.productName.setLineSpacing(ScreenUtil.scaleHeight(5));
            ViewLayoutUtil.setSizeDp(Integer.MAX_VALUE, 110, holder.productName);
            holder.productName.setTextSize(ScreenUtil.scaleHeight(28));
            holder.productName.setMaxLines(2);

            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_layout);
            ViewLayoutUtil.setSizeDp(360, 165, holder.deleteLayout);

            holder.deleteButton = (TextView) convertView.findViewById(R.id.btn_delete);
            ViewLayoutUtil.setSizeDp(74, 75, holder.deleteButton);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.contentLayout.setId(pageIndex * 4 + position + 5000);
        }
        // Everything below runs for new and recycled cards alike, so every listener is replaced
        // and captures the current favorite and position.
        final Favorite favorite = favorites.get(position);
        SuningTVEBuyApplication.getInstance()
                .getController()
                .loadImage(favorite.getGoodPicture(), holder.storePic, R.drawable.ic_default_good,
                        true);
        holder.productName.setText(favorite.getGoodName());
        // A missing, empty or zero price hides the price with INVISIBLE, which keeps its space.
        // Any other value must parse as a double, since Double.valueOf throws on other text, and
        // is shown after the currency sign string.
        if (favorite.getGoodPrice() == null || "".equals(favorite.getGoodPrice())
                || Double.valueOf(favorite.getGoodPrice()) == 0) {
            holder.priceText.setVisibility(View.INVISIBLE);
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(context.getResources().getString(R.string.chinese_sign)
                    + favorite.getGoodPrice());
        }
        holder.storeNameText.setText(favorite.getVendorName());
        holder.timeText.setText(AppUtils2.convertDateFormat(favorite.getGoodCollectTime(),
                "yyyy.MM.dd"));
        // Only shop type "2" shows the sign image; any other value, null included, hides it
        // without freeing its space.
        if ("2".equals(favorite.getShopType())) {
            holder.signImage.setVisibility(View.VISIBLE);
        } else {
            holder.signImage.setVisibility(View.INVISIBLE);
        }
        // Opens the detail screen with the whole favorite, its vendor code as shopCode and
        // isFromH5Page set to true, then sets the application's device id to a fixed label.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodDetailPdsActivity.class);
                intent.putExtra("good", favorite);
                intent.putExtra("shopCode", favorite.getVendorCode());
                intent.putExtra("isFromH5Page", true);
                context.startActivity(intent);
                SuningTVEBuyApplication.getInstance().setDeviceId("我的收藏");
            }
        });
        // Each click starts a new task with this card's good number, vendor code and position.
        // execute receives a String[] as its whole argument array, which is why the cast in
        // doInBackground succeeds.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTask = new DeleteFavoriteTask(favorite.getGoodNumber(),
                        favorite.getVendorCode(), position);
                deleteTask.execute(new String[0]);
            }
        });
        // Final copy so the anonymous listeners below can reach this card's views.
        final ViewHolder finalHolder = holder;
        holder.contentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the product name and closes any open delete panel. Losing
                // focus hides the name but leaves the panel alone, since the panel hides itself
                // when it loses focus.
                if (hasFocus) {
                    finalHolder.productName.setVisibility(View.VISIBLE);
                    finalHolder.deleteLayout.setVisibility(View.GONE);
                } else {
                    finalHolder.productName.setVisibility(View.GONE);
                }
            }
        });

        holder.contentLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down opens the delete panel and moves focus to it; returning true consumes
                    // the key so the default focus search does not move focus elsewhere.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        finalHolder.deleteLayout.setVisibility(View.VISIBLE);
                        ViewLayoutUtil.focusView(finalHolder.deleteLayout);
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                        // Up notifies the host first, then sets this card's next-up target to id
                        // 2000. It returns false, leaving the key to default handling, which reads
                        // the next-up id.
                        focusUpListener.focusGoodsButton();

                        v.setNextFocusUpId(2000);
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Left is swallowed only on the first card of page 1. On the second card
                        // the left target becomes this id minus one, the id of the first card on
                        // the same page; for page 1 that is 5009 - 1 = 5008. Other positions use
                        // the default focus search.
                        if ((pageIndex == 1 && position == 0)
                                ) {
                            return true;
                        }else if(position == 1){
                            v.setNextFocusLeftId(v.getId() - 1);
                        }
                    }
                }
                return false;
            }
        });

        // Up from the delete panel returns to its own card, whose id comes from the same formula.
        holder.deleteLayout.setNextFocusUpId(pageIndex * 4 + position + 5000);

        holder.deleteLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left from the delete panel follows the card's rule: it is blocked on the first
                // card of page 1, and on the second card it goes to the id one below its card's
                // id.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if((pageIndex == 1 && position == 0)
                            ){
                        return true;
                    }else if(position == 1){
                        v.setNextFocusLeftId(finalHolder.contentLayout.getId() - 1);
                    }
                }
                return false;
            }
        });

        holder.deleteLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The panel is visible only while it holds focus; moving away hides it until Down
                // is pressed on its card again.
                if (!hasFocus) {
                    finalHolder.deleteLayout.setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }

    private RelativeLayout layout;


    private class ViewHolder {
        private RelativeLayout rootLayout;
        private RelativeLayout contentLayout;
        private ImageView storePic;
        private MyTextView productName;
        private TextView priceText;
        private TextView storeNameText;
        private ImageView signImage;
        private TextView timeText;
        private RelativeLayout bottomLayout;
        private RelativeLayout deleteLayout;
        private TextView deleteButton;
    }

    /**
     * Sends the delete request off the main thread and reports the outcome on it. As a raw
     * AsyncTask, its parameters and result are plain Objects that are cast in doInBackground and
     * onPostExecute.
     */
    class DeleteFavoriteTask extends AsyncTask {

        public DeleteFavoriteTask(String goodNumber, String vendorCode, int position) {
            // Both codes are padded by AppUtils before they are sent; the position is kept so the
            // fragment learns which card was deleted.
            this.goodNumber = AppUtils.padProductCode(goodNumber);
            this.vendorCode = AppUtils.padStoreCode(vendorCode);
            this.position = position;
        }

        private String goodNumber;
        private String vendorCode;
        private int position;

        /**
         * The arguments are not read; the request uses the fields instead. Any exception is
         * printed and leaves the result null, which showResult treats as a failure.
         */
        protected String requestDelete(String... strings) {
            String result = null;
            try {
                result = SuningTVEBuyApplication.getInstance().getDataManager()
                        .deleteFavorite(goodNumber, vendorCode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void showResult(String result) {
            super.onPostExecute(result);
            // Only the result "0" counts as success; null or any other text shows the failure
            // toast. On success the fragment receives the position, the page index and this
            // adapter's count at the moment the result arrives; this adapter's own list is not
            // changed here.
            if ("0".equals(result)) {
                Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
                collectFragment.onDeleteResult(position, pageIndex, getCount());
            } else {
                Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            return requestDelete((String[]) params);

        }

        @Override
        protected void onPostExecute(Object result) {

            showResult((String) result);
        }
    }

    /*
    * 自定义的监听器 用来实现焦点上移的处理
    * */
    public  interface OnUpKeyListener {
        void focusGoodsButton();
    }

}
