/*
 * Base HTTP task that reports a finished result's exception on the screen it was created for.
 * buildErrorMessage picks the text from the exception type, and onFinish2 shows it through showTip
 * or as a short toast.
 */
package com.zallarix.lingai.base2;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.http.task.NetResult;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base.TitleFragment;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public abstract class ErrorToaster<T> extends BaseHttpTask<Object, T> {

	protected Activity activity;
	protected Fragment fragment;

	public ErrorToaster(Activity activity) {
		this.activity = activity;
	}

	public ErrorToaster(Fragment fragment) {
		this.fragment = fragment;
	}

	protected String defaultErrorMessage() {
		return "操作失败";
	}

	/**
	 * The text is the default prefix plus a suffix chosen by type: an ApiException with message x
	 * gives 操作失败:x, I/O and timeout errors add a network hint, JSON errors add a data hint, and
	 * anything else, or null, gives only the prefix.
	 */
	protected String buildErrorMessage(Exception e) {
		StringBuilder builder = new StringBuilder();

		builder.append(defaultErrorMessage());

		if (e instanceof ApiException) {
			builder.append(":").append(e.getMessage());
		} else if (e instanceof IOException || e instanceof TimeoutException) {
			builder.append(":网络错误，请检查网络");
		} else if (e instanceof UnknownHostException) {
			builder.append("网络信号不正常，请检查网络");
		} else if (e instanceof JSONException) {
			builder.append(":数据错误");
		}

		return builder.toString();
	}

	/**
	 * The activity is used if it is set and not finishing; otherwise the fragment is used only if
	 * it is attached and not hidden, and with neither nothing is shown. A toast duration of 0 is
	 * Toast.LENGTH_SHORT.
	 */
	@Override
	protected void onFinish2(NetResult result) {
		String msg = buildErrorMessage(result.getException());
		if (activity != null && !activity.isFinishing()) {
			if (activity instanceof TitleActivity) {
				((TitleActivity) activity).showTip(msg);
			} else {
				Toast.makeText(activity, msg, 0).show();
			}
		} else if (fragment != null && !fragment.isDetached()
				&& !fragment.isHidden()) {
			if (fragment instanceof TitleFragment) {
				((TitleFragment) fragment).showTip(msg);
			} else {
				Toast.makeText(fragment.getActivity(), msg, 0).show();
			}
		}
	}
}
