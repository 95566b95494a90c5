/*
 * While recording, relabels the taping button with elapsed whole seconds, for example position
 * 7300 gives 7'', and keeps the title bar action button disabled.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lib.listener.ProgressListener;

class RecordProgressListener implements ProgressListener{

	final WYRecordActivity activity;
	RecordProgressListener(WYRecordActivity activity){
		this.activity = activity;
	}
	@Override
	public void onProgress(long length, long position) {
		activity.tapingButton.setText("结束录制"+position/1000+"''");
		activity.titleBar.actionButton.setEnabled(false);
	}

}
