/*
 * Serializable album bucket data, passed to the picker as the "model" extra.
 */
package com.zallarix.lib.localalbum;

import java.io.Serializable;

public class AlbumBucket implements Serializable {
	public String bucketId;
	public long totalSize;
    public long dateAdded;
    public String bucketName;
}
