/*
 * Coordinates the saving of a share picture. It hands one-shot draw callbacks to an AnsLinLayout
 * and a LaImageView; each callback marks its child as drawn, and once both flags are true,
 * saveSharePic passes shareText to the OnSaveListener. setAnsLinLayout and setLaImageView must be
 * called before those children draw, or the callbacks never fire.
 */
package com.zallarix.lingai.module.find.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScreenLayout extends LinearLayout {
    public interface OnSaveListener {
        void onSave(String shareText);
    }

    private AnsLinLayout ansLinLayout;
    private LaImageView laImageView;
    private String shareText;
    OnSaveListener listener;

    /**
     * Set only by the two listener objects below; the save runs when both are true.
     */
    boolean laImageViewDrawed = false;
    boolean ansLinLayoutDrawed = false;
    /**
     * Each listener holds this layout, so it can set the flags and call saveSharePic.
     */
    DrawedListener laImageViewDrawedListener = new LaImageViewDrawedListener(this);

    DrawedListener ansLinLayoutDrawedListener = new AnsLinLayoutDrawedListener(this);

    public ScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void saveSharePic() {
        if (listener != null) {
            listener.onSave(this.shareText);
        }
    }

    /**
     * Registers the callback on the child; the child drops it after its first draw.
     */
    public void setAnsLinLayout(AnsLinLayout ansLinLayout) {
        this.ansLinLayout = ansLinLayout;
        this.ansLinLayout.setDrawedListener(ansLinLayoutDrawedListener);
    }

    public void setLaImageView(LaImageView laImageView) {
        this.laImageView = laImageView;
        this.laImageView.setDrawedListener(laImageViewDrawedListener);
    }

}
