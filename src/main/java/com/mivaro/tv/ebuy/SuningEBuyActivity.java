/*
 * Base activity group for the app's screens. On create it makes the window full screen, sets
 * StrictMode policies and registers shared dialog accessors through AlertUtil; on start it adds
 * itself to the application's activity list so a later exit can finish every screen. Dialogs go
 * through a small registry: registerDialog gives each accessor an integer id equal to its position
 * in mDialogs, displayDialog shows that id with the platform's managed dialog calls, and
 * onCreateDialog and onPrepareDialog map the id back to the accessor. Each pause writes a page
 * visit row to the local database, holding the title, the entry time set by onResume, the exit
 * time and a shared order counter.
 */
package com.mivaro.tv.ebuy;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.logical.logon.LogoffProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.ShoppingCartProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.home.GetAvdsDataService;
import com.mivaro.tv.ebuy.utils.AlertUtil;
import com.mivaro.tv.ebuy.utils.IDialogAccessor;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * TV易购项目的基础activity类<br>
 * 提供所有子Activity的通用功能支持
 * 
 */
public abstract class SuningEBuyActivity extends ActivityGroup {
	/**
	 * Set by the title setters or by setPageTitle; onPause stores it as the page name and falls
	 * back to a fixed name when it is null or empty.
	 */
	private String pageTitle;
	/**
	 * Formatted in onResume and written as indate by the next onPause; it is still null if onPause
	 * runs before any onResume.
	 */
	private String startDate;
	/**
	 * Built on the first onKeyBackPressed call and then reused, so its layout and listeners are
	 * set up once per activity.
	 */
	private AlertDialog exitDialog;
	/**
	 * Static counter shared by every instance: the no-argument onResume increments it and onPause
	 * stores the current value, so visit rows across screens get a rising order, e.g. the first
	 * resume moves it from 1 to 2 and the next pause writes 2.
	 */
	public static int pageorder = 1;

