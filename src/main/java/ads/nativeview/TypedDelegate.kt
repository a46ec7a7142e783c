/*
 * Hides the word-detail fragment's progress bar once an image load ends, whether it was cancelled,
 * failed or completed. On success it also posts a follow-up task to the image view, but only when
 * the fragment reports that the image can fit. Each callback casts the target to
 * WordDetailFragment, so any other target throws ClassCastException.
 */
package ads.nativeview

import android.graphics.Bitmap
import android.view.View

import com.norrofen.shufadaquan.dict.WordDetailFragment
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import database.DispatchRunnable

/**
 * Shared delegate; [kind] selects which role [target] plays.
 */
class TypedDelegate : SimpleImageLoadingListener {

    constructor(o: Any, i: Int) {
        kind = i
        target = o
    }

    @JvmField
    val kind: Int
    @JvmField
    val target: Any

    override
    fun onLoadingCancelled(imageUri: String?, view: View?) {
        val progressBar = (target as WordDetailFragment).progressBar
        if (progressBar != null) {
            // INVISIBLE keeps the bar's layout space while hidden.
            progressBar.visibility = View.INVISIBLE
        }
    }

    override
    fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
        val progressBar = (target as WordDetailFragment).progressBar
        if (progressBar != null) {
            // 4 equals View.INVISIBLE, so a failed load hides the bar exactly as a cancelled one
            // does.
            progressBar.visibility = 4
        }
    }

    override
    fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
        val wordDetailFragment = (target as WordDetailFragment)
        val progressBar = wordDetailFragment.progressBar
        if (progressBar != null) {
            progressBar.visibility = 4
        }
        val imageView = wordDetailFragment.imageView
        if (wordDetailFragment.canFitImage(imageView)) {
            // Posting defers the task to the view's message queue, so it runs later on the UI
            // thread rather than inside this listener callback.
            imageView.post(DispatchRunnable(9, this, imageView))
        }
    }
}
