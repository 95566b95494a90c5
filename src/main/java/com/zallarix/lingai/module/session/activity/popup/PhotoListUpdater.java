/*
 * Runs on the handler's thread after PhotoScanThread finishes and wires the scanned photos into
 * the dialog. It sets the adapter on the horizontal list, adds the item click listener, and shares
 * one PhotoActionListener across the three buttons. It holds the photos and selectedPaths lists
 * that both listeners read and change, so the selection lives here for the dialog's lifetime and
 * starts empty. Because it touches views, the handler must belong to the main thread.
 */
package com.zallarix.lingai.module.session.activity.popup;

import com.zallarix.lingai.module.space.activity.adapter.PhotoGridAdapter;

import java.util.ArrayList;

class PhotoListUpdater implements Runnable {
    final ArrayList<PhotoGridAdapter.PhotoItem> photos;
    final ArrayList<String> selectedPaths;
    final PhotoScanThread scanThread;

    PhotoListUpdater(PhotoScanThread thread, ArrayList<PhotoGridAdapter.PhotoItem> list1, ArrayList<String> list2) {
        scanThread = thread;
        photos = list1;
        selectedPaths = list2;
    }

    @Override
    public void run() {

        PhotoGridAdapter adpater = new PhotoGridAdapter(scanThread.activity);
        adpater.setItems(photos);
        scanThread.photoList.setAdapter(adpater);
        scanThread.photoList.setSelected(true);
        scanThread.photoList.setOnItemClickListener(new PhotoItemClickListener(this));
        // One instance serves all three buttons because it branches on the clicked view's id.
        final PhotoActionListener actionListener = new PhotoActionListener(this);
        scanThread.previewButton.setOnClickListener(actionListener);
        scanThread.albumButton.setOnClickListener(actionListener);
        scanThread.dismissButton.setOnClickListener(actionListener);

    }
}
