/*
 * Lazily creates one configured Universal Image Loader setup and exposes calls that load a URL
 * into an ImageView with shared options. The first getInstance call runs the private constructor,
 * which initializes the global ImageLoader and builds the DisplayImageOptions that both display
 * overloads reuse.
 */
package com.norrofen.shufadaquan.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norrofen.shufadaquan.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageManager {
    private static ImageManager instance;
    private DisplayImageOptions options;

    public static ImageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化图片加载配置及显示选项
     */
    private ImageManager(Context context) {
        // Five loader threads, one cached size per image in memory, MD5-named disk files and a 50
        // MiB (52,428,800-byte) disk cache.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
                .Builder(context)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .imageDownloader(app.imageloader.ImageManager.redirectingDownloader(context))
                .build();
        // ImageLoader is a global singleton, and because the constructor runs only once, init is
        // called only once from here.
        ImageLoader.getInstance().init(configuration);

        // Empty URIs show ic_empty and failed loads show sleeping256. Images are cached on disk
        // but not in memory, EXIF orientation is honored, and images are scaled down exactly to
        // the target size.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.sleeping256)
                .considerExifParams(true).cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * 显示图片
     */
    public void display(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Same as the display method above, but the listener receives the load start, completion,
     * failure and cancellation callbacks.
     */
    public void display(String url, ImageView imageView,ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options,listener);
    }
}
