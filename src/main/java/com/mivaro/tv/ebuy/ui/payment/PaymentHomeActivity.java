/*
 * Hosts a payment flow as a series of fragments swapped into R.id.details, with the integer count
 * recording which step is shown. Each fragment gets mHandler and moves the flow on by posting one
 * of the MSG_JUMP_TO_* codes. The handler stores that message's payload on the activity or on the
 * SuningEBuyApplication singleton, sets count and calls showDetails. showDetails builds the
 * fragment for that step on first use and reuses it afterwards. The back key walks the steps in
 * reverse, asks for confirmation on the last two, and leaves for the category tab from the first;
 * after onDestroy the handler ignores all messages.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Activity;
import android.app.AlertDialog;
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

public class PaymentHomeActivity extends Activity {

    /**
     * Message codes the step fragments send to mHandler; each case in handleMessage maps one code
     * to a value of count.
     */
    public static final int MSG_JUMP_TO_SHOW_INFO = 4102;
    public static final int MSG_JUMP_TO_SELECT_PAY_METHOD = 4103;
    public static final int MSG_JUMP_TO_RATE_INFO = 65537 + 2;
    public static final int MSG_JUMP_TO_RATE_RESOULT = 4105;
    public static final int MSG_JUMP_TO_FRIST_FRAGMENT = 65537 + 4;
    private PaymentHomeFragment mPaymentHomeFragment;
    private PaymentHomeUserInfoFragment mPaymentHomeUserInfoFragment;
    private PayMethodSelectFragment mPayMethodSelectFragment;
    private PaymentBillPayFragment mPaymentBillPayFragment;
    private RechrgeResoultFragment mRechrgeResoultFragment;
    private PaymentQuickFragment mPaymentQuickFragment;

    /**
     * Current step: 0 home, 1 user info, 2 pay-method choice, 3 bill pay or quick pay, 4 result.
     * The value 5 is set only by MSG_JUMP_TO_FRIST_FRAGMENT, and showDetails turns it straight
     * back to 0.
     */
    private int count = 0;
    /**
     * Set from the Integer payload of MSG_JUMP_TO_RATE_INFO. It is read at step 3, both to pick
     * the fragment and to decide what the back confirmation checks.
     */
    private int payMethod = 0;    // 1: paybill 2: quickpay
    /**
     * Set true in onDestroy so mHandler drops messages that arrive after the activity is gone;
     * reset to false in onCreate.
     */
    private boolean isGetPic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        isGetPic = false;
        showDetails();
    }

    /**
     * Shows the fragment for the current count. Fragments are created lazily and kept in fields,
     * so going back and forward again reuses the same instance. With count 0 it is reached from
     * onCreate, where the container is still empty, so it uses add; later steps use replace. Any
     * count outside 0 to 5 commits nothing.
     */
    public void showDetails() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (count == 0) {
            if (mPaymentHomeFragment == null) {
                mPaymentHomeFragment = new PaymentHomeFragment(mHandler);
            }
            ft.add(R.id.details, mPaymentHomeFragment);
            ft.commit();
        } else if (count == 1) {
        	// commit() throws IllegalStateException once the activity state has been saved; the
        	// catch logs it and the previous fragment stays on screen.
        	try {
	            if (mPaymentHomeUserInfoFragment == null) {
	                mPaymentHomeUserInfoFragment = new PaymentHomeUserInfoFragment(mHandler);
	            }
	            ft.replace(R.id.details, mPaymentHomeUserInfoFragment);
	            ft.commit();
        	} catch (IllegalStateException e) {
        		LogX.i("", " IllegalStateException " + e);
        	}
        } else if (count == 2) {
        	try {
	            if (mPayMethodSelectFragment == null) {
	                mPayMethodSelectFragment = new PayMethodSelectFragment(mHandler);
	            }
	            ft.replace(R.id.details, mPayMethodSelectFragment);
	            ft.commit();
        	} catch (IllegalStateException e) {
        		LogX.i("", " IllegalStateException " + e);
        	}
        } else if (count == 3) {
        	// payMethod 1 shows the bill-pay fragment and 2 the quick-pay fragment; with any other
        	// value nothing is shown and count still reads 3.
        	if (payMethod == 1) {
        		try {
	                if (mPaymentBillPayFragment == null) {
	                    mPaymentBillPayFragment = new PaymentBillPayFragment(mHandler);
	                }
	                ft.replace(R.id.details, mPaymentBillPayFragment);
	                ft.commit();
        		} catch (IllegalStateException e) {
            		LogX.i("", " IllegalStateException " + e);
            	}
        	} else if (payMethod == 2) {
        		try {
        			if (mPaymentQuickFragment == null) {
        				mPaymentQuickFragment = new PaymentQuickFragment(mHandler);
        			}
                    ft.replace(R.id.details, mPaymentQuickFragment);
                    ft.commit();
        		} catch (IllegalStateException e) {
            		LogX.i("", " IllegalStateException " + e);
            	}
        	}
        } else if (count == 4) {
        	try {
	            if (mRechrgeResoultFragment == null) {
	                mRechrgeResoultFragment = new RechrgeResoultFragment(mHandler);
	            }
	            ft.replace(R.id.details, mRechrgeResoultFragment);
	            // commitAllowingStateLoss lets the result screen appear even after the state was
	            // saved, where commit() would throw.
	            ft.commitAllowingStateLoss();
        	} catch (IllegalStateException e) {
        		LogX.i("", " IllegalStateException " + e);
        	}
        } else if (count == 5) {//支付成功的返回
        	// Resets count before the replace so the back key treats the screen as the payment
        	// home page.
        	count = 0;
            if (mPaymentHomeFragment == null) {
                mPaymentHomeFragment = new PaymentHomeFragment(mHandler);
            }
            ft.replace(R.id.details, mPaymentHomeFragment);
            ft.commitAllowingStateLoss();
        }
    }
    
    /**
     * Marks the activity as gone for mHandler and drops the references to the step fragments.
     */
    @Override
    protected void onDestroy(){
    	isGetPic = true;
    	mPaymentHomeFragment = null;
    	mPaymentHomeUserInfoFragment = null;
    	mPayMethodSelectFragment = null;
    	mPaymentBillPayFragment = null;
    	mRechrgeResoultFragment = null;
    	mPaymentQuickFragment = null;
    	super.onDestroy();
    }

    /**
     * Receives step changes from the fragments, casting payloads without checks. SHOW_INFO expects
     * a Bundle, stored as the application-wide paymentBundle that the user-info fragment reads.
     * SELECT_PAY_METHOD expects the amount as a String, and RATE_INFO an Integer pay method;
     * unknown codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (!isGetPic) {
	            switch (msg.what) {
		            case MSG_JUMP_TO_SHOW_INFO:
		                SuningEBuyApplication.getInstance().paymentBundle = (Bundle)msg.obj;
		                count = 1;
		                showDetails();
		                break;
		            case MSG_JUMP_TO_SELECT_PAY_METHOD:
		            	count = 2;
		            	SuningEBuyApplication.getInstance().needpay = (String)msg.obj;
		            	showDetails();
		            	break;
		            case MSG_JUMP_TO_RATE_INFO:
		            	count = 3;
		            	payMethod = (Integer)msg.obj;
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
	            }
	    	}
        }
    };
    
	/**
	 * Back handling per step, only for the first press (repeat count 0). Returning true consumes
	 * the key; at step 1 or 2, a press whose fragment is not visible falls through to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (count == 0) {//支付首页 跳转到抽屉
				// Sets the static fields SuningTabActivity reads to open the category tab, then
				// starts it. At step 0 the key is consumed even when the home fragment is not
				// visible.
				if (mPaymentHomeFragment != null && mPaymentHomeFragment.isVisible()) {
					 SuningTabActivity.tabIndex = 1;
						SuningTabActivity.cla = CategoryActivity.class;
						SuningTabActivity.activityName = "category";
						SuningTabActivity.isout = true;
					Intent mItent = new Intent(this, SuningTabActivity.class);
					startActivity(mItent);
				}
				return true;
			} else if (count == 1) {
				if (mPaymentHomeUserInfoFragment != null && mPaymentHomeUserInfoFragment.isVisible()) {
					FragmentTransaction ft = getFragmentManager().beginTransaction();
		            // Goes back one step by swapping in the stored previous fragment directly
		            // rather than through showDetails, then decrements count to match.
		            ft.replace(R.id.details, mPaymentHomeFragment);
		            ft.commit();
		            count = count - 1;
					return true;
				}
			} else if (count == 2) {
				if (mPayMethodSelectFragment != null && mPayMethodSelectFragment.isVisible()) {
					FragmentTransaction ft = getFragmentManager().beginTransaction();
		            ft.replace(R.id.details, mPaymentHomeUserInfoFragment);
		            ft.commit();
		            count = count - 1;
					return true;
				}
			} else if (count == 3) {
				// Asks for confirmation before leaving bill pay or quick pay. The dialog's window
				// content is replaced with R.layout.mydialog after show(), and its text and window
				// sizes are set through TextUtil.
				final AlertDialog builder = new AlertDialog.Builder(this).create();
				builder.show();
				Window window = builder.getWindow();
				window.setContentView(R.layout.mydialog);
				Button okBt = (Button) window.findViewById(R.id.dialogOk);
				Button cancleBt = (Button) window.findViewById(R.id.dialogcancle);
				TextView promptText = (TextView) window.findViewById(R.id.dialogText);
				promptText.setText(getResources().getString(R.string.pay_home_page));
				promptText.setTextSize(TextUtil.formateTextSize("48"));
				cancleBt.setTextSize(TextUtil.formateTextSize("40"));
				okBt.setTextSize(TextUtil.formateTextSize("40"));
				WindowManager.LayoutParams params = builder.getWindow().getAttributes();
				params.width = TextUtil.formateTextSize("1530", "WIDTH");
				params.height = TextUtil.formateTextSize("651", "HEIGHT");
				builder.getWindow().setAttributes(params);
				// Focus starts on the OK button.
				okBt.requestFocus();
				okBt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// OK returns straight to the home fragment and sets count to 0 only while
						// the fragment for the chosen pay method is visible; the dialog closes
						// either way.
						if (payMethod == 1) {
							if (mPaymentBillPayFragment != null && mPaymentBillPayFragment.isVisible()) {
								FragmentTransaction ft = getFragmentManager().beginTransaction();
					            ft.replace(R.id.details, mPaymentHomeFragment);
					            ft.commit();
					            count = 0;
							}
						} else if (payMethod == 2) {
							if (mPaymentQuickFragment != null && mPaymentQuickFragment.isVisible()) {
								FragmentTransaction ft = getFragmentManager().beginTransaction();
					            ft.replace(R.id.details, mPaymentHomeFragment);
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
				// Same confirmation at the result step; OK returns to the payment home only while
				// the result fragment is visible.
				final AlertDialog builder = new AlertDialog.Builder(this).create();
				builder.show();
				Window window = builder.getWindow();
				window.setContentView(R.layout.mydialog);
				Button okBt = (Button) window.findViewById(R.id.dialogOk);
				Button cancleBt = (Button) window.findViewById(R.id.dialogcancle);
				TextView promptText = (TextView) window.findViewById(R.id.dialogText);
				promptText.setText("是否返回充值首页");
				promptText.setTextSize(TextUtil.formateTextSize("48"));
				cancleBt.setTextSize(TextUtil.formateTextSize("40"));
				okBt.setTextSize(TextUtil.formateTextSize("40"));
				WindowManager.LayoutParams params = builder.getWindow().getAttributes();
				params.width = TextUtil.formateTextSize("1530", "WIDTH");
				params.height = TextUtil.formateTextSize("651", "HEIGHT");
				builder.getWindow().setAttributes(params);
				okBt.requestFocus();
				okBt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mRechrgeResoultFragment != null && mRechrgeResoultFragment.isVisible()) {
							FragmentTransaction ft = getFragmentManager().beginTransaction();
				            ft.replace(R.id.details, mPaymentHomeFragment);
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
		// Other keys, repeated presses and unhandled back presses go to the default Activity
		// handling.
		return super.onKeyDown(keyCode, event);
	}
}
