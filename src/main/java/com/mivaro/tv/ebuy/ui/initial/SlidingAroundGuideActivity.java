/*
 * Shows a three-page guide in a ViewPager, driven by directional-pad keys. mId tracks the page:
 * left and right key releases move it within 0 to 2. Pressing right on the last page, or clicking
 * the last image, opens the main tab screen and sends a private broadcast that this activity's own
 * receiver answers by finishing. The page views are built up front into mListViews, and the
 * adapter adds and removes them by position.
 */
package com.mivaro.tv.ebuy.ui.initial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:app引导界面
 */
public class SlidingAroundGuideActivity extends SuningEBuyActivity implements View.OnClickListener {

    private ViewPager myViewPager;
    private MyPagerAdapter myAdapter;
    private List<View> mListViews;
    /**
     * Only the key listener changes this index, because onPageSelected is empty. It always stays
     * within 0 to 2.
     */
    private int mId=0;
    /**
     * Used both to send and to receive the broadcast that closes this screen.
     */
    private static final String EBUY_TV_GUIDE_FINISH_ACTION = "com.mivaro.ebuy.tv.guide";
    /**
     * One drawable per page, indexed by the same position passed to generateContentView.
     */
    private int[] mGuideImg = { R.drawable.new_version_1, R.drawable.new_version_2, R.drawable.new_version_3 };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guild_main);
        // The adapter reads mListViews only when it creates or removes a page, and always by
        // position.
        myAdapter = new MyPagerAdapter();
        mListViews = new ArrayList<View>();

        myViewPager = (ViewPager) findViewById(R.id.viewpagerguild);
        myViewPager.setAdapter(myAdapter);

        // The count 3 must match getCount and the length of mGuideImg, or get(position) and
        // mGuideImg[i] go out of range.
        for (int i = 0; i < 3; i++) {
            mListViews.add(generateContentView(i));
        }

        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
        // The pager needs focus so the key listener below receives directional-pad events.
        myViewPager.setFocusable(true);
        myViewPager.requestFocus();

        myViewPager.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogX.d(this, "waimianid=" + mId);
                // 左键：切换到上一页
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mId == 0) {
                        // 视图切换到第一个大图片
                        myViewPager.setCurrentItem(0);
                    } else {
                        // 当前activity的id号减下去，并且视图切换到相应的位置
                        LogX.d(this, "leftid=" + mId);
                        mId--;
                        myViewPager.setCurrentItem(mId);

                    }

                }
                // 右键：切换到下一页，最后一页时进入主页面
                else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_UP) {
                    // On the last page the right key leaves the guide instead of advancing.
                    if (mId == 2) {
                        SuningEBuyDBHelper.mIsBoot = true;
                        redirectActivity();
                    } else {
                        // 当前activity的id号加上去，并且视图切换到相应的位置
                        LogX.d(this, "rightid=" + mId);
                        mId++;
                        myViewPager.setCurrentItem(mId);

                    }

                }
                // Returning false leaves the event unconsumed, so normal key handling still runs
                // after this listener.
                return false;
            }
        });
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(EBUY_TV_GUIDE_FINISH_ACTION);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 进入主页面，并通知引导页关闭
     */
    protected void redirectActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SuningTabActivity.class);

        // The tab screen starts first. Then the broadcast reaches mBroadcastReceiver, which
        // finishes this activity.
        startActivity(intent);
        // 发送广播，通知引导页关闭
        Intent finishIntent = new Intent();
        finishIntent.setAction(EBUY_TV_GUIDE_FINISH_ACTION);
        sendBroadcast(finishIntent);
    }

    // 创建视图界面
    private View generateContentView(int i) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.guild_view, null);
        ImageView groupBuyImageView = (ImageView) view.findViewById(R.id.viewpagerGuildImg);
        // Only the last page's image gets a click listener, which leads to onClick.
        if (i == 2) {
            groupBuyImageView.setOnClickListener(this);
        }
        // The guide image is set as the ImageView's background.
        groupBuyImageView.setBackgroundResource(mGuideImg[i]);
        return view;
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    // 最后一页的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every page's image has this id, but only the last one has a listener, so only that
            // click arrives here.
            case R.id.viewpagerGuildImg:
                SuningEBuyDBHelper.mIsBoot = true;
                redirectActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LogX.d(this, "whatthe");
        
        // References are dropped before super.onDestroy, and the receiver is unregistered after
        // it.
        if (myAdapter != null) {
            myAdapter = null;
        }
        if (mGuideImg != null) {
            mGuideImg = null;
        }
        if (myViewPager != null) {
            myViewPager = null;
        }
        if (mListViews != null) {
            mListViews = null;
        }
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    // 广播接受者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // Any broadcast with another action is ignored.
                if (action.equals(EBUY_TV_GUIDE_FINISH_ACTION)) {
                    finish();
                }
            }
        }
    };
}
