/*
 * Shows find entries that arrive as a list of groups, each group a list of FindModel. rebuildItems
 * flattens the groups into one row list of FindItemPosition records, each holding a layout type
 * plus the group and item index that point back at the model. The type picks one of four layouts:
 * a lone entry, or the top, middle or bottom of a group. getView inflates by that type, caches the
 * views in a FindItemHolder, and binds the model, reading stored per-user flags from AccountPrefs
 * for the hot/new label and the dot. After groups change, rebuildItems must run before rows are
 * drawn, and setGroups does this.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.imageutil.PreferenceHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.find.model.FindModel;

import java.util.ArrayList;

public class FindAdapter extends BaseAdapter {
    
    /**
     * Taken from the current account in the constructor; it prefixes the preference keys read in
     * bind, so the flags are kept per user.
     */
    int userId;

    /**
     * Raw list of groups, each an ArrayList of FindModel; never null, since the constructor and
     * setGroups both fall back to an empty list.
     */
    private ArrayList groups;
    /**
     * Flat list of FindItemPosition, one per shown row, derived from groups by rebuildItems.
     */
    private ArrayList items;
    private Context context;
    private LayoutInflater inflater;
    private PreferenceHelper listener;

    /**
     * Indexed by FindItemPosition.type, so the order must stay only, top, middle, bottom to match
     * the type values 0 to 3 used in rebuildItems and findViews.
     */
    private final int[] layoutIds = {
            R.layout.view_find_item_only,
            R.layout.view_find_item_top,
            R.layout.view_find_item_mid,
            R.layout.view_find_item_bottom
            };

    public FindAdapter(Context context, PreferenceHelper listener) {
        super();
        // groups has to exist before rebuildItems, which reads its size.
        this.groups = new ArrayList();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        rebuildItems();
        userId = LingAiApplication.getCurrentAccount().getId();
    }

    private void loadIcon(ImageView iconImageView, FindModel model) {
        // Local icon index into FindModel.ICONS; an index past the table shows a fallback icon.
        // bind only calls this for image of 0 or more, so negatives never reach the array.
        if (model.image < FindModel.ICONS.length) {
            iconImageView.setImageResource(FindModel.ICONS[model.image]);
        }
        else {
            iconImageView.setImageResource(R.drawable.find_ion_without);
        }
    }
    
    /**
     * Maps a flat row position to its model through the stored group and item indexes.
     */
    public FindModel getFindModel(int position) {
        FindItemPosition pos = (FindItemPosition) items.get(position);
        return ((ArrayList<FindModel>) groups.get(pos.groupIndex)).get(pos.itemIndex);
    }
    
    public ArrayList getGroups() {
        return groups;
    }

    /**
     * A null argument is replaced by an empty list, and the row list is rebuilt right away so
     * positions match the new groups.
     */
    public void setGroups(ArrayList groups) {
        this.groups = groups;
        if (this.groups == null) {
            this.groups = new ArrayList();
        }
        rebuildItems();
    }

    /**
     * Reuses the existing row list when there is one. Example: groups of sizes 1 and 3 give rows
     * (type 0, group 0, item 0), (1, 1, 0), (2, 1, 1), (3, 1, 2).
     */
    public void rebuildItems() {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList();
        }

        int size = groups.size();
        ArrayList itemList;
        for (int i = 0; i < size; i++) {
            itemList = (ArrayList) groups.get(i);
            // A group of one gets the lone layout; an empty group adds no row at all.
            if (itemList.size() == 1) {
                items.add(new FindItemPosition(0, i, 0));
            } else if (itemList.size() == 2) {
                items.add(new FindItemPosition(1, i, 0));
                items.add(new FindItemPosition(3, i, 1));
            } else if (itemList.size() > 2) {
                for (int j = 0; j < itemList.size(); j++) {
                    if (j == 0) {
                        items.add(new FindItemPosition(1, i, j));
                    } else if (j == itemList.size() - 1) {
                        items.add(new FindItemPosition(3, i, j));
                    } else {
                        items.add(new FindItemPosition(2, i, j));
                    }
                }
            }
        }
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving the adapter the layout type lets the list recycle a row only into a row of the
        // same type, so the cached holder matches the layout.
        return ((FindItemPosition) items.get(position)).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of layouts in layoutIds.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindItemPosition fip = (FindItemPosition) items.get(position);
        FindItemHolder holder;
        if (convertView == null) {
            // The layout is chosen by the row's type and inflated only on first use of the view.
            convertView = inflater.inflate(layoutIds[fip.type], null);
            holder = new FindItemHolder();
            // The type is passed because each layout uses its own set of view ids.
            holder.findViews(convertView, fip);
            convertView.setTag(holder);
        }
        else {
            holder = (FindItemHolder) convertView.getTag();
        }
        holder.bind(fip, position, convertView);
        return convertView;
    }

    class FindItemHolder {

        ImageView iconImage;
        TextView titleText;
        TextView hotText;
        ImageView hotImage;
        TextView psText;

        /**
         * Picks the id set that belongs to the inflated layout; the same five fields are filled
         * whichever layout it is.
         */
        void findViews(View view, FindItemPosition fip) {
            switch (fip.type) {
                case 0:
                    iconImage = (ImageView) view.findViewById(R.id.find_item_only_icon_imageview);
                    titleText = (TextView) view.findViewById(R.id.find_item_only_title_textview);
                    hotText = (TextView) view.findViewById(R.id.find_item_only_hot_textview);
                    hotImage = (ImageView) view.findViewById(R.id.find_item_only_hot_imageview);
                    psText = (TextView) view.findViewById(R.id.find_item_only_ps_textview);
                    break;
                case 1:
                    iconImage = (ImageView) view.findViewById(R.id.find_item_top_icon_imageview);
                    titleText = (TextView) view.findViewById(R.id.find_item_top_title_textview);
                    hotText = (TextView) view.findViewById(R.id.find_item_top_hot_textview);
                    hotImage = (ImageView) view.findViewById(R.id.find_item_top_hot_imageview);
                    psText = (TextView) view.findViewById(R.id.find_item_top_ps_textview);
                    break;
                case 2:
                    iconImage = (ImageView) view.findViewById(R.id.find_item_mid_icon_imageview);
                    titleText = (TextView) view.findViewById(R.id.find_item_mid_title_textview);
                    hotText = (TextView) view.findViewById(R.id.find_item_mid_hot_textview);
                    hotImage = (ImageView) view.findViewById(R.id.find_item_mid_hot_imageview);
                    psText = (TextView) view.findViewById(R.id.find_item_mid_ps_textview);
                    break;
                case 3:
                    iconImage = (ImageView) view.findViewById(R.id.find_item_bottom_icon_imageview);
                    titleText = (TextView) view.findViewById(R.id.find_item_bottom_title_textview);
                    hotText = (TextView) view.findViewById(R.id.find_item_bottom_hot_textview);
                    hotImage = (ImageView) view.findViewById(R.id.find_item_bottom_hot_imageview);
                    psText = (TextView) view.findViewById(R.id.find_item_bottom_ps_textview);
                    break;
            }
        }

        void bind(FindItemPosition fip, int position, View convertView) {
            // Looks up the model through the group and item indexes of this row.
            FindModel find = ((ArrayList<FindModel>)groups.get(fip.groupIndex)).get(fip.itemIndex);
            listener.getInt("FindModel"+find.vc);
            // A negative image index means the icon is loaded from find.icon with a placeholder;
            // otherwise a local drawable is used.
            if (find.image < 0) {
                ImageUtils.displayImageWithPlaceholder(iconImage, find.icon, R.drawable.find_ion_without, R.drawable.find_ion_without);
            }
            else {
                loadIcon(iconImage, find);
            }
            // Both markers start hidden on every bind, so a recycled row shows them only if this
            // entry's flags ask for them.
            hotText.setVisibility(View.GONE);
            hotImage.setVisibility(View.GONE);
            titleText.setText(find.title);
            //hot and new
            String hotSign = AccountPrefs.getStoredValue(userId+"hotsign" + find.title);
            // The label shows only for a stored flag of hot or new; a missing flag or clicked
            // shows nothing.
            if(hotSign!=null && !hotSign.equals("clicked")){
              if (hotSign!=null && hotSign.equals("hot")) {
                  hotText.setText("hot");
                  hotText.setVisibility(View.VISIBLE);
              } else if (hotSign!=null && hotSign.equals("new")) {
                  hotText.setText("new");
                  hotText.setVisibility(View.VISIBLE);
              }
            }
            //红点
            String pointSign = AccountPrefs.getStoredValue(userId+"pointsign" + find.title);
            if (pointSign!=null&&pointSign.equals("new")) {
                hotImage.setVisibility(View.VISIBLE);
            }
            
            // The last row gets 10dp of bottom padding scaled by screen density, for example 20px
            // at density 2; other rows get none, which resets recycled views.
            if (position == items.size() - 1) {
                ((View) convertView).setPadding(0, convertView.getPaddingTop(), 0, (int) (10f * ScreenUtils.density));
            }
            else {
                ((View) convertView).setPadding(0, convertView.getPaddingTop(), 0, 0);
            }
            // find.ps is read without a null check, so it must not be null.
            if (!find.ps.isEmpty()) {
                psText.setVisibility(View.VISIBLE);
                psText.setText(find.ps);
            }
        }

    }

    /**
     * One flattened row: its layout type from 0 to 3, plus the indexes of its group and of its
     * entry in that group.
     */
    private class FindItemPosition {

        int type;
        int groupIndex;
        int itemIndex;

        public FindItemPosition(int type, int groupIndex, int itemIndex) {
            this.type = type;
            this.groupIndex = groupIndex;
            this.itemIndex = itemIndex;
        }

    }

}
