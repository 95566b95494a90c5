/*
 * Hosts the five main tabs. Each Tab entry ties a position to a fragment class, a tab view id and
 * two icons, and findViews builds one fragment and one TabViewHolder per entry, indexed by that
 * position. Startup and SWITCH_TAB events go through switchFragment, which hides the old fragment,
 * adds or shows the new one, moves page tracking and updates the selected tab view. currentTab is
 * the shared state read by switchFragment, onPause and onResume. Startup also signs in once per
 * day and starts unread and notification loads on the application executor.
 */
package com.zallarix.lingai.module.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.net.SocketStateException;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.base.BaseFragment;
import com.zallarix.lingai.base2.ServerSwitch;
import com.zallarix.lingai.calendar.BroadcastHelper;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.calendar.UpdateChecker;
import com.zallarix.lingai.module.circle.activity.LingaiCircleFragment;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.find.activity.FindFragment;
import com.zallarix.lingai.module.point.activity.PointFragment;
import com.zallarix.lingai.module.reglogin.activity.LoginActivity;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.zallarix.lingai.module.session.activity.SessionFragment;
import com.zallarix.lingai.module.space.activity.SpaceFragment2;
import com.zallarix.lingai.socket.NetworkChangeReceiver;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.skin.SkinColorStateList;
import com.zallarix.lingai.view.skin.SkinDrawable;

import de.greenrobot.event.EventBus;

/**
 * 程序主页面 包含5个Tab：动态，会话，观点，发现，我
 */
public class HomeActivity extends BaseActivity {

    /**
     * Holds the views found inside the view whose id comes from Tab.tabViewId; unread is the badge
     * that UNREAD_COUNT events fill in.
     */
    static class TabViewHolder {
        public View view;
        public ImageView icon;
        public TextView name;
        public TextView unread;
    }

    /**
     * 这里定义的int数据是Tab在Tab列表中的位置，便于快速获取fragment及相关信息
     */
    enum Tab {
        CIRCLE(0, "动态", LingaiCircleFragment.class, R.id.tab_circle, R.drawable.icon_tab_users, R.drawable.icon_tab_users_sel),
        SESSION(1, "会话", SessionFragment.class, R.id.tab_session,  R.drawable.icon_tab_session, R.drawable.icon_tab_session_sel),
        POINT(2, "观点", PointFragment.class, R.id.tab_point, R.drawable.icon_opinion_default, R.drawable.icon_opinion_sel),
        MORE(3, "发现", FindFragment.class, R.id.tab_more, R.drawable.icon_tab_find, R.drawable.icon_tab_find_sel),
        SPACE(4, "我", SpaceFragment2.class, R.id.tab_space, R.drawable.icon_tab_me, R.drawable.icon_tab_me_sel);

        /**
         * Position used as the slot in fragments. createFragments stores each fragment by this
         * value, so each entry's index must be distinct and below the number of entries.
         */
        public final int index;
        public final int iconRes;
        public final int selectedIconRes;
        public final String title;
        public final Class fragmentClass;
        public final int tabViewId;

        private Tab(int index, String title, Class fragmentType, int tabViewId, int iconRes, int selectedIconRes) {
            this.index = index;
            this.title = title;
            this.fragmentClass = fragmentType;
            this.tabViewId = tabViewId;
            this.iconRes = iconRes;
            this.selectedIconRes = selectedIconRes;
        }
    }

    static BaseHttpTask emptyCallback = new SessionLoadCallback();

    public static boolean isForeground = false;

    BaseFragment[] fragments = null;
    TabViewHolder[] tabViews = null;

    Account account;

    /**
     * Stays -1 until the first switchFragment call, which treats a negative value as nothing shown
     * yet.
     */
    int currentTab = -1;
    private FragmentManager fragmentManager;
    /**
     * Fixed positions into tabViews and fragments that follow the Tab enum's index values, so 1 is
     * SESSION and 4 is SPACE.
     */
    private final int circleTabIndex = 1;
    private final int sessionTabIndex = 2;
    private final int pointTabIndex= 3;
    
