/*
 * Routes clicks from the detail screen's menu and share dialog by view id. btn_01 builds the share
 * title and link and opens the share menu. btn_02 collects or uncollects based on the keep flag.
 * btn_04 sends status 1. btn_03 opens a report dialog, and btn_07 only closes the dialog. The
 * collect callbacks reach the activity back through this listener.
 */
package com.zallarix.lingai.module.point.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lingai.module.reglogin.model.Push;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;

/**
 * 观点详情页菜单按钮点击监听器
 */
class PointDetailMenuListener implements OnClickListener {

	final PointDetailActivity activity;

	PointDetailMenuListener(PointDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_01:
			// Sharing needs a loaded point, so without detailModel the listener shows a toast and
			// returns before any share state is set.
			if (activity.detailModel == null) {
				Toast.makeText(activity, "数据加载失败，不能分享。",
						Toast.LENGTH_SHORT).show();
				return;
			}
			activity.shareTitle = activity.detailModel.point.getTitle();
			Push push = LingAiApplication.getInstance2().getPush();
			if (push != null) {
				// Every %d in the share host URL is replaced with the point's guid, so a guid of
				// 42 puts 42 in its place. In a regex, % and d are matched literally.
				activity.shareUrl = push.getSharePostViewHost().getUrl()
						.replaceAll("%d", activity.detailModel.point.getGuid() + "");
			} else {
				// When no push config is held, no share URL is built on this click and the
				// bootstrap task is started instead.
				RegLoginTaskLauncher.startBootstrapTask();
			}
			// Any open dialog is dismissed before a new share menu is assigned, so only one menu
			// is shown.
			if (activity.moreDialog != null) {
				activity.moreDialog.dismiss();
			}
			activity.moreDialog = DialogUtils.showShareMenu(activity,
					activity.reportClickListener,
					activity.copyClickListener,
					activity.deleteClickListener,
					activity.shareClickListener);
			break;
		case R.id.btn_04:
			PointTasks.updateStatus(
					activity.detailModel.point.getGuid(), 1,
					new PointOptionCallback(this, activity));
			activity.moreDialog.dismiss();
			break;
		case R.id.btn_07:
			if (activity.moreDialog != null) {
				activity.moreDialog.dismiss();
			}
			break;
		case R.id.btn_02:
			// A keep flag of 1 sends status 4 with the cancel callback. Any other value sends
			// status 2 with the collect callback.
			if (activity.detailModel.point.getIskeep() == 1) {
				PointTasks.updateStatus(
						activity.detailModel.point.getGuid(), 4,
						new CollectCancelCallback(this, activity));
			} else {
				PointTasks.updateStatus(
						activity.detailModel.point.getGuid(), 2,
						new CollectCallback(this, activity));
			}
			activity.moreDialog.dismiss();
			break;
		case R.id.btn_03:
			if (activity.moreDialog != null) {
				activity.moreDialog.dismiss();
			}
			// The report dialog receives the point's user and guid together with the fixed value
			// 3.
			SpaceDialogs.createReportDialog(activity,
					activity.detailModel.point.getUser(),
					activity.detailModel.point.getGuid(), 3);
			break;
		}
	}

}
