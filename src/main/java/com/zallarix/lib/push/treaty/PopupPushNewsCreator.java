/*
 * Parcelable creator for PopupPushNews: createFromParcel hands the parcel to its constructor and
 * newArray allocates a typed array.
 */
package com.zallarix.lib.push.treaty;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 创建 PopupPushNews
 */
final class PopupPushNewsCreator implements Parcelable.Creator<PopupPushNews> {

    @Override
    public PopupPushNews createFromParcel(Parcel source) {
        return new PopupPushNews(source);
    }

    @Override
    public PopupPushNews[] newArray(int size) {
        return new PopupPushNews[size];
    }

}
