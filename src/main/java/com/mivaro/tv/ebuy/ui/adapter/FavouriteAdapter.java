/*
 * Shows favourited goods as focusable TV cards and lets the user delete one through a background
 * request. getCount and getView read rows from myFavoriteList, which addAllList fills. getView
 * binds each Favorite to a recycled Holder, reapplies view sizes and registers every listener
 * again, so each listener captures the current position and item. Pressing down on a card reveals
 * a delete button, and clicking it runs DeleteCollect. On success, DeleteCollect reports the
 * position on the main thread to the fragment if one was given, otherwise to OnDelOptionLisener.
 * Clicking a card opens the goods detail screen.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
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
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;
import com.mivaro.tv.ebuy.util.widget.MyBorderView;
import com.mivaro.tv.ebuy.util.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @说明：收藏商品
 */
public class FavouriteAdapter extends BaseCachedListAdapter<BaseGood> {
	/**
	 * Source for getCount and getView. addAllList only appends to it, so duplicate entries stay in
	 * the list.
	 */
	private List<Favorite> myFavoriteList = new ArrayList<Favorite>();
		public int mSelectPosition = -1;
	/**
	 * When this is -1, getView makes every bound card unfocusable; any other value leaves cards
	 * focusable.
	 */
	public int mSetFocus = 0;
	private int mPageIndex;
	private Context mContext;
	/**
	 * When set, a successful delete calls loadPage on this fragment and the listener is skipped.
	 */
	private CollectGoodsFragment mCollectGoodsFragment;
	private DeleteCollect mDeleteCollect;
	private OnDelOptionLisener mOnDelOptionLisener;
	public int deletePosition;
    public boolean isFirstPage;

	/**
	 * This constructor stores the context and the listener. The page index and the fragment stay
	 * unset, so a delete that succeeds is reported to the listener.
	 */
	public FavouriteAdapter(Context ctx, OnDelOptionLisener onDelOptionLisener) {
		super(ctx);
		this.mContext = ctx;
		this.mOnDelOptionLisener = onDelOptionLisener;
	}
	
	/**
	 * A successful delete calls the fragment's loadPage with the deleted row's position. The
	 * listener stays null with this constructor.
	 */
	public FavouriteAdapter(Context ctx, int pageIndex, RelativeLayout view,CollectGoodsFragment fragment) {
		super(ctx);
		this.mContext = ctx;
		this.mPageIndex = pageIndex;
		this.mCollectGoodsFragment = fragment;
	}

	public void setSelectPosition(int Position) {
		this.mSelectPosition = Position;
		notifyDataSetChanged();
	}

	/**
	 * Appends without clearing, so each call grows the list. Nothing here calls
	 * notifyDataSetChanged, so new rows appear only after the adapter is refreshed elsewhere.
	 */
	public void addAllList(List<Favorite> list) {
		this.myFavoriteList.addAll(list);
	}

	@Override
	public int getCount() {
		return myFavoriteList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;

		// A new row inflates the layout once and caches its child views in a Holder on the tag; a
		// recycled row reuses that Holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_collect_test, null);

			holder = new Holder();
			holder.tvShopName = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			holder.rlParent = (MyBorderView) convertView
					.findViewById(R.id.rl_light_layout);
			holder.rlWhite = (RelativeLayout) convertView
					.findViewById(R.id.toplayout);
			holder.rlTopLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_pic_layout);
			holder.ivPic = (ImageView) convertView
					.findViewById(R.id.iv_product_pic);

			holder.tvName = (MyTextView) convertView
					.findViewById(R.id.tv_product_name);

