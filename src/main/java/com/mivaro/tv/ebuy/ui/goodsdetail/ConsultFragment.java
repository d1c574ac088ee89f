/*
 * Shows a product's consultation list in the goods-detail screen, choosing one of two paging
 * adapters from the fragment arguments. onCreateView reads productCode, productId and the "isbook"
 * flag. It builds the matching adapter, registers it as both list adapter and scroll listener, and
 * starts its first load. Row selection is forwarded to that adapter so it can redraw its
 * highlight, and d-pad left moves focus to a radio button in the host activity. onStop and
 * onDestroy pass release and destroy calls to whichever adapter was created.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class ConsultFragment extends Fragment {

	public static final String KEY_PRODUCT_CODE = "productCode";
	public static final String KEY_PRODUCT_ID = "productId";

	private ListView mConsultListView;

	private BookConsultListAdapter mBookConsultAdapter;

	private ConsultListAdapter mConsultAdapter;

	private String productCode;

	private String productId;

	/**
	 * Stays false when no arguments are supplied, so a fragment without a bundle uses
	 * ConsultListAdapter with null code and id.
	 */
	private boolean isBook = false;
	private RadioButton rButton;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(
				R.layout.activity_goodsdetail_info_conslation_list, container,
				false);

		mConsultListView = (ListView) v.findViewById(R.id.goodsDetailInfoList);
		LinearLayout.LayoutParams lvlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The list's left margin comes from TextUtil using the width-based value "49" rather than
		// a fixed pixel count.
		int lvlpLeft = TextUtil.formateTextSize("49", "WIDTH");
		lvlp.setMargins(lvlpLeft, 0, 0, 0);
		mConsultListView.setLayoutParams(lvlp);
		final Bundle bundle = getArguments();
		if (bundle != null) {
			productCode = bundle.getString(KEY_PRODUCT_CODE);
			productId = bundle.getString(KEY_PRODUCT_ID);
			isBook = bundle.getBoolean("isbook");
		}
		if (isBook) {
			// The book adapter takes productId before productCode, while ConsultListAdapter below
			// takes code first.
			mBookConsultAdapter = new BookConsultListAdapter(mConsultListView,
					productId, productCode);
			mConsultListView.setAdapter(mBookConsultAdapter);
			// The adapter also listens for scrolling, and only one of the two adapter fields is
			// ever non-null for a given fragment.
			mConsultListView.setOnScrollListener(mBookConsultAdapter);
			mBookConsultAdapter.loadContent(false);
		} else {
			mConsultAdapter = new ConsultListAdapter(mConsultListView,
					productCode, productId);
			mConsultListView.setAdapter(mConsultAdapter);
			mConsultListView.setOnScrollListener(mConsultAdapter);
			mConsultAdapter.loadContent(false);
		}
		mConsultListView.setDividerHeight(0);

		mConsultListView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// The isBook check picks the same adapter that was created above, so the
						// other field, which is null, is never touched.
						if (isBook) {
							mBookConsultAdapter.setPosition(position);
						} else {
							mConsultAdapter.setPosition(position);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		rButton = (RadioButton) getActivity().findViewById(R.id.button3);

		mConsultListView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key code is checked, so focus is requested on both the press and the
				// release of d-pad left.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
					rButton.requestFocus();
				}
				// Returning false leaves the event unconsumed, so the list and the system still
				// handle the key as well.
				return false;
			}
		});

		return v;
	}

	@Override
	public void onDestroy() {
		if (mConsultAdapter != null) {
			mConsultAdapter.destory();
		}

		if (mBookConsultAdapter != null) {
			mBookConsultAdapter.destory();
		}

		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Null checks are needed because only the adapter matching isBook exists.
		if (mConsultAdapter != null) {
			mConsultAdapter.release();
		}

		if (mBookConsultAdapter != null) {
			mBookConsultAdapter.release();
		}

		super.onStop();
	}

}
