/*
 * Binds one page of favorited goods into tiles for a TV grid, where D-pad keys move focus between
 * each tile, its hidden delete bar and the tiles beside it. Each tile's content view gets an id
 * computed from the page index and position, so key handlers can aim focus at neighbors by id.
 * Pressing the delete bar starts a background request, and on success the owning fragment is told
 * the position, page and count to refresh with. The context passed in must implement GoodsUpFocus,
 * which is called whenever the user presses up on a tile.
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
import com.mivaro.tv.ebuy.util.CommonUtils;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;
import com.mivaro.tv.ebuy.util.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class GoodChildAdapter extends BaseAdapter {
    private Context mContext;
    private List<Favorite> mList = new ArrayList<Favorite>();
    /**
     * Page number used in tile ids and in the left-edge check, which treats 1 as the first page.
     */
    private int mPageIndex;
    /**
     * Receives the delete result so it can reload or refocus the grid.
     */
    private CollectGoodFragment mGoodsFragment;
    private GoodsUpFocus mGoodsUpFocus;
    private boolean isFirst = true;
    private RelativeLayout mView;
    private DeleteCollect mDeleteCollect;
    
    /**
     * The context is cast to GoodsUpFocus, so a context that does not implement it makes
     * construction throw ClassCastException. The list reference is kept as given.
     */
    public GoodChildAdapter(List<Favorite> tempList, Context context, int pageIndex,CollectGoodFragment mChild,boolean click) {
        this.mList = tempList;
        this.mContext = context;
        this.mPageIndex = pageIndex;
        this.mGoodsFragment = mChild;
        mGoodsUpFocus = (GoodsUpFocus) context;
        this.isFirst = click;
        mView = new RelativeLayout(mContext);
    }
    
    public void setmPageIndex(int mPageIndex) {
        this.mPageIndex = mPageIndex;
    }
    
    /**
     * A null or empty argument is swapped for a fresh empty list, so getCount and getView never
     * see null. A non-empty list is adopted by reference before the view is refreshed.
     */
    public void setmList(List<Favorite> mList) {
        if (null != mList && mList.size() > 0) {
            this.mList = mList;
        } else {
            this.mList = new ArrayList<Favorite>();
        }
        
        notifyDataSetChanged();
    }
    
    /**
     * Implemented by the hosting context; getFocus runs on every key-down of DPAD_UP on a tile,
     * before focus moves.
     */
    public interface GoodsUpFocus {
        public void getFocus();
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are added or removed.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.good_child_layout, null);
            holder = new Holder();
            holder.mRoot = (RelativeLayout) convertView.findViewById(R.id.root_layout);//整个布局
            holder.mContent = (RelativeLayout) convertView.findViewById(R.id.content_layout);//内容布局 包含删除位置到商品描述位置
            ViewUtils.setViewSize(420,
                    600, holder.mContent);
            // Worked example: page 2, position 1 gives 2*4+1+5000 = 5009. The left-key handlers
            // below rely on neighbors on the same page differing by one.
            holder.mContent.setId(mPageIndex * 4 + position + 5000);
            holder.mContent.setFocusable(true);
            holder.mBStoreSign = (ImageView) convertView.findViewById(R.id.fu_sign);
            ViewUtils.setViewSize(42, 42,
                holder.mBStoreSign);
            ViewUtils.setViewMargin(Integer.MIN_VALUE,
                30, 30, Integer.MIN_VALUE, holder.mBStoreSign);
            holder.mGoodPic = (ImageView) convertView.findViewById(R.id.store_pic);
            ViewUtils.setViewSize(355,
                372, holder.mGoodPic);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE,
                30, Integer.MIN_VALUE, holder.mGoodPic);
            holder.mBottomLayout = (RelativeLayout) convertView
                    .findViewById(R.id.bottom_layout);
            ViewUtils.setViewSize(360, 165,
                holder.mBottomLayout);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE,
                400, Integer.MIN_VALUE, holder.mBottomLayout);
            holder.mGoodPrice = (TextView) convertView.findViewById(R.id.good_price);
            holder.mGoodPrice.setTextSize(TextUtil.formateTextSize("48"));
            ViewUtils.setViewMargin(20, Integer.MIN_VALUE, 15,
                    Integer.MIN_VALUE, holder.mGoodPrice);
            holder.mStoreName = (TextView) convertView.findViewById(R.id.store_name);
            holder.mStoreName.setTextSize(TextUtil.formateTextSize("28"));
            ViewUtils.setViewMargin(20, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.mStoreName);
            holder.mGoodTime = (TextView) convertView.findViewById(R.id.good_time);
            holder.mGoodTime.setTextSize(TextUtil.formateTextSize("28"));
            ViewUtils.setViewMargin(20, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.mGoodTime);
            holder.mGoodName = (MyTextView) convertView.findViewById(R.id.tv_product_name);
            holder.mGoodName.setTextPadding(TextUtil.formateTextSize(20),
                TextUtil.formateTextSize(10), TextUtil.formateTextSize(20), TextUtil.formateTextSize(20));
            holder.mGoodName.setLineSpacing(TextUtil.formateTextSize(5));
            ViewUtils.setViewSize(Integer.MAX_VALUE, 110,
                holder.mGoodName);
            holder.mGoodName.setTextSize(TextUtil.formateTextSize(28));
            holder.mGoodName.setMaxLines(2);
            holder.mDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_layout);
            ViewUtils.setViewSize(360 , 165 , holder.mDeleteLayout);
            holder.mGoodDelete = (TextView) convertView.findViewById(R.id.btn_delete);
            ViewUtils.setViewSize(74 ,75 , holder.mGoodDelete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // A recycled row may have shown another position or page, so its id is recomputed on
            // every bind.
            holder.mContent.setId(mPageIndex * 4 + position + 5000);
        }
        final Favorite favorite = mList.get(position);
        SuningTVEBuyApplication.instance().getImageLoader()
                .loadImage(favorite.getGoodPicture(), holder.mGoodPic, R.drawable.ic_default_good, true);
        holder.mGoodName.setText(favorite.getGoodName());
        // The price is shown only when it is non-empty and numerically non-zero. INVISIBLE keeps
        // its space in the layout, so the other texts do not shift.
        if (null != favorite.getGoodPrice() && !"".equals(favorite.getGoodPrice()) && Double.valueOf(favorite.getGoodPrice()) != 0d) {
            holder.mGoodPrice.setVisibility(View.VISIBLE);
            holder.mGoodPrice.setText(mContext.getResources().getString(R.string.chinese_sign)
                    + favorite.getGoodPrice());
        } else {
            holder.mGoodPrice.setVisibility(View.INVISIBLE);
        }
        holder.mStoreName.setText(favorite.getVendorName());
        holder.mGoodTime.setText(FunctionUtils.formatDate(favorite.getGoodCollectTime(), "yyyy.MM.dd"));
        // Only shop type "2" shows the sign; any other value, null included, hides it.
        if ("2".equals(favorite.getShopType())) {
            holder.mBStoreSign.setVisibility(View.VISIBLE);
        } else {
            holder.mBStoreSign.setVisibility(View.INVISIBLE);
        }
        // Listeners are rebuilt on every bind so recycled views act on this row's favorite and
        // position, not an earlier one.
        holder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodDetailPdsActivity.class);
                intent.putExtra("good", favorite);
                intent.putExtra("shopCode", favorite.getVendorCode());
                intent.putExtra("isFromH5Page", true);
                mContext.startActivity(intent);
                SuningTVEBuyApplication.instance().setSourcepage("我的收藏");
            }
        });
        // Final copy of the holder for the anonymous listeners below.
        final Holder focusHolder = holder;
        holder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is made per click, since an AsyncTask can run only once.
                mDeleteCollect = new DeleteCollect(
                        favorite.getGoodNumber(),
                        favorite.getVendorCode(), position);
                mDeleteCollect.execute();
            }
        });
        holder.mContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The name is shown only while the tile has focus. Gaining focus also hides any
                // delete bar left visible.
                if (b) {
                    focusHolder.mGoodName.setVisibility(View.VISIBLE);
                    //删除
                    focusHolder.mDeleteLayout.setVisibility(View.GONE);
                } else {
                    focusHolder.mGoodName.setVisibility(View.GONE);
                }
            }
        });
        holder.mContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled; key-up events fall through.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Down reveals the delete bar and moves focus onto it. Returning true keeps
                    // the default focus search from moving focus as well.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        focusHolder.mDeleteLayout.setVisibility(View.VISIBLE);
                        ViewUtils.requestFocus(focusHolder.mDeleteLayout);
                        return true;
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // The host is notified first, then the up target is set. Returning false
                        // lets normal navigation run with that target.
                        mGoodsUpFocus.getFocus();
                        view.setNextFocusUpId(2000);
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Left on the first tile of page 1 is consumed, so focus cannot leave the
                        // grid on that side.
                        if (mPageIndex == 1 && position == 0) {
                            return true;
                        }
                        // At position 1 the left target is the position 0 tile: 5009 - 1 = 5008 on
                        // page 2.
                        if (position == 1) {
                            view.setNextFocusLeftId(view.getId() - 1);
                        }
                    }
                }
                return false;
            }
        });
        // Up from the delete bar returns to this tile's content, using the same id formula.
        holder.mDeleteLayout.setNextFocusUpId(mPageIndex * 4 + position + 5000);
        // Applies the content view's left-key rules to the delete bar, using the content view's
        // id.
        holder.mDeleteLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (mPageIndex == 1 && position == 0) {
                            return true;
                        }
                        if (position == 1) {
                            view.setNextFocusLeftId(focusHolder.mContent.getId() - 1);
                        }
                    }
                }
                return false;
            }
        });
        holder.mDeleteLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Hiding on focus loss keeps the bar visible only while it holds focus after a
                // down press.
                if (!b) {
                    focusHolder.mDeleteLayout.setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }
    
    /**
     * Deletes one favorite off the main thread and reports the result back to the user and the
     * fragment.
     */
    class DeleteCollect extends AsyncTask<String, Void, String> {
        
        private String partnumber;
        private String shopId;
        private int focusPosition;
        
        public DeleteCollect(String partnumber0, String shopId0,
                int focusPosition) {
            // Codes are formatted on the calling thread when the task is built, not in the
            // background.
            partnumber = CommonUtils.formatCmmdtyCode(partnumber0);
            shopId = CommonUtils.formatShopCode(shopId0);
            this.focusPosition = focusPosition;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected String doInBackground(String... param) {
            String result = null;
            try {
                // Any exception is logged and leaves result null, which onPostExecute treats as
                // failure.
                result = SuningTVEBuyApplication.instance().getApi()
                        .deleteCollect(partnumber, shopId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the string "0" counts as success. getCount is read here and this task does not
            // change the list, so the count still includes the deleted item.
            if ("0".equals(result)) {
                Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
                mGoodsFragment.onDeleteResult(focusPosition, mPageIndex, getCount());
            } else {
                Toast.makeText(mContext, "删除失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Views looked up and sized once per inflated row, then cached in the row's tag.
     */
    private class Holder {
        private RelativeLayout mContent;
        private ImageView mBStoreSign;
        private ImageView mGoodPic;
        private RelativeLayout mBottomLayout;
        private TextView mStoreName;
        private TextView mGoodPrice;
        private TextView mGoodTime;
        private TextView mGoodDelete;
        private MyTextView mGoodName;
        private RelativeLayout mRoot;
        private RelativeLayout mDeleteLayout;
    }
    
}