    private final int spaceTabIndex= 4;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Only the chosen tab view becomes selected. Each other icon's drawable is mutated before its
     * color filter is cleared, so the change touches only that icon's own drawable and not state
     * shared through the same resource; the icon is then redrawn.
     */
    private void updateTabSelection(int tabIndex) {
        EmoticonTextView.resumeAnimation();


        for (int i = 0; i < tabViews.length; i++) {
            if (tabIndex == i) {
                tabViews[i].view.setSelected(true);
            } else {
                tabViews[i].view.setSelected(false);
                tabViews[i].icon.getDrawable().mutate().clearColorFilter();
                tabViews[i].icon.getDrawable().mutate().setColorFilter(null);
                tabViews[i].icon.invalidate();
            }
        }
    }

    /**
     * @param tabIndex      将要切换到的Tab
     * @param enterAnimRes  fragment进入效果
     * @param outAnimRes    fragment退出效果
     */
    final void switchFragment(int tabIndex, int enterAnimRes, int outAnimRes) {
        // An index at or past the number of fragments is ignored and leaves currentTab unchanged.
        if (tabIndex >= fragments.length) {
            return;
        }
        
        int preTab = currentTab;
        currentTab = tabIndex;

        FragmentTransaction transaction = fragmentManager.beginTransaction();


        BaseFragment newFragment = fragments[tabIndex];

        // initData and the SWITCH_TAB handler both pass 0, 0, so those switches run without custom
        // animation.
        if (enterAnimRes > 0 || outAnimRes > 0) {
            transaction.setCustomAnimations(enterAnimRes, outAnimRes);
        }

        // Handles the first switch, for example initData's switchFragment(0, 0, 0) while
        // currentTab is -1: the circle fragment is added and its tracking starts, and there is no
        // previous fragment to hide.
        if (preTab < 0) {
            if (!newFragment.isAdded()) {
                // If add throws IllegalStateException, the fragment is removed within the same
                // transaction and added again.
                try {
                    transaction.add(R.id.layout_fragment_container, newFragment);
                } catch (IllegalStateException e) {
                    transaction.remove(newFragment);
                    transaction.add(R.id.layout_fragment_container, newFragment);
                }
                newFragment.trackPageStart();
            }
        } else {
            BaseFragment preFragment = fragments[preTab];

            // Later switches hide the previous fragment and then add the new one on its first
            // visit or show it again after that, so fragments keep their state between tabs. For
            // example, going from 0 to 2 the first time adds fragment 2, and going back to 0 shows
            // fragment 0 again.
            if (!newFragment.isAdded()) {
				try {
					transaction.hide(preFragment).add(R.id.layout_fragment_container, newFragment);
				} catch (IllegalStateException e) {
					transaction.remove(newFragment);
					transaction.hide(preFragment).add(R.id.layout_fragment_container, newFragment);
				}
            } else {
                transaction.hide(preFragment).show(newFragment);
            }
            
            // Page tracking ends on the tab being left before it starts on the new one.
            preFragment.trackPageEnd();
            newFragment.trackPageStart();
        }

        // commitAllowingStateLoss does not throw when the activity state has already been saved;
        // this activity's onSaveInstanceState keeps no state anyway.
        transaction.commitAllowingStateLoss();

        updateTabSelection(tabIndex);
    }

    final void startActivityWithAnimation(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.pop_from_center_signin, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用父类，不保存界面状态
    }

    @Override
    public void onBackPressed() {
        // When the circle fragment does not use the back press to hide its filter, the task moves
        // to the background instead of the activity finishing.
        if (!shouldConsumeBack()) {
            moveTaskToBack(false);
        }
    }

    private void handleTokenExpired() {
        Toast.makeText(this, "令牌失效，请重新登录", Toast.LENGTH_SHORT).show();

        Account account = Account.getAccount();

        if (account != null) {
            // If disconnect throws SocketStateException, close and the reset to null are skipped
            // and the error is only printed.
            try {
				account.getSocketClient().disconnect();
	            account.getSocketClient().close();
	            account.setSocketClient(null);
			} catch (SocketStateException e) {
				e.printStackTrace();
			}
        }
        
        // The login screen opens before the logout request starts, and loginCallback receives the
        // logout result.
        startActivity(LoginActivity.createIntent(this));

        RegLoginTaskLauncher.startLogoutTask(loginCallback);
    }

    BaseHttpTask circleCallback = new SignInCallback(this, this);
    private BaseHttpTask loginCallback = new HomeActivityCallback(this);

