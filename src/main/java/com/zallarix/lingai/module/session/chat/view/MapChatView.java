/*
 * Shows a location message as a static map picture in a plain ImageView body. Each bind inflates
 * view_map_chat off screen and writes the address into it. It then runs a MapImageTask on the
 * application's primary executor, which renders that layout to a masked bitmap.
 * MapImageTaskListener puts the bitmap into the body view when the task completes.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.LocationMessage;

public class MapChatView extends ChatMessageView {

	/**
	 * Computed once at class load from the screen density. At density 2.0 this gives 270 by 180
	 * pixels. These values are the mask size used by MapImageTask.
	 */
	public static int IMAGE_WIDTH   = (int) (135.0F * ScreenUtils.density);
	public static int IMAGE_HEIGHT  = (int) (90.0F * ScreenUtils.density);

	/**
	 * One listener per view is reused for every task this view starts.
	 */
	private Task.TaskListener  imageTaskListener = new MapImageTaskListener(this);

	public MapChatView ( Context context, boolean inbound ) {
		super ( context, inbound );
	}
	
	protected ImageView createImageView ( Context context, boolean inbound ) {
		return new ImageView(context);
	}

	/**
	 * Padding and bubble background are sent to the image hooks below. Both hooks are empty here,
	 * so the ImageView gets no padding or bubble styling.
	 */
	@Override
	protected void applyBodyPadding(View bodyView, boolean inbound, Resources res) {
		applyImagePadding((ImageView) bodyView, inbound, res);
	}

	protected void applyImageStyle ( ImageView imageView, boolean inbound, Resources res ) {
	}

	@Override
	protected View createBodyView(Context context, boolean inbound) {
		return createImageView(context, inbound);
	}
	
	protected void applyImagePadding ( ImageView imageView, boolean inbound, Resources res ) {
	}

	@Override
	protected void applyBubbleBackground(View bodyView, boolean inbound, Resources res) {
		applyImageStyle((ImageView) bodyView, inbound, res);
	}

	@Override
	public void setChat ( AbstractChatMessage chat ) {
		this.setChat((LocationMessage) chat);
	}

	/**
	 * The base class binds first. Then the body height is fixed to IMAGE_HEIGHT and the image is
	 * rendered off the calling thread.
	 */
	public void setChat(LocationMessage locationMessage) {
		super.setChat ( locationMessage );
		
		// paint map
		View mapLayout = View.inflate(getContext(), R.layout.view_map_chat, null);

		TextView addressTextView = (TextView) mapLayout.findViewById(R.id.image_text);
		addressTextView.setText(locationMessage.address);
		ImageView imageView = (ImageView) bodyView;
		// This changes the existing layout params directly, so the body must already have layout
		// params or this line throws.
		imageView.getLayoutParams().height = IMAGE_HEIGHT;
		
		Task imageTask = new MapImageTask(this, mapLayout);
		imageTask.setTaskListener(imageTaskListener);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(imageTask);
	}
	
}
