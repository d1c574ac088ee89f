/*
 * Shows one page of the shopping home ViewPager: a background picture loaded through the
 * application's image loader plus three lines of text, coloured and placed from the page's
 * HomePicture. setArguments stores the page index and content before the view exists, and
 * onCreateView fills the layout from them. An entrance animation is played from onViewCreated or
 * setUserVisibleHint, and getAnimationType picks its kind from the words behaviour and this page's
 * index relative to the activity's currentPage. D-pad keys on the focusable background image reach
 * onKey, which opens the thumbnail popup, hands the picture to the activity, or plays an exit
 * animation and jumps the pager to the neighbouring page with wrap-around.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.HomePicture;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.home.ShoppingHomeActivity;
import com.mivaro.tv.ebuy.util.FocusUtils;
import com.mivaro.tv.ebuy.util.ViewLayoutHelper;

/**
 * 购物页面内容
 */
public class ShoppingHomeContentFragment extends BaseFragment implements View.OnKeyListener
{
    /**
     * Index of this page within the pager, read from the "position" argument; it also becomes the
     * root view's id and drives animation choice and left/right navigation.
     */
    private int position = 0;

    /**
     * Page content from the "content" argument; stays null when that entry is missing or is not a
     * HomePicture.
     */
    public HomePicture homePicture = null;

    /**
     *  文字动画的偏移值
     */
    private static final long OFFSET_ANIM = 100;

    /**动画持续时间*/
    private static final long ANIM_DURATION = 600;

    /**
     * Captures index and content from the argument bundle; the instanceof check leaves homePicture
     * unchanged for an entry of any other type.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setArguments(Bundle bundle)
    {
        super.setArguments(bundle);
        if (bundle != null)
        {
            // A missing "position" key yields 0 from getInt.
            position = bundle.getInt("position");
            Object obj = bundle.get("content");
            if (obj != null && obj instanceof HomePicture)
            {
                homePicture = (HomePicture)obj;
            }
        }

        String message = "setArguments:position=" + position;
    }

    /**
     * 设置是否显示给用户对提示
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        String message = "setUserVisibleHint1:position=" + position + ";isVisibleToUser:" + isVisibleToUser;
        // Replays the entrance animation each time the page becomes visible; a hint that arrives
        // before the view exists plays nothing here.
        if (isVisibleToUser && getView() != null)
        {
            playAnimation(getAnimationType());
        }
    }

    /**
     * Plays the entrance animation right after the view is built in only three cases: this is page
     * 0 and currentPage is the last page, this is the last page and currentPage is 0, or both are
     * 0. With 5 pages, position 0 with currentPage 4 plays, while position 2 with currentPage 1
     * does not. Without a pager mCount stays 0, so only position 0 with currentPage 0 matches.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        String message = "onViewCreated:position=" + position;

        int mPosition = 0;
        if (getActivity() instanceof ShoppingHomeActivity)
        {
            ShoppingHomeActivity activity = (ShoppingHomeActivity)getActivity();
            mPosition = activity.currentPage;
        }

        ViewPager vp = (ViewPager)getActivity().findViewById(R.id.shopping_home_content);

        int mCount = 0;
        if (vp != null)
        {
            mCount = vp.getAdapter().getCount();
        }

        if ((position == 0 && mPosition == mCount - 1) || (position == mCount - 1 && mPosition == 0) || (position == 0 && position == mPosition))
        {
            playAnimation(getAnimationType());
        }
    }

    /**
     * Chooses an entrance animation type by comparing this page's position with the activity's
     * currentPage, treating page 0 and the last page as neighbours. A null homePicture counts as
     * behaviour "1"; any other behaviour value, including null, gives 0.
     */
    private int getAnimationType()
    {
        int animationType = 0;
        int mPosition = 0;
        int mCount = 0;

        String wordsBehavior = "1";
        if (homePicture != null)
        {
            wordsBehavior = homePicture.getWordsbehavior();
        }

        if (getActivity() instanceof ShoppingHomeActivity)
        {
            ShoppingHomeActivity activity = (ShoppingHomeActivity)getActivity();
            mPosition = activity.currentPage;
        }

        ViewPager vp = (ViewPager)getActivity().findViewById(R.id.shopping_home_content);
        if (vp != null)
        {
            mCount = vp.getAdapter().getCount();
        }

        // Behaviour "1" gives 1 (slide in from the left by x/8) when this page is before
        // currentPage without wrapping, or is the last page while currentPage is 0; every other
        // case, including page 0 with currentPage last, gives 0 (slide in from the right). Example
        // with 5 pages: position 4 and currentPage 0 gives 1.
        if ("1".equals(wordsBehavior))
        {
            if (position > mPosition)
            {
                if (position == mCount - 1 && mPosition == 0)
                {
                    animationType = 1;
                }
            }
            else if (position < mPosition)
            {
                if (position == 0 && mPosition == mCount - 1)
                {
                }
                else
                {
                    animationType = 1;
                }
            }
            else if (position == mPosition)
            {
                if (position == 0)
                {
                }
            }
        }
        else if ("2".equals(wordsBehavior))
        {
            // Behaviour "2" gives 3 (from the left by x/4) in exactly the cases where behaviour
            // "1" gives 1, and 2 (from the right by x/2) otherwise, except that a page equal to
            // currentPage gives 2 only when it is page 0 and 0 when it is not.
            if (position > mPosition)
            {
                if (position == mCount - 1 && mPosition == 0)
                {
                    animationType = 3;
                }
                else
                {
                    animationType = 2;
                }
            }
            else if (position < mPosition)
            {
                if (position == 0 && mPosition == mCount - 1)
                {
                    animationType = 2;
                }
                else
                {
                    animationType = 3;
                }
            }
            else if (position == mPosition)
            {
                if (position == 0)
                {
                    animationType = 2;
                }
            }
        }
        return animationType;
    }

