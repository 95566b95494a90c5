/*
 * Holds one image's URLs, sizes and view state, and answers the ImageModel queries the pager
 * adapter makes when it picks a view and a source for a page. The source choice turns on isOrigin
 * and compressImageUrl, and isShowOriginalView also checks the application disk cache. The adapter
 * writes decoded sizes, the show-original flag and download progress back through the setters.
 */
package com.zallarix.lib.showlargeimage.showimage;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.file.FileUtils;

import java.io.File;

public class ImageItem implements ImageModel {
	public String smallUrl;
	public String url;
	public boolean selected = false;
	public String cacheUrl;
	public int objId;
	public int width;
	public int height;
	public int isOrigin;
	public long fileSize;
	public long dateModified;
	public String compressImageUrl;
	public int realWidth;
	public int realHeight;
	public boolean isShowOriginalView = false;
	public int percent;
	public String percentStr;
	
	public ImageItem(){}
	
	/**
	 * Copies every field except dateModified, which starts at 0 in the copy and is read again from
	 * smallUrl on the first getDateModified call.
	 */
	public ImageItem(ImageItem item) {
		this.smallUrl = item.smallUrl;
		this.url = item.url;
		this.selected = item.selected;
		this.cacheUrl = item.cacheUrl;
		this.objId = item.objId;
		this.width = item.width;
		this.height =item.height;
		this.isOrigin = item.isOrigin;
		this.fileSize = item.fileSize;
		this.compressImageUrl = item.compressImageUrl;
		this.realWidth = item.realWidth;
		this.realHeight = item.realHeight;
		this.isShowOriginalView = item.isShowOriginalView;
		this.percent = item.percent;
		this.percentStr = item.percentStr;
	}
	
	public int getId()
	{
		return objId;
	}

	@Override
	public boolean isShowOriginalView() {
		boolean flag = false;
		// Returns true only when the view was requested, the large image is the compressed one
		// (isOrigin 1), and url has no existing disk-cache file.
		if(isShowOriginalView && isOrigin == 1){
			File cacheFile = BaseApplication.getInstance().getDiskCacheFile(url);
			if(cacheFile == null || !cacheFile.exists()){
				flag = true;
			}
		}
		return flag;
	}
	
	@Override
	public int getWidth()
	{
		return width;
	}

	@Override
	public int getHeight()
	{
		return height;
	}

	@Override
	public boolean isUseNormalImageView()
	{
		return false;
	}

	@Override
	public boolean isScaleToTopLeft()
	{
		// Tests for a long image using the decoded sizes. For example, 1000x300 gives 3.33 and
		// returns true, while 900x300 gives exactly 3 and returns false. With float division, a
		// zero height and a nonzero width give infinity (true), and two zeros give NaN (false).
		return (realWidth * 1.0f) / realHeight > 3 || (realHeight * 1.0f) / realWidth > 3;
	}

	@Override
	public String getCompressImageUrl() {
		// 如果isOrigin为1，说明大图为压缩图
		return isOrigin == 1 ? compressImageUrl : getOriginalImageUrl();
	}

	@Override
	public String getOriginalImageUrl(){
		// Uses compressImageUrl only when it names an existing absolute file. Otherwise it falls
		// back to url, so getCompressImageUrl also lands here when isOrigin is not 1.
		return FileUtils.isExistingAbsolutePath(compressImageUrl) ? compressImageUrl : url;
	}

	@Override
	public int getRealWidth()
	{
		return realWidth;
	}

	@Override
	public int getRealHeight()
	{
		return realHeight;
	}

	@Override
	public void setRealWidth(int realWidth)
	{
		this.realWidth = realWidth;
	}

	@Override
	public void setRealHeight(int realHeight)
	{
		this.realHeight = realHeight;
	}

	@Override
	public void setIsShowOriginalView(boolean isShow) {
		isShowOriginalView = isShow;
	}

	@Override
	public String getThumUrl() {
		return smallUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	@Override
	public long getDateModified() {
		// Read lazily from the smallUrl file and then cached. A missing file leaves the value at
		// 0, so the file is checked again on the next call.
		if (dateModified == 0) {
			File file = new File(smallUrl);
			if (file != null && file.exists()) {
				dateModified = file.lastModified();
			}
		}
		return dateModified;
	}

	@Override
	public String getCacheUrlKey() {
		return cacheUrl;
	}

	public int getPercent() {
		return percent;
	}

	@Override
	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getPercentStr() {
		return percentStr;
	}

	@Override
	public void setPercentStr(String percentStr) {
		this.percentStr = percentStr;
	}
}
