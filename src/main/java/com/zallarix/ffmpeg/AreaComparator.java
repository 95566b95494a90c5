/*
 * Orders Size objects by pixel area, smallest first, for sorting camera sizes; the raw Comparator
 * casts both arguments to Size.
 */
package com.zallarix.ffmpeg;

import android.util.Size;

import java.util.Comparator;

class AreaComparator
implements Comparator {
    final FFmpegRecorderActivityAPI21 activity;

    AreaComparator(FFmpegRecorderActivityAPI21 activity) {
        this.activity = activity;
    }

    public int compareArea(Size size, Size otherSize) {
        // Example: 1280x720 (921600) against 1920x1080 (2073600) gives -1, and equal areas give 0.
        return Long.signum(size.getWidth() * size.getHeight() - otherSize.getWidth() * otherSize.getHeight());
    }

    @Override
    public int compare(Object object, Object otherObject) {
        return this.compareArea((Size)object, (Size)otherObject);
    }
}
