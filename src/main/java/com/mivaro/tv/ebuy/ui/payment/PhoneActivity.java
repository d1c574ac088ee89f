/*
 * Runs the phone recharge flow as a series of fragments swapped into R.id.details, with count
 * holding the current step. Fragments get mHandler and move the flow forward by sending MSG_JUMP_*
 * messages. For each message the handler stores any payload, sets count and calls showDetails,
 * which builds the step's fragment on first use and commits it. The Back key reverses steps 1 and
 * 2, asks for confirmation before returning to step 0 from steps 3 and 4, and leaves for the
 * category tab from step 0.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.home.CategoryActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

/********************************************************
 * Description:Phone+Fragment容器
 * 
 * @ClassName: PhoneActivity
 * 
 *******************************************************
 */
public class PhoneActivity extends Activity {
	private PhoneRechrgeFragment mPhoneRechrgeFragment;
	private ShowPhoneRechargeableFragment mShowPhoneRechargeableFragment;
	private PhoneBillPayFragment mPhoneBillPayFragment;
	private PayMethodSelectFragment mPayMethodSelectFragment;
	private RechrgeResoultFragment mRechrgeResoultFragment;
	private PhoneQuickPaymentFragment mPhoneQuickPaymentFragment;
	/**
	 * Step index: 0 recharge entry, 1 recharge info, 2 pay method choice, 3 bill or quick payment,
	 * 4 result; 5 is only a transient value that showDetails resets to 0.
	 */
	private int count = 0;
	/**
	 * Set true in onDestroy; after that, mHandler ignores all messages.
	 */
	private boolean isGetPic = false;

