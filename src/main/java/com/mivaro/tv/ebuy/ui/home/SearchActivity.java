/*
 * Hosts a search flow in the single container R.id.details and swaps its content by the step
 * counter count. A value of 0 means the input page, 1 means mixed results and 2 means sub-results.
 * The fragments get mHandler and post messages to it. The handler sets count and calls
 * showDetails, which creates each fragment once and then reuses it. Back closes a fragment's popup
 * first, otherwise it returns to the input page. After onDestroy the handler ignores every
 * message.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.ui.search.MixSearchFragment;
import com.mivaro.tv.ebuy.ui.search.SubSearchResultsFragment;
import com.mivaro.tv.ebuy.util.assistant.ActivityNavigator;
import com.mivaro.tv.sdk.logger.LogX;

public class SearchActivity extends SuningEBuyActivity {

    /**
     * Selects which fragment showDetails puts in the container. Only 0, 1 and 2 have a branch.
     */
    private int count = 0;
    /**
     * What codes the fragments post to mHandler. Each one moves the screen to a results step.
     */
    public static final int MSG_JUMP_TO_SEARCH_RESOULT = 65537;
    public static final int MSG_JUMP_TO_SUB_SEARCH = 131073;
    private GoSearchFragment mGoSearchFragment;
    private MixSearchFragment mMixSearchFragment;
    private SubSearchResultsFragment mSubSearchResultsFragment;
    private String keyWord;
    /**
     * Set to true in onDestroy, so messages that arrive late cause no fragment transaction on a
     * destroyed activity.
     */
    private boolean isGetPic = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        // Resets the guard so the handler takes messages again. With count still 0, showDetails
        // adds the input fragment.
        isGetPic = false;
        showDetails();
    }

    /**
     * This one handler instance is passed to every fragment, which is how they drive the step
     * changes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isGetPic) {
                return;
            }
            switch (msg.what) {
                case MSG_JUMP_TO_SEARCH_RESOULT:
                    // Opened on its own (the main flow's search box) the results go to the
                    // goods list; as a tab of SuningTabActivity they stay in this screen.
                    if (getParent() == null) {
                        ActivityNavigator.openSearchList(SearchActivity.this, null, "100",
                                (String) msg.obj, null, null, null);
                        // Breaking here skips the in-place swap, so count stays 0 when the list is
                        // opened elsewhere.
                        break;
                    }
                    count = 1;
                    // The keyword is stored before showDetails, because that method copies it into
                    // the application singleton.
                    keyWord = (String) msg.obj;
                    showDetails();
                    break;
                case MSG_JUMP_TO_SUB_SEARCH:
                    // No keyword is read for this step, so keyWord keeps its earlier value.
                    count = 2;
                    showDetails();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates each fragment lazily and keeps the same instance across swaps. Step 0 uses add and
     * later steps use replace. Returning to step 0 happens through onKeyDown's replace rather than
     * a second add.
     */
    public void showDetails() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (count == 0) {
            try {
                if (mGoSearchFragment == null) {
                    mGoSearchFragment = new GoSearchFragment(mHandler);
                }
                ft.add(R.id.details, mGoSearchFragment);
                ft.commit();
            } catch (IllegalStateException e) {
                LogX.i("", " IllegalStateException " + e);
            }
        } else if (count == 1) {
            try {
                if (mMixSearchFragment == null) {
                    mMixSearchFragment = new MixSearchFragment(mHandler);
                }
                // The results fragment gets the keyword through this application-wide field rather
                // than fragment arguments.
                SuningEBuyApplication.getInstance().keyWord = keyWord;
                ft.replace(R.id.details, mMixSearchFragment);
                ft.commit();
            } catch (IllegalStateException e) {
                LogX.i("", " IllegalStateException " + e);
            }
        } else if (count == 2) {
            try {
                if (mSubSearchResultsFragment == null) {
                    mSubSearchResultsFragment = new SubSearchResultsFragment(mHandler);
                }
                ft.replace(R.id.details, mSubSearchResultsFragment);
                ft.commit();
            } catch (IllegalStateException e) {
                LogX.i("", " IllegalStateException " + e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard is set first, so the handler drops any message that is still queued.
        isGetPic = true;
        if (mGoSearchFragment != null) {
            mGoSearchFragment = null;
        }
        if (mMixSearchFragment != null) {
            mMixSearchFragment = null;
        }
        if (mSubSearchResultsFragment != null) {
            mSubSearchResultsFragment = null;
        }
    }

    /**
     * Handles only the first Back press, where the repeat count is 0. On a results step with no
     * popup, count is reset to 0 before the visibility check. For example, with count 1 and the
     * mixed results visible, the input fragment replaces them and the key is consumed. If they are
     * not visible, the key falls through to default handling with count already 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (count == 0) {
                // Back first closes an open popup. With no popup on the input page, the system
                // handles it (the default handling below).
                if (mGoSearchFragment != null && mGoSearchFragment.popIsShowing()) {
                    mGoSearchFragment.dismissPop();
                    return true;
                }
            } else if (count == 1) {
                if (mMixSearchFragment != null && mMixSearchFragment.popIsShowing()) {
                    mMixSearchFragment.dismissPop();
                    return true;
                } else {
                    count = 0;
                    if (mMixSearchFragment != null && mMixSearchFragment.isVisible()) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // Reuses the input fragment instance that onCreate added, so the input
                        // page comes back as the same object.
                        ft.replace(R.id.details, mGoSearchFragment);
                        ft.commit();
                        return true;
                    }
                }
            } else if (count == 2) {
                if (mSubSearchResultsFragment != null && mSubSearchResultsFragment.popIsShowing()) {
                    mSubSearchResultsFragment.dismissPop();
                    return true;
                } else {
                    count = 0;
                    if (mSubSearchResultsFragment != null && mSubSearchResultsFragment.isVisible()) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.details, mGoSearchFragment);
                        ft.commit();
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
