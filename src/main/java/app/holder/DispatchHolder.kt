/*
 * Serves as an image-load listener for a signature fragment and also drives a one-shot slide-out
 * of a frame's two children; what the three loose fields hold depends on the constructor used. The
 * image constructor fixes kind to 16 and stores the link, the signature text and the fragment. The
 * layout constructor takes kind from p3 and stores the frames and action. animateOut fades child 0
 * of secondary and slides child 1 down, then hands this holder to a TaskDispatcher.
 */
package app.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import app.dispatch.TaskDispatcher
import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import app.signature.ImageLink

/** Multi-purpose holder; what the fields hold and which members apply depend on [kind]. */
class DispatchHolder private constructor(val kind: Int, @JvmField val primary: Any?, @JvmField var secondary: Any?, @JvmField var tertiary: Any?, var flag: Boolean) : SimpleImageLoadingListener() {
    /**
     * Sets primary to pool, secondary to incoming and tertiary to action; flag starts false so
     * animateOut can run once.
     */
    constructor(pool: FrameLayout, incoming: FrameLayout, action: Runnable, p3: Int) : this(p3, pool, incoming, action, false)

    /**
     * Here flag records whether this load is already a retry.
     */
    constructor(fragment: ArtSignatureFragment?, signature: String?, image: ImageLink?, retried: Boolean) : this(16, image, signature, fragment, retried)

    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
        val image = primary as ImageLink?
        val frag = tertiary as ArtSignatureFragment?
        if (flag || image!!.url == image.original) {
            // 4 is View.INVISIBLE.
            frag!!.progressBar.visibility = 4
            ArtSignatureFragment.logContentEvent(frag, false, "image_load_failed")
        } else {
            ArtSignatureFragment.loadImage(frag, secondary as String?, image, true)
        }
    }

    override fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
        val frag = tertiary as ArtSignatureFragment?
        frag!!.progressBar.visibility = 4
        // Records the signature whose image actually displayed; 0 below is View.VISIBLE.
        frag.lastSignature = secondary as String?
        frag.saveButton.visibility = 0
        ArtSignatureFragment.logContentEvent(frag, true, null)
    }

    fun animateOut() {
        when (kind) {
            2 -> {
                val pool = secondary as FrameLayout?
                if (flag) return
                // Set before animating so repeated calls during the 180 ms slide do nothing.
                flag = true

                val incoming: View = pool!!.getChildAt(0)
                val action = pool.getChildAt(1)

                incoming.animate().alpha(0f).setDuration(160).start()
                // Slides child 1 down by its own height; when it ends, the dispatcher runs with
                // code 14 (23 in the other branch, which is otherwise the same).
                action.animate().translationY(action.height.toFloat()).setDuration(180).withEndAction(TaskDispatcher(this, 14)).start()
            }
            else -> {
                val me = secondary as FrameLayout?
                if (flag) return
                flag = true
                val incoming: View = me!!.getChildAt(0)
                val action = me.getChildAt(1)
                incoming.animate().alpha(0f).setDuration(160).start()
                action.animate().translationY(action.height.toFloat()).setDuration(180).withEndAction(TaskDispatcher(this, 23)).start()
            }
        }
    }

    override fun onLoadingCancelled(imageUri: String?, view: View?) {
        val frag = tertiary as ArtSignatureFragment
        frag.progressBar.visibility = 4
        ArtSignatureFragment.logContentEvent(frag, false, "cancelled")
    }
}
