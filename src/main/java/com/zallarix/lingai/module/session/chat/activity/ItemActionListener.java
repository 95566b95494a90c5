/*
 * Forwards an emoticon chosen in the grid, with its sticker id and type unchanged, to the
 * activity's sendStickerByType.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lingai.module.common.activity.adapter.EmoticonGridAdapter;

class ItemActionListener implements EmoticonGridAdapter.EmoticonSelectListener {

    ItemActionListener(WhisperActivity activity) {
        this.activity = activity;
    }

    final WhisperActivity activity;

    @Override
    public void onEmoticonSelected(String stickerId, int type) {
        activity.sendStickerByType(stickerId, type);
    }

}
