/*
 * Shows a right-aligned detail window with a column of tab buttons and one content area,
 * R.id.right_layout, where each tab swaps in its own fragment. The intent extras in args are
 * passed to the tab fragments. isBook, read from those extras in onCreate, picks the book or
 * non-book overview and parameter fragments and hides the show-monad tab. Each fragment is created
 * on first use and kept in a field for reuse. ShowMonadFragment reports a chosen entry through
 * OnJump, which swaps in the detail fragment, and Back from that detail swaps the list back in.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

public class MoreDetailActivity extends SuningEBuyActivity implements ShowMonadFragment.OnJumpToDetailListener {
    private RadioGroup rGroup;
    private RadioButton rButtonOverView, rButtonParameter, rButtonEvaluate, rButtonConsult,
            rButtonShowMonad;
    private Bundle args;
    private ProductDesFragment pDescription;
    private ProductBookDesFragment pBook;
    private BookParameterFragment bParameter;
    private ProductParameterFragment pParameter;
    private EvaluateFragment eFragment;
    private ConsultFragment cFragment;
    private ShowMonadFragment sFragment;
    private ShowMonadDetailFragment sDetailFragment;
    /**
     * Shared by every switch: each path begins a new transaction into this field and commits it
     * before leaving.
     */
    private FragmentTransaction fTransaction;
    /**
     * Read from the "isbook" extra before initLayout and initFirstFragment run, since both depend
     * on it.
     */
    private boolean isBook;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moredetail);
        
        // The window is full height, its width is scaled from "1746" by TextUtil.formateTextSize,
        // and it is pinned to the right edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = TextUtil.formateTextSize("1746", "WIDTH");
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.RIGHT);
        
        // getExtras() must return non-null, because isBook is read from it straight away. A
        // missing "isbook" key reads as false, which selects the non-book fragments.
        args = getIntent().getExtras();
        isBook = args.getBoolean("isbook");
        // initLayout must follow the isBook read, since it hides the show-monad tab for books.
        // initFirstFragment then adds the overview fragment before any tab is pressed.
        initLayout();
        initFirstFragment();
        rGroup = (RadioGroup) findViewById(R.id.rG);
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every case follows the same order: begin a transaction, create the tab's
                // fragment on first use with args as its arguments, replace right_layout's
                // content, and commit. It then resets all tab backgrounds with setPic and marks
                // the pressed tab.
                switch (checkedId) {
                    case R.id.button0:
                        fTransaction = getFragmentManager().beginTransaction();
                        // initFirstFragment has already created the overview fragment that matches
                        // isBook and given it args, so these null checks do not create it again.
                        if (isBook) {
                            if (pBook == null) {
                                pBook = new ProductBookDesFragment();
                            }
                            fTransaction.replace(R.id.right_layout, pBook);
                        } else {
                            if (pDescription == null) {
                                pDescription = new ProductDesFragment();
                            }
                            fTransaction.replace(R.id.right_layout, pDescription);
                        }
                        fTransaction.commit();
                        setPic();
                        rButtonOverView.setBackgroundResource(R.drawable.btn_moredetailclick);
                        break;
                    case R.id.button1:
                        fTransaction = getFragmentManager().beginTransaction();
                        if (isBook) {
                            if (bParameter == null) {
                                bParameter = new BookParameterFragment();
                                bParameter.setArguments(args);
                            }
                            fTransaction.replace(R.id.right_layout, bParameter);
                        } else {
                            if (pParameter == null) {
                                pParameter = new ProductParameterFragment();
                                pParameter.setArguments(args);
                            }
                            fTransaction.replace(R.id.right_layout, pParameter);
                        }
                        fTransaction.commit();
                        setPic();
                        rButtonParameter.setBackgroundResource(R.drawable.btn_moredetailclick);
                        break;
                    case R.id.button2:
                        fTransaction = getFragmentManager().beginTransaction();
                        if (eFragment == null) {
                            eFragment = new EvaluateFragment();
                            eFragment.setArguments(args);
                        }
                        
                        fTransaction.replace(R.id.right_layout, eFragment);
                        fTransaction.commit();
                        setPic();
                        rButtonEvaluate.setBackgroundResource(R.drawable.btn_moredetailclick);
                        break;
                    case R.id.button3:
                        fTransaction = getFragmentManager().beginTransaction();
                        if (cFragment == null) {
                            cFragment = new ConsultFragment();
                            cFragment.setArguments(args);
                        }
                        fTransaction.replace(R.id.right_layout, cFragment);
                        fTransaction.commit();
                        setPic();
                        rButtonConsult.setBackgroundResource(R.drawable.btn_moredetailclick);
                        break;
                    case R.id.button5:  
                        fTransaction = getFragmentManager().beginTransaction();
                        if (sFragment == null) {
                            sFragment = new ShowMonadFragment();
                            
                            sFragment.setArguments(args);
                        }
                        fTransaction.replace(R.id.right_layout, sFragment);
                        fTransaction.commit();
                        setPic();
                        rButtonShowMonad.setBackgroundResource(R.drawable.btn_moredetailclick);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    /**
     * Uses add rather than replace, because right_layout holds no fragment yet when onCreate calls
     * this.
     */
    public void initFirstFragment() {
        fTransaction = getFragmentManager().beginTransaction();
        if (isBook) {
            if (pBook == null) {
                pBook = new ProductBookDesFragment();
            }
            pBook.setArguments(args);
            fTransaction.add(R.id.right_layout, pBook);
        } else {
            if (pDescription == null) {
                pDescription = new ProductDesFragment();
            }
            pDescription.setArguments(args);
            fTransaction.add(R.id.right_layout, pDescription);
        }
        fTransaction.commit();
    }
    
    private void initLayout() {
        rButtonOverView = (RadioButton) findViewById(R.id.button0);
        RadioGroup.LayoutParams rButtonOverViewLP = new RadioGroup.LayoutParams(TextUtil.formateTextSize("301",
                "WIDTH"), TextUtil.formateTextSize("115", "HEIGHT"));
        rButtonOverViewLP.setMargins(0, TextUtil.formateTextSize("50", "HEIGHT"), 0, 0);
        rButtonOverView.setLayoutParams(rButtonOverViewLP);
        rButtonOverView.setBackgroundResource(R.drawable.btn_moredetailclick);
        
        rButtonOverView.requestFocus();
        
        rButtonParameter = (RadioButton) findViewById(R.id.button1);
        RadioGroup.LayoutParams rButtonParameterLp = new RadioGroup.LayoutParams(TextUtil.formateTextSize(
                "301", "WIDTH"), TextUtil.formateTextSize("115", "HEIGHT"));
        rButtonParameter.setLayoutParams(rButtonParameterLp);
        rButtonEvaluate = (RadioButton) findViewById(R.id.button2);
        rButtonEvaluate.setLayoutParams(rButtonParameterLp);
        rButtonConsult = (RadioButton) findViewById(R.id.button3);
        rButtonConsult.setLayoutParams(rButtonParameterLp);
        rButtonShowMonad = (RadioButton) findViewById(R.id.button5);
        rButtonShowMonad.setLayoutParams(rButtonParameterLp);
        
        if (isBook) {
            rButtonShowMonad.setVisibility(View.GONE);
        }
    }
    
    /**
     * Resets every tab to the unselected background. Callers set the selected tab's background
     * afterwards, so that step must follow this call.
     */
    private void setPic() {
        rButtonOverView.setBackgroundResource(R.drawable.btn_moredetail);
        rButtonParameter.setBackgroundResource(R.drawable.btn_moredetail);
        rButtonEvaluate.setBackgroundResource(R.drawable.btn_moredetail);
        rButtonConsult.setBackgroundResource(R.drawable.btn_moredetail);
        rButtonShowMonad.setBackgroundResource(R.drawable.btn_moredetail);
    }
    
    /**
     * Returning true consumes the key, so Back does not also run the default handling while the
     * detail is on screen. Any other key, or Back at any other time, goes to super.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from a show-monad detail returns to the show-monad list
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && sDetailFragment != null
                && sDetailFragment.isVisible()) {
            fTransaction = getFragmentManager().beginTransaction();
            fTransaction.replace(R.id.right_layout, sFragment);
            fTransaction.commit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * The detail fragment is created once and reused. Its data travels through the application's
     * bundle field rather than fragment arguments; the field is set before commit, and each jump
     * overwrites the previous bundle.
     */
    public void jumpToDetailFragment(Bundle re) {
        fTransaction = getFragmentManager().beginTransaction();
        if (sDetailFragment == null) {
            sDetailFragment = new ShowMonadDetailFragment();
        }
        SuningEBuyApplication.getInstance().bundle = re;
        fTransaction.replace(R.id.right_layout, sDetailFragment);
        fTransaction.commit();
    }

    /**
     * Callback from ShowMonadFragment.OnJumpToDetailListener; it forwards the extras to
     * jumpToDetailFragment unchanged.
     */
    public void OnJump(Bundle extra) {
        jumpToDetailFragment(extra);
    }
    
    @Override
    protected void onDestroy() {
        // Drops the activity's references to its fragments and to the last transaction before the
        // superclass teardown.
        if (pDescription != null) {
            LogX.d(this, "moredetail");
            pDescription = null;
        }
        
        if (pParameter != null) {
            pParameter = null;
        }
        
        if (pBook != null) {
            pBook = null;
        }
        
        if (bParameter != null) {
            bParameter = null;
        }
        if (eFragment != null) {
            eFragment = null;
        }
        if (cFragment != null) {
            cFragment = null;
        }
        if (sFragment != null) {
            sFragment = null;
        }
        
        if (sDetailFragment != null) {
            sDetailFragment = null;
        }
        
        if (fTransaction != null) {
            fTransaction = null;
        }

        super.onDestroy();
    }

    /**
     * 商品参数页：GoodsParamsListAdapter 一次取回全部参数（productCode、productId 取自参数），
     * 每条参数一行加到滚动区里。
     */
    public static class ProductParameterFragment extends Fragment {
        private GoodsParamsListAdapter mAdapter;
        /**
         * Stays null until onCreateView sets it, which is why the handler checks it before
         * scrolling back to the top.
         */
        private ScrollView mScrollView;
        /**
         * The activity's parameter tab button, which receives focus when Left is pressed inside
         * the scroll view.
         */
        private RadioButton rButton;

        /**
         * Built with the no-argument Handler constructor, so it handles messages on the looper of
         * the thread that creates this fragment. The adapter also posts its row-building Runnable
         * here.
         */
        private Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                // 参数行全部加好后回到顶部
                if (msg.what == GoodsParamsListAdapter.FOUCS_SCROLL && mScrollView != null) {
                    mScrollView.fullScroll(View.FOCUS_UP);
                }
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View mView = inflater.inflate(R.layout.fragment_product_parameter, container, false);
            // This list view only satisfies the adapter's constructor; the parameter rows are
            // added to paramsLayout instead.
            ListView listView = (ListView) mView.findViewById(R.id.listnull);
            LinearLayout paramsLayout = (LinearLayout) mView.findViewById(R.id.goods_params_layout);
            mAdapter = new GoodsParamsListAdapter(listView, getArguments(), mHandler, paramsLayout);
            listView.setAdapter(mAdapter);
            // Starts loading only after the adapter is attached to the list view.
            mAdapter.loadContent(false);
            rButton = (RadioButton) getActivity().findViewById(R.id.button1);
            mScrollView = (ScrollView) mView.findViewById(R.id.scrollview_more);
            mScrollView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 左键回到“参数”标签
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        rButton.requestFocus();
                    }
                    // Returning false does not consume the key, so the scroll view's other
                    // handling of it still runs.
                    return false;
                }
            });
            return mView;
        }

        /**
         * Calls release on stop and destory on destroy, each only if onCreateView has created the
         * adapter.
         */
        @Override
        public void onStop() {
            if (null != mAdapter)
                mAdapter.release();
            super.onStop();
        }

        @Override
        public void onDestroy() {
            if (null != mAdapter)
                mAdapter.destory();
            super.onDestroy();
        }
    }
}
