/*
 * Shows up to three remembered accounts from the user history store as grid tiles, followed by one
 * fixed "other account" tile, and sends a click to the matching login screen. onCreate runs
 * initData, initViews and initLayout in that order: the adapter needs the trimmed user list, and
 * the layout step needs the views. An account tile reveals a translucent delete layer when the
 * D-pad down key is pressed. Clicking that layer deletes the account from the store, removes it
 * from the shared list and rebuilds the adapter. While the activity is started, a receiver listens
 * for the login-state broadcast; on receipt it opens the my-ebuy screen and closes this one.
 */
package com.mivaro.tv.ebuy.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.database.UserHistoryDao;
import com.mivaro.tv.ebuy.model.BaseGood;
import com.mivaro.tv.ebuy.model.User;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.ImageAdapter;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AvatarHelper;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择账户登录页面
 */
public class LoginForChooseActivity extends BaseActivity {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 账户记录
     */
    private UserHistoryDao userManager;

    /**
     * Accounts shown in the grid, at most three, or null when the history is empty. The adapter
     * holds this same list object, and removeUserByName edits it in place.
     */
    private List<User> users;

    private GridView historyGridView;

    /**
     * Replaced by a new adapter over the edited list each time an account is deleted.
     */
    private AccountAdapter accountAdapter;

