/*
 * Saves the viewer's current image off the main thread and reports where it went. The background
 * step hands the item at currentPosition to ImageSaver. onPostExecute then runs on the main thread
 * and shows a toast with the returned path; a null or empty path shows nothing.
 */
package com.zallarix.lingai.module.common.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.zallarix.lib.showlargeimage.util.ImageSaver;
import com.zallarix.lib.showlargeimage.showimage.ImageItem;

class SaveImageTask extends AsyncTask
{

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return saveImageInBackground((Void[])aobj);
    }

    protected String saveImageInBackground(Void avoid[])
    {
        // currentPosition is read when the task runs, so a page change between the tap and the run
        // saves the newer page.
        return ImageSaver.saveImage(menuListener.activity, (ImageItem)menuListener.activity.imageList.get(menuListener.activity.currentPosition));
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onImageSaved((String)obj);
    }

    protected void onImageSaved(String s)
    {
        if (!TextUtils.isEmpty(s))
        {
            Toast.makeText(menuListener.activity, (new StringBuilder()).append("\u56fe\u7247\u4fdd\u5b58\u6210\u529f\uff0c\u4fdd\u5b58\u8def\u5f84\uff1a").append(s).toString(), 0).show();
        }
    }

    SaveImageTask(ImageMenuClickListener imagemenuclicklistener)
    {
        super();
        menuListener = imagemenuclicklistener;
    }

    final ImageMenuClickListener menuListener;
}