    private void refreshCircleIfNeeded( ) {
        if (Account.getAccount() == null) {
        	return;
        }
        String today = TimeUtils.formatDay(System.currentTimeMillis());
        // Both times are reduced to day strings. With no stored sign time, the default 0 formats
        // to a long-past day that never equals today, so the first launch signs in.
        String lastSignTime = TimeUtils.formatDay(SharedPrefs.getUserLong(Account.getAccount().getId(), SharedPrefs.lastSignTime, 0L));
        // 当天未签到时自动签到
        if (!lastSignTime.equals(today)) {
        	CircleApi.signIn(1, circleCallback);
        }

    }

    BaseHttpTask sessionCallback = new MessageLoadCallback(this);
    
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();

    /**
     * Each fragment is built by reflection from its class's no-argument constructor and stored at
     * its Tab index; if construction fails, the error is printed and that slot stays null.
     */
    private void createFragments() {
        Tab[] values = Tab.values();
        int tabCount = values.length;
        this.fragments = new BaseFragment[tabCount];
        
        for (int i = 0; i < tabCount; i++) {
            try {
                this.fragments[values[i].index] = (BaseFragment) values[i].fragmentClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void createTabViews() {
        Tab[] values = Tab.values();
        int tabCount = values.length;
        tabViews = new TabViewHolder[tabCount];
        Resources resources = getResources();
        for (int i = 0; i < tabCount; i++) {
            Tab tab = values[i];
            TabViewHolder holder = new TabViewHolder();

            holder.view = findViewById(tab.tabViewId);
            holder.icon = (ImageView) holder.view.findViewById(R.id.iv_icon);
            holder.name = (TextView) holder.view.findViewById(R.id.tv_name);
            holder.name.setText(tab.title);
            holder.unread = (TextView) holder.view.findViewById(R.id.tv_unread);

            // Each icon gets a SkinDrawable and each name gets a SkinColorStateList, and applySkin
            // later casts to exactly these types.
            holder.icon.setImageDrawable(SkinDrawable.create(resources, tab.iconRes, tab.selectedIconRes, null));

            SkinColorStateList colorStateList = SkinColorStateList.create(
                    resources.getColor(R.color.light_gray));
            holder.name.setTextColor(colorStateList);

            tabViews[i] = holder;
        }
    }

    /**
     * The first LingaiCircleFragment found decides: a true result from hideFilter consumes the
     * press. With no such fragment, the press is not consumed.
     */
    private boolean shouldConsumeBack() {
        for (int i = 0; i < fragments.length; i++) {
            BaseFragment fragment = fragments[i];
            if (fragment instanceof LingaiCircleFragment) {
                LingaiCircleFragment cf = (LingaiCircleFragment) fragment;
                return cf.hideFilter();
            }
        }

        return false;
    }

    /**
     * A null skin leaves every tab unchanged. Otherwise each icon and text color list takes the
     * skin, and only the selected tab view is asked to redraw.
     */
    public void applySkin(Skin skin) {
        if (skin != null) {
            int count = tabViews.length;
            for (int i = 0; i < count; i++) {
                TabViewHolder holder = tabViews[i];
                SkinDrawable drawable = (SkinDrawable) holder.icon.getDrawable();
                drawable.applySkin(skin);

                SkinColorStateList colorStateList = (SkinColorStateList) holder.name.getTextColors();
                colorStateList.applySkin(skin);

                if (holder.view.isSelected()) {
                    holder.view.postInvalidate();
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        LogHelper.info("homeactivity", "bindData");
        LingAiApplication app = (LingAiApplication) getApplication();
        account = LingAiApplication.getAccount();
        // Shows the circle tab first, which moves currentTab from -1 to 0; onPause and onResume
        // need this before they index fragments.
        switchFragment(Tab.CIRCLE.index, 0, 0);

        refreshCircleIfNeeded();

     // 检测新消息数目
        loadNotifications();
        
     // 初始化未读数目信息
        loadUnreadCount();
        
     // 检查新消息提示
        RequestLauncher.fetchNewMsgTip(511, null);
        
        // The update checker is created only when the server switch reports the outside test
        // setting.
        if (ServerSwitch.isTestOutside()) {
            new UpdateChecker(this);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        HomeTabClickListener listener = new HomeTabClickListener(this);
        for (int i = 0; i < tabViews.length; i++) {
            TabViewHolder tabView = tabViews[i];
            tabView.view.setOnClickListener(listener);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        
        LogHelper.info("homeactivity", "findView");
        // Fragments and tab views are built here, before initData and initListeners read fragments
        // and tabViews; the skin is applied only when an account exists.
        fragmentManager = getSupportFragmentManager();
        createFragments();
        createTabViews();

		if (LingAiApplication.getAccount() != null) {
			applySkin(LingAiApplication.getAccount().getSkin());
		}
    }
    
    public void loadUnreadCount(){
    	// The task runs on the application executor rather than on the calling thread.
    	SyncChatTask task = new SyncChatTask( this );
		LingAiApplication.getInstance().getExecutor().execute(task);
	
    }
    
    public void loadNotifications() {
		InitSecretaryChatTask task = new InitSecretaryChatTask( this );
		LingAiApplication.getInstance().getExecutor().execute(task);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    // 请求码1到4的结果交给"我"页面处理
	    switch (requestCode) {
	    case 1:
	    case 2:
	    case 3:
	    case 4:
	    	// Position 4 is the SPACE entry in Tab; any other request code is handled only by
	    	// super.
	    	fragments[spaceTabIndex].onActivityResult(requestCode, resultCode, data);
	    	
	        break;
	    }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_home);

        EventBus.getDefault().register(this);
        
        // Both receivers registered here are unregistered in onDestroy, together with the EventBus
        // registration.
        BroadcastHelper.registerReceiver(this, networkReceiver, ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastHelper.registerReceiver(this, receiver, BroadcastHelper.ACTION_INTENT_TO_TRENDS_CIRCLE);

    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        BroadcastHelper.unregisterReceiver(this, networkReceiver);
        BroadcastHelper.unregisterReceiver(this, receiver);
        super.onDestroy();
    }

    public void onEventMainThread(AppEvent event) {
        int code = event.getCode();
        if (code == EventType.UNREAD_COUNT) {
            // The badge is drawn on tabViews[1], the SESSION tab's view. A count of 0 or less
            // hides the badge but still sets its text: 3 shows "3", while 0 hides it.
            TabViewHolder tabView = tabViews[circleTabIndex];

            Integer unreadCount = (Integer) event.getData();
            if (unreadCount > 0) {
                tabView.unread.setText(unreadCount + "");
                tabView.unread.setVisibility(View.VISIBLE);
            } else {
                tabView.unread.setText(unreadCount + "");
                tabView.unread.setVisibility(View.GONE);
            }
        } else if (code == EventType.SKIN_CHANGED) {
            Skin skin = (Skin) event.getData();
            applySkin(skin);
        } else if (code == EventType.TOKEN_EXPIRED) {
            handleTokenExpired();
        }   else if (code == EventType.SWITCH_TAB) {
        	// Values 0 to 4 pick the tab with that Tab index. Values 5 and 6 both show the circle
        	// tab, then post CIRCLE_SHOW or CIRCLE_REFRESH; any other value does nothing.
        	int type = (Integer) event.getData();
        	switch (type) {
			case 0:
				switchFragment(Tab.CIRCLE.index, 0, 0);
				break;
				
			case 1:
				switchFragment(Tab.SESSION.index, 0, 0);
				break;

			case 2:
				switchFragment(Tab.POINT.index, 0, 0);
				break;
			case 3:
				switchFragment(Tab.MORE.index, 0, 0);
				break;
			case 4:
				switchFragment(Tab.SPACE.index, 0, 0);
				break;
			
			case 5: //只切到动态，不刷新
				switchFragment(Tab.CIRCLE.index, 0, 0);
				EventBus.getDefault().post(new AppEvent(EventType.CIRCLE_SHOW));
				break;
				
			case 6: //切到动态，开始刷新
				switchFragment(Tab.CIRCLE.index, 0, 0);
				EventBus.getDefault().post(new AppEvent(EventType.CIRCLE_REFRESH));
				break;
				
			default:
				break;
			}
        }
    }

    @Override
    public void onPause() {
    	LogHelper.info("homeactivity", "onPause");
        super.onPause();
        
        EmoticonTextView.pauseAnimation();
        
        // currentTab must already have been set by switchFragment; while it is -1 this index is
        // out of range.
        fragments[currentTab].trackPageEnd();
    }

    @Override
    public void onResume() {
    	LogHelper.info("homeactivity", "onResume");
        super.onResume();
        EmoticonTextView.resumeAnimation();
        
        fragments[currentTab].trackPageStart();

    }
    
    private BroadcastReceiver receiver = new CircleTabReceiver(this);

}
