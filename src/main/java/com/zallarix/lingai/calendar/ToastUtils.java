/*
 * Shows short centred toasts whose default view is replaced by a custom one. showIconToast builds
 * an icon-and-text row in code, sized by ScreenUtils.ratio, while showTopIconToast inflates a
 * layout resource and fills in its image and text views. Both create the toast with Toast.makeText
 * and then call setView before show, so the custom view is what appears.
 */
package com.zallarix.lingai.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ScreenUtils;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * 弹出带有图标的Toast
     * @param context 当前activity
     * @param text 弹出文本
     * @param resId 弹出图标的资源
     * @param iconSize 图片大小
     */
    public static void showIconToast(Context context, String text, int resId, int iconSize) {
        // Every pixel size below is a base value times ratio: the icon side is iconSize, the
        // padding 5, the text size 18 and the corner radius 5.
        float ratio = ScreenUtils.ratio;

        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        ImageView icon = new ImageView(context);
        LinearLayout.LayoutParams layoutLogo = new LinearLayout.LayoutParams((int) (iconSize * ratio), (int) (iconSize * ratio));
        icon.setImageResource(resId);

        int padding = (int) (5 * ratio);
        icon.setPadding(padding, padding, padding, padding);

        TextView content = new TextView(context);
        content.setPadding(padding, padding, padding, padding);

        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * ratio);
        content.setTextColor(Color.WHITE);
        content.setText(text);

        LinearLayout layout = new LinearLayout(context);
        ColorDrawable dw = new ColorDrawable(Color.BLACK);
        dw.setAlpha(220);

        float r = 5 * ratio;
        // Eight values, an x and a y radius for each of the four corners, all equal.
        float[] radius = {r, r, r, r, r, r, r, r};
        RoundRectShape mRR = new RoundRectShape(radius, null, null);
        ShapeDrawable storke = new ShapeDrawable(mRR);

        Paint paint = storke.getPaint();
        // The rounded background is filled black at alpha 180 of 255.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.BLACK);
        paint.setAlpha(180);

        layout.setBackgroundDrawable(storke);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The icon is added first so it sits to the left of the text, and only the icon gets the
        // fixed square size.
        layout.addView(icon, layoutLogo);
        layout.addView(content);

        toast.setView(layout);
        toast.show();
    }

    /**
	 * 提示框
	 * 
	 * @param p_Context
	 * @param p_Text
	 * @param icon
	 */
	public static void showTopIconToast(String p_Text, Context p_Context, int icon) {
        float mRatio = ScreenUtils.ratio;
		Toast t = Toast.makeText(p_Context, p_Text, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);

		LayoutInflater inflate = LayoutInflater.from(p_Context);
		// Inflated without a parent, so the layout's own root layout parameters are not applied.
		View v = inflate.inflate(R.layout.view_top_icon_alert, null);

		ImageView image = (ImageView) v.findViewById(R.id.image);
		TextView text  = (TextView) v.findViewById(R.id.text);
		
		image.setImageResource(icon);
		text.setText(p_Text);
		
		t.setView(v);
		t.show();
	}
}
