/*
 * SeekBar that works in grades 1 to 5 instead of raw progress. Its max is 4, so grade = progress +
 * 1 in both directions.
 */
package com.zallarix.lingai.module.common.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Impression grade bar: five steps, grades 1 to 5.
 */
public class ImpressionSeekBar extends SeekBar {

    public interface GradeChangeListener {
        void onGradeChanged(ImpressionSeekBar seekBar, int grade);
    }

    public ImpressionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Progress runs 0 to 4, which gives five positions.
        setMax(4);
    }

    public void setGrade(int grade) {
        // setGrade(3) sets progress 2. SeekBar clamps out-of-range grades to 0..4, so setGrade(0)
        // reads back as grade 1.
        setProgress(grade - 1);
    }

    public int getGrade() {
        return getProgress() + 1;
    }

    /**
     * Replaces any listener set earlier with setOnSeekBarChangeListener.
     */
    public void setOnOneSeekBarChangeListener(final GradeChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic changes such as setGrade are reported too.
                listener.onGradeChanged(ImpressionSeekBar.this, progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
