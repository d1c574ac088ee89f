/*
 * Loads a list of home pictures in the background and shows one picture at a time in a row of five
 * content slots. It advances to the next picture every five seconds and offers a thumbnail popup
 * for picking a picture directly. LoadTask fetches JSON, parses it into pictures, binds the slots
 * around index 0, fills the page indicator and posts numbered messages to MessageHandler. All
 * later work runs through those messages on the main thread. The shared pagingEnabled flag stays
 * false while the thumbnail row slides out, which blocks auto-advance and popup toggling until the
 * popup is dismissed.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.HomePicture;
import com.mivaro.tv.ebuy.model.HomePictureList;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.ThumbnailAdapter;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.FlipAnimation;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewStateUtil;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;
import com.mivaro.tv.ebuy.util.statistics.model.request.PictureReq;
import com.mivaro.tv.ebuy.util.volley.LoadImageUtil;
import com.mivaro.tv.ebuy.util.widget.ShoppingContentView;
import com.mivaro.tv.ebuy.util.widget.ThumbnailGallery;

import com.google.gson.Gson;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 足不出户
 */
public class ShoppingHomeActivity extends BaseActivity {
	/**
	 * Kept so onDestroy can cancel a load that is still running.
	 */
	private LoadTask loadTask;
	
	/**
	 * Null until LoadTask parses a non-empty list; slot tags and thumbnail click indexes all point
	 * into this list.
	 */
	public List<HomePicture> pictures;
	
	public int currentPage = 0;
	/**
	 * Picture index whose slot message 2 finds by tag and sends a right key to; thumbnail clicks
	 * set it.
	 */
	public int pendingPage = 0;
	public int pageCount = 0;
	public int lastPage = 0;
	
	/*
	 * 缩略图选中位置
	 */
	public int selectedIndex = 0;
	
	/**
	 * Built on the thread that constructs the activity, so every numbered message is handled there
	 * on the main thread.
	 */
	Handler messageHandler = new MessageHandler(this);

	/*
	 * 缩略图项滑入(8)/滑出(9)动画
	 */
	private void animateItem(View view, int direction, long offset){
		if (view == null) {
			return;
		}
		
		TranslateAnimation t = null;
		AlphaAnimation a = null;
		
		// The offset is half the screen height taken from the application, applied on the Y axis:
		// direction 8 starts that far below and rises to rest, 9 sinks from rest by the same
		// amount.
		float width = SuningTVEBuyApplication.getInstance().getScreenHeight();
		
		if (direction == 8) {
			t = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.ABSOLUTE, width / 2,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
			
			a = new AlphaAnimation(0.8f, 1.0f);
		}
		else if (direction == 9) {
			t = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.ABSOLUTE, width / 2);
			
			a = new AlphaAnimation(1.0f, 0.8f);
		}
		
		// The set's duration and start offset apply to both the fade and the slide, so they run
		// together.
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(a);
		as.addAnimation(t);
		
		as.setDuration(600);
		as.setStartOffset(offset);
		as.setInterpolator(this, android.R.anim.linear_interpolator);
			
		// Only the slide-out keeps its end state, so items stay hidden until the popup closes;
		// ItemAnimationListener relies on this flag to tell the two directions apart.
		if(direction == 9) {
			as.setFillAfter(true);
		}
	
