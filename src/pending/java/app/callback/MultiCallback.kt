/*
 * A single class that implements many unrelated callback and adapter interfaces. Each method casts
 * the shared `target` field to the one type it needs, such as a TextView, an Observer, a coroutine
 * continuation, a layout, a Gson adapter or a request builder, and passes the event on to it. The
 * constructors set `kind` and usually fill `target`, so an instance must be built, or have
 * `target` assigned, with the object the called method expects; any other type fails with a
 * ClassCastException. `kind` is read again only in onApplyWindowInsets, where it picks the layout
 * branch.
 */
package app.callback

import actionbar.ToolbarBar
import android.content.ClipDescription
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import appset.AppSetIdClient
import binder.RemoteProxy
import builder.RequestBuilder
import clients.ServiceClient
import clients.ServiceProxy
import com.bumptech.glide.TaskFactory
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.measurement.internal.ClientEventLogger
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import coordinator.ChildLayoutParams
import coroutines.ResumableContinuation
import decode.DecodeOptions
import disposable.DisposableHandle
import drawable.LazyDrawableResource
import helpers.StaticHelper
import inputcontent.ContentInfoApi25
import io.reactivex.exceptions.CompositeException
import java.io.File
import java.io.IOException
import java.io.Writer
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import json.JsonNode
import json.JsonPrimitiveNode
import app.measurement.EventCallback
import menu.MenuCallback
import menu.OptionsMenu
import menu.OptionsSubMenu
import menu.PresenterCallback
import model.RequestDetail
import model.RequestSource
import okhttp3.MediaType
import okhttp3.RequestBody
import payload.ParcelablePayload
import permission.PermissionRequest
import permissionset.SpecialPermissions
import reactive.Observer
import remote.ClientCall
import resource.CachedResource
import results.CallResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import support.ExceptionHelper
import support.WriterHelper
import tasks.PendingTask
import tasks.TaskContinuation
import tasks.TaskImpl
import tasks.TaskSource
import threads.WorkerThreadFactory
import values.TaggedTriple
import viewcompat.CompatInsets
import viewcompat.InsetsListener
import widget.ActionMenuHost

/**
 * MultiCallback provide callback that called on many library
 * */