			holder.rlBottomLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.rl_bottom_layout1);
			holder.rlBottomLayout2 = (RelativeLayout) convertView
					.findViewById(R.id.rl_bottom_layout2);

			holder.rlPriceLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_price_layout);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_cur_price);
			holder.rlStateLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_state_layout);
			holder.tvState = (TextView) convertView
					.findViewById(R.id.tv_product_state);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_collect_time);
			holder.btnDeleteCollect = (Button) convertView
					.findViewById(R.id.btn_delete_collect);

			holder.rlDialog = (RelativeLayout) convertView
					.findViewById(R.id.rl_cancle_dialog);
			holder.tvToast = (TextView) convertView
					.findViewById(R.id.tv_sure_toast);
			holder.llDialog = (LinearLayout) convertView
					.findViewById(R.id.ll_dialog);
			holder.btnSure = (Button) convertView.findViewById(R.id.btn_sure);
			holder.btnCancle = (Button) convertView
					.findViewById(R.id.btn_cancle);
            holder.mBStoreSign = (ImageView) convertView.findViewById(R.id.fu_sign);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Checked on every bind, so changing mSetFocus takes effect when rows are next drawn.
		if (mSetFocus == -1) {
			holder.rlParent.setFocusable(false);
		} else {
			holder.rlParent.setFocusable(true);
		}
		
		// Text sizes, margins, sizes and paddings are set on every bind, for new and recycled rows
		// alike, through TextUtil and ViewUtils.
		holder.tvShopName.setTextSize(
				TextUtil.formateTextSize("28"));
		setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 5, 5,
				holder.tvShopName);

		ViewUtils.setViewSize(410, 600, 
				holder.rlParent);
		ViewUtils.setViewMargin(10, 10, 26, 10,
				holder.rlWhite);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 360, 
				holder.rlTopLayout);
		
		holder.tvName.setTextPadding(TextUtil.formateTextSize(20),
				TextUtil.formateTextSize(10),
				TextUtil.formateTextSize(20),
				TextUtil.formateTextSize(20));
		holder.tvName.setLineSpacing(TextUtil.formateTextSize(5));
		ViewUtils.setViewSize(Integer.MAX_VALUE, 100, 
				holder.tvName);
		holder.tvName.setTextSize(TextUtil.formateTextSize(28));
		holder.tvName.setMaxLines(2);
		ViewUtils.setViewSize(350, 360, 
				holder.ivPic);

		
		ViewUtils.setViewPadding(30, 10,30, 0,
				holder.rlBottomLayout1);

		holder.tvPrice.setTextSize(
				TextUtil.formateTextSize("48"));
		
		holder.tvState.setTextSize(
				TextUtil.formateTextSize("28"));
		holder.tvTime.setTextSize(
				TextUtil.formateTextSize("28"));
		
		
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				180,
				holder.rlBottomLayout2);
		ViewUtils.setViewSize(74,
				75, holder.btnDeleteCollect);
		
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				180,
				holder.rlDialog);
		holder.tvToast.setTextSize(
				TextUtil.formateTextSize("28"));
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE,
				30, 30, holder.tvToast);
		
		 holder.btnSure.setTextSize(
				 TextUtil.formateTextSize("36"));
		 ViewUtils.setViewSize(Integer.MIN_VALUE,
					90,
					holder.btnSure);
		 holder.btnCancle.setTextSize(
				 TextUtil.formateTextSize("36"));
		 ViewUtils.setViewSize(Integer.MIN_VALUE,
					90,
					holder.btnCancle);

		final Favorite collectGood = myFavoriteList.get(position);
        // Shop type "2" shows the sign. Any other value, including null, hides it with INVISIBLE,
        // so it keeps its layout space.
        if ("2".equals(collectGood.getShopType())){
            holder.mBStoreSign.setVisibility(View.VISIBLE);
        }else {
            holder.mBStoreSign.setVisibility(View.INVISIBLE);
        }
		setViewMargin(Integer.MIN_VALUE, 20, 5, Integer.MIN_VALUE, holder.mBStoreSign);
		holder.tvShopName.setText(collectGood.getVendorName());
		setImage(holder.ivPic, collectGood.getGoodPicture(), R.drawable.ic_default_good);
		holder.tvName.setText(collectGood.getGoodName());
		// A null, empty or zero price shows the sold-out text; otherwise the currency sign is
		// prefixed to the raw price string. A non-numeric price makes Double.valueOf throw.
		if (collectGood.getGoodPrice() != null && !"".equals(collectGood.getGoodPrice()) && Double.valueOf(collectGood.getGoodPrice()) != 0) {
			holder.tvPrice.setText(new StringBuilder().append(mContext.getResources().getString(R.string.chinese_sign)).append(collectGood.getGoodPrice()));
		}else {
			holder.tvPrice.setText("售罄");
		}
		// Keeps the first ten characters and turns dashes into dots, so "yyyy-MM-dd..." becomes
		// "yyyy.MM.dd". The time string must have at least ten characters or substring throws.
		holder.tvTime.setText(collectGood.getGoodCollectTime().substring(0, 10)
				.replace("-", "."));

		// Opens the detail screen with the whole Favorite as "good", its vendor code and
		// isFromH5Page set to true, then records the source page.
		holder.rlParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*
				 * 选中item跳转到商品详情页
				 */
				
				Intent intent = new Intent(mContext, GoodDetailPdsActivity.class);
				intent.putExtra("good", collectGood);
				intent.putExtra("shopCode", collectGood.getVendorCode());
				intent.putExtra("isFromH5Page", true);
				mContext.startActivity(intent);
				SuningTVEBuyApplication.instance().setSourcepage("我的收藏");
			}
		});

		
		/*
		 * 执行管理按钮删除逻辑
		 */
		holder.rlParent.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Only key-down events count. DPAD_DOWN reveals the bottom strip, moves focus to
				// the delete button and consumes the event. DPAD_UP only sets the next-up focus id
				// and returns false, so normal focus handling still runs.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						holder.rlBottomLayout2.setVisibility(View.VISIBLE);
						ViewUtils.requestFocus(holder.btnDeleteCollect);
						flag = true;
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						holder.rlParent.setNextFocusUpId(2000);
                    }
				}
				return flag;
			}
		});
		
		holder.btnDeleteCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the strip and returns focus to the card before the request starts. The
				// position reported on success is the one captured when this row was bound.
				holder.rlBottomLayout2.setVisibility(View.INVISIBLE);
				ViewUtils.requestFocus(holder.rlParent);
				mDeleteCollect = new DeleteCollect(collectGood.getGoodId(), position);
	      		mDeleteCollect.execute(collectGood.getVendorCode());
			}
		});
		
		holder.btnDeleteCollect.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The strip hides when focus leaves the delete button, unless the confirm or
				// cancel button is focused at that moment.
				if (hasFocus == false && !holder.btnSure.isFocused() && !holder.btnCancle.isFocused()) {
					holder.rlBottomLayout2.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		holder.btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the same delete as the delete button, with a new task each time, but
				// leaves the strip and dialog as they are.
				mDeleteCollect = new DeleteCollect(collectGood.getGoodId(), position);
	      		mDeleteCollect.execute(collectGood.getVendorCode());
			}
		});
		
		holder.btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.rlBottomLayout2.setVisibility(View.INVISIBLE);
				holder.rlDialog.setVisibility(View.INVISIBLE);
				ViewUtils.requestFocus(holder.rlParent);
			}
		});
		
		// Confirm's left, up and down lead back to itself and right leads to cancel; cancel
		// mirrors this. Together with the key listeners below, this keeps focus inside the pair.
		holder.btnSure.setNextFocusLeftId(R.id.btn_sure);
		holder.btnSure.setNextFocusUpId(R.id.btn_sure);
		holder.btnSure.setNextFocusDownId(R.id.btn_sure);
		holder.btnSure.setNextFocusRightId(R.id.btn_cancle);
		
		holder.btnCancle.setNextFocusRightId(R.id.btn_cancle);
		holder.btnCancle.setNextFocusUpId(R.id.btn_cancle);
		holder.btnCancle.setNextFocusDownId(R.id.btn_cancle);
		holder.btnCancle.setNextFocusLeftId(R.id.btn_sure);
		
		holder.btnDeleteCollect.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Back or up on the delete button closes the strip and dialog, returns focus
					// to the card and consumes the key.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK 
							|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						holder.rlBottomLayout2.setVisibility(View.INVISIBLE);
						holder.rlDialog.setVisibility(View.INVISIBLE);
						ViewUtils.requestFocus(holder.rlParent);
						flag = true;
					}
				}
				return flag;
			}
		});
		
		holder.btnSure.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						holder.rlBottomLayout2.setVisibility(View.INVISIBLE);
						holder.rlDialog.setVisibility(View.INVISIBLE);
						ViewUtils.requestFocus(holder.rlParent);
						flag = true;
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						flag = true;
					}
				}
				return flag;
			}
		});
		
		holder.btnCancle.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						holder.rlBottomLayout2.setVisibility(View.INVISIBLE);
						holder.rlDialog.setVisibility(View.INVISIBLE);
						ViewUtils.requestFocus(holder.rlParent);
						flag = true;
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						flag = true;
					}
				}
				return flag;
			}
		});
		
		
		// The product name is visible only while its card has focus; the log lines record the page
		// index and position.
		holder.rlParent.setOnFocusChangeListener2(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					holder.tvName.setVisibility(View.VISIBLE);
					LogUtil.d("mPageIndex", "2获得焦点:" + mPageIndex + "," + position);
				} else {
					holder.tvName.setVisibility(View.INVISIBLE);
					LogUtil.d("mPageIndex", "2失去焦点:" + mPageIndex + "," + position);
				}
			}
		});
		
		return convertView;
	}

	class Holder {
		ImageView ivPic;

		MyBorderView rlParent;
		RelativeLayout rlWhite;
		RelativeLayout rlBottomLayout1;
		RelativeLayout rlBottomLayout2;
		RelativeLayout rlTopLayout;
		RelativeLayout rlPriceLayout;
		RelativeLayout rlStateLayout;
		RelativeLayout rlDialog;

		MyTextView tvName;
		TextView tvPrice;
		TextView tvState;
		TextView tvTime;
		TextView tvShopName;
		TextView tvToast;

		Button btnDeleteCollect;

		Button btnSure;
		Button btnCancle;
		LinearLayout llDialog;
        ImageView mBStoreSign;
	}

	/**
	 * Runs one delete request off the main thread. productId and focusPosition are fixed at
	 * construction, and the vendor code arrives as the first execute argument. An AsyncTask
	 * instance runs only once, so every click creates a new one.
	 */
	class DeleteCollect extends AsyncTask<String, Void, String> {

		private String productId;
		private int focusPosition;
		
		public DeleteCollect(String id, int position) {
			productId = id;
			focusPosition = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Any exception from the API call leaves str null, which onPostExecute reports as a
			// failure.
			String str = null;
			try {
				str = SuningTVEBuyApplication.instance().getApi().deleteCollect(
								productId, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null){
				// A result of "0" means failure. Any other non-null value counts as success and
				// removes the row at focusPosition through the fragment or the listener.
				if ("0".equals(result)){
					Toast.makeText(mContext, "删除失败！",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, "删除成功！",Toast.LENGTH_SHORT).show();
					if (mCollectGoodsFragment != null) {
						mCollectGoodsFragment.loadPage(focusPosition);
					} else if (mOnDelOptionLisener != null) {
						mOnDelOptionLisener.del(focusPosition);
					}
				}
			} else {
				Toast.makeText(mContext, "删除失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * Receives the position of a row whose delete succeeded, and only when no fragment was given.
	 */
	public interface OnDelOptionLisener {
        void del(int i);
    }
}