		as.setAnimationListener(new ItemAnimationListener(this));
		view.startAnimation(as);
	}
	
	/*
	 * 缩略图名称字号
	 */
	void applyThumbnailNameTextSize(TextView view) {
		setTextSize(32.0F, view);
	}
	
	/*
	 * 缩略图列表整体动画，离选中项越远延迟越大
	 */
	static void animateThumbnails(ShoppingHomeActivity activity, int direction) {
		// Each item view is found by an id equal to its adapter position; a view that is not found
		// comes back null and animateItem skips it.
		Gallery gallery = (Gallery) activity.thumbnailPopup.getContentView().findViewById(R.id.view_shopping_home_thumbnail);
		int selected = gallery.getSelectedItemPosition();
		View left3 = gallery.findViewById(selected - 3);
		View left2 = gallery.findViewById(selected - 2);
		View left1 = gallery.findViewById(selected - 1);
		View center = gallery.findViewById(selected);
		View right1 = gallery.findViewById(selected + 1);
		View right2 = gallery.findViewById(selected + 2);
		View right3 = gallery.findViewById(selected + 3);
		// Delay grows with distance from the selection, e.g. selected 10 gives 0 ms for 10, 100
		// for 9 and 11, up to 300 for 7 and 13.
		activity.animateItem(left3, direction, 300);
		activity.animateItem(left2, direction, 200);
		activity.animateItem(left1, direction, 100);
		activity.animateItem(center, direction, 0);
		activity.animateItem(right1, direction, 100);
		activity.animateItem(right2, direction, 200);
		activity.animateItem(right3, direction, 300);
		activity.animateItem(activity.thumbnailPopup.getContentView().findViewById(R.id.view_shopping_home_thumbnail_focus_root), direction, 0);
		// The 900 ms wait equals the longest start offset (300) plus the 600 ms duration, so
		// message 4 dismisses the popup only after the last item has slid out.
		if (direction == 9) {
			activity.pagingEnabled = false;
			activity.messageHandler.sendEmptyMessageDelayed(4, 900);
		}
	}
	
	/*
	 * 左侧背景高亮
	 */
	static void setLeftHighlight(ShoppingHomeActivity activity, boolean highlighted) {
		View leftBg = activity.findViewById(R.id.shopping_home_left_bg);
		ViewStateUtil.setVisibility(leftBg, View.VISIBLE);
		if (highlighted) {
			leftBg.setBackgroundResource(R.drawable.btn_shopping_home_nav);
		}
		else {
			leftBg.setBackgroundResource(android.R.color.transparent);
		}
	}
	
	/*
	 * 右侧显示箭头或页码
	 */
	static void updateRightPanel(ShoppingHomeActivity activity, boolean showArrow, String current, String total) {
		ViewStateUtil.setVisibility(activity.findViewById(R.id.shopping_home_right_bg), View.VISIBLE);
		View arrow = activity.findViewById(R.id.shopping_home_right);
		View pageNum = activity.findViewById(R.id.shopping_home_page_num);
		if (showArrow) {
			ViewStateUtil.setVisibility(arrow, View.VISIBLE);
			ViewStateUtil.setVisibility(pageNum, View.INVISIBLE);
		}
		else {
			ViewStateUtil.setVisibility(arrow, View.INVISIBLE);
			ViewStateUtil.setVisibility(pageNum, View.VISIBLE);
			// With an empty or null current page the old indicator text is left as it was.
			if (current != null && !"".equals(current)) {
				String text = current + "/" + total;
				SpannableStringBuilder builder = new SpannableStringBuilder(text);
				int slash;
				// The text always contains the separator, so e.g. "3/12" gives slash 1: "3" gets
				// the first colour and "/12" the second.
				if (text != null && !"".equals(text)) {
					slash = text.indexOf("/");
				}
				else {
					slash = 0;
				}
				// 当前页白色，总页数灰色
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, slash, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#A0A0A0")), slash, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView) pageNum).setText(builder);
			}
		}
	}
	
	static void scheduleAutoSwitch(ShoppingHomeActivity activity) {
		// Message 2 calls this again each time, forming a five-second loop that lasts until
		// onDestroy removes the message.
		activity.messageHandler.sendEmptyMessageDelayed(2, 5000);
	}
	
	static void setKeyTipVisibility(ShoppingHomeActivity activity, int visibility) {
		activity.findViewById(R.id.shopping_home_key_tip).setVisibility(visibility);
	}
	
	static void enablePaging(ShoppingHomeActivity activity) {
		activity.pagingEnabled = true;
	}
	
	/*
	 * 以position为中心填充五个内容位，只显示中间一个
	 */
	static void bindContents(ShoppingHomeActivity activity, int position) {
		// With no pictures every slot keeps whatever it showed before.
		if (activity.pictures == null || activity.pictures.size() == 0) {
			return;
		}
		
		// Slot layout ids map as content4 far left, content3 left, content0 centre, content1
		// right, content2 far right.
		ShoppingContentView farLeftView = (ShoppingContentView) activity.findViewById(R.id.shopping_home_content4)
				.findViewById(R.id.item_shopping_home_content_root);
		ShoppingContentView leftView = (ShoppingContentView) activity.findViewById(R.id.shopping_home_content3)
				.findViewById(R.id.item_shopping_home_content_root);
		ShoppingContentView centerView = (ShoppingContentView) activity.findViewById(R.id.shopping_home_content0)
				.findViewById(R.id.item_shopping_home_content_root);
		ShoppingContentView rightView = (ShoppingContentView) activity.findViewById(R.id.shopping_home_content1)
				.findViewById(R.id.item_shopping_home_content_root);
		ShoppingContentView farRightView = (ShoppingContentView) activity.findViewById(R.id.shopping_home_content2)
				.findViewById(R.id.item_shopping_home_content_root);
		
		int size = activity.pictures.size();
		int farRightIndex;
		int rightIndex;
		int leftIndex;
		int farLeftIndex;
		// Neighbour indexes wrap around the list; fewer than five pictures leave some neighbours
		// at -1 so no picture appears twice, e.g. size 2 at position 1 gives right 0 and nothing
		// else.
		if (size == 1) {
			farRightIndex = -1;
			rightIndex = -1;
			leftIndex = -1;
			farLeftIndex = -1;
		}
		else if (size == 2) {
			rightIndex = position + 1;
			if (rightIndex > size - 1) {
				farRightIndex = -1;
				rightIndex = 0;
				leftIndex = -1;
				farLeftIndex = -1;
			}
			else {
				leftIndex = -1;
				farLeftIndex = -1;
				farRightIndex = -1;
			}
		}
		else if (size == 3) {
			rightIndex = position + 1;
			if (rightIndex > size - 1) {
				rightIndex = 0;
			}
			farRightIndex = rightIndex + 1;
			if (farRightIndex > size - 1) {
				farRightIndex = 0;
				leftIndex = -1;
				farLeftIndex = -1;
			}
			else {
				leftIndex = -1;
				farLeftIndex = -1;
			}
		}
		else if (size == 4) {
			// Size 4 fills right, far right, then left in forward order, e.g. position 3 gives
			// right 0, far right 1, left 2, far left -1.
			rightIndex = position + 1;
			if (rightIndex > size - 1) {
				rightIndex = 0;
			}
			farRightIndex = rightIndex + 1;
			if (farRightIndex > size - 1) {
				farRightIndex = 0;
			}
			leftIndex = farRightIndex + 1;
			if (leftIndex > size - 1) {
				leftIndex = 0;
				farLeftIndex = -1;
			}
			else {
				farLeftIndex = -1;
			}
		}
		else if (size >= 5) {
			// Five or more fill all four neighbours, e.g. size 6 at position 0 gives right 1, far
			// right 2, left 5, far left 4.
			rightIndex = position + 1;
			if (rightIndex > size - 1) {
				rightIndex = 0;
			}
			farRightIndex = rightIndex + 1;
			if (farRightIndex > size - 1) {
				farRightIndex = 0;
			}
			leftIndex = position - 1;
			if (leftIndex < 0) {
				leftIndex = size - 1;
			}
			farLeftIndex = leftIndex - 1;
			if (farLeftIndex < 0) {
				farLeftIndex = size - 1;
			}
		}
		else {
			farRightIndex = -1;
			rightIndex = -1;
			position = -1;
			leftIndex = -1;
			farLeftIndex = -1;
		}
		
		// A slot with index -1 keeps its previous content and tag; the tag holds the picture index
		// so message 2 can find the slot with findViewWithTag.
		if (farLeftIndex >= 0 && farLeftIndex < size) {
			farLeftView.setContent(activity.pictures.get(farLeftIndex), farLeftIndex, size);
			farLeftView.setTag(Integer.valueOf(farLeftIndex));
		}
		if (leftIndex >= 0 && leftIndex < size) {
			leftView.setContent(activity.pictures.get(leftIndex), leftIndex, size);
			leftView.setTag(Integer.valueOf(leftIndex));
		}
		if (position >= 0 && position < size) {
			centerView.setContent(activity.pictures.get(position), position, size);
			centerView.setTag(Integer.valueOf(position));
		}
		if (rightIndex >= 0 && rightIndex < size) {
			rightView.setContent(activity.pictures.get(rightIndex), rightIndex, size);
			rightView.setTag(Integer.valueOf(rightIndex));
		}
		if (farRightIndex >= 0 && farRightIndex < size) {
			farRightView.setContent(activity.pictures.get(farRightIndex), farRightIndex, size);
			farRightView.setTag(Integer.valueOf(farRightIndex));
		}
		
		// Only the centre slot is shown; the neighbours stay bound but hidden.
		ViewStateUtil.setVisibility(farLeftView, View.INVISIBLE);
		ViewStateUtil.setVisibility(leftView, View.INVISIBLE);
		ViewStateUtil.setVisibility(centerView, View.VISIBLE);
		ViewStateUtil.setVisibility(rightView, View.INVISIBLE);
		ViewStateUtil.setVisibility(farRightView, View.INVISIBLE);
	}
	
	static void dismissThumbnailPopup(ShoppingHomeActivity activity) {
		if (activity.thumbnailPopup != null) {
			activity.thumbnailPopup.dismiss();
		}
	}
	
	/*
	 * 恢复缩略图选中位置，未选过时居中
	 */
	static void restoreThumbnailSelection(ShoppingHomeActivity activity) {
		Gallery gallery = (Gallery) activity.thumbnailPopup.getContentView().findViewById(R.id.view_shopping_home_thumbnail);
		// Index 0 counts as "not yet chosen": with five or more items the gallery is centred at
		// count / 2 (9 items gives 4), with fewer its current selection stays.
		if (activity.selectedIndex == 0) {
			int count = gallery.getAdapter().getCount();
			if (count >= 5) {
				gallery.setSelection(count / 2);
			}
		}
		else {
			// Passing false jumps to the saved position without animating.
			gallery.setSelection(activity.selectedIndex, false);
		}
	}
	
	/*
	 * 左右背景渐显
	 */
	static void fadeInSideBackgrounds(ShoppingHomeActivity activity) {
		// One animation instance is attached to both side backgrounds, so a single startNow fades
		// both in together.
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(800);
		activity.findViewById(R.id.shopping_home_left_bg).setAnimation(fadeIn);
		activity.findViewById(R.id.shopping_home_right_bg).setAnimation(fadeIn);
		fadeIn.startNow();
	}
	
	/*
	 * 按键提示轮流切换
	 */
	static void startKeyTipRotation(ShoppingHomeActivity activity) {
		TextSwitcher switcher = (TextSwitcher) activity.findViewById(R.id.shopping_home_key_tip);
		ViewStateUtil.setVisibility(switcher, View.VISIBLE);
		String[] tips = {activity.getString(R.string.shopping_home_key_tip0),
				activity.getString(R.string.shopping_home_key_tip1),
				activity.getString(R.string.shopping_home_key_tip2)};
		switcher.setFactory(new KeyTipFactory(activity));
		KeyTipTask task = new KeyTipTask(activity, tips, switcher);
		// The Timer runs KeyTipTask on its own thread, first after 3 s and then every 3 s, until
		// onDestroy cancels it.
		activity.keyTipTimer = new Timer();
		activity.keyTipTimer.schedule(task, 3000, 3000);
	}
	
	static void markKeyTipShown(ShoppingHomeActivity activity) {
		activity.keyTipShown = true;
	}
	
	/*
	 * 图片缩小、上移并渐隐
	 */
	public final void animatePictureSwitch(final View view, final HomePicture picture) {
		// The picture shrinks to 80% about its centre over 500 ms, then moves up by the screen
		// height over the next 500 ms.
		if (view == null) {
			return;
		}
		
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		
		float width = SuningTVEBuyApplication.getInstance().getScreenHeight();
		final TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.ABSOLUTE, -width);
		translateAnimation.setDuration(500);
		translateAnimation.setStartOffset(500);
		
		AlphaAnimation a = new AlphaAnimation(1.0f, 0.5f);
		translateAnimation.setDuration(500);
		translateAnimation.setStartOffset(500);
		
		final AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(a);
		// The listener opens the picture's target only when the whole set ends, so navigation
		// waits for the animation.
		animationSet.setAnimationListener(new PictureAnimationListener(this, picture));
		view.startAnimation(animationSet);
	}
	
	/*
	 * 右侧面板翻转
	 */
	public final void flipRightPanel(final String picture, final String desc, final boolean down) {
		// The flip pivots around the centre of the right background, computed from its layout
		// params; the two strings reach FlipListener as the current and total page text.
		int height = findViewById(R.id.shopping_home_right_bg).getLayoutParams().height;
		int width = findViewById(R.id.shopping_home_right_bg).getLayoutParams().width;
		
		FlipAnimation flipAnimation = new FlipAnimation(width / 2f, height / 2f, down);
		flipAnimation.setDuration(700);
		flipAnimation.setFlipListener(new FlipListener(this, picture, desc));
		findViewById(R.id.shopping_home_right_bg).setAnimation(flipAnimation);
		flipAnimation.startNow();
	}
	
	/*
	 * 缩略图界面
	 */
	public PopupWindow thumbnailPopup;
	/**
	 * Acts as a toggle. The popup is built once, then a shown popup gets message 6 to slide out,
	 * and a hidden one is shown at the bottom and gets message 5 to slide in. Both animations are
	 * deferred to a later main-thread turn.
	 */
	public final void showThumbnailPopup() {
		if (thumbnailPopup == null) {
			LayoutInflater launchPopupLayout = LayoutInflater.from(this);
	        View popView = launchPopupLayout.inflate(R.layout.view_shopping_home_thumbnail, null);
	        // Created focusable so the popup receives the remote's key events while open.
	        thumbnailPopup = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
	        
	        Gallery gallery = (Gallery)popView.findViewById(R.id.view_shopping_home_thumbnail);
	        gallery.setSpacing(DimenUtil.scale(30));
	        // A zero animation duration makes selection changes jump instead of scroll.
	        gallery.setAnimationDuration(0);
	        
	        View rootView = popView.findViewById(R.id.view_shopping_home_thumbnail_focus_root);
	        LayoutUtil.setSize(438, 262, rootView);
	        setMargins(0, 0, 0, 5, rootView);
	        
	        ImageSwitcher switcher = (ImageSwitcher)popView.findViewById(R.id.view_shopping_home_thumbnail_focus);
	        LayoutUtil.setSize(400, 224, switcher);
	        switcher.setFactory(new FocusImageFactory(this));
	        
	        TextView text = (TextView)popView.findViewById(R.id.view_shopping_home_thumbnail_name);
	        LayoutUtil.setSize(400, 44, text);
	        setTextSize(32.0F, text);
	        ViewStateUtil.setSelected(text, true);
	        
	        // Always true here, since the popup was created just above.
	        if (thumbnailPopup != null) {
	        	  ThumbnailGallery thumbnailGallery = (ThumbnailGallery)thumbnailPopup.getContentView().findViewById(R.id.view_shopping_home_thumbnail);
	        	  ThumbnailAdapter adapter = new ThumbnailAdapter(this);
	        	  // Because the popup is built only once, the adapter keeps the list that was
	        	  // current on first open.
	        	  adapter.setPictures(pictures);
	        	  thumbnailGallery.setAdapter(adapter);
	        	  int length = adapter.getCount();
	        	  // Starts centred, e.g. 7 items select position 3; fewer than five keep the
	        	  // default.
	        	  if (length >= 5) {
	        		  thumbnailGallery.setSelection(length / 2);
	        	  }
	        	  
	        	  // Captured once and used by the click listener to map gallery positions onto
	        	  // picture indexes.
	        	  int pictureCount = 0;
	        	  if (pictures != null) {
	        		  pictureCount = pictures.size();
	        	  }
	  			
	  			  thumbnailGallery.setGalleryKeyListener(new ThumbnailScrollListener(this));
	  	        thumbnailGallery.setOnItemSelectedListener(new ThumbnailSelectListener(this));
	  	        thumbnailGallery.setOnItemClickListener(new ThumbnailClickListener(this, pictureCount));
	        }
	        
	        
		}
		
		if (thumbnailPopup.isShowing()) {
			messageHandler.sendEmptyMessage(6);
		}
		else {
			thumbnailPopup.showAtLocation(
				(View) findViewById(R.id.shopping_home_root), Gravity.BOTTOM, 0, 0);
			messageHandler.sendEmptyMessage(5);
		}
	}
	
	/*
	 * 按键提示
	 */
	boolean pagingEnabled = true;
	/**
	 * Makes sure message 1 starts the key-tip rotation at most once.
	 */
	boolean keyTipShown = false;
	Timer keyTipTimer;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Sizes and margins are set before loading; everything that needs data waits for
	    // LoadTask's result.
	    super.onCreate(savedInstanceState);
	    LogUtil.log("ShoppingHomeActivity", "onCreate");
	    
	    setContentView(R.layout.activity_shopping_home);
	    
	    // Logo
	    LayoutUtil.setSize(200, 50, this.findViewById(R.id.shopping_home_logo));
	    setMargins(45, 0, 35, 0, findViewById(R.id.shopping_home_logo));
	    
	    // 左侧背景
	    LayoutUtil.setSize(100, 100, this.findViewById(R.id.shopping_home_left_bg));
	    setMargins(20, 0, 500, 0, findViewById(R.id.shopping_home_left_bg));
	    
	    // 左侧箭头
	    LayoutUtil.setSize(33, 54, this.findViewById(R.id.shopping_home_left));
	    
	    // 右侧背景
	    LayoutUtil.setSize(100, 100, this.findViewById(R.id.shopping_home_right_bg));
	    setMargins(0, 20, 500, 0, findViewById(R.id.shopping_home_right_bg));
	    
	    // 右侧箭头
	    LayoutUtil.setSize(33, 54, this.findViewById(R.id.shopping_home_right));
	    
	    // 翻页指示
	    TextView text = (TextView)this.findViewById(R.id.shopping_home_page_num);
	    setTextSize(28.0F, text);
	    
	    // 按键提示
	    setMargins(0, 0, 0, 50, this.findViewById(R.id.shopping_home_key_tip));
	    
	    loadTask = new LoadTask(this);
		loadTask.execute();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    LogUtil.log("ShoppingHomeActivity", "onDestroy");
	    
	    // Cancelling the timer stops KeyTipTask from posting text, and removing the messages keeps
	    // pending delayed work, such as the 5 s loop or a dismissal, from running after
	    // destruction.
	    if (keyTipTimer != null) {
	    	keyTipTimer.cancel();
	    }
	    
	    if (messageHandler != null) {
	    	messageHandler.removeMessages(1);
		    messageHandler.removeMessages(2);
		    messageHandler.removeMessages(3);
		    messageHandler.removeMessages(4);
		    messageHandler.removeMessages(5);
		    messageHandler.removeMessages(6);
	    }
	    
	    if (loadTask != null) {
	    	// cancel(true) may interrupt the request; a cancelled task does not deliver its result
	    	// to onPostExecute.
	    	loadTask.cancel(true);
		}
	}

	/**
	 * 加载“足不出户”的图片列表，显示第一张并开始自动轮播
	 */
	private static class LoadTask extends AsyncTask<Void, Void, String> {
		private final ShoppingHomeActivity activity;

		LoadTask(ShoppingHomeActivity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				PictureReq pictureReq = new PictureReq();
				// The template id comes from the "homeTemplate" intent extra and defaults to 0.
				pictureReq.setTemplateid(String.valueOf(activity.getIntent().getIntExtra("homeTemplate", 0)));
				pictureReq.setGeneral(SuAuthAgent.prepareGeneralReq());
				return activity.app.getDataManager().getHomePictures(pictureReq);
			} catch (Exception e) {
				// Any failure is logged and returns null, which onPostExecute reports as a network
				// error.
				LogUtil.error(e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// A second guard for a result that arrives after cancel or while the activity is
			// finishing.
			if (isCancelled() || activity.isFinishing()) {
				return;
			}
			HomePictureList list = null;
			try {
				if (result != null) {
					// Parse failures are logged and leave list null.
					list = new Gson().fromJson(result.trim(), HomePictureList.class);
				}
			} catch (Exception e) {
				LogUtil.error(e);
			}
			// On failure pictures stays null and no messages are posted, so no tips and no
			// auto-advance.
			if (list == null || list.getPicturelist() == null || list.getPicturelist().size() == 0) {
				ToastUtil.showShortRes(R.string.network_error);
				return;
			}
			activity.pictures = list.getPicturelist();
			int size = activity.pictures.size();
			// The first picture goes in the centre and the indicator reads "1/size".
			bindContents(activity, 0);
			setLeftHighlight(activity, false);
			updateRightPanel(activity, false, "1", String.valueOf(size));
			fadeInSideBackgrounds(activity);
			// Key tips start after 3 s; auto-advance is scheduled only when there is more than one
			// picture to move to.
			activity.messageHandler.sendEmptyMessageDelayed(1, 3000);
			if (size > 1) {
				scheduleAutoSwitch(activity);
			}
		}
	}

	/**
	 * 消息：1 开始轮换按键提示；2 自动切换到下一张；4 缩略图滑出结束，关闭缩略图并恢复翻页；
	 * 5 缩略图刚显示，恢复选中位置并滑入；6 缩略图已显示，滑出
	 */
	private static class MessageHandler extends Handler {
		private final ShoppingHomeActivity activity;

		MessageHandler(ShoppingHomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive while the activity is finishing are dropped.
			if (activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 1:
				if (!activity.keyTipShown) {
					startKeyTipRotation(activity);
					markKeyTipShown(activity);
				}
				break;
			case 2:
				// Advancing is skipped while paging is off, the popup is open, or the slot tagged
				// with pendingPage is not a visible content view. Otherwise a synthetic right-key
				// press drives the slot through its own key handling.
				boolean popupShowing = activity.thumbnailPopup != null && activity.thumbnailPopup.isShowing();
				View current = activity.findViewById(R.id.shopping_home_root)
						.findViewWithTag(Integer.valueOf(activity.pendingPage));
				if (activity.pagingEnabled && !popupShowing && current instanceof ShoppingContentView
						&& current.getVisibility() == View.VISIBLE) {
					((ShoppingContentView) current).onKey(current, KeyEvent.KEYCODE_DPAD_RIGHT,
							new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
				}
				// Rescheduled even when skipped, so the loop continues.
				scheduleAutoSwitch(activity);
				break;
			case 4:
				dismissThumbnailPopup(activity);
				enablePaging(activity);
				setKeyTipVisibility(activity, View.VISIBLE);
				break;
			case 5:
				restoreThumbnailSelection(activity);
				animateThumbnails(activity, 8);
				setKeyTipVisibility(activity, View.INVISIBLE);
				break;
			case 6:
				animateThumbnails(activity, 9);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 缩略图项动画：滑入（不保持结束状态）结束后恢复翻页
	 */
	private static class ItemAnimationListener implements Animation.AnimationListener {
		private final ShoppingHomeActivity activity;

		ItemAnimationListener(ShoppingHomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Only the slide-in (no fill-after) re-enables paging; each item's animation reports
			// its own end.
			if (!animation.getFillAfter()) {
				enablePaging(activity);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * 按键提示的文字控件
	 */
	private static class KeyTipFactory implements ViewSwitcher.ViewFactory {
		private final ShoppingHomeActivity activity;

		KeyTipFactory(ShoppingHomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public View makeView() {
			TextView text = new TextView(activity);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.WHITE);
			// Uses the activity's scaled text size so the tips match the page indicator.
			activity.setTextSize(28.0F, text);
			return text;
		}
	}

	/**
	 * 计时器线程上每次执行切换到下一条按键提示（在主线程设置文字）
	 */
	private static class KeyTipTask extends TimerTask {
		private final ShoppingHomeActivity activity;
		private final String[] tips;
		private final TextSwitcher switcher;
		private int index = 0;

		KeyTipTask(ShoppingHomeActivity activity, String[] tips, TextSwitcher switcher) {
			this.activity = activity;
			this.tips = tips;
			this.switcher = switcher;
		}

		@Override
		public void run() {
			// The index cycles through the tips, e.g. with 3 tips it gives 0, 1, 2, 0; the text is
			// set on the main thread.
			final String tip = tips[index % tips.length];
			index++;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switcher.setText(tip);
				}
			});
		}
	}

	/**
	 * 图片切换动画结束后按链接类型打开：1 促销页，3 其他应用，4 单品详情（goodsNumber_shopCode_...）
	 */
	private static class PictureAnimationListener implements Animation.AnimationListener {
		private final ShoppingHomeActivity activity;
		private final HomePicture picture;

		PictureAnimationListener(ShoppingHomeActivity activity, HomePicture picture) {
			this.activity = activity;
			this.picture = picture;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Nothing opens when there is no picture or the activity is finishing.
			if (picture == null || activity.isFinishing()) {
				return;
			}
			String linkType = picture.getLinkType();
			Intent intent = null;
			if ("1".equals(linkType)) {
				intent = new Intent(activity, SalesPromotionActivity.class);
				intent.putExtra("data", picture.getLinkurl());
			} else if ("3".equals(linkType)) {
				intent = new Intent(activity, OtherAppActivity.class);
				intent.putExtra("data", picture);
			} else if ("4".equals(linkType) && picture.getLinkurl() != null) {
				// The link is split on "_": "A_B_C" gives part number A and shop code B; with no
				// underscore the shop code is empty.
				String[] parts = picture.getLinkurl().split("_");
				Good good = new Good();
				good.setPartnumber(parts[0]);
				String shopCode = parts.length > 1 ? parts[1] : "";
				good.setShopCode(shopCode);
				intent = new Intent(activity, GoodDetailPdsActivity.class);
				intent.putExtra("good", good);
				intent.putExtra("shopCode", shopCode);
			}
			// Any other link type starts nothing.
			if (intent != null) {
				activity.startActivity(intent);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * 右侧面板翻到一半时换上新的页码
	 */
	private static class FlipListener implements FlipAnimation.OnFlipListener {
		private final ShoppingHomeActivity activity;
		private final String current;
		private final String total;

		FlipListener(ShoppingHomeActivity activity, String current, String total) {
			this.activity = activity;
			this.current = current;
			this.total = total;
		}

		@Override
		public void onFlipHalf() {
			// The page text changes at the halfway point, while the panel is edge-on.
			updateRightPanel(activity, false, current, total);
		}
	}

	/**
	 * 缩略图选中框中的图片控件
	 */
	private static class FocusImageFactory implements ViewSwitcher.ViewFactory {
		private final ShoppingHomeActivity activity;

		FocusImageFactory(ShoppingHomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public View makeView() {
			ImageView image = new ImageView(activity);
			// FIT_XY stretches each image to fill the focus frame.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			return image;
		}
	}

	/**
	 * 缩略图上的按键：上下键收起缩略图
	 */
	private static class ThumbnailScrollListener implements ThumbnailGallery.GalleryKeyListener {
		private final ShoppingHomeActivity activity;

		ThumbnailScrollListener(ShoppingHomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onKey(int keyCode, KeyEvent event) {
			// Up or down toggles the popup, which while it is open slides it out; this is ignored
			// during a slide-out.
			if (event.getAction() == KeyEvent.ACTION_DOWN && activity.pagingEnabled
					&& (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
				activity.showThumbnailPopup();
			}
		}
	}

	/**
	 * 缩略图选中项变化：选中框显示该图片及其名称
	 */
	private static class ThumbnailSelectListener implements AdapterView.OnItemSelectedListener {
		private final ShoppingHomeActivity activity;

		ThumbnailSelectListener(ShoppingHomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Saved so restoreThumbnailSelection can reselect it the next time the popup opens.
			activity.selectedIndex = position;
			HomePicture picture = (HomePicture) parent.getAdapter().getItem(position);
			View content = activity.thumbnailPopup.getContentView();
			ImageSwitcher switcher = (ImageSwitcher) content.findViewById(R.id.view_shopping_home_thumbnail_focus);
			// The image loads into the hidden view with a default drawable, then showNext swaps it
			// in.
			LoadImageUtil.loadImageUrl((ImageView) switcher.getNextView(), picture.getPicturesrc(),
					R.drawable.bg_shopping_home_thumbnail_default);
			switcher.showNext();
			TextView name = (TextView) content.findViewById(R.id.view_shopping_home_thumbnail_name);
			activity.applyThumbnailNameTextSize(name);
			name.setText(picture.getPicturename());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 点击缩略图：显示对应图片并收起缩略图
	 */
	private static class ThumbnailClickListener implements AdapterView.OnItemClickListener {
		private final ShoppingHomeActivity activity;
		private final int pictureCount;

		ThumbnailClickListener(ShoppingHomeActivity activity, int pictureCount) {
			this.activity = activity;
			this.pictureCount = pictureCount;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Guards the modulo below against a zero count.
			if (pictureCount == 0) {
				return;
			}
			// Maps a gallery position onto a picture, e.g. 5 pictures and position 12 give index
			// 2.
			int index = position % pictureCount;
			// Setting pendingPage makes auto-advance continue from the clicked picture.
			activity.pendingPage = index;
			activity.lastPage = index;
			bindContents(activity, index);
			updateRightPanel(activity, false, String.valueOf(index + 1), String.valueOf(pictureCount));
			// The popup is open at this point, so this slides it out.
			activity.showThumbnailPopup();
		}
	}
}
