/*
 * Chat screen for the fixed secretary contact, id 10000, built by filling in the hooks of
 * ChatToUserActivity: findViews, initData and initListeners supply the views, a fixed User, and
 * the send, keyboard and item-click listeners. onEventMainThread adds a received message addressed
 * by this contact, or copies status, time and mail id onto an already shown message with the same
 * session id. A touch above the menu layout that is released within 400 ms hides the soft
 * keyboard. handleMenuAction turns numeric item ids into screen launches, tab switches or
 * requests, and the three HTTP callback fields are created with this activity.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.KeyboardUtils;
import com.zallarix.lingai.calendar.animation.ListDismissAnimator;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.find.activity.MeetActivity;
import com.zallarix.lingai.module.find.activity.PhotoWallActivity;
import com.zallarix.lingai.module.find.activity.RankBoardActivity;
import com.zallarix.lingai.module.find.activity.SchoolActivity;
import com.zallarix.lingai.module.find.activity.TestQuweiActivity;
import com.zallarix.lingai.module.find.activity.VoiceWallActivity;
import com.zallarix.lingai.module.find.fate.activity.FindFateActivity;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.module.session.chat.activity.ChatActivity;
import com.zallarix.lingai.module.session.chat.activity.ChatToUserActivity;
import com.zallarix.lingai.module.session.chat.activity.adapter.BaseChatAdapter;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.TextMessage;
import com.zallarix.lingai.module.session.chat.request.ChatRequests;
import com.zallarix.lingai.module.session.chat.secretary.activity.adapter.SecretaryAdapter;
import com.zallarix.lingai.module.space.activity.MemberServeActivity;
import com.zallarix.lingai.module.space.activity.MyInfoActivity;
import com.zallarix.lingai.module.space.activity.MyLabelsActivity;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.xlistview.XListView;
import com.zallarix.stats.Analytics;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.server.ServerConfig;
import com.zallarix.lib.server.ServerEnvironment;

import de.greenrobot.event.EventBus;

/**
 * Description :领爱小秘书
 */
public class SecretaryActivity extends ChatToUserActivity {
    /**
     * Contact id of the secretary; the message models and SecretaryUser use the same 10000, and it
     * keys the unread count cleared in initData.
     */
    private final int secretaryId = 10000;
    private final String secretaryName = "领爱小秘书";

    /**
     * List animator bound to listView, so it is created in initData rather than when the field is
     * declared.
     */
    ListDismissAnimator loader;

    EditText chatEdit;
    private Button sendButton;
    private View menuLayout;

	boolean busy;
    Dialog progressDialog;

    public SecretaryActivity() {
        busy = false;
    }

    /**
     * Sets user to a new User with the secretary's id and name before super.initData(), so the
     * base setup runs with that contact; needRefresh and the animator are set only after the base
     * call. The analytics page is keyed by the user's name.
     */
    @Override
    protected void initData() {
        // A boxed Integer makes this remove the id as a key or element, never take it as a list
        // index.
        NotificationHelper.unreadCounts.remove(Integer.valueOf(secretaryId));
        user = new User();
        user.setId(secretaryId);
        user.setNick(secretaryName);

        super.initData();

        needRefresh = true;
        loader = new ListDismissAnimator(listView);
        loader = new ListDismissAnimator(listView);

        Analytics.pageStart(user.getName());
    }

    /**
     * One shared task, posted with a 100 ms delay each time the keyboard is shown; it re-runs
     * setUpContent(true).
     */
    Runnable refreshTask = new RefreshTask(this);

    /**
     * Base listeners are set first, then the list's pull-load is turned off and the send and
     * keyboard listeners are attached.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setPullLoadEnable(false);
        sendButton.setOnClickListener(new SendClickListener(this));
		setKeyboardListener(new ScrollDelayCallback(this));
    }

    /**
     * Item listener passed to SecretaryAdapter in createAdapter.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SecretaryItemClickListener(this);

    /**
     * Time of the ACTION_DOWN that armed a keyboard-hiding tap, or -1 when none is armed.
     */
    private long lastTouchTime = -1;

