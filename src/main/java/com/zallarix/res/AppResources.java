/*
 * Gives library code one place to reach the app's resource ids. Each nested class copies the ids
 * of one R type (anim, drawable, id, layout) into constants, so library code names these constants
 * instead of the app's R.
 */
package com.zallarix.res;

import com.zallarix.lingai.R;

/**
 * The library layer's resource table: the app's resources that lib's screens and views use.
 */
public class AppResources {

	/**
	 * Each constant is initialised from the app's generated R, so the table always holds whatever
	 * ids the app's build assigns, under the same names as the resources.
	 */
	public static class AnimationResources {
		public static final int progress_rotate = R.anim.progress_rotate;
		public static final int scale_center_browserlargerimage = R.anim.scale_center_browserlargerimage;
		public static final int scale_center_browserlargerimageview_out = R.anim.scale_center_browserlargerimageview_out;
		public static final int slide_in_from_left = R.anim.slide_in_from_left;
		public static final int slide_in_from_right = R.anim.slide_in_from_right;
		public static final int slide_out_to_bottom = R.anim.slide_out_to_bottom;
		public static final int slide_out_to_left = R.anim.slide_out_to_left;
		public static final int slide_out_to_right = R.anim.slide_out_to_right;
	}

	/**
	 * Drawable ids, copied one to one under the resources' own names.
	 */
	public static class DrawableResources {
		public static final int lose_img = R.drawable.lose_img;
		public static final int sign_photo_selected = R.drawable.sign_photo_selected;
		public static final int sign_photo_unselected = R.drawable.sign_photo_unselected;
	}

	/**
	 * View ids, copied under the same names they have in R.id.
	 */
	public static class IdResources {
		public static final int back_ll = R.id.back_ll;
		public static final int back_tv = R.id.back_tv;
		public static final int bottom_view = R.id.bottom_view;
		public static final int gv_folder = R.id.gv_folder;
		public static final int gv_photo = R.id.gv_photo;
		public static final int iv_sign_select = R.id.iv_sign_select;
		public static final int ly_src = R.id.ly_src;
		public static final int right_fl = R.id.right_fl;
		public static final int right_iv = R.id.right_iv;
		public static final int right_tv = R.id.right_tv;
		public static final int src_textview = R.id.src_textview;
		public static final int title_tv = R.id.title_tv;
		public static final int titlebar = R.id.titlebar;
		public static final int tv_confirm = R.id.tv_confirm;
	}

	/**
	 * Layout ids; unlike the other tables, one constant here carries a different name from its
	 * layout.
	 */
	public static class LayoutResources {
		public static final int activity_album_photo_multiply = R.layout.activity_album_photo_multiply;
		/**
		 * Named activity_system_album but pointing to the layout lib_system_album.
		 */
		public static final int activity_system_album = R.layout.lib_system_album;
		public static final int public_title_view = R.layout.public_title_view;
	}
}
