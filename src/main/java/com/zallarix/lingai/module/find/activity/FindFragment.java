/*
 * Builds the discovery menu from a JSON string resource, shows it through FindAdapter, and routes
 * taps to feature screens. initData gets the account, prepares per-account storage (an
 * AccountPrefs entry and a PreferenceHelper named by the account id), loads the groups, then
 * starts two requests with FindPsMergeCallback and FateSignCallback. The fragment registers with
 * EventBus in onCreateView and unregisters in onDestroy. DATA_CHANGED refreshes the list and
 * SKIN_CHANGED reapplies the skin. A tap resets the model's sign and, for items without a url,
 * writes a "FindModel" marker into the cache that the adapter also holds.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.imageutil.PreferenceHelper;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.server.ServerConfig;
import com.zallarix.lib.server.ServerEnvironment;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleFragment;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.find.activity.adapter.FindAdapter;
import com.zallarix.lingai.module.find.fate.activity.FindFateActivity;
import com.zallarix.lingai.module.find.fate.task.FateTasks;
import com.zallarix.lingai.module.find.model.FindModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.skin.Skin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends TitleFragment implements OnItemClickListener {
	private ListView listView;
	FindAdapter adapter;
	Account account;
	/**
	 * Per-account preferences; the same instance is passed to FindAdapter, so values written in
	 * onItemClick go into storage the adapter holds.
	 */
	private PreferenceHelper cache;
	private Context context;

	public FindFragment() {
	}

	BaseHttpTask findCallback = new FindPsMergeCallback(this, this);
	BaseHttpTask fateCallback = new FateSignCallback(this, this);


	/**
	 * Writes only when nothing is stored under the account id key, so an existing value is never
	 * overwritten here.
	 */
	private void ensureCacheEntries() {
		if (AccountPrefs.getStoredValue(account.getId() + "") == null) {
			AccountPrefs.storeValue(account.getId() + "", "");
		}
		if (AccountPrefs.getStoredValue(account.getId() + "") == null) {
			AccountPrefs.storeValue(account.getId() + "", "");
		}
	}

	/**
	 * Each element of "finding" must itself be a JSON array; it becomes one group, a list of
	 * FindModel. {"finding":[[…],[…]]} gives two groups. A missing "finding" returns null, a
	 * reflection failure skips that group after printing, and a non-array element throws
	 * ClassCastException.
	 */
	private ArrayList loadFindModels() throws JSONException {
		String json = getResources().getString(R.string.find_data);
		LogHelper.info("", json + " ");
		JSONObject obj = new JSONObject(json);
		JSONArray ja = obj.optJSONArray("finding");
		ArrayList models = null;
		if (ja != null) {
			models = new ArrayList();
			for (int i = 0; i < ja.length(); i++) {
				try {
					models.add(FindModel.parseToList((JSONArray) ja.get(i), FindModel.class));
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return models;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		listView = (ListView) view.findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		super.initData();
		account = LingAiApplication.getAccount();
		ensureCacheEntries();
		// Naming the helper by account id keeps each account's markers apart; account must be
		// non-null here.
		cache = new PreferenceHelper(getActivity(), account.id + "");
		super.initData();
		adapter = new FindAdapter(getActivity(), cache);
		listView.setAdapter(adapter);
		titleBar.setTitleText("", null);
		context = getActivity();
		// A parse failure is only printed, so the adapter keeps no groups from this call.
		try {
			adapter.setGroups(loadFindModels());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		// Both requests start after the list has been filled from local data.
		FindTaskLauncher.clearCache(account.getToken(), getActivity(), findCallback);
		FateTasks.requestFateType(1, fateCallback);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		super.initListeners();
		listView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createView(inflater, R.layout.fragment_find);
		// Registration here pairs with unregister in onDestroy.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * With this EventBus, a method named onEventMainThread receives posted events on the main
	 * thread, so adapter and skin calls are made there.
	 */
	public void onEventMainThread(AppEvent event) {
		int eventType = event.getCode();
		if (eventType == EventType.SKIN_CHANGED) { // 显示皮肤
			applySkin((Skin) event.getData());
		} else if (eventType == EventType.DATA_CHANGED) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View clickItem, int position, long arg3) {
		FindModel model = adapter.getFindModel(position);
		// The sign is reset on every tap, before routing.
		model.sign = 0;

		// Only urls containing "questiontest.html" open a screen, and other urls do nothing. The
		// page address follows ServerConfig.environment, and any other environment starts the
		// screen with no "url" extra.
		if (model.url.length() > 0) {
			if (model.url.indexOf("questiontest.html") != -1) {
				Intent intent = new Intent(getActivity(), TestQuweiActivity.class);
				if(ServerConfig.environment == ServerEnvironment.OFFICAL){
					intent.putExtra("url", "http://www.prod-site.example/mobile/questiontest.html");
				}else if(ServerConfig.environment == ServerEnvironment.OUTER_TEST){
					intent.putExtra("url", "http://www.test-site.example/mobile/questiontest.html");
				}else if(ServerConfig.environment == ServerEnvironment.INNER_TEST){
					intent.putExtra("url", "http://203.0.113.34/mobile/questiontest.html");
				}
				startActivity(intent);
			}
		} else {
			// The marker is written before routing, even for vc values with no case: vc 7 stores
			// FindModel7 = 1.
			cache.putInt("FindModel" + model.vc, 1);
			// 4 and 16 open the same screen, as do 14 and 18. 11 starts a request instead of a
			// screen, and unlisted values open nothing.
			switch (model.vc) {
			case 0:
				Intent intentSchool = new Intent(getActivity(), SchoolActivity.class);
				startActivity(intentSchool);
				break;
			case 1:
				AccountPrefs.storeValue(account.getId() + "", "");
				Intent intent1 = new Intent(context, PhotoWallActivity.class);
				startActivity(intent1);
				break;
			case 2:
				Intent intentInterview = new Intent(getActivity(), VoiceWallActivity.class);
				startActivity(intentInterview);
				break;
			case 4:
				Intent intentWord = new Intent(getActivity(), HiddenLoveActivity.class);
				startActivity(intentWord);
				break;
			case 7:
				AccountPrefs.storeValue(account.getId() + "", "");
				Intent intentFate = new Intent(getActivity(), FindFateActivity.class);
				startActivity(intentFate);
				break;
			case 8:
				Intent intentShowCase = new Intent(getActivity(), ShowCaseActivity.class);
				startActivity(intentShowCase);
				break;
			case 11:
				FindTaskLauncher.loadConfig(new WeiYuLoginCallback(this, this));
				break;
			case 12:
				Intent intentRank = new Intent(getActivity(), RankBoardActivity.class);
				startActivity(intentRank);
				break;
			case 13:
				Intent intentFriendCircle = new Intent(getActivity(), SocialActivity.class);
				startActivity(intentFriendCircle);
				break;
			case 14:
				startActivity(new Intent(getActivity(), MeetActivity.class));
				break;
			case 16:
				Intent intentLover = new Intent(getActivity(), HiddenLoveActivity.class);
				startActivity(intentLover);
				break;
			case 18:
				Intent intent = new Intent(getActivity(), MeetActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows are redrawn when the fragment resumes, after returning from a launched screen.
		adapter.notifyDataSetChanged();
	}
}
