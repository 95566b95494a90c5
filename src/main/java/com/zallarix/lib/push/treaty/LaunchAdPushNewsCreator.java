/*
 * Parcelable creator that rebuilds a LaunchAdPushNews by passing the Parcel to its constructor,
 * and allocates typed arrays.
 */
package com.zallarix.lib.push.treaty;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 创建 LaunchAdPushNews
 */
final class LaunchAdPushNewsCreator implements Parcelable.Creator<LaunchAdPushNews> {

    @Override
    public LaunchAdPushNews createFromParcel(Parcel source) {
        return new LaunchAdPushNews(source);
    }

    @Override
    public LaunchAdPushNews[] newArray(int size) {
        return new LaunchAdPushNews[size];
    }
}
