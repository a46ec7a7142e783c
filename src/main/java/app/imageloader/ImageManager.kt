package app.imageloader

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.widget.ImageView
import app.network.ServiceLocator
import com.norrofen.shufadaquan.main.MyApplication
import com.norrofen.shufazidian.R
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import com.nostra13.universalimageloader.core.download.ImageDownloader
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import java.io.InputStream
import okhttp3.HttpUrl

/**
 * The app's remote-image loader (Universal Image Loader): five FIFO threads, one size per image in
 * memory (an LRU of an eighth of the memory class), a 50 MB disk cache in "uil-images" with MD5
 * names, and display options showing ic_empty for an empty URI and sleeping256 on failure.
 * libConfig holds the display options of the shared instance, or what a plain instance is given.
 */
class ImageManager {

    @JvmField
    var libConfig: Any? = null

    constructor(libConfig: Any?) {
        this.libConfig = libConfig
    }

    constructor()

    companion object {
        @JvmField
        @Volatile
        var instance: ImageManager? = null

        @JvmStatic
        fun getInstance(): ImageManager {
            if (instance == null) {
                synchronized(ImageManager::class.java) {
                    if (instance == null) {
                        if (MyApplication.getInstance() == null) {
                            throw IllegalStateException("ImageManager requires BaseApplication to be initialized first")
                        }
                        instance = ImageManager(MyApplication.getInstance())
                    }
                }
            }
            return instance!!
        }

        // Accepts at most 400 days between start and end.
        @JvmStatic
        fun isValidTimeRange(triggerTimeType: String?, start: Long, end: Long): Boolean {
            return triggerTimeType != null && triggerTimeType.isNotEmpty() && start > 0 && start <= end && end - start <= 400 * 24 * 60 * 60 * 1000L
        }

        /** UIL's downloader with the server setting: network links go through [ServiceLocator.redirect]. */
        @JvmStatic
        fun redirectingDownloader(context: Context): ImageDownloader = object : BaseImageDownloader(context) {
            override fun getStreamFromNetwork(imageUri: String, extra: Any?): InputStream =
                super.getStreamFromNetwork(ServiceLocator.redirect(HttpUrl.get(imageUri)).toString(), extra)
        }
    }

    constructor(application: MyApplication) {
        val context = application.applicationContext
        val appContext = context.applicationContext
        // The builder fills in the rest as UIL's defaults: an LRU memory cache of an eighth of the
        // memory class, the "uil-images" disk cache directory and BaseImageDecoder.
        val builder = ImageLoaderConfiguration.Builder(appContext)
        builder.threadPoolSize(5)
        builder.tasksProcessingOrder(QueueProcessingType.FIFO)
        builder.denyCacheImageMultipleSizesInMemory()
        builder.diskCacheFileNameGenerator(Md5FileNameGenerator())
        builder.diskCacheSize(52428800)
        builder.imageDownloader(redirectingDownloader(appContext))
        val loaderConfig = builder.build()
        val displayService = ImageLoader.getInstance()
        synchronized(displayService) {
            // A second init is refused by UIL with a warning, so the first configuration stays.
            displayService.init(loaderConfig)
        }

        val builder2 = DisplayImageOptions.Builder()
        builder2.showImageForEmptyUri(R.drawable.ic_empty)
        builder2.showImageOnFail(R.drawable.sleeping256)
        builder2.cacheOnDisk(true)
        builder2.cacheInMemory(true)
        val bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888
        builder2.bitmapConfig(bitmapConfig)
        builder2.imageScaleType(ImageScaleType.EXACTLY)
        libConfig = builder2.build()
    }

    fun displayImage(
        uri: String,
        imageAware: ImageView?,
        listener: ImageLoadingListener?,
    ) {
        val manager = ImageLoader.getInstance()
        val options = libConfig as DisplayImageOptions
        manager.displayImage(uri, ImageViewAware(imageAware), options, listener)
    }

    fun clearTarget() {
        (libConfig as SharedPreferences).edit()
            .remove("target_product_id")
            .remove("created_at_millis").apply()
    }

    fun takeStream(): InputStream? {
        val stream = libConfig as InputStream?
        libConfig = null
        return stream
    }
}
