/*
 * Hosts one of four fragments in the details container and switches between them. onCreate picks
 * the starting page from the application's eppStatus and takes its arguments from the
 * application's shared activateBundle. After that, the fragments post messages to mHandler, which
 * sets count (and usually a new argument bundle) before showDetails swaps the fragment in. The
 * back key returns pages 2 and 3 to page 0, and from pages 0 and 1 it sends a broadcast instead of
 * leaving through the default path.
 */
package com.mivaro.tv.ebuy.ui.myyfb;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;

public class YfbActivateActivity extends SuningEBuyActivity {
    private YfbActivateFragment mYfbActivateFragment;
    private YfbJudgeBindModileFragment mYfbJudgeBindModileFragment;
    private YfbbalanceFragment mYfbbalanceFragment;
    private YfbBindMobileFragment mYfbBindMobileFragment;

    /**
     * Message codes that the fragments put in Message.what; handleMessage matches them to pages.
     */
    public static final int MSG_SHOW_BIND_FRG = 1025;
    public static final int MSG_SHOW_ACTIVATE_FRG = 1026;
    public static final int MSG_SHOW_EBUY_BALANCE = 1029;
    public static final int MSG_DISS_MISS_ACTIVATE_POP = 1027;
    public static final int MSG_SHOW_JUDGE_BIND_MODILE_FRG = 1028;
    /**
     * 当前显示的页面：0 判断绑定手机，1 余额，2 绑定手机，3 激活
     */
    private int count = 0;

    private Bundle mBundle;
    /**
     * Chooses between add and replace, so the first page is added to an empty container and later
     * pages replace it.
     */
    private boolean isfirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        // After a recreation the saved state is non-null, so isfirst is false and the first page
        // uses replace, which swaps out any fragment restored into the container.
        isfirst = savedInstanceState == null;
        mBundle = SuningEBuyApplication.getInstance().activateBundle;
        // 更新count的值
        String eppStatus = SuningEBuyApplication.getInstance().eppStatus;
        // Any status other than "0" or "1" leaves count at 0, so the bind-phone check page is
        // shown.
        if ("0".equals(eppStatus)) {
            count = 0;
        } else if ("1".equals(eppStatus)) {
            count = 1;
        }

        showDetails();
    }

    /**
     * Every case except the balance one reads msg.obj as the Bundle for the next page; the balance
     * case keeps the current mBundle. Unknown codes change nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_BIND_FRG:
                    count = 2;
                    mBundle = (Bundle) msg.obj;
                    showDetails();
                    break;
                case MSG_SHOW_ACTIVATE_FRG:
                    count = 3;
                    mBundle = (Bundle) msg.obj;
                    showDetails();
                    break;
                case MSG_SHOW_JUDGE_BIND_MODILE_FRG:
                    count = 0;
                    mBundle = (Bundle) msg.obj;
                    showDetails();
                    break;
                case MSG_SHOW_EBUY_BALANCE:
                    count = 1;
                    showDetails();
                    break;
            }
        }

    };

    /**
     * Creates each fragment the first time it is needed and reuses it afterwards. Pages 0, 2 and 3
     * receive mBundle as arguments before each transaction, while the balance page receives none.
     * Only pages 0 and 1 can be the starting page, so only they check isfirst; pages 2 and 3
     * always replace.
     */
    public void showDetails() {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (count == 0) {
            if (mYfbJudgeBindModileFragment == null) {
                mYfbJudgeBindModileFragment = new YfbJudgeBindModileFragment(
                        mHandler);
            }
            // For example, on a fresh start with eppStatus "1": count is 1 and isfirst is true, so
            // the balance fragment is added and isfirst becomes false. A later MSG_SHOW_BIND_FRG
            // sets count to 2, and the bind-mobile fragment replaces the balance page.
            if (isfirst) {
                isfirst = false;
                mYfbJudgeBindModileFragment.setArguments(mBundle);
                ft.add(R.id.details, mYfbJudgeBindModileFragment);
                ft.commit();
            } else {
                mYfbJudgeBindModileFragment.setArguments(mBundle);
                ft.replace(R.id.details, mYfbJudgeBindModileFragment);
                ft.commit();
            }
        } else if (count == 1) {
            if (mYfbbalanceFragment == null) {
                mYfbbalanceFragment = new YfbbalanceFragment();
            }
            if (isfirst) {
                isfirst = false;
                ft.add(R.id.details, mYfbbalanceFragment);
                ft.commit();
            } else {
                ft.replace(R.id.details, mYfbbalanceFragment);
                ft.commit();
            }
        } else if (count == 2) { // 绑定手机界面
            if (mYfbBindMobileFragment == null) {
                mYfbBindMobileFragment = new YfbBindMobileFragment(mHandler);
            }
            mYfbBindMobileFragment.setArguments(mBundle);
            ft.replace(R.id.details, mYfbBindMobileFragment);
            ft.commit();
        } else if (count == 3) { // 激活壹付宝界面
            if (mYfbActivateFragment == null) {
                mYfbActivateFragment = new YfbActivateFragment(mHandler);
            }
            mYfbActivateFragment.setArguments(mBundle);
            ft.replace(R.id.details, mYfbActivateFragment);
            ft.commit();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag; a recreated activity sets it again in onCreate.
        isfirst = true;
        // Empties the shared application bundle so the next launch of this screen does not start
        // with arguments left over from this one.
        SuningEBuyApplication.getInstance().activateBundle.clear();
        mYfbJudgeBindModileFragment = null;
        mYfbBindMobileFragment = null;
        mYfbActivateFragment = null;
        mYfbbalanceFragment = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 means a held key acts only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // From pages 0 and 1 the key is consumed and the "start_activity_person" broadcast is
            // sent; the activity does not call finish here.
            if (count == 0 || count == 1) {
                Intent intent = new Intent();
                intent.setAction("start_activity_person");
                sendBroadcast(intent);
                return true;

                /**
                 * 绑定手机界面
                 */
            } else if (count == 2 && mYfbBindMobileFragment != null
                    && mYfbBindMobileFragment.isVisible()) {

                FragmentTransaction ft = getFragmentManager()
                        .beginTransaction();
                // Reuses the page-0 fragment, which must already exist. It is given the
                // application's activateBundle rather than mBundle, so the check page gets its
                // starting arguments back.
                mYfbJudgeBindModileFragment
                        .setArguments(SuningEBuyApplication.getInstance().activateBundle);
                ft.replace(R.id.details, mYfbJudgeBindModileFragment);
                ft.commit();
                count = 0;
                return true;
                /**
                 * 激活界面
                 */
            } else if (count == 3 && mYfbActivateFragment != null) {
                // An open popup is closed first and the key is consumed, so the next back press
                // leaves the page.
                if (mYfbActivateFragment.popIsShowing()) {
                    mYfbActivateFragment.dismissPop();
                    return true;
                } else if (mYfbActivateFragment.isVisible()) {
                    FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    mYfbJudgeBindModileFragment
                            .setArguments(SuningEBuyApplication.getInstance().activateBundle);
                    ft.replace(R.id.details, mYfbJudgeBindModileFragment);
                    ft.commit();
                    count = 0;
                    return true;
                }
            }
        }
        // Other keys, and back presses that match no case above (for example page 2 while its
        // fragment is not visible), go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
