/*
 * A ListView that splits a string with [# #] markers into text and image rows, rendering text with
 * emoticons and handing image strings to an image loader. setContentWithImages rebuilds the
 * segment list, and SegmentAdapter binds each segment to a recycled row that shows either its text
 * view or its image view. onMeasure lets the list grow to the height of all its rows. Each
 * finished image load invalidates the list through imageLoadListener.
 */
package com.zallarix.lingai.module.point.activity.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonTextView;

import java.util.ArrayList;

public class TextWithImageView extends ListView {

    /**
     * One list row; for images, text holds the string passed to the image loader and stays null
     * when images has fewer entries than markers.
     */
    class Segment {
        public int type; // 0--text 1--image
        public String text;
    }

    class SegmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return segments.size();
        }

        @Override
        public Object getItem(int position) {
            return segments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder tag when one is given and inflates only for new
         * rows; each row carries both a text view and an image view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.view_text_with_image, null);
                holder = new ViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            Segment segment = (Segment) segments.get(position);
            holder.bindSegment(segment, position);
            return convertView;
        }

        class ViewHolder {
            EmoticonTextView textView;
            ImageView imageView;

            public void bindViews(View view) {
                textView = (EmoticonTextView) view.findViewById(R.id.text);
                imageView = (ImageView) view.findViewById(R.id.image);
            }

            /**
             * Only types 0 and 1 are handled, so any other type leaves a recycled row showing its
             * old content. Each branch sets both visibilities because rows are reused across
             * types.
             */
            public void bindSegment(Segment segment, int position) {
                switch (segment.type) {
                    case 0: {
                        EmoticonHelper.setEmoticonText(context, textView, segment.text, -1);
                        imageView.setVisibility(GONE);
                        textView.setVisibility(VISIBLE);
                        break;
                    }
                    case 1: {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageUtils.displayImageWithCallback(imageView, segment.text, imageLoadListener);
                        imageView.setVisibility(VISIBLE);
                        textView.setVisibility(GONE);
                        break;
                    }
                }

            }
        }
    }


    private Context context;
    private SegmentAdapter adapter;
    /**
     * Raw list of Segment objects, rebuilt by setContentWithImages and read by position in the
     * adapter.
     */
    private ArrayList segments = new ArrayList();
    private ArrayList pendingImages = new ArrayList();

    private static String openTag = "[#";
    private static String closeTag = "#]";
    private static String lineBreak = "\n";
    private static String crlf = "\r\n";
    private int contentWidth;

    public void setupAdapter() {
        adapter = new SegmentAdapter();
        setAdapter(adapter);
    }

    public TextWithImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupAdapter();
    }

    public TextWithImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupAdapter();
    }

    public TextWithImageView(Context context) {
        super(context);
        this.context = context;
        setupAdapter();
    }

    /**
     * Each "[#...#]" marker becomes the next entry of images, in order, and whatever is inside the
     * marker is dropped. Example: "a\n[#x#]\nb" with one image gives text "a", the image, and text
     * "b". A null content clears the segments.
     */
    public void  setContentWithImages(String content, ArrayList images,int contentWidth) {
        // Cleared first, and notifyDataSetChanged still runs for null content, so the list
        // empties.
        segments.clear();
        if (content != null) {
            this.contentWidth = contentWidth;
            String left = new String(content);
            int idx = 0;
            // Each pass consumes one marker and the text before it. The loop ends when nothing is
            // left, when no open tag remains, or when an open tag has no close.
            while (!TextUtils.isEmpty(left)) {
                int open = left.indexOf(openTag);
                if (open >= 0) {
                    int close = left.indexOf(closeTag, open);
                    if (close >= 0) {
                        if (open > 0) {
                            Segment text = new Segment();
                            text.type = 0;
                            text.text = left.substring(0, open);
                            if (!TextUtils.isEmpty(text.text)) {
                                int len = lineBreak.length();
                                int left_len = text.text.length();
                                // Drops one trailing newline, so "ab\n" becomes "ab" and a lone
                                // "\n" becomes empty and adds no row.
                                if (((left_len - len) >= 0) && (text.text.lastIndexOf(lineBreak) == (left_len - len))) {
                                    text.text = text.text.substring(0, left_len - len);
                                }

                                if (!TextUtils.isEmpty(text.text)) {
                                    segments.add(text);
                                }
                            }
                        }

                        Segment image = new Segment();
                        image.type = 1;
                        // idx counts the markers seen; with two images and three markers, the
                        // third image segment keeps a null text but is still added.
                        if (images.size() >= (idx + 1)) {
                            image.text = (String) images.get(idx);
                        }
                        segments.add(image);

                        left = left.substring(close + closeTag.length(), left.length());
                        idx++;

                        // Skips a single "\n" or "\r\n" right after a marker, so the next text row
                        // does not start with a blank line.
                        if (!TextUtils.isEmpty(left)) {
                            if (left.indexOf(lineBreak) == 0) {
                                left = left.substring(lineBreak.length(), left.length());
                            }else if (left.indexOf(crlf) == 0) {
                                left = left.substring(crlf.length(), left.length());
                            }
                        }

                    }else { //!close
                        // An open tag without a close is not a marker: the rest, including "[#",
                        // becomes one text row, and left is set to null to end the loop.
                        Segment text = new Segment();
                        text.type = 0;
                        text.text = left;
                        if (!TextUtils.isEmpty(text.text)) {
                            segments.add(text);
                        }
                        left = null;
                    }
                } else { //!open
                    break;
                }
            } //while
            // Reached after the loop breaks on a remainder with no open tag, which becomes the
            // last text row.
            if (!TextUtils.isEmpty(left)) {
                Segment text = new Segment();
                text.type = 0;
                text.text = left;
                if (!TextUtils.isEmpty(text.text)) {
                    segments.add(text);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       // An AT_MOST height of Integer.MAX_VALUE >> 2 keeps the size within MeasureSpec's size bits
       // and lets the list measure every row, so it takes its full content height instead of
       // scrolling itself.
       super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Shared by every image row; each completed load resizes that row's image and invalidates this
     * list.
     */
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new TextImageLoadListener(this);
}
