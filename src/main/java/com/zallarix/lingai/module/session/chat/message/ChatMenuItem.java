/*
 * Builds the chat input menu entries by pairing each label in LABELS with the icon at the same
 * index in ICON_RES_IDS.
 */
package com.zallarix.lingai.module.session.chat.message;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

public class ChatMenuItem extends JsonModel{
	public static String[] LABELS = new String[]{"照片","小视频","位置","礼物","恋爱Q&A"};

	public static final int[] ICON_RES_IDS = new int[] { R.drawable.chat_btn_pic,
			R.drawable.chat_btn_camera, R.drawable.chat_btn_gps,
			R.drawable.chat_btn_gift,R.drawable.chat_btn_qa};
	
	private int index;

	private String label;

	private int iconRes;

	public ChatMenuItem(int index, String label, int iconRes) {
		super();
		this.index = index;
		this.label = label;
		this.iconRes = iconRes;
	}
	
	/**
	 * The loop runs over LABELS.length, so ICON_RES_IDS must be at least as long; entry i gets
	 * index i. The result is a raw ArrayList holding ChatMenuItem objects.
	 */
	public static ArrayList createMenuItems(){
		ArrayList<ChatMenuItem> items = new ArrayList<ChatMenuItem>();
		int count = LABELS.length;
		for(int i = 0; i < count; i++){
			items.add(new ChatMenuItem(i, LABELS[i], ICON_RES_IDS[i]));
		}
		return items;
	}

	public String getLabel() {
		return label;
	}

	public int getIconRes() {
		return iconRes;
	}
}
