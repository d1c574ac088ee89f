/*
 * Shows one buyer-show article. onCreateView sizes the views, fills the title, author and time
 * from the application's shared bundle, and asks ShowMonadDetailProcessor for the article by
 * articleId, handing it mHandler. When the processor's message arrives, the handler puts the first
 * article's HTML content in mContent, lists any further entries through
 * ShowMonadDetailListAdapter, and starts one image request per URL, each tagged with its index.
 * Each decoded bitmap comes back through onParseOver into ImageAdapter at that index. Bitmaps are
 * recycled in onPause and onDestroyView and requested again in onResume, so the gallery shows
 * placeholders until the new downloads land.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.logical.goodsdetail.ShowMonadDetailProcessor;
import com.mivaro.tv.ebuy.model.ShowMonadModel;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.ui.home.GalleryFlow;
import com.mivaro.tv.ebuy.util.widget.MyListView;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 买家秀详情界面,使用fragment创建
 * 
 */
public class ShowMonadDetailFragment extends Fragment implements IImageParseOverListener  {

	private GalleryFlow mGallery;
	
	private MyListView mListView;
	
	private TextView showMonadAuthor,showMonadTitle,data;
	
	/**
	 * Static, so it holds the activity's button across fragment instances. It is looked up from
	 * the host activity in onCreateView and focused when D-pad left is pressed on the first
	 * gallery image.
	 */
	private static RadioButton rButton;
	
	private TextView mContent;
	
	private ImageAdapter mImgAdapter;
	
	private ImageView divder_image,divder_image1;
	
	private ShowMonadDetailListAdapter mShowMonadDetailListAdapter;
	
	private DefaultImageListener mImageListener;
	
