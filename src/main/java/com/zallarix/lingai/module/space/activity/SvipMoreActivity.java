/*
 * Shows the SVIP price packages and privileges, and reacts to payment results. initData fills the
 * privilege list from the cached SvipModel, wires PayAdapter to a Handler whose callback is this
 * activity, and requests prices for SvipPriceCallback. A message with what 1 carries the payment
 * result; a paid result posts SVIP_INFO_CHANGED.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.space.activity.adapter.PayAdapter;
import com.zallarix.lingai.module.space.activity.adapter.SvipHotAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.AlipayModel;
import com.zallarix.lingai.module.space.model.PriceModel;
import com.zallarix.lingai.module.space.model.SvipModel;

import de.greenrobot.event.EventBus;

/**
 * 开通SVIP: the SVIP packages on sale and the privileges they bring. A finished payment tells the
 * other screens to load the SVIP state again; the server decides it.
 */
public class SvipMoreActivity extends TitleActivity implements Handler.Callback {

	ListView priceList;
	ListView privilegeList;
	/**
	 * Receives the price list from SvipPriceCallback.setPrices.
	 */
	PayAdapter payAdapter;

	/**
	 * Made with the field initializer, before initData starts the request.
	 */
	BaseHttpTask priceCallback = new SvipPriceCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_svip_more);
	}

	@Override
	protected void findViews() {
		super.findViews();
		priceList = (ListView) findViewById(R.id.price_list);
		privilegeList = (ListView) findViewById(R.id.privilege_list);
	}

	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitle("开通SVIP", null);
		titleBar.showBackButton();
		// PayAdapter reports payment results through this Handler, which calls handleMessage here.
		payAdapter = new PayAdapter(this, new Handler(this));
		priceList.setAdapter(payAdapter);
		SvipHotAdapter privilegeAdapter = new SvipHotAdapter(this);
		privilegeList.setAdapter(privilegeAdapter);
		// With no cached model or moreList, the privilege list stays empty.
		if (SvipModel.getSvipModel() != null && SvipModel.getSvipModel().moreList != null) {
			privilegeAdapter.setData(SvipModel.getSvipModel().moreList);
		}
		// Price packages arrive later through priceCallback; until then the price list is empty.
		SpaceRequests.getRechargeInfo(this, PriceModel.BUG_SVIP, -1, priceCallback);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			// msg.obj must be a String[] whose first element holds the payment result checked by
			// AlipayModel.isPaid.
			if (AlipayModel.isPaid(((String[]) msg.obj)[0])) {
				showTip("SVIP开通成功");
				EventBus.getDefault().post(new AppEvent(EventType.SVIP_INFO_CHANGED));
			} else {
				showTip("支付未完成");
			}
		}
		// Returns true for every message, including ones with other what values.
		return true;
	}
}
