/*
 * Orders Size objects by width, narrowest first; heights are ignored, so 1280x720 and 1280x960
 * compare equal.
 */
package com.zallarix.ffmpeg;

import android.util.Size;

import java.util.Comparator;

class WidthComparator
implements Comparator {
    final FFmpegRecorderActivityAPI21 activity;

    WidthComparator(FFmpegRecorderActivityAPI21 activity) {
        this.activity = activity;
    }

    public int compareWidth(Size size, Size otherSize) {
        // The int difference is widened to long only for signum, giving -1, 0 or 1.
        return Long.signum(size.getWidth() - otherSize.getWidth());
    }

    @Override
    public int compare(Object object, Object otherObject) {
        return this.compareWidth((Size)object, (Size)otherObject);
    }
}
