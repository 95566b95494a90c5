/*
 * Writes the write screen's content as a draft through pointDao and then closes the screen. When a
 * guid is set, that row is overwritten without any limit. Otherwise the listener counts the draft
 * rows, refuses at five, and saves under a new guid. Both paths store category, title, content and
 * photo paths as strings, along with the current time and the account id.
 */
package com.zallarix.lingai.module.point.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.dao.PointDao;

import java.util.List;

/**
 * "保存到草稿箱"按钮点击监听器
 */
class WritePointSaveListener implements OnClickListener {

	final WritePointActivity activity;

	WritePointSaveListener(WritePointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(activity.guid)) {
			// 当前正在编辑草稿，不限制保存
			Point point = new Point();
			point.setGuid(activity.guid);
			point.setCategory(activity.category);
			point.setTitle(activity.title);
			point.setContent(activity.content.toString());
			point.setPhoto(activity.photoPaths.toString());
			point.setTime(System.currentTimeMillis());
			point.setIsDraft(true);
			point.setAccountId(Long.valueOf(Account.getAccount().id));
			activity.pointDao.insertOrReplace(point);
			activity.dialog.dismiss();
			activity.finish();
		} else {
			// Counts rows whose isDraft equals "true" to enforce the five-draft limit.
			List<Point> drafts = activity.pointDao.queryBuilder()
					.where(PointDao.Properties.isDraft.eq("true"))
					.list();
			int draftNo = drafts.size();
			if (draftNo < 5) {
				Point point = new Point();
				String guid = null;
				// The first draft is named draft1. Later drafts take nextDraftGuid of the last row
				// in the query result, so with three drafts the third row seeds the new guid.
				if (draftNo == 0) {
					guid = "draft1";
				} else {
					Point lastDraft = drafts.get(draftNo - 1);
					guid = activity.nextDraftGuid(lastDraft);
				}
				point.setGuid(guid);
				point.setCategory(activity.category);
				point.setTitle(activity.title);
				point.setContent(activity.content.toString());
				point.setPhoto(activity.photoPaths.toString());
				point.setTime(System.currentTimeMillis());
				point.setIsDraft(true);
				point.setAccountId(Long.valueOf(Account.getAccount().id));
				// insertOrReplace overwrites any existing row with the same key instead of
				// failing.
				activity.pointDao.insertOrReplace(point);
				activity.dialog.dismiss();
				// draftNo 4 means this save created the fifth and last allowed draft, so a warning
				// toast is shown before the screen closes.
				if (draftNo == 4) {
					Toast.makeText(activity,
							"草稿箱最多保存5条草稿内容，这是最后一条", Toast.LENGTH_SHORT)
							.show();
				}
				activity.finish();
			} else {
				// At five or more drafts nothing is saved, and the dialog and screen stay open.
				Toast.makeText(activity,
						"草稿箱最多保存5条草稿内容，请先删除草稿箱中的内容",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
