/*
 * Describes one picked image built from a MediaStore cursor row. The static readers pull single
 * columns by index into SystemAlbumSelectedActivity.PROJECTION_COLUMNS: 0 is the id, 1 the path, 3
 * the modification date and 4 the size. Instances are Serializable so they can travel in intent
 * extras, and equality compares imageId alone.
 */
package com.zallarix.lib.localalbum;

import android.database.Cursor;

import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;

import java.io.Serializable;

public class AlbumImage implements Serializable {
	public String imageId;
	private String path;
    public int original;
    public int position;
    public int selected;
    public long dateModified;
    public long size;

    /**
     * Scales the shorter side to the screen: portrait images map width to screen width, others map
     * height to screen height. For example, 540x960 on a 1080-wide screen gives 1080 / 540 = 2.0.
     * A zero dimension yields 1.
     */
    public static float calculateScale(int width, int height) {
        float scale;
        if (width == 0 || height == 0) {
            return 1;
        } else {
            int screenWidth = DimensionUtils.getScreenWidth();
            int  screenHeight = DimensionUtils.getScreenHeight();
            if (width < height) {
                scale = (float) (1 * screenWidth) / (float) width;
            } else {
                scale = (float) (1 * screenHeight) / (float) height;
            }
        }
        return scale;
    }

    /**
     * Reads the cursor's current row, so the caller must move the cursor to the wanted row first;
     * selected and original stay 0.
     */
    public static AlbumImage fromCursor(Cursor cursor) {
        AlbumImage images = new AlbumImage();
        images.position = cursor.getPosition();
        String imageColumnName = SystemAlbumSelectedActivity.PROJECTION_COLUMNS[0];
        images.imageId = cursor.getString(cursor.getColumnIndex(imageColumnName));
        images.setPath(readPath(cursor));
        images.dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(SystemAlbumSelectedActivity.PROJECTION_COLUMNS[3]));
        images.size = cursor.getLong(cursor.getColumnIndexOrThrow(SystemAlbumSelectedActivity.PROJECTION_COLUMNS[4]));
        return images;
    }

    public static String readPath(Cursor cursor)
    {
        return cursor.getString(cursor.getColumnIndex(SystemAlbumSelectedActivity.PROJECTION_COLUMNS[1]));
    }

    public static String readId(Cursor cursor)
    {
        return cursor.getString(cursor.getColumnIndex(SystemAlbumSelectedActivity.PROJECTION_COLUMNS[0]));
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the date column is not in the
     * projection.
     */
    public static long readDate(Cursor cursor)
    {
        return cursor.getLong(cursor.getColumnIndexOrThrow(SystemAlbumSelectedActivity.PROJECTION_COLUMNS[3]));
    }

    public static long readSize(Cursor cursor)
    {
        return cursor.getLong(cursor.getColumnIndexOrThrow(SystemAlbumSelectedActivity.PROJECTION_COLUMNS[4]));
    }
    
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * Two objects read from the same MediaStore row compare equal, whatever their selection or
	 * original flags.
	 */
	@Override
	public boolean equals(Object o) {
		AlbumImage image = (AlbumImage) o;
		return image.imageId.equals(this.imageId);
	}
    
    
}
