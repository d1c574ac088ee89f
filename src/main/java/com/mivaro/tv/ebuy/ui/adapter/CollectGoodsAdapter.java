/*
 * Shows the user's saved goods as focusable cards in a D-pad driven TV grid, each with a hidden
 * bottom panel holding a delete button. Rows come only from the favorites list filled by
 * addFavorites. getView binds each Favorite into a recycled ViewHolder, rescales its views and
 * re-attaches every listener, so each closure sees the current position and favorite. Clicking a
 * card opens the goods detail screen. Pressing down reveals the delete button, which starts a
 * DeleteTask; on success the task shows a toast and asks the owning CollectGoodsFragment to reload
 * from the deleted position.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.BaseGood;
import com.mivaro.tv.ebuy.model.Favorite;
import com.mivaro.tv.ebuy.ui.fragment.CollectGoodsFragment;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.MyBorderView;
import com.mivaro.tv.ebuy.util.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class CollectGoodsAdapter extends ImageAdapter<BaseGood> {
    /**
     * Rows shown by this adapter; addFavorites appends, so an entry given twice appears twice.
     */
    private List<Favorite> favorites = new ArrayList<>(); //收藏的商品
    public int selectedItem = -1; //选中的元素
    /**
     * When set to -1, every card bound afterwards gets a non-focusable border; any other value
     * keeps cards focusable. Cards already on screen keep their setting until they are rebound.
     */
    public int focusedItem = 0;

    private CollectGoodsFragment collectFragment;
    private Context context2;
    private int pageIndex;

    class ViewHolder {
        TextView shopName;
        MyBorderView border; //整个Item边框
        RelativeLayout topLayout; //上方的区域：店铺名称显示区域
        RelativeLayout picLayout; //图片排列区域
        ImageView productPic; //商品图片
        MyTextView productName; //商品名称
        RelativeLayout bottomLayout1; //商品相关信息
        RelativeLayout bottomLayout2; //收藏时间
        RelativeLayout priceLayout; //价格及库存
        TextView curPrice; //商品现价
        RelativeLayout stateLayout; //商品状态
        TextView productState; //商品状态
        TextView collectTime; //收藏时间
        Button deleteButton; //删除按钮
        RelativeLayout cancelDialog; //删除收藏对话
        TextView sureToast; //是否确定对话
        LinearLayout dialog; //外框
        Button sureButton; //确认按钮
        Button cancelButton; //取消按钮

        ImageView signImage; //优品角标
    }

    /**
     * Appends to the current rows rather than replacing them; no notifyDataSetChanged is issued
     * here, so the grid redraws only when the caller triggers it.
     */
    public void addFavorites(List<Favorite> favorites) {
        this.favorites.addAll(favorites);
    }

    /**
     * topLayout2 is not stored. pageIndex is used only in the focus log lines. context2 is used to
     * start activities, read resources and show toasts.
     */
    public CollectGoodsAdapter(Context context, int pageIndex, RelativeLayout topLayout2, CollectGoodsFragment collectFragment) {
        super(context);
        this.context2 = context;
        this.pageIndex = pageIndex;
        this.collectFragment = collectFragment;
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder cellHolder = null;
        // The lookups run once per inflated card; recycled views reuse the holder kept in their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_collect_test, null);
            cellHolder = new ViewHolder();
            cellHolder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            cellHolder.border = (MyBorderView) convertView.findViewById(R.id.rl_light_layout);
            cellHolder.topLayout = (RelativeLayout) convertView.findViewById(R.id.toplayout);
            cellHolder.picLayout = (RelativeLayout) convertView.findViewById(R.id.rl_pic_layout);
            cellHolder.productPic = (ImageView) convertView.findViewById(R.id.iv_product_pic);
            cellHolder.productName = (MyTextView) convertView.findViewById(R.id.tv_product_name);
            cellHolder.bottomLayout1 = (RelativeLayout) convertView.findViewById(R.id.rl_bottom_layout1);
            cellHolder.bottomLayout2 = (RelativeLayout) convertView.findViewById(R.id.rl_bottom_layout2);
            cellHolder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.rl_price_layout);
            cellHolder.curPrice = (TextView) convertView.findViewById(R.id.tv_cur_price);
            cellHolder.stateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_state_layout);
            cellHolder.productState = (TextView) convertView.findViewById(R.id.tv_product_state);
            cellHolder.collectTime = (TextView) convertView.findViewById(R.id.tv_collect_time);
            cellHolder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete_collect);
            cellHolder.cancelDialog = (RelativeLayout) convertView.findViewById(R.id.rl_cancle_dialog);
            cellHolder.sureToast = (TextView) convertView.findViewById(R.id.tv_sure_toast);
            cellHolder.dialog = (LinearLayout) convertView.findViewById(R.id.ll_dialog);
            cellHolder.sureButton = (Button) convertView.findViewById(R.id.btn_sure);
            cellHolder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancle);
            cellHolder.signImage = (ImageView) convertView.findViewById(R.id.fu_sign);
            convertView.setTag(cellHolder);
        } else {
            cellHolder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder holder = cellHolder;
        // Set on every bind because a recycled card keeps the focusability from its previous row.
        if (focusedItem == -1) {
            //选择商品的框， false则不可被选择
            holder.border.setFocusable(false);
        } else {
            holder.border.setFocusable(true);
        }
        //shopName
        holder.shopName.setTextSize(ScreenUtil.scaleWidth("28"));
        // These sizes, margins and paddings are reapplied on every bind, recycled or not, and none
        // of them depend on the row's data.
        setScaledPadding(Integer.MIN_VALUE, Integer.MIN_VALUE, 5, 5, holder.shopName);
        ViewLayoutUtil.setSizeDp(410, 600, holder.border);
        ViewLayoutUtil.setMarginsDp(10, 10, 26, 10, holder.topLayout);

        //设置图片高度
        ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 360, holder.picLayout);
        holder.productName.setTextPadding(ScreenUtil.scaleHeight(20), ScreenUtil.scaleHeight(10), ScreenUtil.scaleHeight(20), ScreenUtil.scaleHeight(20));
        holder.productName.setLineSpacing(ScreenUtil.scaleHeight(5));
        ViewLayoutUtil.setSizeDp(Integer.MAX_VALUE, 100, holder.productName);
        holder.productName.setTextSize(ScreenUtil.scaleHeight(28));
        holder.productName.setMaxLines(2);
        ViewLayoutUtil.setSizeDp(350, 360, holder.productPic);
        ViewLayoutUtil.setPaddingDp(30, 10, 30, 0, holder.bottomLayout1);
        holder.curPrice.setTextSize(ScreenUtil.scaleWidth("48"));
        holder.productState.setTextSize(ScreenUtil.scaleWidth("28"));
        holder.collectTime.setTextSize(ScreenUtil.scaleWidth("28"));
        //底部高度
        ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 180, holder.bottomLayout2);
        ViewLayoutUtil.setSizeDp(74, 75, holder.deleteButton);
        ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 180, holder.cancelDialog);
        holder.sureToast.setTextSize(ScreenUtil.scaleWidth("28"));
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 30, 30, holder.sureToast);
        holder.sureButton.setTextSize(ScreenUtil.scaleWidth("36"));
        ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 90, holder.sureButton);
        holder.cancelButton.setTextSize(ScreenUtil.scaleWidth("36"));
        ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 90, holder.cancelButton);

        // Final so that the listeners below capture this row's data rather than whatever the view
        // shows later.
        final Favorite favorite = favorites.get(position);

        // The badge shows only when the shop type is exactly "2". INVISIBLE rather than GONE keeps
        // its space, so the card layout does not shift between rows.
        if ("2".equals(favorite.getShopType())) {
            holder.signImage.setVisibility(View.VISIBLE);
        } else {
            holder.signImage.setVisibility(View.INVISIBLE);
        }
        setScaledPadding(Integer.MIN_VALUE, 20, 5, Integer.MIN_VALUE, holder.signImage);

        holder.shopName.setText(favorite.getVendorName());
        loadImage(holder.productPic, favorite.getGoodPicture(), R.drawable.ic_default_good);
        holder.productName.setText(favorite.getGoodName());
        // A null, empty or numerically zero price shows the sold-out label. The short-circuit
        // ensures Double.valueOf only sees a non-empty string. Otherwise the raw string follows
        // the currency sign unformatted, e.g. "199.00" shows as the sign then "199.00".
        if (favorite.getGoodPrice() == null || "".equals(favorite.getGoodPrice()) || Double.valueOf(favorite.getGoodPrice()) == 0) {
            holder.curPrice.setText("售罄");
        } else {
            holder.curPrice.setText(context2.getResources().getString(R.string.chinese_sign) + favorite.getGoodPrice());
        }
        // Keeps the first ten characters of the collect time and turns each '-' into '.'. The
        // string must be at least ten characters long, or substring throws.
        holder.collectTime.setText(favorite.getGoodCollectTime().substring(0, 10).replace("-", "."));
        // Passes the whole Favorite, its vendor code and isFromH5Page=true to the detail activity,
        // then records the tracking label.
        holder.border.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context2, GoodDetailPdsActivity.class);

                intent.putExtra("good", favorite);
                intent.putExtra("shopCode", favorite.getVendorCode());
                intent.putExtra("isFromH5Page", true);
                context2.startActivity(intent);
                SuningTVEBuyApplication.getInstance().setDeviceId("我的收藏");  //埋点

            }
        });
        holder.border.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled. DPAD_DOWN reveals the panel and moves focus to its
                // delete button, and the key is consumed so the grid itself does not move down.
                // DPAD_UP sets next-up id 2000 but returns false, so normal focus search still
                // runs.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        //删除按钮可以获得焦点
                        holder.bottomLayout2.setVisibility(View.VISIBLE);
                        ViewLayoutUtil.focusView(holder.deleteButton);
                        return true;
                    }
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        holder.border.setNextFocusUpId(2000);
                    }
                }
                return false;
            }
        });
        // Hides the panel, returns focus to the card and starts the deletion at once; cancelDialog
        // is not opened here. Each click replaces the shared deleteTask reference, and earlier
        // tasks still run to completion.
        holder.deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                holder.bottomLayout2.setVisibility(View.INVISIBLE);
                ViewLayoutUtil.focusView(holder.border);


                deleteTask = new DeleteTask(favorite.getGoodId(), position);
                deleteTask.execute(new String[]{favorite.getVendorCode()});
            }
        });
        // Losing focus hides the panel unless focus has moved to the sure or cancel button, so
        // stepping into those buttons keeps the panel open.
        holder.deleteButton.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (!hasFocus) {
                    if (!holder.sureButton.isFocused() && !holder.cancelButton.isFocused()) {
                        holder.bottomLayout2.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Runs the same deletion as the delete button, but leaves the panel and dialog visible.
        holder.sureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 删除某商品
                deleteTask = new DeleteTask(favorite.getGoodId(), position);
                deleteTask.execute(new String[]{favorite.getVendorCode()});
            }
        });
        holder.cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                holder.bottomLayout2.setVisibility(View.INVISIBLE);
                holder.cancelDialog.setVisibility(View.INVISIBLE);
                ViewLayoutUtil.focusView(holder.border);
            }
        });
        // Apart from the sure-to-cancel and cancel-to-sure moves, each dialog button's next-focus
        // ids point at itself. The D-pad can therefore only move between sure on the left and
        // cancel on the right.
        holder.sureButton.setNextFocusLeftId(R.id.btn_sure);
        holder.sureButton.setNextFocusUpId(R.id.btn_sure);
        holder.sureButton.setNextFocusDownId(R.id.btn_sure);
        holder.sureButton.setNextFocusRightId(R.id.btn_cancle);
        holder.cancelButton.setNextFocusRightId(R.id.btn_cancle);
        holder.cancelButton.setNextFocusUpId(R.id.btn_cancle);
        holder.cancelButton.setNextFocusDownId(R.id.btn_cancle);
        holder.cancelButton.setNextFocusLeftId(R.id.btn_sure);
        // Back or up closes the panel and dialog and refocuses the card. The key is consumed, so
        // back does not also leave the screen.
        holder.deleteButton.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK||keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						holder.bottomLayout2.setVisibility(View.INVISIBLE);
						holder.cancelDialog.setVisibility(View.INVISIBLE);
						ViewLayoutUtil.focusView(holder.border);
						return true;
					}
				}
				return false;
			}
		});
        // Back closes the panel the same way. DPAD_LEFT is consumed so focus cannot leave past the
        // dialog's left button.
        holder.sureButton.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						holder.bottomLayout2.setVisibility(View.INVISIBLE);
						holder.cancelDialog.setVisibility(View.INVISIBLE);
						ViewLayoutUtil.focusView(holder.border);
						return true;
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						return true;
					}
				}
				return false;
			}
		});
        // Mirrors the sure button: back closes the panel, and DPAD_RIGHT is consumed so focus
        // stays inside the dialog.
        holder.cancelButton.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						holder.bottomLayout2.setVisibility(View.INVISIBLE);
						holder.cancelDialog.setVisibility(View.INVISIBLE);
						ViewLayoutUtil.focusView(holder.border);
						return true;
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						return true;
					}
				}
				return false;
			}
		});
        // Uses MyBorderView's own focus hook. The product name is visible only while its card has
        // focus, and each change logs the page index and position.
        holder.border.setOnFocusChangeListener2(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(hasFocus){
					holder.productName.setVisibility(View.VISIBLE);
					Logger.infoWithTag("mPageIndex", "2获得焦点:"+pageIndex+","+ position);
				}else{
					holder.productName.setVisibility(View.INVISIBLE);
					Logger.infoWithTag("mPageIndex", "2失去焦点:"+pageIndex+","+ position);
				}
			}
		});
        return convertView;
    }

    /**
     * Shared by all cards; holds only the most recently started deletion.
     */
    private DeleteTask deleteTask;

    /**
     * Raw AsyncTask: the Object[] params are cast to String[] with the vendor code first, and the
     * String result reaches onPostExecute as an Object.
     */
    class DeleteTask extends AsyncTask {

        private String goodId;
        private int position;

        public DeleteTask(String goodId, int position) {
            this.goodId = goodId;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestDelete((String[]) params);
        }

        /**
         * Sends this task's goodId and the vendor code to the data manager. Any exception is
         * printed and turned into null, which showDeleteResult treats as failure.
         */
        protected String requestDelete(String... params) {
            String result = null;
            try {
                result = SuningTVEBuyApplication.getInstance().getDataManager().deleteFavorite(goodId, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            showDeleteResult((String) result);
        }

        /**
         * Success means a non-null result other than "0". A result of "1", for example, shows the
         * success toast and reloads the fragment at this task's position. A null result or "0"
         * shows the failure toast and leaves the list unchanged.
         */
        protected void showDeleteResult(String result) {
            super.onPostExecute(result);

            if (result != null && !"0".equals(result)) {
                Toast.makeText(context2, "删除成功！", Toast.LENGTH_SHORT).show();
                collectFragment.loadPage(position);
            } else {
                Toast.makeText(context2, "删除失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }



}
