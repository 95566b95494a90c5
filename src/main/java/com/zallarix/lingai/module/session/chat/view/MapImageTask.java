/*
 * Background task that draws an unattached view into a bitmap. It then masks the bitmap to the map
 * image size, using the owner's bubble drawable.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.graphics.Bitmap;
import android.view.View;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.R;
import com.image.bitmap.mask.util.BitmapMaskUtils;

class MapImageTask extends Task {

    final MapChatView owner;
    final View view;

    MapImageTask(MapChatView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    /**
     * The view has never been attached, so it has no size until it is measured and laid out here.
     * Without these steps the drawing cache would have nothing to capture.
     */
    protected Bitmap renderBitmap() {
        view.setDrawingCacheEnabled ( true );
        // UNSPECIFIED in both directions lets the view take its natural size from its content.
        view.measure (
            View.MeasureSpec.makeMeasureSpec ( 0, View.MeasureSpec.UNSPECIFIED ),
            View.MeasureSpec.makeMeasureSpec ( 0, View.MeasureSpec.UNSPECIFIED )
        );
        view.layout ( 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight() );

        Bitmap bitmap = view.getDrawingCache();
        // Inbound views are masked with the white bubble and outbound views with the blue one.
        int backgroundId = owner.inbound ? R.drawable.white_bubble : R.drawable.blue_bubble;
        Bitmap croppedImage = BitmapMaskUtils.maskBitmap ( bitmap, MapChatView.IMAGE_WIDTH, MapChatView.IMAGE_HEIGHT, owner.getContext().getResources().getDrawable ( backgroundId ) );

        return croppedImage;
    }

    @Override
    protected Object execute() {
        // The bitmap becomes the task's result, which MapImageTaskListener casts back to Bitmap.
        return renderBitmap();
    }
}
