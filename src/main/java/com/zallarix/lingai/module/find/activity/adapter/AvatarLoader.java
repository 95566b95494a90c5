package com.zallarix.lingai.module.find.activity.adapter;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.Dimens;

/**
 * Loads the rounded avatar. The corner radius is 5dp, turned into pixels using screen density.
 */
class AvatarLoader implements Runnable {

	final VoiceWallAdapter.ViewHolder holder;

	AvatarLoader(VoiceWallAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// The row may have been rebound to a clip without a user before this runs.
		if (holder.user == null) {
			return;
		}
		ImageUtils.displayRoundedImage(holder.headImage, holder.user.photo, R.drawable.default_head_photo,
				R.drawable.default_head_photo, (int) (5.0F * Dimens.density));
	}

}
