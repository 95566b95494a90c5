/*
 * Moves push fields through a Parcel. writeToParcel writes packageName, badge, sound, token, msg
 * and ext, and the Parcel constructor reads them back in exactly that order. If the two orders
 * ever differ, each field after the mismatch receives its neighbour's value.
 */
package com.zallarix.lib.push.treaty;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.pushservice.PushNews;

/**
 * Push news that carries a launch advertisement, handed on between components in a Parcel.
 */
public class LaunchAdPushNews extends PushNews implements Parcelable {

    /**
     * Parcelable requires a public static field named CREATOR, which rebuilds instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<LaunchAdPushNews> CREATOR = new LaunchAdPushNewsCreator();

    public LaunchAdPushNews() {
    }

    LaunchAdPushNews(Parcel source) {
        packageName = source.readString();
        badge = source.readInt();
        sound = source.readString();
        token = source.readString();
        msg = source.readString();
        ext = source.readString();
    }

    @Override
    public int describeContents() {
        // 0 means nothing special, such as a file descriptor, is written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(badge);
        dest.writeString(sound);
        dest.writeString(token);
        dest.writeString(msg);
        dest.writeString(ext);
    }
}
