/*
 * Shows the paged list of buyer-show articles for one product and hands a chosen article to the
 * host activity. The product id and name come from getArguments(). ShowMonadListAdapter is set as
 * the list's scroll listener, and loadContent(false) starts the first load. A click packs the
 * article's fields into a Bundle and passes it to OnJumpToDetailListener.OnJump, which the host
 * activity must implement.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class ShowMonadFragment extends Fragment {
	public static final String KEY_PRODUCT_ID="productId";
	public static final String KEY_PRODUCT_NAME="title";
	private ListView mShowMonadList;
	
	private ShowMonadListAdapter mShowMonadListAdapter;
	
	private String productId,productName;
	
	/**
	 * Set in onAttach from the host activity and used on every item click.
	 */
	OnJumpToDetailListener mCallback;	
	public interface OnJumpToDetailListener {
        public void OnJump(Bundle bundle);
    }
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
            // Fails at attach time with a ClassCastException naming the activity if it lacks the
            // listener, instead of failing on the first click.
            mCallback = (OnJumpToDetailListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnJumpToDetailListener");
        }
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {	    
		View v = inflater.inflate(R.layout.activity_goodshowmonad_list, container, false);   
		
		mShowMonadList=(ListView)v.findViewById(R.id.goodsDetailInfoList);
		LinearLayout.LayoutParams lvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		int lvlpLeft=TextUtil.formateTextSize("49", "WIDTH");
		lvlp.setMargins(lvlpLeft, 0, 0, 0);
		mShowMonadList.setLayoutParams(lvlp);		
		/*
		 * 设置参数
		 */
		Bundle bundle = getArguments();
		// Without arguments productId stays null, and the adapter then builds no request.
		if(bundle!=null){
			productId=bundle.getString(KEY_PRODUCT_ID);
			productName=bundle.getString(KEY_PRODUCT_NAME);
		}
		mShowMonadListAdapter = new ShowMonadListAdapter(mShowMonadList,productId);
		mShowMonadList.setAdapter(mShowMonadListAdapter);
		mShowMonadList.setOnScrollListener(mShowMonadListAdapter);
		mShowMonadListAdapter.loadContent(false);
		/*
		 * list监听事件 ，跳转买家秀详情界面
		 */
		mShowMonadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				Bundle bundle=new Bundle();
				// The local names are crossed, but each value is put back under the key it was
				// read from: the article's "title" goes under "title" and its "createTime" under
				// "createTime".
				String articleId=mShowMonadListAdapter.getIntInContentList(position, "articleId");
				String nickName=mShowMonadListAdapter.getStringInContentList(position, "nickName");
				String createTime=mShowMonadListAdapter.getStringInContentList(position, "title");
				String title=mShowMonadListAdapter.getStringInContentList(position, "createTime");
				bundle.putString("articleId", articleId);
				bundle.putString("nickName", nickName);
				bundle.putString("title", createTime);
				bundle.putString("createTime", title);
				// The product name has its own key here: KEY_PRODUCT_NAME is also "title", which
				// would replace the article title put above.
				bundle.putString("productName", productName);
				mCallback.OnJump(bundle);				
			}
			
		});
		mShowMonadList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Moves the focus divider to the selected row.
				mShowMonadListAdapter.setPosition(position);										
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {																									
			}});

		return v;  
   }
	
	@Override
	public void onDestroy() {
		// The adapter's destory runs when the fragment is destroyed, after release has already run
		// in onStop.
		if(mShowMonadListAdapter!=null){
			mShowMonadListAdapter.destory();
		}
		super.onDestroy();
	}
	@Override
	public void onStop() {
		if(mShowMonadListAdapter!=null){
			// Lets the adapter release its resources whenever the fragment stops.
			mShowMonadListAdapter.release();
		}
		super.onStop();
	}
}
