/*
 * Timeout check for a location request in MeetActivity. If no location has arrived yet, it reports
 * the timeout and tears down the location client.
 */
package com.zallarix.lingai.module.find.activity;

class LocationTimeoutRunnable implements Runnable {
    final MeetActivity activity;


    LocationTimeoutRunnable(MeetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.locationFound) {
            // When items are already shown, only a tip appears and the list is kept. When the list
            // is empty, the error layout is made visible with a timeout message.
            if (this.activity.meetAdapter.getCount() > 0) {
                this.activity.showTip("重新获取位置超时");
            } else {
                this.activity.errorLayout.setVisibility(0);
                this.activity.errorText.setText("获取位置超时");
            }

            // stop listening for location updates and release the client
            if (this.activity.locationClient != null) {
                this.activity.locationClient.removeUpdates((com.amap.api.location.AMapLocationListener) this.activity);
                this.activity.locationClient.destroy();
                this.activity.locationClient = null;
            }
        }
    }

}