    /**
     * Every path still hands the event to super, so this only watches touches and never consumes
     * them. On ACTION_DOWN the menu layout's global visible rect is read: a touch inside it, or
     * outside it but below its top edge, arms nothing; a touch above it records the time. On
     * ACTION_UP an armed tap hides the keyboard if it lasted at most 400 ms, and the timer is
     * cleared either way.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
			Rect rect = new Rect(); 
			menuLayout.getGlobalVisibleRect(rect);
			int xx = (int) ev.getX();
			int yy = (int) ev.getY();
			if (!rect.contains(xx, yy)) {
                // Outside the menu but lower than its top edge: pass the event on without arming
                // the timer.
                if (rect.top < yy) {
                    return super.dispatchTouchEvent(ev);
                }
				// Only the first down is timed; later downs keep that time until an up resets it.
				if (lastTouchTime == -1) {
					lastTouchTime = System.currentTimeMillis();
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (lastTouchTime != -1) {
				long delt = System.currentTimeMillis() - lastTouchTime;
				// Example: down, then up 250 ms later, hides the keyboard; up 600 ms later leaves
				// it shown.
				if (delt <= 400) {
					KeyboardUtils.hideSoftInputFromActivity(this, chatEdit);
				}
				// Reset on each up so the next tap is timed from its own down.
				lastTouchTime = -1;
			}
			break;
		}
        default:
            break;
		}
		return super.dispatchTouchEvent(ev);
	}

    /**
     * Status bar tint is set up before the base views are found; the three views found here are
     * read by the send listener, the touch handler and the keyboard hiding.
     */
    @Override
    protected void findViews() {
        initStatusBarTint();
        super.findViews();
        chatEdit = (EditText) findViewById(R.id.chat_edit);
        sendButton = (Button) findViewById(R.id.send_button);
        menuLayout = findViewById(R.id.menu_layout);
    }

    /**
     * Supplies the base class with this layout's list view, id lv_whisper.
     */
    @Override
    protected XListView createListView() {
        return (XListView) findViewById(R.id.lv_whisper);
    }

