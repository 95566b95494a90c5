/*
 * Starts a coin purchase when an item's buy button is tapped, disabling the button first. With no
 * stored device identifier, the device is registered through the holder's orderCallback. Otherwise
 * the selected item's text is saved in RechargeCoinActivity.coin and payment is requested with the
 * identifier.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.view.View;

import com.zallarix.lingai.device.DeviceRegistrar;
import com.zallarix.lingai.module.reglogin.request.DeviceIdentifier;
import com.zallarix.lingai.module.space.activity.RechargeCoinActivity;
import com.zallarix.lib.log.LogHelper;

class CoinBuyClickListener implements View.OnClickListener {


    final CoinPriceAdapter.CoinHolder holder;

    CoinBuyClickListener(CoinPriceAdapter.CoinHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Disabled to block repeated taps while a request runs; AlipayPayCallback and
        // CreateOrderCallback turn it back on.
        holder.buyButton.setEnabled(false);
        String token = DeviceIdentifier.getStoredIdentifier(holder.adapter.context);
        if (token == null || token.equals("")) {
            DeviceRegistrar.loadDeviceInfo(this.holder.orderCallback);
        } else {
            RechargeCoinActivity.coin = holder.selectedItem.text;
            LogHelper.verbose("test", RechargeCoinActivity.coin);
            holder.payOrder(token);
        }
    }


}