	/**
	 * Only what == 1 is handled, and msg.obj must then be a ShowMonadModel. A null or empty
	 * article list leaves the content and list untouched, while the images still load.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {						
				case 1:
					ShowMonadModel mShowMonadModel=(ShowMonadModel)msg.obj;
					if(mShowMonadModel.getArticleList()!=null&&mShowMonadModel.getArticleList().size()>0){
						// Entry 0 is the main article, and its "content" field is HTML rendered
						// through Html.fromHtml.
						Map<String, DefaultJSONParser.JSONDataHolder> showMonadContent=mShowMonadModel.getArticleList().get(0);
						mContent.setText(Html.fromHtml(showMonadContent.get("content").getString()));	
						if(mShowMonadModel.getArticleList().size()>1){//大于一条时初始化listview
							// The adapter gets the whole article list and skips entry 0 itself, so
							// 3 entries give 2 reply rows.
							mShowMonadDetailListAdapter = new ShowMonadDetailListAdapter(getActivity(), mShowMonadModel.getArticleList());
							mListView.setAdapter(mShowMonadDetailListAdapter);	
							mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
									// Moves the highlighted divider to the selected row.
									mShowMonadDetailListAdapter.setPosition(position);									
								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {																									
								}});
						}else{
							// With exactly one entry there are no replies to list, so the list is
							// hidden.
							mListView.setVisibility(View.GONE);
						}
					}
					// A missing image list becomes an empty one, so the adapter's size and bitmap
					// array always have a list behind them.
					mImgAdapter = new ImageAdapter(getActivity(), mShowMonadModel.getImageList() != null
							? mShowMonadModel.getImageList()
							: new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>());
			        mGallery.setAdapter(mImgAdapter);  
			        mGallery.setOnKeyListener(new View.OnKeyListener() {
			        	   @Override
			        	   public boolean onKey(View v, int keyCode, KeyEvent event) {
			        	       // When the first gallery item is selected, pressing D-pad left moves
			        	       // focus to the activity's radio button. Returning false lets the
			        	       // gallery handle the key as well.
			        	       if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mGallery.getSelectedItemPosition() == 0) {
			        	       		rButton.requestFocus();
			        	       }
			        	       return false;
			        	   }
			        });
			        // Images report back to this fragment through onParseOver. The listener is
			        // kept in a field so onResume can reuse it.
			        mImageListener = new DefaultImageListener(ShowMonadDetailFragment.this);
			        if(mShowMonadModel.getImageList()!=null){
			        	int imageSize=mShowMonadModel.getImageList().size();
			        	for(int i=0;i<imageSize;i++){
			        	// Each image map holds its URL under "nokey". bindData(i) tags the request
			        	// with its position, so the returned bitmap lands in the matching gallery
			        	// slot.
			        	String imgUrl = mShowMonadModel.getImageList().get(i).get("nokey").getString();
			        	DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener, imgUrl);
						imgRequest.bindData(i);
						imgRequest.httpGet();
			        	}
			        }															
	                break;
				default:
					break;
			}
		}

    };
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {	
		View v = inflater.inflate(R.layout.activity_showmonad_detail, container, false);	
		/*
		 * 初始化图片gallery 
		 */
		mGallery = (GalleryFlow)v.findViewById(R.id.goods_gallery);	
		// The gallery is widened to the parent and pulled left by the value formateTextSize gives
		// for "550" on the width axis, so its left edge starts outside the parent.
		LinearLayout.LayoutParams mGalleryLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);	
		mGalleryLp.setMargins(-TextUtil.formateTextSize("550", "WIDTH"), 0, 0, 0);
		mGallery.setLayoutParams(mGalleryLp);
		rButton = (RadioButton) getActivity().findViewById(R.id.button5);
		/*
		 * 初始化文字相关信息
		 */
		mListView=(MyListView)v.findViewById(R.id.article_listview); 
                
		showMonadAuthor=(TextView)v.findViewById(R.id.showmonadauthor);
		LinearLayout.LayoutParams showMonadAuthorlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// The author's top margin and text size are reused for the date view below.
		int showMonadAuthorlpTop=TextUtil.formateTextSize("18", "HEIGHT");
		float showMonadAuthorlpSize=TextUtil.formateTextSize("24");
		showMonadAuthorlp.setMargins(0, showMonadAuthorlpTop, 0, 0);	
		showMonadAuthor.setLayoutParams(showMonadAuthorlp);
		showMonadAuthor.setTextSize(showMonadAuthorlpSize);
		
		showMonadTitle=(TextView)v.findViewById(R.id.showmonadtitle);
		LinearLayout.LayoutParams showMonadTitlelp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		int showMonadTitlelpTop=TextUtil.formateTextSize("74", "HEIGHT");
		float showMonadTitlelpSize=TextUtil.formateTextSize("40");
		showMonadTitlelp.setMargins(0, showMonadTitlelpTop, 0, 0);	
		showMonadTitle.setLayoutParams(showMonadTitlelp);
		showMonadTitle.setTextSize(showMonadTitlelpSize);
		
		data=(TextView)v.findViewById(R.id.data);
		LinearLayout.LayoutParams datalp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);	
		int datalpLeft=TextUtil.formateTextSize("30", "WIDTH");
		datalp.setMargins(datalpLeft, showMonadAuthorlpTop, 0, 0);	
		data.setLayoutParams(datalp);
	    data.setTextSize(showMonadAuthorlpSize);
	    
	    divder_image = (ImageView) v.findViewById(R.id.s_line);
        LinearLayout.LayoutParams dilp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        int dilpTop=TextUtil.formateTextSize("24", "HEIGHT");
        dilp.setMargins(0, dilpTop, 0, 0);
        divder_image.setLayoutParams(dilp);
        
        divder_image1 = (ImageView) v.findViewById(R.id.s_line1);
        LinearLayout.LayoutParams dilp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        int dilpTop1=TextUtil.formateTextSize("24", "HEIGHT");
        dilp1.setMargins(0, dilpTop1, 0, 0);
        divder_image1.setLayoutParams(dilp1);
	    
		mContent=(TextView)v.findViewById(R.id.content);		
		/*
		 *	 请求数据
		 */
		Bundle bundle=SuningEBuyApplication.getInstance().bundle;
		if(bundle.getString("title")!=null){
			showMonadTitle.setText(bundle.getString("title"));
		}
		if(bundle.getString("nickName")!=null){
			showMonadAuthor.setText(bundle.getString("nickName"));
		}		
		if(bundle.getString("createTime")!=null){
			data.setText(bundle.getString("createTime"));	
		}
		// The processor answers through mHandler, so the model reaches the views on that handler's
		// looper.
		ShowMonadDetailProcessor mShowMonadDetailProcessor =new ShowMonadDetailProcessor(mHandler);
		if(bundle.getString("articleId")!=null){
			mShowMonadDetailProcessor.monadDetailRequest(bundle.getString("articleId"));
		}
		return v;
	}
	/**
	 * 暂停时释放image资源 
	 */
	@Override  
    public void onPause(){
        super.onPause();
		// mImgAdapter is null until the article has loaded. Recycling clears each slot, so a
		// redraw falls back to the loading placeholder.
		if (mImgAdapter != null) {
			mImgAdapter.recycle();
		}
    }

	@Override
	public void onResume(){
		super.onResume();
		// mImgAdapter is still null on the first resume, so downloads only restart after an
		// earlier pause has recycled them. The refresh first shows placeholders, then each image
		// is fetched again by index.
		if (mImgAdapter != null) {
			mImgAdapter.notifyDataSetChanged();
			for (int i = 0; i < mImgAdapter.mImageList.size(); i++) {
				String imgUrl = mImgAdapter.mImageList.get(i).get("nokey").getString();
				DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener, imgUrl);
				imgRequest.bindData(i);
				imgRequest.httpGet();
			}
		}
	}

	@Override
	public void onParseOver(Bitmap bitmap, Object... params) {
		// params[0] is the index given to bindData for this request, and it picks the slot in the
		// adapter's bitmap array.
		mImgAdapter.updateImages((Integer)params[0], bitmap);		
	}

	@Override
	public void parserImageError(int errorCode, String why, Object... bindObj) {
		
	}

	/**
	 * Gallery adapter holding one bitmap slot per image entry. The array length is fixed by the
	 * list given at construction, so positions passed to updateImages must lie in 0..size-1.
	 */
	static class ImageAdapter extends BaseAdapter {		
		private Context mContext;
		private Bitmap[] mBitmaps; 
		private List<Map<String, DefaultJSONParser.JSONDataHolder>> mImageList;
		/**
		 * Bound to the looper of the thread that creates the adapter, so storing a bitmap from any
		 * thread refreshes the gallery on that looper. The message code is not checked.
		 */
		private Handler mHandler = new Handler() {			
			@Override
			public void handleMessage(Message msg) {			
				notifyDataSetChanged();
			}
		};
		public ImageAdapter(Context c, List<Map<String, DefaultJSONParser.JSONDataHolder>> imageList) {			
			mContext = c;
			mImageList= imageList;
			mBitmaps=new Bitmap[mImageList.size()];
		}
		public void updateImages(int pos,Bitmap bitmap){
			mBitmaps[pos]=bitmap;
			mHandler.sendEmptyMessage(1000);
		}
		/**
		 * Frees each live bitmap and clears its slot. Empty or already-recycled slots are skipped,
		 * so a second call does nothing.
		 */
		public void recycle() {
			for (int i = 0; i < mBitmaps.length; i++) {
				if (mBitmaps[i] != null && !mBitmaps[i].isRecycled()) {
					mBitmaps[i].recycle();
					mBitmaps[i] = null;
				}
			}
		}
		@Override
		public int getCount() {			
			return mImageList.size();
		}
		@Override
		public Object getItem(int position) {			
			// Returns the position itself, not the image data.
			return position;
		}
		@Override
		public long getItemId(int position) {			
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageview = null;
			if (convertView == null) {
				imageview = new ImageView(mContext);
				imageview.setLayoutParams(new Gallery.LayoutParams(240, 180));
				imageview.setPadding(10, 10, 10, 10);
				convertView = imageview;
			} else {
				imageview = (ImageView) convertView;
			}
			if (mBitmaps[position] != null) {
				imageview.setImageBitmap(mBitmaps[position]);
			} else {
				imageview.setImageResource(R.drawable.product_loading);
			}
			convertView.setBackgroundResource(R.drawable.showmonad_gallery_selector);  
			// Cells are made non-focusable so key focus stays on the gallery, whose key listener
			// handles D-pad left.
			convertView.setFocusable(false);			
			imageview.setFocusable(false);	
			return convertView;
		}						
	}	
	@Override
	public void onDestroyView() {
		// Bitmaps are freed before the view hierarchy is torn down.
		if (mImgAdapter != null) {
			mImgAdapter.recycle();
		}
		super.onDestroyView();
	}
}
