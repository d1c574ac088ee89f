/*
 * Lists the user's coupons through a fragment, acting as both its page callback and its ticket
 * source. loadTickets parses the JSON from the data manager into the shared tickets list and keeps
 * the result in giftTicketList, which getTickets hands back. The page callbacks update the page
 * label. The "fromActivity" extra read in onCreate decides where back navigation goes.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.GiftTicket;
import com.mivaro.tv.ebuy.model.GiftTicketList;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.fragment.MyGiftTicketListFragment;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.widget.GiftTicketGrid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的优惠券
 */
public class ActivityMyGiftTicket extends BaseActivity implements MyGiftTicketListFragment.TicketPageCallback,
		GiftTicketGrid.GiftTicketSource {
	private MyGiftTicketListFragment ticketFragment = null;
	private TextView pageText;
	private int pageSize = 1;
	private int fromActivity = -1;
	GiftTicketList giftTicketList;
	/**
	 * Next page to request when paging continues; it is shared across calls and never reset, so a
	 * later call keeps counting from where the last one stopped.
	 */
	private int pageNo = 1;
	/**
	 * Accumulates every parsed coupon and is not cleared, so each load appends to what earlier
	 * loads gathered.
	 */
	private List<GiftTicket> tickets = new ArrayList<GiftTicket>();

	@Override
	public GiftTicketList loadTickets(int page, int state, int pageSize) {
		try {
			String result = getDataManager().getCouponList(page, state, pageSize);//获取优惠券信息
			JSONArray array = null;
			int size = 0;
			// An empty or null response skips parsing and leaves size at 0, so no further page is
			// requested.
			if (!TextUtils.isEmpty(result)) {
				JSONObject jo = new JSONObject(result);
				if (jo.has("couponList")) {
					array = jo.getJSONArray("couponList");
					if(array != null && array.length() > 0) {
						size = array.length();
						for(int i = 0; i < size; i ++) {
							Object object = array.get(i);
							// Entries that are not JSON objects are skipped, but size still counts
							// them.
							if(object != null && object instanceof JSONObject) {
								GiftTicket item = new GiftTicket((JSONObject)object);
								tickets.add(item);
							}
						}
					}
				}
			}
			// A page of exactly 24 entries is taken as full, so the next page is fetched
			// recursively into the same tickets list; 24 entries and then 10 gives two requests
			// and 34 tickets. The recursive return value is dropped because the shared list
			// already holds those entries.
			if(size == 24) {
				pageNo ++;
				loadTickets(pageNo, state, pageSize);
			}
			giftTicketList = new GiftTicketList();
			giftTicketList.setTicketDataList(tickets);
			return giftTicketList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPagesCounted(int pages) {
		// One or more pages shows "1" as the starting page; zero pages hides the label.
		if(pages > 0) {
			pageText.setText(String.valueOf(1));
		} else {
			pageText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageChanged(int newPage, int totalPages) {
		// newPage is zero-based, so page index 2 displays as "3".
		pageText.setText(String.valueOf(newPage + 1));
	}

	public void initViews() {
		RelativeLayout menulayout = (RelativeLayout) findViewById(R.id.ticket_top_layout);
		layoutViewWithPadding(140,45, 0, 0, menulayout);
		RelativeLayout loadview = (RelativeLayout) findViewById(R.id.loadview);
		loadview.setBackgroundDrawable(new BitmapDrawable(BitmapUtil
				.getBitmap(R.drawable.bg_all_category)));
		TextView title = (TextView) findViewById(R.id.ebuy_title);
		title.setTextSize(ScreenUtil.scaleHeight(54));
		layoutViewMargins(10,10 , 10, 10, title);
		pageText = (TextView) findViewById(R.id.ebuy_ticket_page);
		pageText.setTextSize(ScreenUtil.scaleHeight(34));
		layoutViewMargins(0 , 140, 20, 0, pageText);
		FrameLayout content = (FrameLayout) findViewById(R.id.content);
		layoutViewMargins(40, 40, 0, 0, content);
		ticketFragment = new MyGiftTicketListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, ticketFragment).commit();
        ticketFragment.setSelectedIndex(1);
	}

	@Override
	public List<? extends GiftTicket> getTickets() {
		// Null until a load has succeeded.
		if (null != giftTicketList) {
			return giftTicketList.getTicketDataList();
		}
		return null;
	}
	
	@Override
	public void onBackPressed() {
		ticketFragment = null;
		finish();
        // With value 1, back reopens MyEbuyActivity after finishing; any other value uses the
        // default back handling.
        if (this.fromActivity == 1) {
            Intent intent = new Intent(this,
                    MyEbuyActivity.class);
            startActivity(intent);
        }else{
            super.onBackPressed();
        }

    }

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Intent intent = getIntent();
		if (intent != null) {
			fromActivity = intent.getIntExtra("fromActivity", -1);
		}
		setContentView(R.layout.activity_mygift_ticket);
		initViews();
	}
}