	@Override
	protected void onStart() {
		super.onStart();
		// Called on every start; the application skips an activity already in its list, so
		// repeated starts keep one entry.
		SuningEBuyApplication.getInstance().addActivity(this); // 将所有的Activity保存到集合中
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature only takes effect before content is set, so subclasses must call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		View decorView = getWindow().getDecorView();
		int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(option);
		
		// The thread policy only logs disk and network access on this thread; the VM policy logs
		// leaked SQLite objects and then kills the process, because of penaltyDeath.
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites()
						.detectNetwork()
						.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		// 定义一些通用的UI对话框
		mMutableDialogAccessor = AlertUtil.registerMutableDialogAccessor(this);
		// hideProgressDialog later finds this accessor's id through mDialogMap and hides the
		// dialog only if that id is in mDialogDisplayed state.
		mProgressDialogAccessor = AlertUtil
				.registerProgressDialogAccessor(this);

		// 完成对话框定义
		View.OnClickListener posListener = new View.OnClickListener() {
			public void onClick(View v) {
				
				//记录用户退出时间
				SuningEBuyDBHelper dbHelper = SuningEBuyConfig.getInstance().getDBHelper();
		 		ContentValues cv = new ContentValues();
				// A null bean means no user is logged in: the row gets login type G; otherwise it
				// gets R plus the user's logon id.
				UserBean mUser =(UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
		 		
		 		if(mUser==null)
		 		{
					cv.put("logintype", "G");
		 		}
		 		else
		 		{
					cv.put("logintype", "R");
					cv.put("loginname", mUser.logonId);
		 		} 		
		 		// Local time as fixed-width text to the second, the same format onResume and
		 		// onPause use for page times.
		 		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 		String outdate = sdf.format(new Date());
				cv.put("enddate", outdate);
		 		dbHelper.doUpdate("table_userinfo", cv, null, null);
		 			
				//更新crash数据为非异常崩溃
				ContentValues crashCv = new ContentValues();
				
				if(mUser==null)
		 		{
					crashCv.put("logintype", "G");
		 		}
		 		else
		 		{
		 			crashCv.put("logintype", "R");
		 			crashCv.put("loginname", mUser.logonId);
		 		}
				// The crash row gets only the login fields, with no time value.
				dbHelper.doUpdate("table_crashinfo", crashCv, null, null);
				
				//执行登出业务
				LogoffProcessor mLogonProcessor = new LogoffProcessor(new Handler());
		 		// The logoff processor gets a Handler bound to the current thread; the user bean
		 		// and the global id and nickname are cleared afterwards so no later code sees the
		 		// old user.
		 		mLogonProcessor.logoff();
        	 	
		 		SuningEBuyConfig.getInstance().getBeanStore().putBean("userBean", null);
		 		SuningEBuyApplication.getInstance().globleUserId=null;
		 		SuningEBuyApplication.getInstance().globleUserNickName=null;
		 	
				// exit finishes every registered activity and then calls System.exit, so no code
				// runs after it.
				finish();
				SuningEBuyApplication.getInstance().exit();
			}
		};

		// Cancel adds no action of its own.
		View.OnClickListener negListener = new View.OnClickListener() {
			public void onClick(View v) {

			}
		};

		// Registered with its own listeners, separate from the plain message accessor used by
		// displayAlertMessage.
		mFinishDialogAccessor = AlertUtil.registerMutableDialogAccessor(this,
				posListener, negListener, null);

	}

	  /**
	   * The English and Chinese title views and the color strip must exist in the current layout,
	   * or findViewById returns null and the setter throws.
	   */
	  public void setSubPageTitle(String titleEn, String titleZh, int color){
     	TextView txt1 = (TextView) findViewById(R.id.title_en);//标题字体
        TextView txt2 = (TextView) findViewById(R.id.title_zh);//标题字体
        ImageView txt3= (ImageView) findViewById(R.id.title_color);//标题颜色
        
     	txt1.setText(titleEn);
     	txt2.setText(titleZh);
     	txt3.setBackgroundColor(color);
     	
     }
	  
	  public void setSubPageTitleWithBitmap(String titleEn, String titleZh, int imageID){
	     	
		  // Header height 105 and margins 50 and 32 are design sizes passed through TextUtil
		  // scaling before use.
		  LinearLayout.LayoutParams titlelp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, TextUtil.getHightSize(105));
		  titlelp.setMargins(TextUtil.getWidthSize(50), TextUtil.getHightSize(32), 0, 0);    	
	      
		  LinearLayout txt0 = (LinearLayout) findViewById(R.id.titleLayout);//标题位置
		  LinearLayout textLayout = (LinearLayout) findViewById(R.id.titleText);//标题位置
	     	TextView txt1 = (TextView) findViewById(R.id.title_en);//标题字体
	        TextView txt2 = (TextView) findViewById(R.id.title_zh);//标题字体
	        ImageView txt3= (ImageView) findViewById(R.id.title_color);//标题图片
	        
	     	txt1.setText(titleEn);
	     	txt2.setText(titleZh);
	     	// Unlike the color variant, this one sets an image resource and also resizes the two
	     	// texts to 48 and 24.
	     	txt3.setBackgroundResource(imageID);
		    txt2.setTextSize(TextUtil.formateTextSize("48"));
		    txt1.setTextSize(TextUtil.formateTextSize("24"));
	     	txt0.setLayoutParams(titlelp);
	     	// Left text padding is 0x16, that is 22, in width-scaled units.
	     	textLayout.setPadding(TextUtil.formateTextSize(0x16, "WIDTH"), 0, 0, 0);
	     }
	  
    /**
     * 设置子页面的标题
     * 
     * @param resId
     *            显示在标题栏的文字资源ID
     */
    public void setSubPageTitle(int resId) {
        // Resolves the string resource, then uses the CharSequence overload.
        setSubPageTitle(getResources().getString(resId));
    }

