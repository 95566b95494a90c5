/*
 * Fills one page of an emoticon grid inside a ViewPager and turns touches on its cells into text
 * insertions, selection callbacks or an enlarged preview popup. Layout is global static state:
 * applySmallLayout or applyLargeLayout, plus setType for the large sets, has to run before pages
 * are counted or adapters are built, because getPageCount, the constructor and EmoticonPage all
 * read those statics. In small mode a page shows pageSize minus one emoticons and a delete key in
 * the last cell. In large mode every cell is an emoticon, and picks are reported through the
 * static listener. The press fields are shared by all cells of one adapter.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.view.gif.DrawableCache;
import com.zallarix.lingai.view.gif.DrawableLoader;
import com.zallarix.lingai.view.gif.EmoticonHelper;

public class EmoticonGridAdapter extends BaseAdapter {

	/**
	 * These initial values describe a small grid at scale 1.3. applySmallLayout resets scale to 1,
	 * so the starting itemSize differs from the one it sets.
	 */
	static float scale = 1.3f;
	static boolean bigMode = false;
	/**
	 * -1 matches no large set, so in large mode getImageIds and getEmoticonNames return null until
	 * setType picks 1, 2 or 3.
	 */
	static int type = -1;
	/**
	 * 30 multiplied by the screen density, giving the base cell size in pixels.
	 */
	static float baseSize = 30 * ScreenUtils.density;
	static int itemSize = (int) (baseSize * scale);
	static int columns = 7;
	static int rows = 3;
	static int pageSize = columns * rows;
	Context context;
	EditText editText;
	EmoticonPage pageInfo;
	DrawableCache drawableFactory;
	ViewPager viewPager;

	public EmoticonGridAdapter(Context context, EditText editText, ViewPager viewPager, int num, boolean isLast) {
		this.context = context;
		this.editText = editText;
		this.viewPager = viewPager;
		// A small page holds pageSize minus one emoticons because its last cell is the delete key,
		// so on a 7x3 grid page num starts at 20*num. A large 4x2 page starts at 8*num.
		int index = (pageSize - 1 )* num;
		if (bigMode) {
			index = pageSize * num;
		}
		int count = pageSize - 1;
		if (bigMode) {
			count = pageSize;
		}
		// The last page takes whatever remains. For example, with 50 small names, page 2 gets 50 -
		// 20*2 = 10.
		if (isLast) {
			count = getEmoticonNames().length - count * num ;
		}
		pageInfo = new EmoticonPage(index, count);

		// The cache capacity is set to the number of emoticons on this page.
		drawableFactory = new EmoticonDrawableFactory(this, count);
	}

	public static void applySmallLayout() {
		columns = 7;
		rows = 3;
		pageSize = columns * rows;
		scale = 1f;
		bigMode = false;
		itemSize = (int) (baseSize * scale);
	}

	public static void setType(int type) {
		EmoticonGridAdapter.type = type;
	}

	public static void applyLargeLayout() {
		columns = 4;
		rows = 2;
		pageSize = columns * rows;
		scale = 1.7f;
		bigMode = true;
		itemSize = (int) (baseSize * scale);
	}

	/**
	 * Large mode picks one of three id arrays by type. Small mode picks by gender, with 1
	 * selecting a separate array. EmoticonPage reads this array and getEmoticonNames with the same
	 * index, so the two must stay parallel.
	 */
	public static int[] getImageIds(int gender) {
		int[] ids = null;
		if (bigMode) {
			switch (type) {
			case 1:
				ids = EmoticonHelper.bigIdsType1;
				break;
			case 2:
				ids = EmoticonHelper.bigIdsType2;
				break;
			case 3:
				ids = EmoticonHelper.bigIdsType3;
				break;
			}
		} else {
			ids = gender == 1 ? EmoticonHelper.smallIdsForGenderOne : EmoticonHelper.smallIds;
		}
		return ids;
	}
	public static int getType() {
		return type;
	}

	public static boolean isBigMode() {
		return bigMode;
	}
	public static String[] getEmoticonNames() {
		String[] name = null;
		if (bigMode) {
			switch (type) {
			case 1:
				name = EmoticonHelper.bigNamesType1;
				break;
			case 2:
				name = EmoticonHelper.bigNamesType2;
				break;
			case 3:
				name = EmoticonHelper.bigNamesType3;
				break;
			}
		} else {
			name = EmoticonHelper.smallNames;
		}
		return name;
	}

	/**
	 * Uses ceiling division. For example, 45 small names at 20 per page give 2 full pages plus 5
	 * left over, so 3 pages. Large mode divides by all 8 cells instead.
	 */
	public static int getPageCount() {
		String[] names = getEmoticonNames();
		int count = 0;
		if (bigMode) {
			count = names.length / pageSize;
			count = names.length % pageSize > 0 ? count + 1 : count;
		} else {
			count = names.length / (pageSize - 1);
			count = names.length % (pageSize - 1) > 0 ? count + 1 : count;
		}

		return count;
	}

	@Override
	public int getCount() {
		// Always reports the full grid, so cells past the last emoticon are still laid out and
		// then hidden in getView.
		return pageSize;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmoticonViewHolder holder = null;
		if (convertView == null) {
			holder = new EmoticonViewHolder();
			// Recycled views reuse the holder stored in their tag. Size and padding are applied
			// only on first inflation, so scale is never multiplied in twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_emoticon, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			// The height is the layout height times scale, and the side padding is a tenth of that
			// height. For example, at scale 1.7 a 60 px height becomes 102, with 10 px of padding
			// on each side.
			params.height = (int) (params.height * scale);
			int height = params.height;
			int pad = (int) (5 * ScreenUtils.density);
			holder.imageView.setLayoutParams(params);
			holder.imageView.setPadding(height / 10, pad, height / 10, pad);
			convertView.setClickable(true);
			convertView.setTag(holder);
		} else {
			holder = (EmoticonViewHolder) convertView.getTag();
		}
		holder.position = position;
		// In small mode the final cell (position 20 on a 7x3 grid) is the delete key, however many
		// emoticons the page holds.
		if (!bigMode) {
			if (position >= pageSize - 1) {
				holder.imageView.setImageResource(R.drawable.btn_del_selector);
				holder.imageView.setVisibility(View.VISIBLE);
				convertView.setOnTouchListener(new EmoticonTouchListener(position));
				return convertView;
			}
		}

		// Cells past the page's emoticon count keep their place in the layout but are invisible
		// and get no touch listener.
		if (position < pageInfo.count) {
			convertView.setOnTouchListener(new EmoticonTouchListener(position));
			holder.imageView.setVisibility(View.VISIBLE);
			holder.resId = pageInfo.getResId(position);
			// The drawable comes from the page cache, keyed by the cell position.
			final Drawable d = drawableFactory.get(holder.position);
			holder.imageView.setImageDrawable(d);
			holder.path = pageInfo.getPath(position);

		} else {
			holder.imageView.setVisibility(View.INVISIBLE);
			convertView.setOnTouchListener(null);
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	public class EmoticonViewHolder {
		int position;
		ImageView imageView;
		int resId;
		String path;
	}

	public static interface EmoticonSelectListener {
		public void onEmoticonSelected(String tag,int type);
	}

	/**
	 * Receives large-mode picks with the cell's path and the current type. When it is null, a
	 * large-mode tap only resets the press state.
	 */
	public static EmoticonSelectListener listener;

	/**
	 * Schedules the enlarged preview 150 ms after the press and records the raw touch point, so
	 * ACTION_MOVE can measure drift from it.
	 */
	public void onPressStart(View view, EmoticonViewHolder holder, MotionEvent event) {
		if (holder.position < pageSize) {
			pendingPress = new EmoticonLongPressRunnable(holder.position, view);
			view.postDelayed(pendingPress, 150);
		}

		downX = event.getRawX();
		downY = event.getRawY();
		pressing = true;
		moved = false;
	}

	class EmoticonLongPressRunnable implements Runnable {
		int position;
		View view;

		EmoticonLongPressRunnable(int position, View view) {
			this.position = position;
			this.view = view;
		}

		@Override
		public void run() {
			// The preview is 1.7 times the cell size. Any open popup is dismissed first, so only
			// one preview shows at a time.
			int res = (int) (itemSize * 1.7f);
			DrawableLoader drawableLoader = new DrawableLoader(context, pageInfo.getResId(position), res, false);
			drawableLoader.start();
			DialogUtils.dismissEmoticonPopup(context);
			DialogUtils.showEmoticonPopup(context, view, drawableLoader, res);
		}
	}

	public class EmoticonPage {
		private final String prefix="";
		private final int iconRes = R.drawable.ic_launcher;
		int start = 0;
		int count = 0;
		int gender;

		/**
		 * Clamps the range into the name array: start is limited to the last index, and count to
		 * what remains after start. For example, start 40 with count 20 over 50 names yields count
		 * 10.
		 */
		public EmoticonPage(int start, int count) {
			LingAiApplication.getInstance();
			 // Gender is captured once per page and chooses both the small id array and the path
			 // suffix.
			 gender = LingAiApplication.getAccount().gender;
			if (start < 0) {
				start = 0;
			}
			if (count < 0) {
				count = 0;
			}
			String[] icons = getEmoticonNames();
			if (start >= icons.length) {
				start = icons.length - 1;
			}
			if (count > icons.length - start) {
				count = icons.length - start;
			}
			this.start = start;
			this.count = count;
		}

		/**
		 * Maps a cell to an absolute index. Cells outside this page's range get the launcher icon
		 * as a placeholder.
		 */
		public int getResId(int position) {
			int index = start + position;
			if (index < 0 || index >= start + count) {
				return iconRes;
			}
			return  getImageIds(gender)[index];
		}

		public String getPath(int position) {
			int index = start + position;
			String[] icons = getEmoticonNames();
			if (index < 0 || index >= start + count) {
				return "";
			}
			// Small mode adds a leading slash and, for gender 1, a trailing underscore, so a name
			// n becomes "/n_". Large mode adds the slash only for type 1. Out-of-range cells
			// return an empty string.
			return   bigMode ? (type ==1 ? ("/"+icons[index]):icons[index]):  (gender == 1 ? ("/"+icons[index] + "_"):("/"+icons[index]));
		}
	}

	/**
	 * Shared by every cell of this adapter, so only one press is tracked at a time.
	 */
	EmoticonLongPressRunnable pendingPress;
	float downX = 0;
	float downY = 0;
	boolean moved = false;
	boolean pressing = false;

	/**
	 * getView creates one listener per cell, and each one carries the position of its cell.
	 */
	class EmoticonTouchListener implements View.OnTouchListener {
		int position = -1;

		public EmoticonTouchListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			boolean hasSet = false;
			// the last cell of a small-mode page is the delete key
			if ( position == 20) {
				// Deletion fires on release or cancel, and the event is always consumed, so no
				// preview or selection runs for this cell.
				hasSet = true;
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					EmoticonHelper.deleteLast(editText);
				}
				return hasSet;
			}

			// Views without a holder tag leave the event unconsumed.
			EmoticonViewHolder holder = (EmoticonViewHolder) v.getTag();
			if (holder == null) {
				return hasSet;
			}
			hasSet = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setPressed(true);
				EmoticonGridAdapter.this.onPressStart(v, holder, event);
				break;
			// A move that arrives without a recorded press starts one, so a drag that enters the
			// cell still gets a preview.
			case MotionEvent.ACTION_MOVE:
				if (!pressing) {
					EmoticonGridAdapter.this.onPressStart(v, holder, event);
					break;
				}

				// The preview is cancelled only when the finger has moved more than 10 times the
				// density both leftward and upward. For example, at density 2 both raw deltas must
				// exceed 20 px.
				if (EmoticonGridAdapter.this.downX - event.getRawX() > (int) (ScreenUtils.density * 10)
						&& EmoticonGridAdapter.this.downY - event.getRawY() > (int) (ScreenUtils.density * 10)) {
					v.removeCallbacks(EmoticonGridAdapter.this.pendingPress);
					DialogUtils.dismissEmoticonPopup(context);
					EmoticonGridAdapter.this.moved = true;
					v.setPressed(false);

				}
				break;
			case MotionEvent.ACTION_UP:
				// The release is passed to the ViewPager before either branch below runs.
				viewPager.onTouchEvent(event);
				if (EmoticonGridAdapter.this.moved) {
					v.removeCallbacks(EmoticonGridAdapter.this.pendingPress);
					DialogUtils.dismissEmoticonPopup(context);
					EmoticonGridAdapter.this.moved = false;
					EmoticonGridAdapter.this.pressing = false;
					v.setPressed(false);
					break;
				}
				// Only real emoticon cells insert or report. Releasing over an empty cell leaves
				// the press fields untouched.
				if (holder.position < pageInfo.count) {
					if (bigMode) {
						if (listener != null) {
							listener.onEmoticonSelected(holder.path,type);
						}
					} else {
						// Small mode inserts a span built from the path at the cursor, reading
						// gender from the account again at this point.
						String path = holder.path;
						LingAiApplication.getInstance();
						int gender = LingAiApplication.getAccount().gender;
						SpannableString spannableString = EmoticonHelper.toSpannable(v.getContext(), path, gender);
						int cursorPosition = editText.getSelectionStart();
						editText.getEditableText().insert(cursorPosition, spannableString);
					}
					v.removeCallbacks(EmoticonGridAdapter.this.pendingPress);
					DialogUtils.dismissEmoticonPopup(context);
					EmoticonGridAdapter.this.moved = false;
					EmoticonGridAdapter.this.pressing = false;
					v.setPressed(false);
				}
				break;
			// Cancel and any other action clear the pending preview and all of the press state.
			default:
				v.removeCallbacks(EmoticonGridAdapter.this.pendingPress);
				DialogUtils.dismissEmoticonPopup(context);
				EmoticonGridAdapter.this.moved = false;
				EmoticonGridAdapter.this.pressing = false;
				v.setPressed(false);
			}
			return hasSet;
		}
	}

}