    /**
     * Builds a SecretaryAdapter with the current account's photo and the shared item click
     * listener.
     */
    @Override
    protected BaseChatAdapter createAdapter() {
        LingAiApplication.getInstance();
        BaseChatAdapter adapter = new SecretaryAdapter(this,
                LingAiApplication.getAccount().getPhoto(), itemClickListener);
        return adapter;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_secretary);
    }

    
    /**
     * The progress dialog is dismissed before the base teardown; the page fetch started afterwards
     * passes a null callback, so its result is not delivered to this screen.
     */
    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(progressDialog);
        super.onDestroy();

        SpaceRequests.startFetchPage(-1, 1, null);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread. MESSAGE_RECEIVED adds the
     * message only when its contact id is the secretary's; MESSAGE_UPDATED patches the shown copy;
     * any other code is ignored.
     */
    public void onEventMainThread(AppEvent event) {
        if (event.getCode() == EventType.MESSAGE_RECEIVED) {
            // The cast expects the event data to be an AbstractChatMessage; anything else throws
            // ClassCastException.
            AbstractChatMessage message = (AbstractChatMessage) event.getData();
            // 更新到界面
            if (message.getContactId() == user.getId()) {
                addMessage(message);
            }
        } else if (event.getCode() == EventType.MESSAGE_UPDATED) {
            AbstractChatMessage message = (AbstractChatMessage) event.getData();
            // Only the first item with the same session id is updated; with no match nothing
            // changes and the adapter is not notified.
            for (AbstractChatMessage item : adapter.getItems()) {
                if (message.getSessionId() == item.getSessionId()) {
                    item.setStatus(message.getStatus());
                    item.setTime(message.getTime());
                    item.setMailId(message.getMailId());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * GIF emoticon animation is paused while the screen is hidden and resumed in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        EmoticonTextView.pauseAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        EmoticonTextView.resumeAnimation();
    }

    /**
     * Calls resendMessage with the message and its list position, then requests a text send of the
     * same message; it must be a TextMessage or the cast throws ClassCastException.
     */
    final void forwardMessage(AbstractChatMessage message, int position) {
        resendMessage(message, position);
        ChatRequests.sendTextMessage(
                true, (TextMessage) message, new ChatActivity.MessageLoadCallback());
    }

    /**
     * Ids 101, 110 and 115 finish the given activity and post SWITCH_TAB with tab 0, 5 or 2; 106
     * loads a find config with a WeiYuLoginCallback; 113 requests the account's timeline; the
     * other ids from 102 to 114 start a screen; any other id does nothing.
     */
    public void handleMenuAction(Activity activity, int itemId) {
        switch (itemId) {
        case 101:
            activity.finish();
            EventBus.getDefault().post(new AppEvent(EventType.SWITCH_TAB, Integer.valueOf(0)));
            break;
	    case 102:
            Intent aaIntent = new Intent(activity, MeetActivity.class);
            activity.startActivity(aaIntent);
	        break;
	    case 103:
            Intent schIntent = new Intent(activity, SchoolActivity.class);
	        activity.startActivity(schIntent);
	        break;
	    case 104:
	        Intent wallIntent = new Intent(activity, PhotoWallActivity.class);
	        activity.startActivity(wallIntent);
	        break;
	    case 105: {
	        Intent voiceWallIntent = new Intent(activity, VoiceWallActivity.class);
	        activity.startActivity(voiceWallIntent);
	        break;
	    }
	    case 106: {
            FindTaskLauncher.loadConfig(new WeiYuLoginCallback(this, activity));
	        break;
	    }
	    case 107:
            Intent fateIntent = new Intent(activity, FindFateActivity.class);
            activity.startActivity(fateIntent);
	        break;
	    case 108:
	        Intent rankIntent = new Intent(activity, RankBoardActivity.class);
	        activity.startActivity(rankIntent);
	        break;
		case 109:
			Intent testIntent = new Intent(this, TestQuweiActivity.class);
			// The url extra follows the server environment; for an environment other than these
			// three no url extra is added.
			if (ServerConfig.environment == ServerEnvironment.OFFICAL) {
				testIntent.putExtra("url", "http://www.official.example/mobile/questiontest.html");
			} else if (ServerConfig.environment == ServerEnvironment.OUTER_TEST) {
				testIntent.putExtra("url", "http://www.outer-test.example/mobile/questiontest.html");
			} else if (ServerConfig.environment == ServerEnvironment.INNER_TEST) {
				testIntent.putExtra("url", "http://203.0.113.34/mobile/questiontest.html");
			}
			startActivity(testIntent);
			break;
        case 110:
            activity.finish();
            EventBus.getDefault().post(new AppEvent(EventType.SWITCH_TAB, Integer.valueOf(5)));
            break;
        case 111:
            Intent serviceIntent = new Intent(activity, MemberServeActivity.class);
            activity.startActivity(serviceIntent);
            break;
        case 112:
            Intent meIntent = new Intent(activity, MyInfoActivity.class);
            // The current account's id is passed as the uid extra.
            meIntent.putExtra("uid", Account.getAccount().getId());
            activity.startActivity(meIntent);
            break;
        case 113:
            // The timeline result is delivered to queryCallback, one of the callback fields below.
            SpaceRequests
                    .startFetchTimeline(this, Account.getAccount().getId(), 128, queryCallback);
            break;
        case 114:
            Intent labelIntent = new Intent(activity, MyLabelsActivity.class);
            activity.startActivity(labelIntent);
            break;
        case 115:
            activity.finish();
            EventBus.getDefault().post(new AppEvent(EventType.SWITCH_TAB, Integer.valueOf(2)));
            break;
        default:
            break;
        }
    }

    /**
     * HTTP callbacks created with the activity instance; queryCallback receives the timeline fetch
     * started by item 113.
     */
    BaseHttpTask fetchCallback = new HistoryLoadCallback(this);
    BaseHttpTask updateCallback = new DeleteCallback(this);
    BaseHttpTask queryCallback = new VoiceRecordCallback(this, this);
    
}