    /**
     * 设置子页面的标题
     * 
     * @param title 显示在标题栏的文字
     */
    public void setSubPageTitle(CharSequence title) {
        // If the layout has no title view, the call does nothing and pageTitle keeps its old
        // value.
        TextView tv = (TextView) findViewById(R.id.title);
        if (tv != null) {
            tv.setText(title);
            pageTitle = title.toString();
        }
    }
/**
 * 设置子页面的标题，并可显示标题栏的帮助按钮
 * @param title
 * @param isShowBtn
 */
    public void setSubPageTitle(CharSequence title,boolean isShowBtn) {
        // The help button is only ever made visible here, never hidden; a false flag leaves its
        // current visibility.
        TextView tv = (TextView) findViewById(R.id.title);
        ImageView btn = (ImageView) findViewById(R.id.head_image_help);
        if (tv != null) {
            tv.setText(title);
            pageTitle = title.toString();
        }
        if (isShowBtn){
        	btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 为子Activity提供调用窗口的onActivityResult方法的功能 以便子Activity中的彼此之间的协作
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Gives child activities in the group a public way to reach the protected onActivityResult
        // of this window.
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示信息提示对话框(单按钮方式)
     * 
     * @param message 要提示的信息
     */
    public void displayAlertMessage(String message) {
        // The app name is used as the dialog title.
        AlertUtil.displayTitleMessageDialog(this, mMutableDialogAccessor,
                getResources().getString(R.string.app_name), message);
    }

    /**
     * 显示信息提示对话框(资源提示信息方式)
     * 
     * @param resId 要提示的信息的资源id
     */
    public void displayAlertMessage(int resId) {
        AlertUtil.displayTitleMessageDialog(this, mMutableDialogAccessor,
                getResources().getString(R.string.app_name),
                getResources().getString(resId));
    }

    /**
     * 显示进度提示对话框
     * 
     * @param messageRes 要提示的信息
     */
    public void displayProgressDialog(int messageRes) {
        AlertUtil.displayProgressDialog(this, mProgressDialogAccessor,
                getResources().getString(messageRes));
    }

    /**
     * 显示信息提示对话框（自定义标题）
     * 
     * @param title 标题
     * @param message 要提示的信息
     */
    public void displayAlertMessage(String title, String message) {
        AlertUtil.displayTitleMessageDialog(this, mMutableDialogAccessor,
                title, message);
    }

    /**
     * Both arguments are string resource ids: the first is the title, the second the message.
     */
    public void displayAlertMessage(int strIdTitle, int is) {
        AlertUtil.displayTitleMessageDialog(this, mMutableDialogAccessor,
                getResources().getString(strIdTitle),
                getResources().getString(is));
    }

    /**
     * 显示进度提示对话框
     * 
     * @param messageRes 要提示的信息
     */
    public void displayProgressDialog(String messageRes) {
        AlertUtil.displayProgressDialog(this, mProgressDialogAccessor,
                messageRes);
    }

    /**
     * 隐藏进度提示对话框
     */
    public void hideProgressDialog() {
        // If the progress dialog is not in mDisplayedDialogs, nothing is dismissed; a null id from
        // the map also fails the contains check.
        Integer num = mDialogMap.get(mProgressDialogAccessor);
        if (mDisplayedDialogs.contains(num)) {
            dismissDialog(num);
            mDisplayedDialogs.remove(num);
        }
    }

    /**
     * 显示完成提示对话框(自定义对话框办法)
     */
    public void displayExitAppDialog() {
        // Shows the same confirmation dialog as the back key path.
        onKeyBackPressed();
    }
    
    /**
	 * 显示退出应用的确认对话框
	 */
	public void onKeyBackPressed() {
		// The dialog is shown before its window content is replaced, so the custom layout takes
		// the place of the default alert content.
		if(exitDialog==null){
			exitDialog = new AlertDialog.Builder(this).create();
			exitDialog.show();
			Window view = exitDialog.getWindow();

			// Both buttons are 220 by 110 in width-scaled units; cancel gets a 90-unit left margin
			// to space it from confirm.
			LinearLayout.LayoutParams okLp = new LinearLayout.LayoutParams(
					TextUtil.getWidthSize(220), TextUtil.getWidthSize(110));
			LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
					TextUtil.getWidthSize(220), TextUtil.getWidthSize(110));
			cancelLp.setMargins(TextUtil.getWidthSize(90), 0, 0, 0);

			view.setContentView(R.layout.auto_update_version_layout);

			TextView vMessage = (TextView) view.findViewById(R.id.version_update_msg_tv); // 对话框的文字部分
			
			vMessage.setText(getResources().getString(R.string.exit_confirm));
			
			vMessage.setTextSize(TextUtil.formateTextSize(40));
			
			Button vOK = (Button) view.findViewById(R.id.btn_dialog_ok); // 确定按钮
			Button vCancel = (Button) view.findViewById(R.id.btn_dialog_cancel); // 取消按钮
			
			vOK.setTextSize(TextUtil.formateTextSize(36));
			vCancel.setTextSize(TextUtil.formateTextSize(36));
			vOK.setText(getResources().getString(R.string.pub_confirm));
			vCancel.setText(getResources().getString(R.string.pub_cancel));
			
			vOK.setLayoutParams(okLp);
			vCancel.setLayoutParams(cancelLp);
			
			// The dialog window is sized to 1530 by 651 design units, scaled by width and height
			// respectively.
			WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();  
		     lp.width = TextUtil.formateTextSize(1530,"WIDTH");
		     lp.height = TextUtil.formateTextSize(651,"HEIGHT");
			
			exitDialog.getWindow().setAttributes(lp);
			
			// Initial focus on confirm so a remote's OK key hits it first.
			vOK.requestFocus();
			
			// Order on confirm: empty the shopping cart, stop the ad data service, start cache
			// deletion on a background thread, exit the app, then dismiss.
			vOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//清空购物车中商品
					ShoppingCartProcessor shoppingCartProcessor = new ShoppingCartProcessor();
					shoppingCartProcessor.deleteAllShoppingCartGoods();
					
					stopService(new Intent(SuningEBuyActivity.this,GetAvdsDataService.class));
					runnable.start();
					SuningEBuyApplication.getInstance().exit();
					exitDialog.dismiss();
				}
			});
			vCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
		}else{
			exitDialog.show();
		}
	}
    

    /**
     * Deletes cached files off the calling thread; it is a single Thread object held per activity.
     */
    private Thread runnable = new Thread() {
        @Override
        public void run() {
             SuningFunctionUtils.deleteCacheFiles(SuningFunctionUtils.CACHE_DRECTORY);
        };
    };

    /**
     * Each call registers a new accessor; confirm exits the whole app, cancel adds nothing.
     */
    public void displayExitDialog() {
        View.OnClickListener posListener = new View.OnClickListener() {
            public void onClick(View v) {
                SuningEBuyApplication.getInstance().exit();
            }
        };

        View.OnClickListener negListener = new View.OnClickListener() {
            public void onClick(View v) {

            }
        };

        mExitDialogAccessor = AlertUtil.registerMutableDialogAccessor(this,
                posListener, negListener, null);

        AlertUtil.displayTitleMessageDialog(this, mExitDialogAccessor,
                "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u9636\u7678\u62f7",
                "\u786e\u951f\u65a4\u62f7\u8981\u951f\u527f\u7b79\u62f7\u951f\u65a4\u62f7?",
                "\u786e\u951f\u65a4\u62f7", "\u53d6\u951f\u65a4\u62f7");

    }

    /**
     * A dialog's id is its index in mDialogs, and mDialogMap maps the accessor back to that index;
     * registerDialog keeps the two in step.
     */
    private List<IDialogAccessor> mDialogs = new ArrayList<IDialogAccessor>();
    private Map<IDialogAccessor, Integer> mDialogMap = new HashMap<IDialogAccessor, Integer>();
    protected boolean mDestroyed;
    protected boolean mIsPaused;
    /**
     * Null until the first onResume, which then replaces it with a fresh list after every resume.
     */
    private List<IDialogAccessor> mPendingDialogs;
    protected IDialogAccessor mProgressDialogAccessor;
    protected IDialogAccessor mMutableDialogAccessor;
    private IDialogAccessor mFinishDialogAccessor;
    private IDialogAccessor mExitDialogAccessor;
    /**
     * Ids currently shown; hideProgressDialog, onSaveInstanceState and onDestroy read it.
     */
    private Set<Integer> mDisplayedDialogs = new HashSet<Integer>();

    public void displayDialog(IDialogAccessor dialog) {
        // An accessor that was never passed to registerDialog has no id and throws
        // IllegalStateException.
        Integer id = mDialogMap.get(dialog);
        if (id == null) {
            throw new IllegalStateException(
                    "registerDialog must be called before displayDialog");
        }
        // While paused the dialog is queued for onResume to display again.
        if (mIsPaused) {
            LogX.i(
                    this,
                    "Dialog (id="
                            + id
                            + ") was not shown as the application was paused. Dialog will be shown onResume");
            mPendingDialogs.add(dialog);
        }
        // A finishing activity does not show the dialog or record it as displayed.
        if (!isFinishing()) {
            showDialog(id);
            mDisplayedDialogs.add(id);
        }
    }

    /**
     * Ids follow registration order: the first accessor gets 0, the second 1; registering the same
     * accessor again is ignored.
     */
    public final void registerDialog(IDialogAccessor dialog) {
        if (!mDialogMap.containsKey(dialog)) {
            mDialogMap.put(dialog, mDialogs.size());
            mDialogs.add(dialog);
        }
    }

    public void displayToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void displayToast(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The platform passes back the id given to showDialog, which is the accessor's index.
        IDialogAccessor dialog = mDialogs.get(id);
        return dialog.create();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        IDialogAccessor accessor = mDialogs.get(id);
        accessor.prepare(dialog);
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each accessor saves its own state under its index, plus a flag key such as
        // dialog_visibility0 for whether it was showing.
        for (int i = mDialogs.size() - 1; i >= 0; i--) {
            IDialogAccessor dialog = mDialogs.get(i);
            dialog.saveState(outState, i);
            outState.putBoolean("dialog_visibility" + i,
                    mDisplayedDialogs.contains(i));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // State is read back by index, so accessors must be registered in the same order after
        // recreation for the keys to match.
        for (int i = mDialogs.size() - 1; i >= 0; i--) {
            IDialogAccessor dialog = mDialogs.get(i);
            dialog.restoreState(savedInstanceState, i);
            if (savedInstanceState.getBoolean("dialog_visibility" + i)) {
                mDisplayedDialogs.add(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        // Dialogs queued while paused are displayed again before the queue is replaced.
        if (mPendingDialogs != null) {
            for (IDialogAccessor dialog : mPendingDialogs) {
                // The dialog was displayed on pause but not resumed, we need to
                // redisplay it.
                displayDialog(dialog);
            }
        }
        mPendingDialogs = new ArrayList<IDialogAccessor>();
        // Records the entry time for the next onPause and advances the shared page order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 		startDate = sdf.format(new Date());
 		
 		pageorder ++;
 		
    }
    
    /**
     * Same pending-dialog replay as onResume, but without the entry time or page counter.
     */
    protected void onResume(boolean isframe) {
        super.onResume();
        mIsPaused = false;
        if (mPendingDialogs != null) {
            for (IDialogAccessor dialog : mPendingDialogs) {
                // The dialog was displayed on pause but not resumed, we need to
                // redisplay it.
                displayDialog(dialog);
            }
        }
        mPendingDialogs = new ArrayList<IDialogAccessor>();
    }
    
    /**
     * Marks the activity paused without writing a page visit row.
     */
    protected void onPause(boolean isframe) {
    	super.onPause();
        mIsPaused = true;
    	
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
        
        // Builds one page visit row per pause with login fields, page name, entry and exit times
        // and the shared order counter.
        SuningEBuyDBHelper dbHelper = SuningEBuyConfig.getInstance().getDBHelper();
 		ContentValues cv = new ContentValues();
		UserBean mUser =(UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
 		
 		
 		if(mUser==null)
 		{
			cv.put("logintype", "G");
 		}
 		else
 		{
			cv.put("logintype", "R");
			cv.put("loginname", mUser.logonId);
 		} 		
 		 
 		
 		// An empty or unset title falls back to a fixed store name.
 		if(pageTitle!=null&&!pageTitle.equals("")){
 			cv.put("pagename", pageTitle);
 		}else{
 			cv.put("pagename", "苏宁易购");
 		}
 		
 		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 		String outdate = sdf.format(new Date());
 		// indate comes from the preceding onResume, so each row spans one resume-to-pause visit.
 		cv.put("indate", startDate);
 		cv.put("outdate", outdate);
 		cv.put("pageorder", pageorder);
		dbHelper.doInsert("table_pageinfo", cv);
    }

    @Override
    protected void onDestroy() {
        // Shown dialogs are dismissed before super.onDestroy, and the id set is then cleared.
        if (mDisplayedDialogs != null) {
            for (Integer i : mDisplayedDialogs) {
                dismissDialog(i);
            }
            mDisplayedDialogs.clear();
        }
        super.onDestroy();
        mDestroyed = true;
    }

    /**
     * Notifies the activity that it is on top of the stack and has just been
     * shown, or it has just been covered and should go in background. Several
     * Tab Activities might run at the same time, and have special behavior
     * (hiding the tab bar, communicating with background threads, ...) when
     * they are visible. This API is here to make it easier.
     * 
     * @param onTop Whether this activity is on top of the Stack.
     */
    public void onTabVisibilityChange(boolean onTop) {

    }

    /**
     * The menu callbacks add no items and just return true.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /* 弹出菜单项点击事件 */
    public boolean onOptionsItemSelected(MenuItem items) {

        return true;
    }
    
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
    
	/**
	 * Message codes for logoff results, kept apart from the small logon codes 3 and 4 and the 777
	 * code.
	 */
	protected static final int LOG_OFF_SUCCESS = 1989;
	
	protected static final int LOG_OFF_FAILURE = 1990;

	// 登录成功
	protected static final int LOGON_SUCCESS = 3;
	// 登录失败
	protected static final int LOGON_ERROR = 4;
	
	// 其他登陆错误
	protected static final int LOGIN_ERROR_OTHER = 777;
	
    /**
     * Toasts the add-to-cart success text; notifyFailure shows the failure text.
     */
    public void notifySucess(){
    	
    	displayToast(R.string.addto_shoppingcart_success);
    }
    public void notifyFailure(){
    	displayToast(R.string.addto_shoppingcart_fail);
    }
    
    /**
	 *  定义通用的菜单项ID
	 */
	protected static final int MENU_ID_GOTO_MYEBUY = -1000;

	/**
	 * Menu ids count down from -1000: home is -1001, and so on down to logoff at -1009, so none of
	 * them clash with positive ids.
	 */
	protected static final int MENU_ID_GOTO_HOME = MENU_ID_GOTO_MYEBUY - 1;

	protected static final int MENU_ID_SETTINGS = MENU_ID_GOTO_HOME - 1;

	protected static final int MENU_ID_GOTO_FAVOR = MENU_ID_SETTINGS - 1;

	protected static final int MENU_ID_GOTO_FEEDBACK = MENU_ID_GOTO_FAVOR - 1;

	protected static final int MENU_ID_GOTO_SEARCH = MENU_ID_GOTO_FEEDBACK - 1;

	protected static final int MENU_ID_GOTO_EXIT = MENU_ID_GOTO_SEARCH - 1;
	
	protected static final int MENU_ID_GOTO_LOGON_AND_REGISTER = MENU_ID_GOTO_EXIT - 1;
	
	protected static final int MENU_ID_GOTO_ABOUT = MENU_ID_GOTO_LOGON_AND_REGISTER - 1;
	
	protected static final int MENU_ID_GOTO_Logoff = MENU_ID_GOTO_ABOUT - 1;

	/**
	 * Key handling is left to the superclass; subclasses override these to add their own.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		return super.onKeyUp(keyCode, event);
	}
}
