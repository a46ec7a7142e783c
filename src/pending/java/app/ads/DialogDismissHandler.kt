/*
 * Clears host.k whenever the dialog is dismissed. Every kind, listed or not, does the same, so
 * kind changes nothing.
 */
package app.ads

import ads_mobile_sdk.rf0
import android.content.DialogInterface

class DialogDismissHandler(val host: rf0, val kind: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        when (kind) {
            0, 1, 2 -> host.k.set(false)
            else -> host.k.set(false)
        }
    }
}
