/*
 * Lazily creates one shared instance of this ImageLoader subclass using double-checked locking.
 */
package com.zallarix.lingai.calendar;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderSingleton extends ImageLoader {

    /**
     * volatile makes the fully constructed instance visible to threads that skip the synchronized
     * block.
     */
    private volatile static ImageLoaderSingleton instance;

    protected ImageLoaderSingleton() {}

    public static ImageLoaderSingleton getInstance() {
        if(instance == null) {
            synchronized (ImageLoader.class) {
                if(instance == null) {
                    instance = new ImageLoaderSingleton();
                }
            }
        }
        return instance;
    }
}
