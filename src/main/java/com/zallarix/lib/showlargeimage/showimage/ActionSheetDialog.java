/*
 * Builds a list dialog of text rows in code, without a layout file. The constructor sets up the
 * window and an empty vertical container. setItems copies the strings and rebuilds the rows
 * through refreshItemViews only when they differ from the current ones; refreshItemViews reuses
 * cached row views by index. Each row stores its index as a view tag, and onClick reads that tag
 * to report the pick to the listener set by setOnItemClickListener, which must be set before any
 * row is tapped.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends Dialog
        implements View.OnClickListener
{

    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Copy of the strings from the last setItems call that changed them; null until the first
     * non-null call.
     */
    private List items;
    private LinearLayout container;
    /**
     * Row views cached by index across setItems calls, so a list of equal or smaller size rebinds
     * existing rows instead of building new ones.
     */
    private List itemViews;
    private int itemBackgroundResId;

    /**
     * Expects a row built by createItemView, where child 0 is the text and child 1 the divider.
     * The last row's divider is set GONE (8) so the list does not end with a line, and the index
     * tag is what onClick reads back.
     */
    private void bindItemView(int i, ViewGroup container)
    {
        TextView itemTextView = (TextView)container.getChildAt(0);
        View line = container.getChildAt(1);
        if(i == items.size() - 1)
            line.setVisibility(8);
        itemTextView.setText((CharSequence)items.get(i));
        itemTextView.setTag(Integer.valueOf(i));
    }

    private ViewGroup createItemView(int i)
    {
        LinearLayout.LayoutParams itemParams;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        layout.setOrientation(1);
        TextView itemTextView = new TextView(getContext());
        // Each row is 44dp tall with 20dp side padding. Text size is passed in pixels (unit 0)
        // after dp conversion, so it does not follow the user's font scale.
        LinearLayout.LayoutParams itemTextViewParams = new LinearLayout.LayoutParams(-1, DimensionUtils.dpToPx(44F));
        itemTextView.setLayoutParams(itemTextViewParams);
        itemTextView.setGravity(16);
        itemTextView.setPadding(DimensionUtils.dpToPx(20F), 0, DimensionUtils.dpToPx(20F), 0);
        itemTextView.setTextColor(getContext().getResources().getColor(android.R.color.black));
        itemTextView.setTextSize(0, DimensionUtils.dpToPx(14F));
        itemTextView.setBackgroundResource(itemBackgroundResId);
        itemTextView.setOnClickListener(this);
        layout.addView(itemTextView);
        View line = new View(getContext());
        // The divider is 0.5dp high and inset 10dp on both sides. At density 2 that is 1px, and at
        // density 1 dpToPx rounds 0.5 up to 1px.
        itemParams = new LinearLayout.LayoutParams(-1, DimensionUtils.dpToPx(0.5F));
        itemParams.leftMargin = DimensionUtils.dpToPx(10F);
        itemParams.rightMargin = DimensionUtils.dpToPx(10F);
        line.setLayoutParams(itemParams);
        line.setBackgroundColor(Color.rgb(208, 208, 208));
        layout.addView(line);
        bindItemView(i, layout);
        return layout;
    }

    private LinearLayout createContainer()
    {
        LinearLayout linearLayout;
        linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        linearLayout.setOrientation(1);
        linearLayout.setBackgroundResource(android.R.color.white);
        return linearLayout;
    }

    /**
     * Order matters here. applyWindowLayout first sets full width and bottom gravity, then the
     * gravity is replaced with CENTER and the width with 13/18 of the screen width, e.g. 780px on
     * a 1080px-wide screen.
     */
    private void setupWindow()
    {
        applyWindowLayout();
        setCanceledOnTouchOutside(true);
        setWindowGravity(Gravity.CENTER);
        android.util.DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        container = createContainer();
        setContentView(container);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 13 * displayMetrics.widthPixels / 18;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void copyItems(String items[])
    {
        this.items = new ArrayList();
        int i = 0;
        int len = items.length;
        while(i < len) 
        {
            this.items.add(items[i]);
            i++;
        }
    }

    /**
     * Does nothing when there are no items. Otherwise it empties the container and re-adds one row
     * per item: a row already cached at that index is rebound, and a missing one is created and
     * cached.
     */
    private void refreshItemViews()
    {
        if(items != null && items.size() != 0)
        {
            if(itemViews == null)
                itemViews = new ArrayList();
            container.removeAllViews();
            for(int i = 0; i < items.size(); i++)
            {
                ViewGroup item;
                if(itemViews.size() > i)
                {
                    item = (ViewGroup)itemViews.get(i);
                    bindItemView(i, item);
                } else
                {
                    item = createItemView(i);
                    itemViews.add(item);
                }
                container.addView(item);
            }
        }
    }

    /**
     * Null input is ignored. The rows are rebuilt when there is no current list, when the lengths
     * differ, or when any element differs by equals; e.g. setting [Save, Share] twice rebuilds
     * only the first time.
     */
    private void updateItems(String items[])
    {
        if(items == null) return;
        boolean recreateItems = true;
        if(this.items != null && items.length == this.items.size())
        {
            recreateItems = false;
            for(int i = 0; i < items.length; i++)
            {
                String data = items[i];
                if(data.equals(this.items.get(i)))
                    recreateItems = false;
                else
                    recreateItems = true;
                if(recreateItems)
                    break;
            }
        }

        if(recreateItems)
        {
            copyItems(items);
            refreshItemViews();
        }
    }

    public ActionSheetDialog(Context context)
    {
        super(context);
        this.context = context;
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setupWindow calls
        // setContentView.
        requestWindowFeature(1);
        setupWindow();
    }

    protected void applyWindowLayout()
    {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = displayMetrics.widthPixels;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public void cancel()
    {
        super.cancel();
    }

    public void dismiss()
    {
        super.dismiss();
    }

    public void hide()
    {
        super.hide();
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * The tag is the row index set in bindItemView. The loop calls the listener once, and only
     * when that index is below the current item count, passing a null parent and the index as both
     * position and id.
     */
    public void onClick(View v)
    {
        int position = ((Integer)v.getTag()).intValue();
        int i = 0;
        int len = items.size();
        while(i < len) 
        {
            if(i == position)
                itemClickListener.onItemClick(null, v, position, position);
            i++;
        }
    }

    public void setItems(String items[])
    {
        updateItems(items);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    public void setWindowGravity(int gravity)
    {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = gravity;
    }
}
