/*
 * Saves the holder's selected user to the local user DAO on a background thread, then opens
 * WhisperActivity for that user on the main thread. Any failure during the insert is printed and
 * swallowed, so the chat opens either way. The user is read from the holder separately in each
 * step.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;

class SendWhisperTask extends AsyncTask<Void, Void, Void> {
	final MeetAdapter.MeetHolder holder;

	SendWhisperTask(MeetAdapter.MeetHolder holder) {
		super();
		this.holder = holder;
	}

	protected Void saveUser(Void[] params) {
		try {
			LingAiApplication.getInstance2().getDao().getUserDao()
					.insert(this.holder.user);

			return null;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return null;
	}

	protected void openWhisper(Void result) {
		Context context = this.holder.adapter.context;
		User oponent = this.holder.user;
		Intent openWhisperIntent = WhisperActivity.createIntent(context,
				oponent);
		this.holder.adapter.context.startActivity(openWhisperIntent);
	}

	@Override
	protected Void doInBackground(Void[] params) {
		return saveUser(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		openWhisper(result);
	}

}