class MultiCallback : Transcoder,
    TaskContinuation,
    InsetsListener,
    Converter<Any?, RequestBody>,
    MenuCallback,
    EventCallback,
    androidx.lifecycle.Observer<Any?>,
    PresenterCallback,
    Callback<Any?>,
    Observer,
    ClientCall {

    /**
     * Set once by every constructor; after construction it is read only by onApplyWindowInsets,
     * where 5 selects the CoordinatorLayout branch and any other value the AppBarLayout branch.
     */
    @JvmField
    val kind: Int

    /**
     * The object every method casts and delegates to; it stays null after the (Int, Boolean)
     * constructor, so it must be assigned before any method is called on such an instance.
     */
    @JvmField
    var target: Any? = null

    /**
     * Sets only kind; target keeps its null default.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Stores the target as given with no type check; the method called later decides which type it
     * must have.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Creates a default target from kind alone.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 9 gets the LinkedHashMap that put writes to; every other kind gets a
            // RequestBuilder(7), the type setupRequest casts to.
            9 -> target = LinkedHashMap<Any?, Any?>()
            else -> target = RequestBuilder(7)
        }
    }

    /**
     * Fixes kind 2 and keeps the shared preferences as target, clearing them when they seem to
     * come from a restore rather than from this install.
     */
    constructor(context: Context) {
        kind = 2
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        target = sharedPreferences
        val noBackupFilesDir = context.noBackupFilesDir
        // The marker file lives in noBackupFilesDir, which is excluded from backups, so a missing
        // file next to non-empty preferences means the preferences were restored from elsewhere.
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                // createNewFile returns false if the file appeared in the meantime, and then the
                // clearing step is skipped.
                if (file.createNewFile()) {
                    // The emptiness check and the clear each hold this instance's lock, taken
                    // separately.
                    val empty = synchronized(this) {
                        sharedPreferences.all.isEmpty()
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            // commit writes synchronously, so the preferences are empty when the
                            // constructor returns.
                            sharedPreferences.edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // The failure is only logged, and only when debug-level logging (level 3) is
                // enabled for the tag; construction still succeeds.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    constructor(uri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        kind = 21
        // From API 25 the three values are wrapped in ContentInfoApi25; older versions keep them
        // in a TaggedTriple tagged 16 with the same order.
        if (Build.VERSION.SDK_INT >= 25) {
            target = ContentInfoApi25(uri, description, linkUri)
        } else {
            target = TaggedTriple(16, uri, description, linkUri)
        }
    }

    constructor(threadFactory: WorkerThreadFactory?) {
        kind = 16
        // An unbounded cached pool: with no core threads and a SynchronousQueue each task is
        // handed straight to an idle thread or to a new one, and idle threads end after 60
        // seconds.
        target = ThreadPoolExecutor(
            0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(), threadFactory
        )
    }

    /**
     * Shows the observed value in the target [TextView].
     */
    override fun onChanged(data: Any?) {
        (target as TextView).setText(data as String?)
    }

    /**
     * Passes a result for the received response to the target observer.
     */
    override fun onSuccess(value: Any?) {
        // The response content is not read; after the null check the observer always receives
        // CallResult(0).
        val response = value as Response<*>?
        val observer = target as Observer
        // A null response throws here, before the observer hears anything.
        if (response == null) {
            throw NullPointerException("response == null")
        }
        observer.onSuccess(CallResult(0))
    }

    /**
     * Writes the target payload to the service binder as a one-way call and completes the task.
     */
    override fun accept(client: Any?, source: Any?) {
        val taskSource = source as TaskSource
        val service: RemoteProxy = (client as ServiceClient).getService() as ServiceProxy
        val payload = target as ParcelablePayload
        val obtain = Parcel.obtain()
        val i: Int = 1
        // The parcel holds the interface token, then 1, then the payload, the layout that
        // generated AIDL stubs use to mark a non-null Parcelable argument.
        obtain.writeInterfaceToken(service.descriptor)
        val i2: Int = 0
        obtain.writeInt(i)
        payload.writeToParcel(obtain, i2)
        try {
            // Transaction code 1 with no reply parcel; flags value 1 is IBinder.FLAG_ONEWAY, so
            // the call returns without waiting for the remote side.
            service.remote.transact(i, obtain, null, i)
        } finally {
            // The parcel is recycled even if transact throws; in that case the exception
            // propagates and the task is not completed.
            obtain.recycle()
        }
        // The task gets a null result only after transact has returned.
        taskSource.setResult(null)
    }

    /**
     * On complete.
     */
    override fun onComplete() {
        (target as Observer).onComplete()
    }

    /**
     * On subscribe.
     *
     * @param d the disposable handle
     */
    override fun onSubscribe(d: DisposableHandle?) {
        (target as Observer).onSubscribe(d)
    }

    /**
     * Serializes the value to a JSON request body.
     */
    override fun convert(value: Any?): RequestBody {
        val mediaType: MediaType = StaticHelper.mediaTypeOf("application/json;charset=UTF-8")
        val adapter = target as TypeAdapter<Any?>
        val builder = StringBuilder()
        try {
            // The adapter writes into the StringBuilder through this writer, so the whole JSON
            // text exists before the body is built.
            val writer: Writer = WriterHelper.forAppendable(builder)
            adapter.write(JsonWriter(writer), value)
        } catch (e: IOException) {
            // IOException is wrapped in Gson's unchecked JsonIOException, so convert declares no
            // checked exception.
            throw JsonIOException(e)
        }
        // The body carries the full string with the JSON UTF-8 media type.
        return RequestBody.create(mediaType, builder.toString())
    }

    /**
     * Logs the event as an error event; only events without an origin are accepted.
     */
    override fun onEvent(
        origin: String?,
        name: String?,
        params: Bundle?
    ) {
        (target as ClientEventLogger).run {
            // TextUtils.isEmpty is true for null and for "", so only those origins pass; the event
            // name is ignored and every accepted call is logged as "_err" with origin "auto".
            if (!TextUtils.isEmpty(origin)) {
                throw IllegalStateException("Unexpected call on client side")
            }
            logEvent("auto", "_err", params)
        }
    }

    /**
     * Closes the root menu of a submenu and forwards the event to the presenter's callback.
     */
    override fun onMenuModeChange(appCompatPopupHelper: OptionsMenu?, allMenusClosing: Boolean) {
        // For a submenu the whole menu tree, reached through its root, is closed before the
        // callback is told.
        if (appCompatPopupHelper is OptionsSubMenu) {
            appCompatPopupHelper.parentMenu.getRootMenu().close(false)
        }

        // With no callback on the host the event stops here.
        val supportAppCompatPopupHelper: PresenterCallback? = (target as ActionMenuHost).callback
        supportAppCompatPopupHelper?.onMenuModeChange(appCompatPopupHelper, allMenusClosing)
    }

    /**
     * On failure.
     *
     * @param call the call
     * @param e the e
     */
    override fun onFailure(call: Call<Any?>, e: Throwable) {
        (target as ResumableContinuation<Any?>).resumeWith(Result.failure(e))
    }

    /**
     * Wraps the resource with the target [Resources], or returns null for a null resource.
     */
    override fun wrapResources(resource: CachedResource?, options: DecodeOptions?): CachedResource? {
        return (target as Resources).run {
            // A null resource gives null; otherwise the resource is wrapped together with the
            // target Resources, and options are not used.
            if (resource == null) null else LazyDrawableResource(this, resource)
        }
    }

    /**
     * Do Nothing.
     */
    override fun onMenuItemSelected(menu: OptionsMenu?, menuItem: MenuItem?): Boolean {
        // Returning false leaves the selection unhandled, so other handlers can act on it.
        return false
    }

    /**
     * On response.
     *
     * @param call the call.
     * @param response the response.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        // The continuation is resumed exactly once per response, with either the body or an
        // exception.
        val continuation = target as ResumableContinuation<Any?>
        // isSuccessful covers codes 200 to 299; the body may still be null, for example on 204,
        // and is passed on as is.
        if (response.isSuccessful) {
            continuation.resumeWith(Result.success(response.body()))
        } else {
            // Any other code resumes with an HttpException that carries the whole response.
            continuation.resumeWith(
                Result.failure(
                    HttpException(
                        response
                    )
                )
            )
        }
    }

    /**
     * Applies the insets to the target layout and returns the resulting insets.
     */
    override fun onApplyWindowInsets(v: View?, insetCompat: CompatInsets?): CompatInsets? {
        // Kind 5 treats the target as a CoordinatorLayout; every other kind as an AppBarLayout.
        return when (kind) {
            5 -> {
                var insets = insetCompat
                (target as CoordinatorLayout).let { coordinatorLayout ->
                    if (!Objects.equals(
                            coordinatorLayout.mLastInsets,
                            insets
                        )
                    ) {
                        // Insets equal to the stored ones skip all of this and are returned
                        // unchanged, so repeated dispatches cost no layout pass.
                        coordinatorLayout.mLastInsets = insets
                        // insets must be non-null here. Example: a top inset of 24 turns on the
                        // status bar background; a top inset of 0 with no background sets
                        // willNotDraw, so drawing is skipped.
                        val drawStatusBar = insets!!.getSystemWindowInsetTop() > 0
                        coordinatorLayout.mDrawStatusBarBackground = drawStatusBar
                        coordinatorLayout.setWillNotDraw(!drawStatusBar && coordinatorLayout.background == null)

                        // Children are visited in index order; each fitting child's behavior may
                        // return replacement insets, which the next child then receives.
                        if (!insets!!.impl.isConsumed()) {
                            var i = 0
                            // Example: if child 0's behavior returns consumed insets, child 1 is
                            // never offered them.
                            val count: Int = coordinatorLayout.childCount
                            while (i < count) {
                                val childAt: View = coordinatorLayout.getChildAt(i)
                                if (childAt.fitsSystemWindows) {
                                    val behavior = (childAt.layoutParams as ChildLayoutParams).behavior
                                    if (behavior != null) {
                                        insets = behavior.onApplyWindowInsets(
                                            coordinatorLayout, childAt, insets
                                        )
                                        // Leave early if any inset has been consumed
                                        if (insets!!.impl.isConsumed()) break
                                    }
                                }
                                i++
                            }
                        }
                        // Layout is requested only when the insets changed.
                        coordinatorLayout.requestLayout()
                    }
                }
                // Returns the insets as last replaced by a behavior, not necessarily the ones
                // passed in.
                insets
            }
            else -> {
                (target as AppBarLayout).let { appBarLayout ->

                    val newInsets = insetCompat?.takeIf { appBarLayout.fitsSystemWindows }

                    if (!Objects.equals(
                            appBarLayout.lastInsets,
                            newInsets
                        )
                    ) {
                        appBarLayout.lastInsets = newInsets
                        // The bar draws only when it has a status bar foreground and a positive
                        // top inset.
                        appBarLayout.setWillNotDraw(!((appBarLayout.statusBarForeground != null) && appBarLayout.topInset > 0))
                        appBarLayout.requestLayout()
                    }
                }
                // Unlike the kind 5 branch, the incoming insets are returned unchanged.
                insetCompat
            }
        }
    }

    /**
     * Maps a failed app set ID task to a retry or to a failed task with a readable message.
     *
     * @param task The finished task.
     * @return The task to continue with.
     */
    override fun onTaskComplete(task: PendingTask): Any? {
        val client = target as AppSetIdClient
        // Successful and canceled tasks pass through unchanged, as do failures whose exception is
        // not an ApiException.
        if (!task.isSuccessful() && !(task as TaskImpl).canceled) {
            val exception = task.getException()
            if (exception is ApiException) {
                when (exception.statusCode) {
                    // These status codes retry through the fallback client, whose task replaces
                    // the failed one.
                    43001, 43002, 43003, 17 -> {
                        return client.fallbackClient.getAppSetIdInfo()
                    }
                    // These two codes turn into new failed tasks with a readable message; any
                    // other status code keeps the original task.
                    43000 -> {
                        return TaskFactory.forException(Exception("Failed to get app set ID due to an internal error. Please try again later."))
                    }
                    15 -> {
                        return TaskFactory.forException(Exception("The operation to get app set ID timed out. Please try again later."))
                    }
                }
            }
        }
        return task
    }

    /**
     * Builds a permission request, splitting the permissions into normal and special ones.
     *
     * @param permissions The permissions to be requested.
     */
    fun requestPermissions(vararg permissions: String): PermissionRequest {
        // The sets drop duplicate permissions and keep the order of first appearance.
        val list = listOf(*permissions)
        val normalPermissions = LinkedHashSet<String>()
        val specialPermissions = LinkedHashSet<String>()
        val osVersion = Build.VERSION.SDK_INT
        val fragmentActivity = target as FragmentActivity
        val targetSdkVersion = fragmentActivity.applicationInfo.targetSdkVersion
        for (permission in list) {
            // Permissions listed in SpecialPermissions.ALL start as special; all others are
            // normal.
            if (SpecialPermissions.ALL.contains(permission)) {
                specialPermissions.add(permission)
                continue
            }
            normalPermissions.add(permission)
        }
        // && binds tighter than ||, so this means OS 29, or OS 30 with a target below 30. Example:
        // OS 30 with target 31 keeps background location special.
        if (specialPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")
            && (osVersion == 29 || osVersion == 30 && targetSdkVersion < 30)
        ) {
            specialPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
            normalPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION")
        }
        // Notifications become a normal permission only when both the OS and the target SDK are 33
        // or higher.
        if (specialPermissions.contains("android.permission.POST_NOTIFICATIONS") && osVersion >= 33 && targetSdkVersion >= 33) {
            specialPermissions.remove("android.permission.POST_NOTIFICATIONS")
            normalPermissions.add("android.permission.POST_NOTIFICATIONS")
        }
        // The request starts with code -1, empty result sets, and the target activity as host.
        val request = PermissionRequest()
        request.requestCode = -1
        request.grantedPermissions = LinkedHashSet()
        request.deniedPermissions = LinkedHashSet()
        request.permanentlyDeniedPermissions = LinkedHashSet()
        request.skippedPermissions = LinkedHashSet()
        LinkedHashSet<String>()
        request.forwardedPermissions = LinkedHashSet()
        request.pendingPermissions = LinkedHashSet()
        request.activity = fragmentActivity
        request.normalPermissions = normalPermissions
        request.specialPermissions = specialPermissions
        return request
    }

    /**
     * Associates the given element with the specified [key] in the [LinkedHashMap].
     */
    fun put(key: String, element: JsonPrimitiveNode): JsonNode? {
        // Returns the node previously mapped to the key, or null; the target must be a map, as the
        // kind 9 constructor creates.
        return (target as LinkedHashMap<String, JsonNode>).put(key, element)
    }

    /**
     * Reports the menu as closed while the overflow menu shows, else opens it if it could be prepared.
     */
    override fun openPanel(appCompatPopupHelper: OptionsMenu) {
        (target as ToolbarBar).run {
            val callback = windowCallback
            // 108 is the feature id of the support action bar
            if (decorToolbar.toolbar.isOverflowMenuShowing()) {
                callback.onPanelClosed(
                    108, appCompatPopupHelper
                )
            } else if (callback.onPreparePanel(
                    Window.FEATURE_OPTIONS_PANEL, null, appCompatPopupHelper
                )
            ) {
                callback.onMenuOpened(108, appCompatPopupHelper)
            }
        }
    }

    /**
     * Reuses the target builder in place and returns the same instance, so each call overwrites
     * the previous request.
     */
    fun setupRequest(
        request: RequestSource, resources: List<Any?>?,
        types: Int
    ): RequestBuilder {
        (target as RequestBuilder).let {
            it.request = request
            // The response and extra are reset so that nothing from an earlier request carries
            // over.
            it.response = null
            (it.detail as RequestDetail).let { requestDetail ->
                requestDetail.resources = resources
                requestDetail.types = types
                // The runtime class of the request is stored, not a declared type.
                requestDetail.requestClass = request.javaClass
                requestDetail.extra = null
            }
            return it
        }
    }

    /**
     * Passes a result for the error to the target observer and completes it.
     */
    override fun onError(e: Throwable?) {
        (target as Observer).run {
            // A null error becomes an NPE that is caught below and sent to the observer's onError;
            // otherwise the observer gets CallResult(0) and then onComplete.
            try {
                if (e == null) throw NullPointerException("error == null")
                onSuccess(CallResult(0))
            } catch (inner: Throwable) {
                try {
                    onError(inner)
                } catch (fatal: Throwable) {
                    // Fatal errors are rethrown; any other failure of onError is reported together
                    // with the first error as one CompositeException.
                    ExceptionHelper.throwIfFatal(fatal)
                    StaticHelper.onUnhandledError(CompositeException(inner, fatal))
                }
                return
            }
            onComplete()
        }
    }

    /**
     * Forwards an opened submenu to the presenter's callback.
     *
     * @return `true` if this event was handled, `false` otherwise
     */
    override fun onPrepare(subMenu: OptionsMenu?): Boolean {
        // The host's own top menu returns false without being forwarded; other submenus go to the
        // callback, with false when there is none.
        return (target as ActionMenuHost).let { host ->
            if (subMenu === host.menu) {
                false
            } else {
                host.callback?.onPrepare(subMenu) ?: false
            }
        }
    }
}
