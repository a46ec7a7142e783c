/*
 * Gives a client base class its service binding details and switches each answer on kind: the
 * interface built from the IBinder, the minimum version, the descriptor and the start action. The
 * four overrides branch on the same test, kind 0 or any other value, so they always name the same
 * service. Kind 0 also asks for a higher minimum version than the other kinds.
 */
package app.ads

import android.content.Context
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import app.ads.b2_2
import app.ads.n2_2
import app.ads.x2_2

// kind 0 binds the ad request service, any other value the measurement service.
class AdsServiceClient(
    context: Context,
    looper: Looper,
    serviceId: Int,
    connectionCallbacks: r5.b_2,
    failedListener: r5.c_2,
    val kind: Int,
) : r5.e_2(serviceId, context, looper, connectionCallbacks, failedListener) {
    override fun createServiceInterface(binder: IBinder?): IInterface? = when (kind) {
        0 -> {
            n2_2.p
            // queryLocalInterface returns an in-process implementation when one exists. It is used
            // as is only when it is an x2_2; otherwise the binder is wrapped in a b2_2 under the
            // same descriptor. This branch needs a non-null binder, because !! throws on null.
            val service = binder!!.queryLocalInterface("com.google.android.gms.ads.internal.request.IAdRequestService")
            if (service is x2_2) service
            else b2_2(binder, "com.google.android.gms.ads.internal.request.IAdRequestService", 1)
        }
        else -> {
            // Here a missing binder yields null and does not throw as kind 0 does.
            if (binder == null) {
                null
            } else {
                val service = binder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService")
                if (service is k6.c0_2) service else k6.a0_2(binder)
            }
        }
    }

    override fun getMinApkVersion(): Int = when (kind) {
        0 -> 243300000
        else -> 12451000
    }

    override fun getServiceDescriptor(): String = when (kind) {
        0 -> "com.google.android.gms.ads.internal.request.IAdRequestService"
        else -> "com.google.android.gms.measurement.internal.IMeasurementService"
    }

    override fun getStartServiceAction(): String = when (kind) {
        0 -> "com.google.android.gms.ads.service.START"
        else -> "com.google.android.gms.measurement.START"
    }
}
