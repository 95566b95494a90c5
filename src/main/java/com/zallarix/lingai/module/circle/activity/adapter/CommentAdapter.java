/*
 * Shows the comments of one trend as a list. setComments takes the comment list, buildItems
 * flattens it into CommentItem rows of four kinds (a user header per group, a first comment, a
 * following comment, a reply), and getView inflates and binds each row through a
 * CommentViewHolder. The holder turns taps into handler messages, plays voice comments through the
 * shared PlayerManager, and on long press opens a bubble menu whose buttons go to
 * ButtonClickListener. A finished delete records the guid in deleted and calls setComments again,
 * so rows are always rebuilt from comments.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.playback.MediaPlayerManager;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.Dimens.ScreenUtils;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;
import com.zallarix.lingai.module.circle.model.CommentModel;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.proximity.ProximityController;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;
import com.zallarix.lingai.player.KeepStatePlayerListener;
import com.zallarix.lingai.player.KeepStateProgressListener;
import com.zallarix.lingai.player.PlayerManager;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonString;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.imageview.PressImgView;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Read once in the constructor; its id and gender decide which taps send messages and which
	 * menu flags are used.
	 */
	Account currentAccount;
	Context context;
	/**
	 * The one open bubble menu or report dialog; every place that opens a new one dismisses this
	 * first.
	 */
	Dialog dialog;
	/**
	 * Receives a message with what 2 and obj {guid, author id, author name} when an eligible
	 * comment row is tapped.
	 */
	Handler handler;
	LayoutInflater inflater;
	/**
	 * Posted with the new comment count after a delete.
	 */
	int groupId;
	int trendsUserId;
	/**
	 * Compared with the account id and with each comment's groupuser; comments in this user's
	 * group never get reply rows.
	 */
	private int currentUserId;

	public CommentAdapter(Context context, Handler handler, int groupId, int currentUserId, int trendsUserId) {
		this.context = context;
		this.handler = handler;
		this.groupId = groupId; 
		this.currentUserId = currentUserId;
		this.trendsUserId = trendsUserId;
		inflater = LayoutInflater.from(context);
		currentAccount = LingAiApplication.getAccount();
	}
	
	public void dismissDialog() {
		DialogUtil.dismissDialog(dialog);
	} 

	/**
	 * Each row kind is also an index into layoutIds and the view type from getItemViewType, so the
	 * values must stay 0 to 3.
	 */
	private static final int LOOK_USER = 0;
	private static final int LOOK_FIRST = 1;
	private static final int LOOK_OTHER = 2;
	private static final int LOOK_REPLY = 3;

	/**
	 * getViewTypeCount returns this array's length, so every row kind needs an entry here.
	 */
	private final int layoutIds[] = {
	R.layout.view_list_item_trends_comment_user, // LOOK_USER
			R.layout.view_list_item_trends_comment, // LOOK_FIRST
			R.layout.view_list_item_trends_comment, // LOOK_OTHER
			R.layout.view_list_item_trends_reply // LOOK_REPLY
	};

	/**
	 * Each CommentItem points back into comments by index, so items must be rebuilt whenever
	 * comments changes.
	 */
	ArrayList<CommentItem> items = new ArrayList<CommentItem>();
	ArrayList<CommentModel> comments = new ArrayList<CommentModel>();
	/** guids of the comments deleted here: a detail answer asked before the delete still lists them */
	ArrayList<String> deleted = new ArrayList<String>();

	/**
	 * The list is kept as given, not copied, less the comments deleted here.
	 */
	public void setComments(ArrayList<CommentModel> comments) {
		this.comments = comments;
		// Walks backwards so removing index i does not shift entries still to be checked; a null
		// list skips the loop and buildItems leaves items empty.
		for (int i = comments == null ? 0 : comments.size(); --i >= 0;) {
			if (deleted.contains(comments.get(i).guid)) comments.remove(i);
		}
		buildItems();
		notifyDataSetChanged();
	}

	/**
	 * Groups are runs of equal groupuser, so a groupuser that appears in two separate runs gets
	 * two header rows. Example with currentUserId 7, groupusers [5, 5, 7, 7] and no replies:
	 * USER(0), FIRST(0), OTHER(1), USER(2), FIRST(2), OTHER(3).
	 */
	public void buildItems() {
		items = new ArrayList<CommentItem>();
		if (comments == null)
			return;
		int size = comments.size();
		if (size == 0)
			return;

		// a user row starts each comment group, followed by the group's comments
		int lastuser = -1;
		boolean hasFirst = false;
		for (int i = 0; i < size; i++) {
			CommentModel comment = comments.get(i);
			if (comment.groupuser != lastuser) {

				items.add(new CommentItem(i, LOOK_USER, comment.user));
				lastuser = comment.groupuser;

				if (comment.groupuser == currentUserId) {
					hasFirst = false;
					// The current user's group is consumed in one inner loop, where every comment
					// becomes FIRST or OTHER, even a reply.
					for (; i < size; i++) {
						comment = comments.get(i);
						if (comment.groupuser != currentUserId) {
							break;
						}
						if (!hasFirst) {
							items.add(new CommentItem(i, LOOK_FIRST, comment.user));
							hasFirst = true;
						} else {
							items.add(new CommentItem(i, LOOK_OTHER, comment.user));
						}
					}
					// The inner loop stops one past the group's last comment; stepping back one
					// lets the outer i++ land on that next comment.
					i = i - 1;
					continue;
				}

				// A new group of another user starts again with a FIRST row for its first
				// non-reply comment.
				hasFirst = false;
			}

			// A reply row needs a reply guid, a non-negative reply user id and a reply to someone
			// other than the author; a reply to oneself shows as a plain comment. Reply rows leave
			// hasFirst alone, so a group that starts with replies still gets its FIRST at the
			// first plain comment.
			if (comment.replyguid != null && comment.replyUserId >= 0 && comment.replyUserId != comment.user.id) {
				items.add(new CommentItem(i, LOOK_REPLY, comment.user));
			} else {
				if (!hasFirst) {
					items.add(new CommentItem(i, LOOK_FIRST, comment.user));
					hasFirst = true;
				} else {
					items.add(new CommentItem(i, LOOK_OTHER, comment.user));
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stored as the row view's tag and reused when the view is recycled; it is the row's click and
	 * long-click listener and owns the menu listener and delete callback.
	 */
	class CommentViewHolder implements View.OnClickListener, View.OnLongClickListener {
		final CommentAdapter adapter = CommentAdapter.this;
		/**
		 * Reassigned by getView on each reuse; the views were looked up for the type at inflate
		 * time, which still matches because only views of the same view type are recycled.
		 */
		CommentItem item;

		public CommentViewHolder(CommentItem item) {
			this.item = item;
		}

		PressImgView headImage;
		TextView nameText;
		TextView infoText;
		ImageView starImage;
		ImageView levelImage;
		View userView;
		View commentView;
		EmoticonTextView contentText;
		View voiceLayout;
		ImageView voiceImage;
		TextView voiceTimeText;
		View longDivider;
		View shortDivider;

		/**
		 * Looks up only the views of this row's layout; fields of the other kinds stay null, so
		 * bindData must only touch the fields for item.type.
		 */
		public void bindViews(View v) {
			switch (item.type) {
				case LOOK_USER:
					userView = v.findViewById(R.id.trends_item_comment_user_view);
					headImage = (PressImgView) v.findViewById(R.id.trends_item_comment_user_head_image);
					nameText = (TextView) v.findViewById(R.id.trends_item_comment_user_name_text);
					infoText = (TextView) v.findViewById(R.id.trends_item_comment_user_userinfo_text);
					starImage = (ImageView) v.findViewById(R.id.comment_user_star_image);
					levelImage = (ImageView) v.findViewById(R.id.imageview_head_level);
					longDivider = v.findViewById(R.id.trends_item_comment_user_view_long_divider);
					shortDivider = v.findViewById(R.id.trends_item_comment_user_view_short_divider);
					break;
				case LOOK_FIRST:
				case LOOK_OTHER:
					commentView = v.findViewById(R.id.trends_item_comment_view);
					contentText = (EmoticonTextView) v.findViewById(R.id.trends_item_comment_text);
					voiceLayout = v.findViewById(R.id.trends_item_comment_voice_layout);
					voiceImage = (ImageView) v.findViewById(R.id.trends_item_comment_voice_image);
					voiceTimeText = (TextView) v.findViewById(R.id.trends_item_comment_voice_time_text);
					break;
				case LOOK_REPLY:
					commentView = v.findViewById(R.id.trends_item_reply_view);
					contentText = (EmoticonTextView) v.findViewById(R.id.trends_item_reply_text);
					break;
			}
		}

		public void bindData(View v, int position) {
			switch (item.type) {
				case LOOK_USER:
					// Only the first row of the list shows the long divider; later user headers
					// show the short one.
					if (position == 0) {
						longDivider.setVisibility(View.VISIBLE);
						shortDivider.setVisibility(View.GONE);
					} else {
						longDivider.setVisibility(View.GONE);
						shortDivider.setVisibility(View.VISIBLE);
					}
					userView.setVisibility(View.VISIBLE);
					User user = item.user;
					nameText.setText(user.getName());
					infoText.setText(user.age + "岁 " + user.province + " " + user.city);
					starImage.setVisibility(View.GONE);
					ImageUtils.displayCircleImage(headImage, user.photo, 1000);
					headImage.setOnClickListener(this);
					nameText.setOnClickListener(this);
					// Level 14 and above shows a badge and a gender-specific name color; below
					// that the badge is hidden and a fixed color is set, which also resets
					// recycled rows.
					if (user.level >= 14) {
						if (user.gender == 0) {
							levelImage.setBackgroundResource(R.drawable.svip_male);
							nameText.setTextColor(context.getResources().getColor(R.color.male_name_color));
						} else {
							levelImage.setBackgroundResource(R.drawable.svip_female);
							nameText.setTextColor(context.getResources().getColor(R.color.female_name_color));
						}
						levelImage.setVisibility(View.VISIBLE);
					} else {
						levelImage.setVisibility(View.GONE);
						nameText.setTextColor(Color.parseColor("#576b95"));
					}
					break;
				case LOOK_FIRST:
				case LOOK_OTHER:
					if (comments.size() >= item.position2) {
						// Sets the holder's comment field, which onClick, onLongClick and both
						// menu buttons read later.
						comment = comments.get(item.position2);
						if (comment.contentType == 1) {
							setContentText(contentText, comment);
							voiceTimeText.setText(comment.voiceLen + "\"");
							// Lets a running playback of this comment adopt this row's voice
							// image; see playVoice.
							playVoice(comment);
							voiceLayout.setVisibility(View.VISIBLE);
							voiceLayout.setOnClickListener(this);
						} else {
							contentText.setVisibility(View.VISIBLE);
							voiceLayout.setVisibility(View.GONE);
							setContentText(contentText, comment);
						}
						contentText.setOnClickListener(this);
						contentText.setOnLongClickListener(this);
						commentView.setOnClickListener(this);
						commentView.setOnLongClickListener(this);
						voiceLayout.setOnLongClickListener(this);
					}
					break;
				case LOOK_REPLY:
					if (comments.size() >= item.position2) {
						// The reply layout has two voice blocks; bindViews finds no voice fields
						// for reply rows, so the used block becomes voiceLayout, voiceImage and
						// voiceTimeText here and the other is hidden.
						View voiceBellowLayout = v.findViewById(R.id.trends_item_comment_voice_below_layout);
						View voiceRightLayout = v.findViewById(R.id.trends_item_comment_voice_right_layout);
						comment = comments.get(item.position2);
						if (comment.contentType == 1) {
							setContentText(contentText, comment);

							// The voice block goes below the text when the text's natural width
							// exceeds the screen width less 140 dp; a 1080 px screen at density 3
							// gives a limit of 1080 - 420 = 660 px.
							if (measureWidth(contentText) > ScreenUtils.getScreenWidth() - (140F * ScreenUtils.density)) {
								voiceBellowLayout.setVisibility(View.VISIBLE);
								voiceRightLayout.setVisibility(View.GONE);
								this.voiceLayout = voiceBellowLayout;
								this.voiceImage = (ImageView) voiceLayout.findViewById(R.id.trends_item_comment_voice_image);
								this.voiceTimeText = (TextView) voiceLayout.findViewById(R.id.trends_item_comment_voice_time_text);
							} else {
								voiceBellowLayout.setVisibility(View.GONE);
								voiceRightLayout.setVisibility(View.VISIBLE);
								this.voiceLayout = voiceRightLayout;
								this.voiceImage = (ImageView) voiceLayout.findViewById(R.id.trends_item_comment_voice_image);
								this.voiceTimeText = (TextView) voiceLayout.findViewById(R.id.trends_item_comment_voice_time_text);
							}
							voiceTimeText.setText(comment.voiceLen + "\"");
							playVoice(comment);
							voiceLayout.setOnClickListener(this);
							voiceLayout.setOnLongClickListener(this);
						} else {
							voiceBellowLayout.setVisibility(View.GONE);
							voiceRightLayout.setVisibility(View.GONE);
							contentText.setVisibility(View.VISIBLE);
							setContentText(contentText, comment);
						}
						contentText.setOnClickListener(this);
						contentText.setOnLongClickListener(this);
						commentView.setOnClickListener(this);
						commentView.setOnLongClickListener(this);
					}
					break;
			}
		}

		/**
		 * FIRST shows the content alone and hides the text for voice comments; OTHER prefixes the
		 * author's name and a colon; REPLY prefixes the author, the reply marker, the replied-to
		 * name and a colon. Voice comments keep only the prefix.
		 */
		private void setContentText(EmoticonTextView contentText, CommentModel comment) {
			String content;
			switch (item.type) {
				case LOOK_FIRST:
					if (comment.contentType == 1) {
						contentText.setVisibility(View.GONE);
						break;
					}
					EmoticonHelper.applyEmoticons(contentText.getContext(), contentText, comment.content, -1);
					contentText.setVisibility(View.VISIBLE);
					break;
				case LOOK_OTHER:
					contentText.setVisibility(View.VISIBLE);
					content = comment.user.getName() + ":";
					int length = content.length();
					if (comment.contentType != 1) {
						content += comment.content;
					}
					EmoticonString es = EmoticonString.parseAll(contentText.getContext(), content, -1);
					// The span runs from 0 to the prefix length, so it colors the name together
					// with its colon.
					es.setSpan(new ForegroundColorSpan(-11048043), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					contentText.setEmoticonString(es);

					contentText.setMovementMethod(LinkMovementMethod.getInstance());
					break;
				case LOOK_REPLY:
					contentText.setVisibility(View.VISIBLE);
					content = "" + comment.user.getName();
					length = content.length();
					content += "回复";
					int length2 = content.length();
					content += comment.reply.getName() + ":";
					int length3 = content.length();
					if (comment.contentType != 1) {
						content += comment.content;
					}

					es = EmoticonString.parseAll(contentText.getContext(), content, -1);
					// One span covers the author's name, the other the replied-to name without its
					// colon. For author "Ab" and replied-to "Bo", length is 2, length2 is 4 after
					// the two-character marker, length3 is 7, so the second span covers 4 to 6,
					// "Bo".
					es.setSpan(new ForegroundColorSpan(-11048043), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					es.setSpan(new ForegroundColorSpan(-11048043), length2, length3 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					contentText.setEmoticonString(es);
					contentText.setMovementMethod(LinkMovementMethod.getInstance());
					break;
			}
		}

		/**
		 * Both specs are UNSPECIFIED, so the width is what the view wants with unlimited room, not
		 * what the row will give it.
		 */
		public int measureWidth(View v) {
			v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			return v.getMeasuredWidth();
		}

		/**
		 * Listeners attached to this image by an earlier togglePlay are detached first, so a
		 * recycled image stops animating for its old comment. Then the PlayerManager's current
		 * listeners, if they are this adapter's kinds, may adopt the image for this comment; the
		 * arrays match what onResume2 (one image) and onResume3 (image and a Boolean) read.
		 */
		private void playVoice(CommentModel comment) {
			if (voiceImage.getTag() != null) {
				Object[] tag = (Object[]) voiceImage.getTag();
				VoicePlayerListener playerListener = (VoicePlayerListener) tag[0];
				VoiceProgressListener progressListener = (VoiceProgressListener) tag[1];
				playerListener.reset();
				progressListener.clearImage();
			}

			MediaPlayerManager.PlaybackCallback pc = PlayerManager.getInstance().getCallback();
			if (pc != null && pc instanceof VoicePlayerListener) {
				VoicePlayerListener pcj = (VoicePlayerListener) pc;
				pcj.resumeIfOwner(comment, new Object[] { voiceImage });
			}
			ProgressListener pl = PlayerManager.getInstance().getProgressListener();
			if (pl != null && pl instanceof VoiceProgressListener) {
				VoiceProgressListener plj = (VoiceProgressListener) pl;
				plj.resumeIfOwner(comment, new Object[] { voiceImage, false });
			}
		}

		/**
		 * Set only in bindData for comment and reply rows; it stays null for user header rows,
		 * which is why the tap cases check it.
		 */
		CommentModel comment;

		@Override
		public void onClick(View v) {
			// Comment taps send message 2 only when the author's gender differs from the
			// account's, the account is currentUserId, and the author is not the account.
			switch (v.getId()) {
				case R.id.trends_item_comment_view:
				case R.id.trends_item_comment_text:
					if (comment != null) {
						if (currentAccount.gender != comment.user.gender) {
							if (currentAccount.id == currentUserId) {
								if (comment.user.id != currentAccount.id) {
									Message m = handler.obtainMessage();
									m.what = 2;
									m.obj = new Object[] { comment.guid, comment.user.id, comment.user.getName() };
									handler.sendMessage(m);
								}
							}
						}
					}
					break;
				case R.id.trends_item_comment_voice_layout:
				case R.id.trends_item_comment_voice_right_layout:
				case R.id.trends_item_comment_voice_below_layout:
					togglePlay(comment);
					break;
				case R.id.trends_item_comment_user_head_image:
					UserSpaceActivity.startUserSpace(context, item.user.getId());
					break;
				// When the account is not currentUserId, a reply tap still sends the message if
				// the comment is in the account's own group and its author is currentUserId.
				case R.id.trends_item_reply_view:
					if (comment != null) {
						if (currentAccount.gender != comment.user.gender) {
							if (currentAccount.id == currentUserId) {
								if (comment.user.id != currentAccount.id) {
									Message m = handler.obtainMessage();
									m.what = 2;
									m.obj = new Object[] { comment.guid, comment.user.id, comment.user.getName() };
									handler.sendMessage(m);
								}
							} else {
								if (comment.groupuser == currentAccount.id && comment.user.id == currentUserId) {
									Message m = handler.obtainMessage();
									m.what = 2;
									m.obj = new Object[] { comment.guid, comment.user.id, comment.user.getName() };
									handler.sendMessage(m);
								}
							}
						}
					}
					break;
				default:
					break;
			}
		}

		@Override
		public boolean onLongClick(View v) {
			// Another user's comment gives menu flags (true, true) when the account is
			// currentUserId and (false, true) otherwise; the account's own comment gives (true,
			// false). The menu's buttons go to clickListener.
			switch (v.getId()) {
				case R.id.trends_item_comment_view:
				case R.id.trends_item_comment_text:
					DialogUtil.dismissDialog(dialog);
					if (comment.user.id != currentAccount.id) {
						if (currentAccount.id == currentUserId) {
							dialog = DialogUtil.showBubbleMenu(context, commentView, true, true, clickListener);
						} else {
							dialog = DialogUtil.showBubbleMenu(context, commentView, false, true, clickListener);
						}
					} else {
						dialog = DialogUtil.showBubbleMenu(context, commentView, true, false, clickListener);
					}
					dialog.show();
					break;
				case R.id.trends_item_reply_view:
				case R.id.trends_item_reply_text:
				case R.id.trends_item_comment_voice_right_layout:
				case R.id.trends_item_comment_voice_below_layout:
					DialogUtil.dismissDialog(dialog);
					if (comment.user.id != currentAccount.id) {
						if (currentAccount.id == currentUserId) {
							dialog = DialogUtil.showBubbleMenu(context, commentView, true, true, clickListener);
						} else {
							dialog = DialogUtil.showBubbleMenu(context, commentView, false, true, clickListener);
						}
					} else {
						dialog = DialogUtil.showBubbleMenu(context, commentView, true, false, clickListener);
					}
					dialog.show();
					break;
				default:
					break;
			}
			return false;
		}

		/**
		 * Each holder has its own menu listener and delete callback; both act on whatever comment
		 * the holder holds when they run.
		 */
		private View.OnClickListener clickListener = new ButtonClickListener(this);

		BaseHttpTask deleteCallback = new DeleteCallback(this);

		/**
		 * Holds the image to reset and registers a ProximityController while playing; the image
		 * arrives through the constructor and onResume2. The cast below requires the adapter's
		 * context to be an Activity.
		 */
		public class VoicePlayerListener extends KeepStatePlayerListener {
			public VoicePlayerListener(Object... Objects) {
				super(Objects);
			}

			private ImageView imageView;
			ProximityController loader = new ProximityController((Activity) context, false);

			@Override
			public void clearPlayer() {
				// Unregisters proximity, releases the shared player and restores the idle frame
				// once playback is cleared.
				super.clearPlayer();
				loader.unregister();
				PlayerManager.getInstance().release();
				if (imageView != null) {
					imageView.setImageResource(R.drawable.new_listchatbg_icon01);
				}
			}

			/**
			 * Restores the idle frame and then detaches, so later callbacks leave a recycled row's
			 * image alone.
			 */
			public void reset() {
				if (imageView != null) {
					imageView.setImageResource(R.drawable.new_listchatbg_icon01);
				}
				imageView = null;
			}

			@Override
			public void onPrepared(MediaPlayer mp) {
				super.onPrepared(mp);
				// resumeIfOwner replays onPrepared when the playing row is rebound, so the earlier
				// registration is dropped first and only one proximity listener stays registered.
				loader.unregister();
				loader.register();
			}

			@Override
			public void onError(MediaPlayer mp, int what, int extra) {
				super.onError(mp, what, extra);
				Toast.makeText(context, "语音播放错误", 1000).show();
			}

			@Override
			public void onResume2(Object... objects) {
				imageView = (ImageView) objects[0];
			}

		}

		public class VoiceProgressListener extends KeepStateProgressListener {
			ImageView animImage;
			boolean playing = false;

			public VoiceProgressListener(Object... Objects) {
				super(Objects);
			}

			@Override
			public void onProgress(long l1, long l2) {
				super.onProgress(l1, l2);

				if (animImage != null) {
					// Picks one of three frames from l2 mod 3, so each step of l2 moves to the
					// next frame; l2 of 4 gives case 1. A negative l2 gives a negative remainder
					// and falls to default.
					switch ((int) (l2 % 3)) {
						case 0:
							if (!playing)
								animImage.setImageResource(R.drawable.new_listchatbg_icon01);
							else
								animImage.setImageResource(R.drawable.new_listchatbg_icon01);
							break;
						case 1:
							if (!playing)
								animImage.setImageResource(R.drawable.new_listchatbg_icon03);
							else
								animImage.setImageResource(R.drawable.new_listchatbg_icon03);
							break;
						case 2:
							if (!playing)
								animImage.setImageResource(R.drawable.new_listchatbg_icon02);
							else
								animImage.setImageResource(R.drawable.new_listchatbg_icon02);
							break;
						default:
							animImage.setImageResource(R.drawable.new_listchatbg_icon01);
					}
				}
			}

			/**
			 * Later progress no longer changes the image; playVoice calls this when the holder's
			 * image is rebound.
			 */
			public void clearImage() {
				this.animImage = null;
			}

			@Override
			public void onResume3(Object... objects) {
				animImage = (ImageView) objects[0];
				playing = (Boolean) objects[1];
			}

		}

		/**
		 * Tapping the comment already playing stops it; otherwise new listeners bound to the
		 * current voiceImage start it, stored in the image's tag so playVoice can detach them when
		 * the image is rebound.
		 */
		private void togglePlay(CommentModel comment) {
			if (PlayerManager.getInstance().isOwner(comment)) {
				PlayerManager.getInstance().cancelPlayback();
			} else {
				VoicePlayerListener playerListener = new VoicePlayerListener(voiceImage);
				VoiceProgressListener progressListener = new VoiceProgressListener(voiceImage, false);
				voiceImage.setTag(new Object[] { playerListener, progressListener });
				PlayerManager.getInstance().play(comment, comment.audioUrl, playerListener, progressListener);
			}
		}

	}

	@Override
	public int getItemViewType(int position) {
		CommentItem item = items.get(position);
		return item.type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItem item = items.get(position);
		int type = item.type;
		View view;
		CommentViewHolder vh = null;
		// A new view is inflated for the item's type with a holder bound to that layout; a
		// recycled view keeps its holder, which only needs the new item.
		if (convertView == null) {
			int layoutId = layoutIds[type];
			view = inflater.inflate(layoutId, null);
			vh = new CommentViewHolder(item);
			vh.bindViews(view);
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (CommentViewHolder) view.getTag();
			vh.item = item;
		}
		vh.bindData(view, position);
		return view;
	}

	/**
	 * position2 is the index of its comment in comments (for a header, the group's first comment),
	 * type is a row kind, and user is that comment's author.
	 */
	private class CommentItem {
		int position2;
		int type;
		User user;

		public CommentItem(int position2, int type, User user) {
			this.position2 = position2;
			this.type = type;
			this.user = user;
		}
	}

	@Override
	public int getViewTypeCount() {
		return layoutIds.length;
	}
}
