/*
 * Supplies one page of a fixed 7x3 emoticon grid for a ViewPager. The last cell is a delete key
 * and the other 20 cells show emoticons set directly from resource ids. The static type chooses
 * which name and id arrays are used, so setType has to run before getPageCount or the constructor.
 * Every cell shares one SimpleEmoticonTouchListener, which reads the holder in each view's tag and
 * the press fields here to insert emoticons into the EditText.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.view.gif.EmoticonHelper;

public class SimpleEmoticonAdapter extends BaseAdapter {

	Context context;
	EditText editText;
	SimpleEmoticonPage pageInfo;
	ViewPager viewPager;

	static int columns = 7;
	static int rows = 3;
	static int pageSize = columns * rows;

	/**
	 * Press state written and read by the shared touch listener across the events of one press.
	 */
	float downX = 0;
	float downY = 0;
	boolean moved = false;

	public SimpleEmoticonAdapter(Context context, EditText editText, ViewPager viewPager, int num, boolean isLast) {
		this.context = context;
		this.editText = editText;
		this.viewPager = viewPager;
		// Page num starts at 20*num, and the last page takes the remainder. For example, 47 names
		// on page 2 give 47 - 40 = 7.
		int index = (pageSize - 1) * num;
		int count = pageSize - 1;
		if (isLast) {
			count = getEmoticonNames().length - (pageSize - 1) * num;
		}

		pageInfo = new SimpleEmoticonPage(index, count);
	}

	/**
	 * Type 1 selects its own arrays. Type 2 and any other value fall back to the default arrays.
	 */
	public static int type = 1;

	public static void setType(int type) {
		SimpleEmoticonAdapter.type = type;
	}

	public static String[] getEmoticonNames() {
		String[] name = null;
		switch (type) {
		case 1:
			name = EmoticonHelper.simpleNamesType1;
			break;
		case 2:
			name = EmoticonHelper.simpleNames;
			break;
		default:
			name = EmoticonHelper.simpleNames;
		}
		return name;
	}

	public static int[] getImageIds() {
		int[] ids = null;
		switch (type) {
		case 1:
			ids = EmoticonHelper.simpleIdsType1;
			break;
		case 2:
			ids = EmoticonHelper.simpleIds;
			break;
		default:
			ids = EmoticonHelper.simpleIds;
		}
		return ids;
	}

	public static int getPageCount() {
		// The ceiling of names over 20. For example, 47 names give 2 + 1 = 3 pages.
		int count = getEmoticonNames().length / (pageSize - 1);
		count = getEmoticonNames().length % (pageSize - 1) > 0 ? count + 1 : count;
		return count;
	}

	@Override
	public int getCount() {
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
		SimpleEmoticonViewHolder holder = null;

		if (convertView == null) {
			holder = new SimpleEmoticonViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_emoticon, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			// Recycled views reuse their holder, and position and contents are rewritten on every
			// bind.
			convertView.setTag(holder);
		} else {
			holder = (SimpleEmoticonViewHolder) convertView.getTag();
		}
		holder.position = position;
		// The delete key is checked first, so the last cell shows it even on a short last page.
		if (position == pageSize - 1) {
			holder.imageView.setImageResource(R.drawable.btn_del_selector);
			holder.imageView.setVisibility(View.VISIBLE);
			convertView.setOnTouchListener(touchListener);
			return convertView;
		}
		// Cells beyond the page's emoticons are hidden and lose the shared listener.
		if (position >= pageInfo.count) {
			holder.imageView.setVisibility(View.INVISIBLE);
			convertView.setOnTouchListener(null);
			return convertView;
		}
		holder.imageView.setVisibility(View.VISIBLE);
		convertView.setOnTouchListener(touchListener);
		holder.resId = pageInfo.getResId(position);
		holder.imageView.setImageResource(pageInfo.getResId(position));
		holder.path = pageInfo.getPath(position);

		return convertView;
	}

	public class SimpleEmoticonViewHolder {
		int position;
		ImageView imageView;
		int resId;
		String path;
	}

	public static class SimpleEmoticonPage {
		private final String path = "";
		private final int resId = R.drawable.ic_launcher;
		int start = 0;
		int count = 0;

		/**
		 * Clamps in the same way: a start past the array end moves to the last index, and count is
		 * cut to what remains after start.
		 */
		public SimpleEmoticonPage(int start, int count) {
			if (start < 0) {
				start = 0;
			}
			if (count < 0) {
				count = 0;
			}
			String[] icons = SimpleEmoticonAdapter.getEmoticonNames();
			if (start >= icons.length) {
				start = icons.length - 1;
			}
			if (count > icons.length - start) {
				count = icons.length - start;
			}
			this.start = start;
			this.count = count;
		}

		public int getResId(int position) {
			int index = start + position;
			if (index < 0 || index >= start + count) {
				return resId;
			}
			return SimpleEmoticonAdapter.getImageIds()[index];
		}

		/**
		 * Returns the bare name with no prefix, or an empty string for cells outside the page.
		 */
		public String getPath(int position) {
			int index = start + position;
			if (index < 0 || index >= start + count) {
				return path;
			}
			return SimpleEmoticonAdapter.getEmoticonNames()[index];
		}
	}

	/**
	 * One instance serves every cell and tells them apart by the holder in the view tag.
	 */
	View.OnTouchListener touchListener = new SimpleEmoticonTouchListener(this);

	/**
	 * The selection start, which is the cursor when nothing is selected.
	 */
	int getCursorPosition(EditText editText) {
		return editText.getSelectionStart();
	}
}