    /**
     * Hint shown under the grid. It is hidden while a delete layer has focus and shown again when
     * that focus leaves.
     */
    private TextView deleteHintView;

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered on every start and unregistered in onDestroy. While
        // registered, this action ends the screen.
        registerReceiver(logoutReceiver, new IntentFilter("com.mivaro.tv.ebuy.intent.action.LOGIN_SATATE"));
    }

    /**
     * 取前maxIndex个用户，并按位置保存LoginName与性别图标的映射
     */
    private List<User> takeUsersAndRecordSex(List<User> users, int maxIndex) {

        // Keeps only the first maxIndex entries and assigns icons by position, not by the user's
        // own sex field: position 0 gets the male icon, 1 the female icon and 2 the no-sex icon.
        // For example, with five stored users and maxIndex 3, it returns users 0 to 2 and maps
        // three login names. Entries with the same login name overwrite each other in the map.
        // Null or empty input returns null, not an empty list.
        if (users != null && users.size() > 0) {
            List<User> validUsers = new ArrayList<User>();
            for (int i = 0; i < users.size(); i++) {
                if (i < maxIndex) {
                    User user = users.get(i);
                    validUsers.add(user);
                    if (i == 0) {
                        sexIconMap.put(user.getLoginName(), R.drawable.login_male);
                    } else if (i == 1) {
                        sexIconMap.put(user.getLoginName(), R.drawable.login_female);
                    } else if (i == 2) {
                        sexIconMap.put(user.getLoginName(), R.drawable.login_no_sex);
                    }
                }
            }
            return validUsers;
        } else {
            return null;
        }
    }

    /**
     * Removes entries whose login name equals loginName from the given list itself and returns
     * that same object. A null or empty list returns null. loginName must be non-null, because
     * equals is called on it.
     */
    private List<User> removeUserByName(List<User> users, String loginName) {

        if (users != null && users.size() > 0) {

            for (int i = 0; i < users.size(); i++) {
                if (loginName.equals(users.get(i).getLoginName())) {
                    users.remove(i);
                }
            }

            return users;
        } else {
            return null;
        }
    }

    private void loadAvatar(ImageView to, String custNum) {

        // The avatar arrives asynchronously, so the view keeps its current picture until the task
        // sets it.
        AvatarHelper.AvatarLoadTask task = new AvatarHelper.AvatarLoadTask(to, custNum);
        task.execute();
    }

    private void openLogin(String loginName, String custNum) {

        // An empty or null name marks the "other account" tile and opens the blank login form. Any
        // other name is passed as the LoginName and custNum extras to the account login screen.
        if (!TextUtils.isEmpty(loginName)) {
            Intent intent = new Intent(this, LoginWithAccountActivity.class);
            intent.putExtra("LoginName", loginName);
            intent.putExtra("custNum", custNum);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginNoAccountActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart.
        unregisterReceiver(logoutReceiver);
    }

    class AccountRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Uses the context passed to the broadcast to open the next screen, then finishes the
            // enclosing activity, not the receiver's context.
            ActivityLauncher.openMyEbuy(context);
            LoginForChooseActivity.this.finish();
        }
    }

    private void initData() {

        context = this;
        userManager = UserHistoryDao.getInstance();
        // The limit of 3 matches the three icon slots that takeUsersAndRecordSex fills. Any later
        // position would find no icon in sexIconMap.
        users = takeUsersAndRecordSex(userManager.getAllUsers(), 3);

        avatarMap.put("F", R.drawable.user_female_pic);
        avatarMap.put("M", R.drawable.user_male_pic);
    }

    private void initViews() {

        deleteHintView = (TextView) findViewById(R.id.tv_delete_des);
        historyGridView = (GridView) findViewById(R.id.gv_history_account);
        historyGridView.setFocusable(false); // the accounts' item_root take the focus, not the grid
        // users may be null here. The adapter then counts one tile, the "other account" tile.
        accountAdapter = new AccountAdapter(users, context);
        historyGridView.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
    }

    private void initLayout() {

        RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.my_root);
        // The root background is a bitmap loaded from a drawable and wrapped for the layout.
        rootLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bg_all_category)));

        TextView hintText = (TextView)findViewById(R.id.tv_login_des);
        setScaledTextSize(48, hintText);
        layoutViewMargins(240, Integer.MIN_VALUE, 180, Integer.MIN_VALUE, findViewById(R.id.tv_login_des));
        setScaledTextSize(36, deleteHintView);
        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 140, deleteHintView);

        layoutViewMargins(220, Integer.MIN_VALUE, 320, Integer.MIN_VALUE, findViewById(R.id.gv_history_account));
        layoutView(1384, Integer.MIN_VALUE, historyGridView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView must run first, because every init step looks up views from this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_mode);
        initData();
        initViews();
        initLayout();
    }

    /**
     * 缓存用户登录性别图标
     */
    private Map<String, Integer> sexIconMap = new HashMap<String, Integer>(3);
    /**
     * 缓存头像
     */
    private Map<String, Integer> avatarMap = new HashMap<String, Integer>(2);

    /**
     * 账号变动消息接收器
     */
    private AccountRemovedReceiver logoutReceiver = new AccountRemovedReceiver();

    /**
     * Shows one tile per user plus a final tile, and keeps its own reference to the list it was
     * given.
     */
    private class AccountAdapter extends ImageAdapter<BaseGood> {

        private List<User> users;

        public AccountAdapter(List<User> users, Context context) {

            super(context);
            this.users = users;
        }

        @Override
        public int getCount() {

            // The last position is always the "other account" tile. For example, two users give a
            // count of 3: positions 0 and 1 are accounts and position 2 is the extra tile. A null
            // or empty list gives 1.
            if (users != null && users.size() > 0) {
                return users.size() + 1;
            } else {
                return 1;
            }
        }

        @Override
        public long getItemId(int i) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            ViewHolder viewHolder;

            // Inflation, view lookups and scaled sizes run only for a new tile. Recycled tiles
            // reuse the holder stored in the view tag.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_login_account, null);

                viewHolder = new ViewHolder();

                viewHolder.itemParent = (RelativeLayout)convertView.findViewById(R.id.item_parent);
                viewHolder.itemParent.setVisibility(View.VISIBLE);

                viewHolder.itemRoot = (RelativeLayout)convertView.findViewById(R.id.item_root);
                setScaledSize(346, 446, viewHolder.itemRoot);

                viewHolder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.rl_content);
                setScaledSize(300, 400, viewHolder.contentLayout);

                viewHolder.headPic = (ImageView)convertView.findViewById(R.id.iv_head_pic);
                layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 100, Integer.MIN_VALUE, viewHolder.headPic);
                setScaledSize(180, 180, viewHolder.headPic);

                viewHolder.defaultHeadPic = (ImageView)convertView.findViewById(R.id.iv_default_head_pic);
                layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 90, Integer.MIN_VALUE, viewHolder.defaultHeadPic);
                setScaledSize(200, 200, viewHolder.defaultHeadPic);

                viewHolder.accountText = (TextView)convertView.findViewById(R.id.my_account);
                setScaledTextSize(36, viewHolder.accountText);
                layoutViewMargins(20, 20, Integer.MIN_VALUE, 40, viewHolder.accountText);

                // init delete button
                viewHolder.deleteButton = (Button)convertView.findViewById(R.id.btn_delete);
                setScaledSize(200, 100, viewHolder.deleteButton);
                setScaledTextSize(48, viewHolder.deleteButton);

                // The tag is set before the last two fields are filled. This works because the
                // holder is the same object, so the later assignments are still seen through the
                // tag.
                convertView.setTag(viewHolder);

                viewHolder.transparentLayout = (RelativeLayout)convertView.findViewById(R.id.rl_transparent);
                viewHolder.transparentLayout.setAlpha(0.8f);
                setScaledSize(300, 400, viewHolder.transparentLayout);

                viewHolder.deleteLayout = (RelativeLayout)convertView.findViewById(R.id.rl_delete_layout);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // position and count are captured as finals, so the listeners below act on the values
            // from this bind.
            final int count = getCount();
            String sex = "";
            String loginName = "";
            final String custNum;

            // Only account positions read user fields. The last tile keeps empty name and custNum.
            if (position != count - 1) {
                if (users != null && users.size() > 0) {
                    sex = users.get(position).getSex();
                    loginName = users.get(position).getLoginName();
                    custNum = users.get(position).getCustNum();

                } else {
                    custNum = "";
                }
                TextUtils.isEmpty(sex);
            } else {
                custNum = "";
            }

            // On the last tile this text is replaced right below.
            viewHolder.accountText.setText(loginName);

            // set default items
            if (position == count - 1) {

                // The last tile hides the custom avatar and shows fixed text with the default
                // background.
                viewHolder.headPic.setVisibility(View.INVISIBLE);
                viewHolder.accountText.setText("其他账号登录");
                viewHolder.contentLayout.setBackgroundResource(R.drawable.login_default);
            } else {
                viewHolder.defaultHeadPic.setBackgroundResource(R.drawable.user_default_pic);
                // The background comes from the icon recorded for this login name at load time.
                // For example, the tile at position 1 gets the female icon.
                viewHolder.contentLayout.setBackgroundResource(sexIconMap.get(users.get(position).getLoginName()));
                // The custom avatar loads over the default head picture set just above.
                loadAvatar(viewHolder.headPic, custNum);
            }

            // A final alias, so the anonymous listeners can reach this holder.
            final ViewHolder viewHolder1 = viewHolder;

            // show delete button on key down
            viewHolder.itemRoot.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {

                    // Handles only a D-pad down press on an account tile: it shows the overlay and
                    // delete layer and consumes the key. Every other key, and the last tile,
                    // returns false so normal focus handling goes on.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                        if (position != count - 1) {

                            viewHolder1.transparentLayout.setVisibility(View.VISIBLE);
                            viewHolder1.deleteLayout.setVisibility(View.VISIBLE);
                            adaptLayout(viewHolder1.deleteLayout);
                            return true;
                        }
                    }
                    return false;
                }
            });

            viewHolder.deleteLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean b) {
                    // Gaining focus keeps the delete layer shown and hides the page hint. Losing
                    // focus hides both the overlay and the delete layer, returning the tile to
                    // normal, and shows the hint again.
                    if (b) {
                        viewHolder1.transparentLayout.setVisibility(View.VISIBLE);
                        viewHolder1.deleteLayout.setVisibility(View.VISIBLE);
                        deleteHintView.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder1.transparentLayout.setVisibility(View.INVISIBLE);
                        viewHolder1.deleteLayout.setVisibility(View.INVISIBLE);
                        deleteHintView.setVisibility(View.VISIBLE);
                    } 
                }
            });

            // Loaded per bind. When it ends, the whole tile parent is set to GONE.
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_exit);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    viewHolder1.itemParent.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // set delete button listener
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The exit animation starts, but deletion and the adapter rebuild follow at
                    // once without waiting for it to end. Both users.get(position) reads run
                    // before the list is edited, so the store and the list are given the same
                    // name.
                    viewHolder1.itemParent.startAnimation(animation);
                    userManager.deleteUser(users.get(position).getLoginName());

                    List<User> newUsers = removeUserByName(users, users.get(position).getLoginName());

                    // The new adapter wraps the same, already edited, list object. Setting it on
                    // the grid binds every tile again with new positions.
                    accountAdapter = new AccountAdapter(newUsers, context);
                    historyGridView.setAdapter(accountAdapter);
                    accountAdapter.notifyDataSetChanged();
                }
            });

            viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String loginName;
                    String custNum;

                    // The last tile sends empty strings, so openLogin picks the blank login form.
                    if (position != count - 1) {

                        loginName = users.get(position).getLoginName();
                        custNum = users.get(position).getCustNum();

                    } else {
                        loginName = "";
                        custNum = "";
                    }

                    openLogin(loginName, custNum);
                }
            });

            return convertView;
        }

        /**
         * Caches the view lookups of one tile so that recycled tiles skip findViewById.
         */
        class ViewHolder {
            /**
             * 父项
             */
            private RelativeLayout itemParent;

            /**
             * 项根布局，置于父项中
             */
            private RelativeLayout itemRoot;

            /**
             * 内容布局
             */
            private RelativeLayout contentLayout;

            /**
             * 默认头像
             */
            private ImageView defaultHeadPic;

            /**
             * 自定义头像
             */
            private ImageView headPic;

            /**
             * 账号提示
             */
            private TextView accountText;

            /**
             * 透明层布局
             */
            private RelativeLayout transparentLayout;

            /**
             * 删除按钮根布局
             */
            private RelativeLayout deleteLayout;

            /**
             * 删除按钮
             */
            private Button deleteButton;
        }
    }
}
