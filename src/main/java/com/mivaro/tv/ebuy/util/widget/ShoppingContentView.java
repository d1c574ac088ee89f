/*
 * Shows one slide of the home recommendation carousel: setContent binds a HomePicture's background
 * image and three words and starts listening for keys, and onKey passes up, down, center and enter
 * to the hosting ShoppingHomeActivity and turns the page on left or right. A page turn plays a
 * staggered exit animation on this view's background and words. When the third word's exit ends,
 * AnimationEndListener hides this view and makes the view tagged with the target page visible and
 * focused. Making a view visible runs the overridden setVisibility, which plays the matching enter
 * animation, syncs the thumbnail gallery and records the page as the activity's pendingPage. The
 * activity's pageCount, pendingPage and lastPage fields carry the last key and page from one view
 * to the next.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.HomePicture;
import com.mivaro.tv.ebuy.ui.home.ShoppingHomeActivity;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.ViewStateUtil;

import java.util.List;

/**
 * 首页推荐内容视图
 *
 */
public class ShoppingContentView extends RelativeLayout implements View.OnKeyListener {

    /**
     * Stays null until setContent gets a non-null picture; until then onKey and setVisibility use
     * word location "1".
     */
    private HomePicture picture; // 当前图片
    /**
     * Zero-based and expected within 0..totalCount-1. onKey wraps around these bounds, and
     * setVisibility compares it with the activity's pendingPage to pick the enter direction.
     */
    private int position; // 当前图片索引
    /**
     * A count of 1 makes left and right do nothing; 5 or more turns on rebinding of the tagged
     * views in onKey.
     */
    private int totalCount; // 总图片数

    public ShoppingContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShoppingContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoppingContentView(Context context) {
        super(context);
    }

