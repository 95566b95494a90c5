/*
 * Asks the AMap LocationManagerProxy for location updates and stops after the first fix. That fix
 * is reverse-geocoded with the platform Geocoder in the Chinese locale, with a fixed label as the
 * fallback, and kept as "lat,lng,address" in location. A dialog then shows the address. Its send
 * button posts location on the default EventBus, and every dismissal finishes the activity through
 * FinishOnDismissListener. onDestroy releases the proxy.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.birthday.DialogUtils;

import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 发送位置: finds the current location, then asks whether to send it; "发送" hands
 * "lat,lng,address" to the open chat (SEND_LOCATION). The screen closes with the dialog.
 */
public class AMapLocationActivity extends BaseActivity implements AMapLocationListener, View.OnClickListener {

    LocationManagerProxy locationManager;

    Dialog dialog;

    String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "\u6b63\u5728\u5b9a\u4f4d\u2026", Toast.LENGTH_SHORT).show();
        locationManager = LocationManagerProxy.getInstance(this);
        // Requests updates from the lbs provider with 2000 and 10 as the minimum time and distance
        // between them. Only the first update is used.
        locationManager.requestLocationData("lbs", 2000, 10, this);
    }

    @Override
    public void onLocationChanged(AMapLocation fix) {
        // Removed at once, so one fix yields one dialog.
        locationManager.removeUpdates(this);
        String address = "\u6211\u7684\u4f4d\u7f6e";
        try {
            // Geocoder may throw or find nothing without a network; either way the fixed label
            // stays as the address.
            List<Address> found = new Geocoder(this, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                // A comma would end the address in the message's "lat,lng,address" form.
                address = found.get(0).getAddressLine(0).replace(",", " ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        location = fix.getLatitude() + "," + fix.getLongitude() + "," + address;
        // The fix may arrive after the user has left, and then no dialog is shown.
        if (!isFinishing()) {
            dialog = DialogUtils.showTipsDialog(this, "\u53d1\u9001\u4f4d\u7f6e", address, "\u53d6\u6d88", null, "\u53d1\u9001", this);
            dialog.setOnDismissListener(new FinishOnDismissListener(this));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new AppEvent(EventType.SEND_LOCATION, location));
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Releases the proxy even when no fix ever arrived.
        locationManager.destroy();
        super.onDestroy();
    }
}
