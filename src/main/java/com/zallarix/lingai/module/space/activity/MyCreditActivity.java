/*
 * Shows the user's credit score in a CreditPointView and links to screens explaining credit levels
 * and how to improve them. A caller can pass point and level through newIntent. initData draws
 * them directly when both are usable; otherwise it requests the data with a callback task built
 * with this activity, and bindCredit then stores and draws the fetched values. The title bar is
 * kept transparent, including when a skin is applied.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.activity.view.CreditPointView;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.title.TitleBar;
import com.zallarix.lib.http.task.BaseHttpTask;

public class MyCreditActivity extends TitleActivity implements View.OnClickListener{
	private int point;
	private String level;
	BaseHttpTask loadCallback = new MyCreditInfoCallback(this,this);
	private View explainItem;
	private View improveItem;
	private CreditPointView pointView;
	
	public static Intent newIntent(Context context,int point,String level) {
		Intent intent = new Intent(context, MyCreditActivity.class);
		intent.putExtra("point", point);
		intent.putExtra("level", level);
		return intent;
	}
	
	/**
	 * A null model is ignored. level is stored but only point is drawn.
	 */
	void bindCredit(UserAllInfoModel model){
		if(model != null){
			point = model.getCreditPoint();
			level = model.getCreditLevel();
			pointView.setPoint(point);
		}
	}
	
	@Override
	public void applySkin(Skin skin) {
		// Overrides skinning so that a non-null skin leaves the title bar transparent instead of
		// colouring it.
		if(skin != null){
			titleBar.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	@Override
	protected void initData() {
		point = getIntent().getIntExtra("point", 0);
		level = getIntent().getStringExtra("level");
		// Either check forces a fetch. newIntent(ctx, 0, "A") and newIntent(ctx, 80, null) both
		// request data, while newIntent(ctx, 80, "A") draws 80 right away.
		if(point <= 0 || TextUtils.isEmpty(level)){
			//如果为0则取请求数据
			SpaceRequests.startFetchTimeline(this, Account.getAccount().getId(), 128, loadCallback);
		}else{
			pointView.setPoint(point);
		}
	}

	@Override
	protected void initListeners() {
		explainItem.setOnClickListener(this);
		improveItem.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		// The bar comes from this layout's my_titlebar and is initialised before super.findViews()
		// runs, then styled afterwards.
		titleBar = (TitleBar) findViewById(R.id.my_titlebar);
		titleBar.init();
		super.findViews();
		titleBar.setBackgroundColor(Color.TRANSPARENT);
		titleBar.showDefaultBack();
		titleBar.setTitleText("我的信用", null);
		explainItem = findViewById(R.id.rl_credit_explain_item);
		improveItem = findViewById(R.id.rl_credit_improve_item);
		pointView = (CreditPointView) findViewById(R.id.view_credit_point);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_credit_explain_item:
			startActivity(new Intent(this, CreditLevelExplainActivity.class));
			break;
		case R.id.rl_credit_improve_item:
			startActivity(new Intent(this, CreditImproveExplainActivity.class));
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_credit);
	}
	
}