    /**
     * 为单个图片视图添加按左右键的过渡动画效果
     *
     * @param contentView   单个图片视图
     * @param direction     按左右键的过渡动画效果
     * @param offset        开始偏移
     * @param showAnim      true，退出动画；false，进入动画
     * @param nextContentView   下一个图片视图
     * */
    private void animateView(View contentView, int direction, long offset, boolean showAnim,
            View nextContentView) {
        // A null view, such as a word missing from the layout, gets no animation and no end
        // listener.
        if (null != contentView) {
            //获取电视屏幕宽度
            float screenWidth = SuningTVEBuyApplication.getInstance().getScreenWidth();
            // Offsets come from the layout params' leftMargin and width, not from the measured
            // size of the view.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            //获取当前单个图片视图距离左边界的偏移
            int leftMargin = params.leftMargin;
            //获取当前单个图片视图宽度
            int width = params.width;

            // Directions 0-3 start shifted and end where the view is laid out (enter); 4-7 start
            // in place and end shifted (exit). With screen width 1920, leftMargin 163 and width
            // 600, direction 0 starts 1920-163+600=2357 px to the right and direction 3 starts
            // -(163+600)=-763 px. Any other direction leaves this null.
            Animation translateAnim = null;
            // 0~3：从水平偏移处平移回原位；4~7：从原位平移到水平偏移处
            if (direction == 0) {
                translateAnim = new TranslateAnimation(Animation.ABSOLUTE, screenWidth - leftMargin
                        + width, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
            } else if (direction == 1) {
                // In the example this is -(163-960+600)=197 px, so the sign depends on where the
                // view sits relative to the screen centre.
                translateAnim = new TranslateAnimation(Animation.ABSOLUTE, -(leftMargin
                        - screenWidth / 2 + width), Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            } else if (direction == 2) {
                // Half the screen width minus leftMargin plus width: 960-163+600=1397 px in the
                // example.
                translateAnim = new TranslateAnimation(Animation.ABSOLUTE, screenWidth / 2
                        - leftMargin + width, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
            } else if (direction == 3) {
                translateAnim = new TranslateAnimation(Animation.ABSOLUTE, -(leftMargin + width),
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
            } else if (direction == 4) {
                // Exit that ends at the same offset direction 0 starts from.
                translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, screenWidth - leftMargin + width, Animation.RELATIVE_TO_SELF,
                        0, Animation.RELATIVE_TO_SELF, 0);
            } else if (direction == 5) {
                // Exit that ends at the same offset direction 1 starts from.
                translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, -(leftMargin - screenWidth / 2 + width),
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            } else if (direction == 6) {
                // Unlike direction 2, width is not added: the example ends 960-163=797 px to the
                // right.
                translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, screenWidth / 2 - leftMargin, Animation.RELATIVE_TO_SELF,
                        0, Animation.RELATIVE_TO_SELF, 0);
            } else if (direction == 7) {
                // Ends at -leftMargin-width, the offset direction 3 starts from.
                translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, -leftMargin - width, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
            }

            /*
             * If showAnim is true, out animation for current item. If showAnim
             * is false, in animation for the item being shown.
             */
            Animation alphaAnim = null;
            // The background only dims to 0.8 when leaving and keeps full alpha when entering,
            // while the words fade fully out or in.
            if (showAnim) {
                if (contentView.getId() == R.id.item_shopping_home_content_bg) {
                    alphaAnim = new AlphaAnimation(1.0f, 0.8f);
                } else {
                    alphaAnim = new AlphaAnimation(1.0f, 0.0f);
                }
            } else {
                if (contentView.getId() == R.id.item_shopping_home_content_bg) {
                    alphaAnim = new AlphaAnimation(1.0f, 1.0f);
                } else {
                    alphaAnim = new AlphaAnimation(0.0f, 1.0f);
                }
            }

            // create animation set
            AnimationSet animSet = new AnimationSet(true);
            // The background never moves, so only its alpha animates and translateAnim is unused
            // for it.
            if (contentView.getId() != R.id.item_shopping_home_content_bg) {
                animSet.addAnimation(translateAnim);
            }
            animSet.addAnimation(alphaAnim);
            // The duration set on the AnimationSet applies 600 ms to each child animation.
            animSet.setDuration(600);
            // The offsets from animateWords stagger the views: the background ends at 600 ms and
            // the third word at 300+600=900 ms.
            animSet.setStartOffset(offset);
            animSet.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
            // Fill-before holds the first frame during the start offset, so an entering word stays
            // at its shifted, transparent start until its turn. Fill-after keeps exited words at
            // their end state until the view is hidden.
            animSet.setFillBefore(true);
            animSet.setFillAfter(true);
            // Each animated view gets its own listener, but only the listener of an exiting third
            // word acts, because that word ends last.
            animSet.setAnimationListener(new AnimationEndListener(this, showAnim, contentView,
                    nextContentView));
            contentView.startAnimation(animSet);
        }
    }

    /**
     * 为图片加载背景，一级推荐词，二级推荐词和三级推荐词视图添加按左右键的过渡动画效果
     *
     * @param contentView   单个图片视图
     * @param direction     按左右键的过渡动画效果
     * @param showAnim      true，退出动画；false，进入动画
     * @param nextContentView   下一个图片视图
     * */
    private void animateWords(View contentView, int direction, boolean showAnim,
            View nextContentView) {
        // All four views share the direction, and each starts 100 ms after the one before it; a
        // view missing from contentView is skipped.
        if (null != contentView) {
            // get background image view
            View bg = contentView.findViewById(R.id.item_shopping_home_content_bg);
            // get word1 text view
            View word1 = contentView.findViewById(R.id.item_shopping_home_content_word1);
            // get word2 text view
            View word2 = contentView.findViewById(R.id.item_shopping_home_content_word2);
            // get word3 text view
            View word3 = contentView.findViewById(R.id.item_shopping_home_content_word3);

            // animate background image view
            animateView(bg, direction, 0l, showAnim, nextContentView);
            // animate word1 text view
            animateView(word1, direction, 100l, showAnim, nextContentView);
            // animate word2 text view
            animateView(word2, direction, 200l, showAnim, nextContentView);
            // animate word3 text view
            animateView(word3, direction, 300l, showAnim, nextContentView);
        }
    }

    /**
     * 首页推荐内容绑定
     *
     * @param picture       推荐图片
     * @param position      当前索引
     * @param totalCount    总数
     * */
    public final void setContent(HomePicture picture, int position, int totalCount) {
        // A null picture leaves the fields, text, margins and key listener as they were.
        if (null == picture) {
            return;
        }
        // The fields are stored before the views change, so onKey and setVisibility read this
        // binding from then on.
        this.picture = picture;
        this.position = position;
        this.totalCount = totalCount;

        // 获取背景图片
        ImageView bg = (ImageView) this.findViewById(R.id.item_shopping_home_content_bg);
        // 一级推荐词
        TextView word1 = (TextView) this.findViewById(R.id.item_shopping_home_content_word1);
        // 二级推荐词
        TextView word2 = (TextView) this.findViewById(R.id.item_shopping_home_content_word2);
        // 三级推荐词
        TextView word3 = (TextView) this.findViewById(R.id.item_shopping_home_content_word3);

        String backgroundPath = ""; // 背景图片url
        String word1Text = ""; // 一级推荐词
        String word2Text = ""; // 二级推荐词
        String word3Text = ""; // 三级推荐词
        String location = ""; // 推荐词位置
        String textColor = ""; // 推荐词颜色
        if (null != picture) {
            // 背景图片url
            backgroundPath = picture.getBackground();

            // 一级推荐词
            String word1Original = picture.getWord1();
            // 如果一级推荐不为空，需要判断当前内容的长度是否超出最大长度
            if (null != word1Original && !"".equals(word1Original)) {
                // 内容最大长度，如果超出最大长度，超出的部分需要另起一行
                int length = 12;
                // 当前内容的长度
                int wordLength = 0;
                // 记录索引
                int index = 0;
                // Counts display width: a character that encodes to one byte counts 1 and any
                // other counts 2. index ends at the last character that still fits within 12. For
                // 14 ASCII letters the 13th brings the count to 13, so index is 11 and the text
                // becomes 12 letters, a break, then 2 letters. For 7 Chinese characters the 7th
                // brings it to 14, so 6 stay on the first line.
                for (int i = 0; i < word1Original.length(); i++) {
                    if (word1Original.substring(i, i + 1).getBytes().length == 1) {
                        // 英文
                        wordLength++;
                    } else {
                        // 中文
                        wordLength += 2;
                    }
                    if (wordLength > length) {
                        break;
                    }
                    index = i;
                }
                StringBuffer contex1Buffer = new StringBuffer(length);
                contex1Buffer.append(word1Original.subSequence(0, index + 1));
                // Only one break is inserted; the text after it is not measured again.
                if (index < word1Original.length() - 1) {
                    contex1Buffer.append("\n").append(word1Original.substring(index + 1));
                }
                word1Text = contex1Buffer.toString();
            } else {
                // 一级推荐词为空
                word1Text = "";
            }
            // 二级推荐词
            word2Text = picture.getWord2();
            // 三级推荐词
            String word3Original = picture.getWord3();
            // A null or empty third word becomes "0.0" and is then formatted through the my_unit
            // string resource.
            if (TextUtils.isEmpty(word3Original)) {
                word3Original = "0.0";
            }
            word3Text = getContext().getString(R.string.my_unit,
                    word3Original);
            // 获取推荐词位置
            location = picture.getWordsbehavior();
            // 获取推荐词字体颜色
            textColor = picture.getWordscolor();
        }

        // Only a null or empty color gets white here; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (null == textColor || "".equals(textColor)) {
            // 默认颜色为白色
            textColor = "#FFFFFF";
        }

        // 设置字体框的左右偏移
        if ("1".equals(location)) {
            // 居左
            LayoutUtil.setMargins(1180, 0, 320, 0,
                    word1);
        } else if ("2".equals(location)) {
            // 居右
            LayoutUtil.setMargins(163, 0, 320, 0,
                    word1);
        }
        // 设置字体大小
        word1.setTextSize(DimenUtil.getTextSize("90"));
        // 设置字体颜色
        word1.setTextColor(Color.parseColor(textColor));

        // 设置字体框的左右偏移
        if ("1".equals(location)) {
            // 居左
            LayoutUtil.setMargins(1180, 0, 30, 0,
                    word2);
        } else if ("2".equals(location)) {
            // 居右
            LayoutUtil.setMargins(163, 0, 30, 0,
                    word2);
        }
        // 设置字体大小
        word2.setTextSize(DimenUtil.getTextSize("55"));
        // 设置字体颜色
        word2.setTextColor(Color.parseColor(textColor));

        // 设置字体框的左右偏移
        if ("1".equals(location)) {
            // 居左
            LayoutUtil.setMargins(1180, 0, 20, 0,
                    word3);
        } else if ("2".equals(location)) {
            // 居右
            LayoutUtil.setMargins(163, 0, 20, 0,
                    word3);
        }
        // 设置字体大小
        word3.setTextSize(DimenUtil.getTextSize("55"));
        // 设置字体颜色
        word3.setTextColor(Color.parseColor(textColor));

        // 背景图片
        SuningTVEBuyApplication
                .getInstance()
                .getImageLoader()
                .loadImage(backgroundPath, bg, R.drawable.bg_shopping_home_thumbnail_default,
                        false);

        // set word1 text
        word1.setText(word1Text);
        // set word2 text
        word2.setText(word2Text);
        // set word3 text
        word3.setText(word3Text);

        // get focus
        ViewStateUtil.setFocusState(this, true);
        // set on key listener
        this.setOnKeyListener(this);
    }

    /**
     * Acts only on ACTION_DOWN. Up and down open the thumbnail popup, center and enter ask the
     * activity to switch pictures, and left and right turn the page. Each of these returns true,
     * and any other key or action returns false, so default handling goes on.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // show thumbnail popup window
                ((ShoppingHomeActivity) getContext()).showThumbnailPopup();
                // consume the event
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER) {
                // animate for picture switch when the center key or enter
                // key presses
                ((ShoppingHomeActivity) getContext()).animatePictureSwitch(this, picture);
                // consume the event
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // 如果内容不为多张的话，则不做处理
                if (totalCount == 1) {
                    // consume the event
                    return true;
                }

                // 把当前按左右键的状态作为翻页动画
                ((ShoppingHomeActivity) getContext()).pageCount = keyCode;

                // get location
                String location = "1";
                // Without a picture the location stays "1". A location other than "1" or "2",
                // including null, matches nothing below and leaves direction 0.
                if (null != picture) {
                    location = picture.getWordsbehavior();
                }
                // when the left key presses
                int words = 0;
                // Left picks exit direction 4 or 6 and right picks 5 or 7, by word location.
                // setVisibility later picks the matching enter direction from 0-3 for the next
                // view.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if ("1".equals(location)) {
                        // word align left
                        words = 4;
                    } else if ("2".equals(location)) {
                        // word align right
                        words = 6;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if ("1".equals(location)) {
                        // word align left
                        words = 5;
                    } else if ("2".equals(location)) {
                        // word align right
                        words = 7;
                    }
                }
                // The target page wraps: with 5 pages, left from 0 gives 4 and right from 4 gives
                // 0.
                int p = position;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    p = position - 1;
                    if (p < 0) {
                        p = totalCount - 1;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    p = position + 1;
                    if (p > totalCount - 1) {
                        p = 0;
                    }
                }
                // 当前内容退出动画
                animateWords(this, words, true,
                        ((ShoppingHomeActivity) getContext()).findViewById(R.id.shopping_home_root)
                            .findViewWithTag(p));
                // True only when the target page is lower than the current one, meaning left
                // without a wrap or right wrapping from the last page to 0. Left from 0 to 4 gives
                // false.
                boolean needFlip = false;
                if (p <= position) {
                    needFlip = p < position ? true : false;
                }
                // get page plus one
                ((ShoppingHomeActivity) getContext())
                        .flipRightPanel(String.valueOf(p + 1), String.valueOf(totalCount),
                                needFlip);
                ((ShoppingHomeActivity) getContext()).lastPage = p;

                // With five or more pages, the view three pages behind the direction of travel is
                // rebound to the page two ahead of it. For 8 pages, left from 3 gives p 2, next 5
                // and np 0, so the view tagged 5 now shows picture 0 and is tagged 0.
                if (totalCount >= 5) {
                    // get new position
                    int next = 0;
                    // get new position for focus
                    int np = 0;
                    // One add or subtract of totalCount is enough to wrap, because the offsets 2
                    // and 3 are below totalCount when it is at least 5.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        next = p + 3;
                        if (next > totalCount - 1) {
                            next = next - totalCount;
                        }
                        np = p - 2;
                        if (np < 0) {
                            np = np + totalCount;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        next = p - 3;
                        if (next < 0) {
                            next = next + totalCount;
                        }
                        np = p + 2;
                        if (np > totalCount - 1) {
                            np = np - totalCount;
                        }
                    }
                    // get the content view to rebind
                    ShoppingContentView thumbnail = (ShoppingContentView) ((ShoppingHomeActivity) getContext())
                            .findViewById(R.id.shopping_home_root)
                            .findViewWithTag(next);
                    // If no view carries tag next, nothing is rebound.
                    if (null != thumbnail) {
                        List<HomePicture> pictures = ((ShoppingHomeActivity) getContext()).pictures;
                        // Guards against the activity's list holding fewer pictures than np needs.
                        if (null != pictures && pictures.size() > np) {
                            thumbnail.setContent(pictures.get(np), np, totalCount);
                            // The tag is updated after binding, so later findViewWithTag lookups
                            // by page index find this view for page np.
                            thumbnail.setTag(np);
                        }
                    }
                }

                // consume the event
                return true;

            }
        }
        return false;
    }

    /**
     * Making the view VISIBLE plays its enter animation, moves the thumbnail gallery to this page
     * and stores this page as pendingPage, which the next view shown compares against. Other
     * visibility values only reach the superclass.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // get last position
            int lastPosition = ((ShoppingHomeActivity) getContext()).pendingPage;
            // get current picture
            HomePicture picture = this.picture;
            int position = this.position;
            int totalCount = this.totalCount;
            String location = "1";
            if (null != picture) {
                location = picture.getWordsbehavior();
            }
            int pageCount = ((ShoppingHomeActivity) getContext()).pageCount;
            int words = 0;
            // A higher page than the last one normally enters with direction 0 (2 for location
            // "2") and a lower page with 1 (or 3). A wrap reverses this: with 5 pages, left from 0
            // to 4 gives 4 > 0 but uses 1 (or 3), and right from 4 to 0 uses 0 (or 2). An equal
            // page, or a location other than "1" or "2", keeps 0.
            if ("1".equals(location)) {
                if (position > lastPosition) {
                    if (pageCount == KeyEvent.KEYCODE_DPAD_LEFT && position == totalCount - 1 && lastPosition == 0) {
                        words = 1;
                    } else {
                        words = 0;
                    }
                } else if (position < lastPosition) {
                    if (pageCount == KeyEvent.KEYCODE_DPAD_RIGHT && position == 0 && lastPosition == totalCount - 1) {
                        words = 0;
                    } else {
                        words = 1;
                    }
                }
            } else if ("2".equals(location)) {
                if (position > lastPosition) {
                    if (pageCount == KeyEvent.KEYCODE_DPAD_LEFT && position == totalCount - 1 && lastPosition == 0) {
                        words = 3;
                    } else {
                        words = 2;
                    }
                } else if (position < lastPosition) {
                    if (pageCount == KeyEvent.KEYCODE_DPAD_RIGHT && position == 0 && lastPosition == totalCount - 1) {
                        words = 2;
                    } else {
                        words = 3;
                    }
                }
            }

            // The next view is null because the listener returns early for enter animations.
            animateWords(this, words, false, null);
            // Runs only while the activity's thumbnail popup exists; the gallery selection changes
            // without animation.
            if (((ShoppingHomeActivity) getContext()).thumbnailPopup != null) {
                // get thumbnail list
                Gallery thumbnailList = (Gallery) ((ShoppingHomeActivity) getContext()).thumbnailPopup
                            .getContentView().findViewById(
                                R.id.view_shopping_home_thumbnail);
                int thumbnailAmount = thumbnailList.getAdapter().getCount();
                int centerPosition = position;
                // With five or more thumbnails the selection is shifted by half the count: 10
                // thumbnails and position 3 give 5+3=8. With fewer, the position is used as is.
                if (thumbnailAmount >= 5) {
                    // center position
                    centerPosition = (thumbnailAmount / 2) + position;
                }
                // set focus
                thumbnailList.setSelection(centerPosition, false);
                // set selected index
                ((ShoppingHomeActivity) getContext()).selectedIndex = centerPosition;
            }
            // set current position
            if (getContext() instanceof ShoppingHomeActivity) {
                ((ShoppingHomeActivity) getContext()).pendingPage = this.position;
            }
        }
    }


    /**
     * 退出动画结束后（以最后动起来的三级推荐词为准）隐藏当前内容，显示下一张内容；
     * 下一张内容变为可见时自己播放进入动画。进入动画结束时不做处理。
     */
    static class AnimationEndListener implements Animation.AnimationListener {
        /**
         * The owner is hidden at the end; contentView is the single animated child this listener
         * is attached to.
         */
        private final ShoppingContentView owner;
        private final boolean showAnim;
        private final View contentView;
        private final View nextContentView;

        AnimationEndListener(ShoppingContentView owner, boolean showAnim, View contentView,
                View nextContentView) {
            this.owner = owner;
            this.showAnim = showAnim;
            this.contentView = contentView;
            this.nextContentView = nextContentView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        /**
         * Acts only at the end of the third word's exit, which starts 300 ms after the background
         * and so ends last. Enter animations and the other views' ends are ignored.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            if (!showAnim || contentView.getId() != R.id.item_shopping_home_content_word3) {
                return;
            }
            // INVISIBLE, unlike GONE, keeps the page's layout space, and the override adds nothing
            // for this value.
            owner.setVisibility(View.INVISIBLE);
            // If no view has the target tag, only the owner is hidden. The next view is skipped
            // when it is the owner itself, which would otherwise show it again right after hiding
            // it.
            if (nextContentView != null && nextContentView != owner) {
                // This runs the next view's setVisibility override, which starts its enter
                // animation.
                nextContentView.setVisibility(View.VISIBLE);
                // Focus moves so later key presses reach the view just shown.
                nextContentView.requestFocus();
            }
        }
    }
}
