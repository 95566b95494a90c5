/*
 * Acts as an invisible landing page for notification taps. onCreate reads the messageType,
 * intentType, url and title extras and removes one unread counter from
 * NotificationHelper.unreadCounts. It then routes by intentType through openTargetByType, opens a
 * web page through WebActivity, or simply finishes. Routing takes one of three forms. It can start
 * a destination activity and finish this one. It can finish and post a SWITCH_TAB AppEvent with a
 * tab index on the default EventBus. Or, for intentType 106, it hands control to a callback after
 * FindTaskLauncher.loadConfig.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.server.ServerConfig;
import com.zallarix.lib.server.ServerEnvironment;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.MeetActivity;
import com.zallarix.lingai.module.find.activity.PhotoWallActivity;
import com.zallarix.lingai.module.find.activity.RankBoardActivity;
import com.zallarix.lingai.module.find.activity.SchoolActivity;
import com.zallarix.lingai.module.find.activity.TestQuweiActivity;
import com.zallarix.lingai.module.find.activity.VoiceWallActivity;
import com.zallarix.lingai.module.find.fate.activity.FindFateActivity;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.module.space.activity.MemberServeActivity;
import com.zallarix.lingai.module.space.activity.MyInfoActivity;
import com.zallarix.lingai.module.space.activity.MyLabelsActivity;
import com.zallarix.lingai.module.space.activity.RecordVoiceActivity;
import com.zallarix.lingai.notification.NotificationHelper;

import de.greenrobot.event.EventBus;

public class IntentActivity extends BaseActivity {

	BaseHttpTask listener = new IntentHttpTask(this, this);

	// 根据通知携带的 intentType 打开对应页面
	public void openTargetByType(Activity activity, int type) {
		// Every branch finishes a page except 106, which leaves finishing to IntentWeiYuCallback.
		// Any unknown type, including the -1 default, falls to default and finishes.
		switch (type) {
		// Tab-switch cases finish first and then post SWITCH_TAB with a tab index (101 gives 0,
		// 110 gives 5, 115 gives 2) for whichever subscriber on the default bus handles it.
		case 101: {
			activity.finish();
			EventBus.getDefault().post(new AppEvent(EventType.SWITCH_TAB,0));
		}
			break;
		case 102: {
			activity.startActivity(new Intent(activity, MeetActivity.class));
			activity.finish();
		}
			break;

		case 103: {
			activity.startActivity(new Intent(activity, SchoolActivity.class));
			activity.finish();
		}
			break;
		case 104: {
			activity.startActivity(new Intent(activity, PhotoWallActivity.class));
			activity.finish();
		}
			break;
		case 105: {
			activity.startActivity(new Intent(activity, VoiceWallActivity.class));
			activity.finish();
		}
			break;
		case 106: {
			FindTaskLauncher.loadConfig(new IntentWeiYuCallback(this, activity));
		}
			break;
		case 107: {
			activity.startActivity(new Intent(activity, FindFateActivity.class));
			activity.finish();
		}
			break;
		case 108: {
			activity.startActivity(new Intent(activity, RankBoardActivity.class));
			activity.finish();
		}
			break;
		case 109: {
			// This case builds and starts the intent on this activity rather than the activity
			// parameter. The two are the same object when called from onCreate.
			Intent intent = new Intent(this, TestQuweiActivity.class);
			// The url extra is chosen from ServerConfig.environment; any environment other than
			// the three tested leaves the intent with no url extra.
			if(ServerConfig.environment == ServerEnvironment.OFFICAL) {
				intent.putExtra("url", "http://www.app.example/mobile/questiontest.html");
			}else if(ServerConfig.environment == ServerEnvironment.OUTER_TEST) {
				intent.putExtra("url", "http://www.app-test.example/mobile/questiontest.html");
			}else if(ServerConfig.environment == ServerEnvironment.INNER_TEST) {
				intent.putExtra("url", "http://192.168.181.34/mobile/questiontest.html");
			}
			startActivity(intent);
			activity.finish();
		}
			break;
		case 110: {
			activity.finish();
			EventBus.getDefault().post(new AppEvent(EventType.SWITCH_TAB,5));
		}
			break;
		case 111: {
			activity.startActivity(new Intent(activity, MemberServeActivity.class));
			activity.finish();
		}
			break;
		case 112: {
			Intent intent = new Intent(activity, MyInfoActivity.class);
			// Passes the current account id as uid so the profile page opens on the user's own
			// profile.
			intent.putExtra("uid", Account.getAccount().getId());
			activity.startActivity(intent);
			activity.finish();
		}
			break;
		case 113:{
			// Clears the per-user voice_state flag before opening the recorder, which is built
			// with -1, null and -1.
			SharedPrefs.putUserBoolean(Account.getAccount().id, "voice_state", false);
			startActivity(RecordVoiceActivity.newIntent(this, -1, null, -1));
			finish();

		}
		break;
		case 114:
			activity.startActivity(new Intent(activity, MyLabelsActivity.class));
			activity.finish();
			break;
			case 115: {
				activity.finish();
				EventBus.getDefault().post(new AppEvent(EventType.SWITCH_TAB,2));
			}
			break;
		default:
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty layout is set as content because this page only redirects and finishes.
		RelativeLayout v = new RelativeLayout(this);
		setContentView(v);
		
		// Both ints default to -1 when the extra is missing, which ends in a plain finish.
		int messageType = getIntent().getIntExtra("messageType", -1);
		int intentType = getIntent().getIntExtra("intentType", -1);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		// Boxing the value makes remove match the entry 10010 as an object; on a List an int
		// argument would instead be taken as an index.
		NotificationHelper.unreadCounts.remove(Integer.valueOf(10010));
		// 10008: 打开应用内页面, 10009: 打开网页
		if (messageType == 10008) {
			openTargetByType(this, intentType);
		}else if (messageType == 10009) {
			// For web messages the title and url extras go straight to WebActivity, and this page
			// closes right after the launch.
			WebActivity.launch(this, title, url);
			finish();
		}else {
			finish();
		}
	}
}