    /**
     * 播放动画
     * @param animType 动画类型
     */
    @SuppressWarnings("deprecation")
    private void playAnimation(int animType)
    {
        // Runs one animation type on the background and the three text views, staggered: the
        // background starts at once and the words 700, 800 and 900 ms in, so with a 600 ms
        // duration the background finishes 100 ms before the first word starts.
        if (getView() != null)
        {
            //背景动画
            View bgView = getView().findViewById(R.id.item_shopping_home_content_bg);
            //字1动画
            View word1View = getView().findViewById(R.id.item_shopping_home_content_word1);
            View word2View = getView().findViewById(R.id.item_shopping_home_content_word2);
            View word3View = getView().findViewById(R.id.item_shopping_home_content_word3);

            //图片动画
            animateView(bgView, animType, 0);
            // 文字1 的动画
            animateView(word1View, animType, ANIM_DURATION + OFFSET_ANIM);
            // 文字2 的动画
            animateView(word2View, animType, ANIM_DURATION + OFFSET_ANIM * 2);
            // 文字3 的动画
            animateView(word3View, animType, ANIM_DURATION + OFFSET_ANIM * 3);
        }
    }

    /**
     * Builds a combined slide and fade for one view. Types 0 to 3 slide from an absolute x offset
     * to the view's own place while fading 0 to 1; types 4 to 7 slide from its place to an
     * absolute offset while fading 1 to 0. x is the application's screen width, so with 1920 the
     * offsets are 960 for x/2, 480 for x/4 and 240 for x/8.
     */
    private void animateView(View view, int animType, long startOffset)
    {
        // A view absent from the layout is skipped so the others still animate.
        if(view == null){
            return;
        }
        AlphaAnimation alphaAnimation = null;
        TranslateAnimation translateAnimation = null;
        int alpha = 1;
        SuningTVEBuyApplication application = SuningTVEBuyApplication.getInstance();
        float x = application.getScreenWidth();
        if(animType == 0){
            //文字从最右边缓慢出来
            translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, x/2, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,0);
            alphaAnimation = new AlphaAnimation(0, alpha);
        }else if(animType == 1){
            //文字缓慢从左边出来
            translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, -x/8, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,0);
            alphaAnimation = new AlphaAnimation(0, alpha);
        }else if(animType == 2){
            //照片和字从最右边缓慢出来
            translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, x/2, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,0);
            alphaAnimation = new AlphaAnimation(0, alpha);
        }else if(animType == 3){
            //从左边缓慢出来
            translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, -x/4, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,0);
            alphaAnimation = new AlphaAnimation(0, alpha);
        }else if(animType == 4){
            //照片与字向右移动x/2的距离并消失
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,x/2,Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF,0);
            alphaAnimation = new AlphaAnimation(alpha, 0);
        }else if(animType == 5){
            //图片向左消失，文字向左移动
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,-x/4,Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF,0);
            alphaAnimation = new AlphaAnimation(alpha, 0);
        }else if(animType == 6){
            //图片文字从左往右移动
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.ABSOLUTE,x/2, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF,0);
            // Types 6 and 4 build the same motion, as do types 2 and 0.
            alphaAnimation = new AlphaAnimation(alpha, 0);
        }else if(animType == 7){
            //照片与字向左移动一个x/2的距离
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,-x/2,Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF,0);
            alphaAnimation = new AlphaAnimation(alpha, 0);
        }

        // Passing true makes the set's interpolator apply to both children.
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(translateAnimation);
        animSet.addAnimation(alphaAnimation);
        // Duration set on the set applies to each child, so slide and fade run together.
        animSet.setDuration(ANIM_DURATION);
        animSet.setStartOffset(startOffset);
        animSet.setInterpolator(getActivity(), android.R.anim.accelerate_decelerate_interpolator);
        // fillBefore applies the first frame during the start offset, so words starting at alpha 0
        // stay hidden until their turn; fillAfter keeps the end frame, so after an exit type the
        // view stays faded and shifted until another animation replaces it.
        animSet.setFillBefore(true);
        animSet.setFillAfter(true);
        view.startAnimation(animSet);
    }

    /**
     * Inflates the page layout and fills it from homePicture; without homePicture all texts are
     * empty and the behaviour is "", so word1 gets no behaviour-specific margin.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        String message = "onCreateView:position=" + position;
        View rootView = inflater.inflate(R.layout.item_shopping_home_content, container, false);
        
        // The root view's id is set to the page index.
        rootView.setId(position);
        ImageView iconImg = (ImageView)rootView.findViewById(R.id.item_shopping_home_content_bg);
        TextView word1TextView = (TextView)rootView.findViewById(R.id.item_shopping_home_content_word1);
        TextView word2TextView = (TextView)rootView.findViewById(R.id.item_shopping_home_content_word2);
        TextView word3TextView = (TextView)rootView.findViewById(R.id.item_shopping_home_content_word3);
        String backGround = "";
        String word1 = "";
        String word2 = "";
        String word3 = "";
        String wordsBehavior = "";
        String wordColor = "";
        if(homePicture!=null ){
            backGround = homePicture.getBackground();
            word1 = homePicture.getWord1();
            word2 = homePicture.getWord2();
            word3 = homePicture.getWord3();
            wordsBehavior = homePicture.getWordsbehavior();
            wordColor = homePicture.getWordscolor();
        }

        // An empty or missing colour falls back to white; any other value must be a colour string
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if (wordColor == null || "".equals(wordColor))
        {
            wordColor = "#FFFFFF";
        }

        // Behaviours "1" and "2" give word1 different first margin values (1220 versus 163), while
        // word2 and word3 keep fixed margins in every case.
        if ("1".equals(wordsBehavior))
        {
            setMargins(1220, 0, 320, 0, word1TextView);
        }
        else if ("2".equals(wordsBehavior))
        {
            setMargins(163, 0, 320, 0, word1TextView);
        }
        ViewLayoutHelper.setLayoutSize(577, Integer.MIN_VALUE, word1TextView);
        setTextSize(90.0F, word1TextView);
        word1TextView.setTextColor(Color.parseColor(wordColor));

        ViewLayoutHelper.setLayoutSize(577, Integer.MIN_VALUE, word2TextView);
        setMargins(0, 0, 30, 0, word2TextView);
        setTextSize(55.0F, word2TextView);
        word2TextView.setTextColor(Color.parseColor(wordColor));

        ViewLayoutHelper.setLayoutSize(577, Integer.MIN_VALUE, word3TextView);
        setMargins(0, 0, 20, 0, word3TextView);
        setTextSize(55.0F, word3TextView);
        word3TextView.setTextColor(Color.parseColor(wordColor));
        // The background is loaded through the application's image loader with the default
        // thumbnail drawable passed alongside.
        SuningTVEBuyApplication.getInstance().getImageLoader().displayImage(backGround, iconImg, R.drawable.bg_shopping_home_thumbnail_default);

        word1TextView.setText(word1);
        word2TextView.setText(word2);
        word3TextView.setText(word3);

        // Only the background image is made focusable and given the key listener, so D-pad input
        // for this page reaches onKey through it.
        FocusUtils.setFocusable(iconImg, true);
        iconImg.setOnKeyListener(this);
        return rootView;
    }

    /**
     * Handles only key-down events; key-up events and other keys return false and go on to normal
     * handling. Up or down opens the activity's thumbnail popup, and centre or Enter passes the
     * page root view and homePicture to the activity's picture switch animation; both casts need
     * the host to be a ShoppingHomeActivity.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        Log.e("ShoppingHomeContentFragment", "onKey:arg0=" + view);
        Log.e("ShoppingHomeContentFragment", "onKey:arg1=" + keyCode);
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            {
    	    	((ShoppingHomeActivity)getActivity()).showThumbnailPopup();
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
            {
                View rootView = getView().findViewById(R.id.item_shopping_home_content_root);
                ((ShoppingHomeActivity)getActivity()).animatePictureSwitch(rootView, homePicture);
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                // 要切换到的图片位置
                int toPosition = 0;

                // A missing pager or a single page consumes the key without doing anything.
                ViewPager vp = (ViewPager)getActivity().findViewById(R.id.shopping_home_content);
                if (vp == null)
                {
                    return true;
                }

                int mCount = vp.getAdapter().getCount();
                //如果只有一张图片就不响应用户点击
                if (mCount == 1)
                {
                    return true;
                }

                // Wraps at both ends: with 5 pages, left on page 0 goes to 4 and right on page 4
                // goes to 0.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    if (position == 0)
                    {
                        toPosition = mCount - 1;
                    }
                    else
                    {
                        toPosition = position - 1;
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    if (position == mCount - 1)
                    {
                        toPosition = 0;
                    }
                    else
                    {
                        toPosition = position + 1;
                    }
                }

                // Defaults to "1" when homePicture is null, the same default getAnimationType
                // uses.
                String wordsBehavior = "1";
                if (homePicture != null)
                {
                    wordsBehavior = homePicture.getWordsbehavior();
                }

                //播放动画
                int animType = 0;
                // Exit animation: left plays 4 for behaviour "1" or 6 for "2", both sliding right
                // by x/2 while fading out; right plays 5 (left by x/4) or 7 (left by x/2). Any
                // other behaviour keeps 0, an entrance slide.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    if ("1".equals(wordsBehavior))
                    {
                        animType = 4;
                    }
                    else if ("2".equals(wordsBehavior))
                    {
                        animType = 6;
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    if ("1".equals(wordsBehavior))
                    {
                        animType = 5;
                    }
                    else if ("2".equals(wordsBehavior))
                    {
                        animType = 7;
                    }
                }
                playAnimation(animType);

                // Passing false jumps to the target page without the pager's smooth scroll;
                // returning true marks the key as handled.
                vp.setCurrentItem(toPosition, false);
                return true;
            }
        }
        return false;
    }

}