	/**
	 * mHandler casts msg.obj to a Bundle for SHOW_INFO, a String for SELECT_PAY_METHOD and an
	 * Integer for RATE_INFO; the other two codes carry no payload.
	 */
	public static final int MSG_JUMP_TO_SHOW_INFO = 0x10001;
	public static final int MSG_JUMP_TO_SELECT_PAY_METHOD = 0x10002;
	public static final int MSG_JUMP_TO_RATE_INFO = 0x10003;
	public static final int MSG_JUMP_TO_RATE_RESOULT = 0x10004;// 充值成功界面;
	public static final int MSG_JUMP_TO_FRIST_FRAGMENT = 0x10005;// 充值首页;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_main);
		isGetPic = false;
		showDetails();
	}

	public void showDetails() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Step 0 uses add, for the first display from onCreate; every later step uses replace on
		// the same container.
		if (count == 0) {
			if (mPhoneRechrgeFragment == null) {
				mPhoneRechrgeFragment = new PhoneRechrgeFragment(mHandler);
			}
			ft.add(R.id.details, mPhoneRechrgeFragment);
			ft.commit();
		} else if (count == 1) {
			// commit throws IllegalStateException once the activity's state is saved; the
			// exception is only logged, while count already holds the new step.
			try {
				if (mShowPhoneRechargeableFragment == null) {
					mShowPhoneRechargeableFragment = new ShowPhoneRechargeableFragment(
							mHandler);
				}
				ft.replace(R.id.details, mShowPhoneRechargeableFragment);
				ft.commit();
			} catch (IllegalStateException e) {
				LogX.i("", " IllegalStateException " + e);
			}

		} else if (count == 2) {
			try {
				if (mPayMethodSelectFragment == null) {
					mPayMethodSelectFragment = new PayMethodSelectFragment(
							mHandler);
				}
				ft.replace(R.id.details, mPayMethodSelectFragment);
				ft.commit();
			} catch (IllegalStateException e) {
				LogX.i("", " IllegalStateException " + e);
			}
		} else if (count == 3) {
			// payMethod 1 shows bill payment and 2 shows quick payment; any other value commits
			// nothing for step 3.
			if (payMethod == 1) {
				try {
					if (mPhoneBillPayFragment == null) {
						mPhoneBillPayFragment = new PhoneBillPayFragment(
								mHandler);
					}
					ft.replace(R.id.details, mPhoneBillPayFragment);
					ft.commit();
				} catch (IllegalStateException e) {
					LogX.i("", " IllegalStateException " + e);
				}
			} else if (payMethod == 2) {
				try {
					if (mPhoneQuickPaymentFragment == null) {
						mPhoneQuickPaymentFragment = new PhoneQuickPaymentFragment(
								mHandler);
					}
					ft.replace(R.id.details, mPhoneQuickPaymentFragment);
					ft.commit();
				} catch (IllegalStateException e) {
					LogX.i("", " IllegalStateException " + e);
				}
			}
		} else if(count == 4){
		    try {
		        if (mRechrgeResoultFragment == null) {
					mRechrgeResoultFragment = new RechrgeResoultFragment(
							mHandler);
				}
				ft.replace(R.id.details, mRechrgeResoultFragment);
				ft.commit();
			} catch (IllegalStateException e) {
				LogX.i("", " IllegalStateException " + e);
			}
		}else if(count == 5){
			// count is reset to 0 before the entry fragment is shown; commitAllowingStateLoss lets
			// this switch go through even after state is saved.
			count = 0;
			if (mPhoneRechrgeFragment == null) {
				mPhoneRechrgeFragment = new PhoneRechrgeFragment(mHandler);
			}
			ft.replace(R.id.details, mPhoneRechrgeFragment);
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onDestroy() {
		// The cached fragments are dropped so a new instance of this activity builds them again.
		mPhoneRechrgeFragment = null;
		mShowPhoneRechargeableFragment = null;
		mPayMethodSelectFragment = null;
		mPhoneBillPayFragment = null;
		mRechrgeResoultFragment = null;
		mPhoneQuickPaymentFragment = null;
		isGetPic = true;
		super.onDestroy();
	}

	/**
	 * Set by MSG_JUMP_TO_RATE_INFO; read by showDetails at step 3 and by the step-3 Back dialog.
	 */
	private int payMethod = 0;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (!isGetPic) {
				switch (msg.what) {
				case MSG_JUMP_TO_SHOW_INFO:
					// The payload is kept in the application singleton, not in this activity, so
					// later fragments can read it.
					SuningEBuyApplication.getInstance().phoneInfoBundle = (Bundle) msg.obj;
					count = 1;
					showDetails();
					break;
				case MSG_JUMP_TO_SELECT_PAY_METHOD:
					count = 2;
					SuningEBuyApplication.getInstance().needpay = (String) msg.obj;
					showDetails();
					break;
				case MSG_JUMP_TO_RATE_INFO:
					count = 3;
					// Unboxes the Integer payload; it picks the fragment that step 3 shows.
					payMethod = (Integer) msg.obj;
					showDetails();
					break;
				case MSG_JUMP_TO_RATE_RESOULT:
					count = 4;
					showDetails();
					break;
				case MSG_JUMP_TO_FRIST_FRAGMENT:
					count = 5;
					showDetails();
					break;
				default:
					break;
				}
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event of a press is handled; repeats and other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (count == 0) {
				if (mPhoneRechrgeFragment != null
						&& mPhoneRechrgeFragment.isVisible()) {
					// The tab frame reads these static fields when it starts, so they are set
					// before the intent; tab 1 shows the category screen.
					SuningTabActivity.tabIndex = 1;
					SuningTabActivity.cla = CategoryActivity.class;
					SuningTabActivity.activityName = "category";
					SuningTabActivity.isout = true;
					Intent mItent = new Intent(this, SuningTabActivity.class);
					startActivity(mItent);
				}
				// Back is always consumed at step 0, even when the entry fragment is not visible.
				return true;
			} else if (count == 1) {
				if (mShowPhoneRechargeableFragment != null
						&& mShowPhoneRechargeableFragment.isVisible()) {
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					// Each backward step runs only if that step's fragment is visible; otherwise
					// control falls through to the default Back handling.
					ft.replace(R.id.details, mPhoneRechrgeFragment);
					ft.commit();
					count = count - 1;
					return true;
				}
			} else if (count == 2) {
				if (mPayMethodSelectFragment != null
						&& mPayMethodSelectFragment.isVisible()) {
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.details, mShowPhoneRechargeableFragment);
					ft.commit();
					count = count - 1;
					return true;
				}
			} else if (count == 3) {

				// From step 3, Back asks for confirmation before returning to the recharge entry
				// page instead of stepping back one step.
				final AlertDialog builder = new AlertDialog.Builder(this)
						.create();
				builder.show();
				Window window = builder.getWindow();
				window.setContentView(R.layout.mydialog);
				final Button okBt = (Button) window.findViewById(R.id.dialogOk);
				final Button cancleBt = (Button) window
						.findViewById(R.id.dialogcancle);
				TextView promptText = (TextView) window
						.findViewById(R.id.dialogText);
				promptText.setText(getResources().getString(
						R.string.Recharge_home_page));
				promptText.setTextSize(TextUtil.formateTextSize("48"));
				cancleBt.setTextSize(TextUtil.formateTextSize("40"));
				okBt.setTextSize(TextUtil.formateTextSize("40"));

				// The size is applied after show, once the dialog window exists, so the custom
				// layout gets the scaled 1530 by 651 size.
				WindowManager.LayoutParams params = builder.getWindow()
						.getAttributes();
				params.width = TextUtil.formateTextSize("1530", "WIDTH");
				params.height = TextUtil.formateTextSize("651", "HEIGHT");
				okBt.requestFocus();
				builder.getWindow().setAttributes(params);
				okBt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// OK returns to step 0 only if the fragment for the current payMethod is
						// visible; either way the dialog closes.
						if (payMethod == 1) {
							if (mPhoneBillPayFragment != null && mPhoneBillPayFragment.isVisible()) {
								FragmentManager fm = getFragmentManager();
								FragmentTransaction ft = fm.beginTransaction();
								ft.replace(R.id.details, mPhoneRechrgeFragment);
								ft.commit();
								count = 0;
							}
						} else if (payMethod == 2) {
							if (mPhoneQuickPaymentFragment != null
									&& mPhoneQuickPaymentFragment.isVisible()) {
								FragmentManager fm = getFragmentManager();
								FragmentTransaction ft = fm.beginTransaction();
								ft.replace(R.id.details, mPhoneRechrgeFragment);
								ft.commit();
								count = 0;
							}
						}
						builder.cancel();
					}
				});
				cancleBt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.cancel();
					}
				});
				return true;
			} else if (count == 4) {
				final AlertDialog builder = new AlertDialog.Builder(this)
						.create();
				builder.show();
				Window window = builder.getWindow();
				window.setContentView(R.layout.mydialog);
				final Button okBt = (Button) window.findViewById(R.id.dialogOk);
				final Button cancleBt = (Button) window.findViewById(R.id.dialogcancle);
				TextView promptText = (TextView) window.findViewById(R.id.dialogText);
				// From step 4 the same dialog asks whether to go back to the recharge home page;
				// OK returns to step 0 only while the result fragment is visible.
				promptText.setText("是否返回充值首页");
				promptText.setTextSize(TextUtil.formateTextSize("48"));
				okBt.setTextSize(TextUtil.formateTextSize("40"));
				cancleBt.setTextSize(TextUtil.formateTextSize("40"));

				WindowManager.LayoutParams params = builder.getWindow().getAttributes();
				params.width = TextUtil.formateTextSize("1530", "WIDTH");
				params.height = TextUtil.formateTextSize("651", "HEIGHT");
				okBt.requestFocus();
				builder.getWindow().setAttributes(params);
				okBt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mRechrgeResoultFragment != null && mRechrgeResoultFragment.isVisible()) {
							FragmentManager fm = getFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.details, mPhoneRechrgeFragment);
							ft.commit();
							count = 0;
						}
						builder.cancel();
					}
				});
				cancleBt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.cancel();
					}
				});
				return true;
			}
		}
		// Back at steps 1 and 2 with a hidden fragment, and every other key, reach the default
		// Activity handling.
		return super.onKeyDown(keyCode, event);

	}

}
