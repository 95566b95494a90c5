/*
 * List adapter for the secretary chat that maps each message class to a view type and a bubble
 * view. Its header shows a fixed secretary icon for incoming rows and the user's avatar for
 * outgoing ones. On every bind it attaches tap, long-press and send-state listeners to the row.
 * All three listeners report to the single OnItemClickListener given to the constructor, each with
 * its own action code.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.session.chat.activity.adapter.BaseChatAdapter;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.TextMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.ActionMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.CounterMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.NoticeMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.UploadPhotoMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.UserCardMessage;
import com.zallarix.lingai.module.session.chat.secretary.bubble.ArticleView;
import com.zallarix.lingai.module.session.chat.secretary.bubble.HiddenIconItemView;
import com.zallarix.lingai.module.session.chat.secretary.bubble.HiddenIconListItemView;
import com.zallarix.lingai.module.session.chat.secretary.bubble.HiddenIconMessageView;
import com.zallarix.lingai.module.session.chat.secretary.bubble.LinkedTextView;
import com.zallarix.lingai.module.session.chat.secretary.bubble.OptionalImageArticleView;
import com.zallarix.lingai.module.session.chat.view.ChatMessageView;
import com.zallarix.lingai.module.session.chat.view.TextChatView;

public class SecretaryAdapter extends BaseChatAdapter {

	public final int viewTypeMessage, viewTypeLink, viewTypeUserCard, viewTypeFriend, viewTypeDefault, viewTypeAvatar,
			viewTypeNotice;
	public final int viewTypeCount;
	/**
	 * Read directly by the three listener classes in this package when a row or its state view is
	 * clicked.
	 */
	AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Image URL shown in the header of outgoing rows.
	 */
	String avatarUrl;

	public SecretaryAdapter(Context context, String avatarUrl, AdapterView.OnItemClickListener listener) {
		super(context);
		
		// The ids are consecutive from 0: Link 1, UserCard 2, Friend 3, Default 4, Avatar 5,
		// Notice 6, which makes viewTypeCount 7. A new type must be added before viewTypeCount so
		// that the count grows with it.
		this.viewTypeMessage = 0;
		this.viewTypeLink = viewTypeMessage + 1;
		this.viewTypeUserCard = viewTypeLink + 1;
		this.viewTypeFriend = viewTypeUserCard + 1;
		this.viewTypeDefault = viewTypeFriend + 1;
		this.viewTypeAvatar = viewTypeDefault + 1;
		this.viewTypeNotice = viewTypeAvatar + 1;
		this.viewTypeCount = viewTypeNotice + 1;

		this.avatarUrl = avatarUrl;
		this.itemClickListener = listener;

	}

	/**
	 * Picks the bubble by message class alone; viewType, convertView and isInComing are not
	 * consulted. A message class not listed gets a LinkedTextView, so a new class needs a branch
	 * both here and in getItemViewType.
	 */
	@Override
	protected ChatMessageView createItemView(int viewType, View convertView, ViewGroup parent,
			AbstractChatMessage item, boolean isInComing) {
		return item instanceof TextMessage ? new TextChatView(context, false) : //
				item instanceof ActionMessage ? new ArticleView(context) : //
						item instanceof NoticeMessage ? new HiddenIconItemView(context) : //
								item instanceof UserCardMessage ? new HiddenIconListItemView(context) :
										item instanceof UploadPhotoMessage ? new HiddenIconMessageView(context)
												: item instanceof CounterMessage ? new OptionalImageArticleView(context)
														: new LinkedTextView(context);
	}

	/**
	 * Runs on each bind, so a recycled row gets new listeners carrying the current item and
	 * position instead of those of the row it last showed.
	 */
	@Override
	protected void bindBodyView(View convertView, AbstractChatMessage item, int position, ViewGroup parent) {
		 convertView.setOnLongClickListener(new SecretaryLongClickListener(this, item, parent, convertView, position));
		 convertView.setOnClickListener(new SecretaryClickListener(this, item, parent, convertView, position));
	}
	
	@Override
	protected void bindSendState(ImageView stateView, AbstractChatMessage item, int position, ViewGroup parent) {
		stateView.setOnClickListener(new SecretaryAvatarClickListener(this, item, parent, stateView, position));
	}
	
	@Override
	protected void bindHeader(ImageView headView, AbstractChatMessage item, boolean isInComing, ViewGroup parent) {
		// Incoming rows show the bundled secretary icon; outgoing rows load avatarUrl as a circle
		// image.
		if(isInComing) {
			headView.setImageResource(R.drawable.icon_secretary);
		} else {
			ImageUtils.displayCircleImage(headView, avatarUrl, 1000);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// For example, a NoticeMessage yields viewTypeUserCard (2), and an UploadPhotoMessage
		// yields viewTypeNotice (6).
		Object item = getItem(position);
		 
		// These checks follow the order used in createItemView. viewTypeDefault is never returned
		// here. The base value for other items must stay below viewTypeCount.
		return item instanceof TextMessage ? viewTypeMessage : 
			   item instanceof ActionMessage ? viewTypeLink :  
				item instanceof NoticeMessage ? viewTypeUserCard :
					item instanceof UserCardMessage ? viewTypeFriend :
						item instanceof UploadPhotoMessage ? viewTypeNotice :
							item instanceof CounterMessage ? viewTypeAvatar : super.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	 
}
