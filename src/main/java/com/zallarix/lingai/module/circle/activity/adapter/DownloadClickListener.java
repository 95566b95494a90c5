/*
 * Confirm handler for an advertisement download. It closes the confirmation dialog, then starts a
 * download named after the model's desc, tagging the url with the device id and reporting to the
 * adapter's shared callback.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.telephony.TelephonyManager;
import android.view.View;

import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;
import com.zallarix.lingai.module.circle.api.DownLoadManager;
import com.zallarix.lingai.module.circle.model.AdvertisementModel;

class DownloadClickListener implements View.OnClickListener
{
    final CircleAdvertisementAdapter adapter;
    final AdvertisementModel model;
    
    DownloadClickListener(final CircleAdvertisementAdapter adapter, final AdvertisementModel model) {
        this.adapter = adapter;
        this.model = model;
    }
    
    public void onClick(final View view) {
        DialogUtil.dismissDialog(this.adapter.dialog);
        // Reading the device id needs the phone-state permission.
        final String deviceId = ((TelephonyManager)this.adapter.context.getSystemService("phone")).getDeviceId();
        DownLoadManager.startDownload(this.adapter.context, this.model.desc, this.model.url + "?imei={#" + deviceId + "}", this.adapter.callback);
    }
}
