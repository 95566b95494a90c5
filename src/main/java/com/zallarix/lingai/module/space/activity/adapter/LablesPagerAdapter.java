/*
 * Pages a ViewPager through a fixed list of prebuilt page views, one per label type, each holding
 * a title and a grid of labels. When a page is added, a LableTypeHolder kept in its tag sets the
 * title and a new LabelAdapter from string resources chosen by the page position, then attaches
 * the shared item click listener. Each page view is its own key object, so isViewFromObject
 * compares by identity and destroyItem removes the view found at the same position.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.view.gridview.MyGridView;

import java.util.List;

public class LablesPagerAdapter extends PagerAdapter {

	public List items;
	Context context;
	LayoutInflater inflater;
	AdapterView.OnItemClickListener listener;
	ViewPager viewPager;

	public LablesPagerAdapter(Context context, ViewPager viewPager, List items, AdapterView.OnItemClickListener listener) {
		this.items = items;
		this.context = context;
		this.viewPager = viewPager;
		this.listener = listener;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		// Every element of items must be a View; this removes the same view that instantiateItem
		// added.
		View v = (View) items.get(position);
		((ViewPager) container).removeView(v);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {

		View contentLayout = (View) items.get(position);
		LableTypeHolder holder = (LableTypeHolder) contentLayout.getTag();
		// The holder is created once per page view and reused when the page comes back, but the
		// title and label adapter are rebuilt on every add.
		if (holder == null) {
			holder = new LableTypeHolder();
			holder.findViews(contentLayout);
			contentLayout.setTag(holder);
		}
		holder.bindType(position);
		holder.bindItemClick();
		((ViewPager) container).addView(contentLayout, 0);
		return items.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	class LableTypeHolder {
		TextView titleText;
		MyGridView gridView;
		View itemView;

		void findViews(View layoutView) {
			this.itemView = layoutView;
			gridView = (MyGridView) layoutView.findViewById(R.id.lable_type_grid);
			titleText = (TextView) layoutView.findViewById(R.id.lable_type_text);
		}

		void bindType(int type) {
			// The position serves as the type: title[type] needs at least as many titles as pages,
			// and positions above 5 keep an empty label array.
			String[] title = context.getResources().getStringArray(R.array.lable_type_strs);
			LabelAdapter labelAdapter = new LabelAdapter(context, false);
			String[] labelArray = new String[0];
			titleText.setText(title[type]);
			switch (type) {
			case 0:
				labelArray = context.getResources().getStringArray(R.array.labales_type0);
				break;
			case 1:
				labelArray = context.getResources().getStringArray(R.array.labales_type1);
				break;
			case 2:
				labelArray = context.getResources().getStringArray(R.array.labales_type2);
				break;
			case 3:
				labelArray = context.getResources().getStringArray(R.array.labales_type3);
				break;
			case 4:
				labelArray = context.getResources().getStringArray(R.array.labales_type4);
				break;
			case 5:
				labelArray = context.getResources().getStringArray(R.array.labales_type5);
				break;

			default:

				break;
			}
			labelAdapter.setLabelArray(labelArray);
			// A transparent selector removes the grid's press highlight.
			gridView.setSelector(new ColorDrawable(0));
			gridView.setAdapter(labelAdapter);
			gridView.setViewPager(viewPager);

		}

		void bindItemClick() {
			// One listener serves every page, so the only way it can tell pages apart is the
			// AdapterView argument it receives.
			gridView.setOnItemClickListener(listener);
		}
	}

}
