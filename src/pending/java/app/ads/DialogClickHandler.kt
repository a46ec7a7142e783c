/*
 * Handles a dialog button for an rf0 host and picks the action by kind, not by which button was
 * pressed. Kind 0 opens rf0.q, kinds 1 and 2 clear host.k, and any other kind calls rf0.`b$1` with
 * the host.
 */
package app.ads

import ads_mobile_sdk.rf0
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

class DialogClickHandler(val host: rf0, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // The extras hold a null custom tabs session binder and host.p as the browser
                // application id. The intent is handed to host.g.a and not started here.
                host.g.a(Intent("android.intent.action.VIEW", rf0.q)
                    .putExtras(Bundle().also {
                        it.putBinder("android.support.customtabs.extra.SESSION", null)
                        it.putString("com.android.browser.application_id", host.p)
                    }))
            }
            1 -> host.k.set(false)
            2 -> host.k.set(false)
            else -> rf0.`b$1`(host)
        }
    }
}
