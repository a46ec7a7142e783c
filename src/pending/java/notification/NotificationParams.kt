// SDK-only parts cut from the merged class notification.NotificationParams (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.




class NotificationParams(@JvmField val wrapped: Any?) : wc_2, ge.a_2, b2_2, f0_2<Any?>, NativeVideoListener,
    g_2<Any?>, e_2 {

    constructor(wrapped: Any?, extra: Any?) : this(wrapped)
    constructor(parent: t1_2, logHost: g1_2) : this(logHost)

            10 -> LinkedHashMap<Any?, Any?>((8 / .75F + 1.0F).toInt())
            18 -> s3.q_2(500L)
            22 -> ArrayDeque<c_2>(0)

    override fun D(value: Any?) {
        (wrapped as TextView).text = value as String?
    }

    override fun a(response: vk) {
        val result = response.c as al
        val code = result.a
        val message = result.b
        val callbackData = wrapped as i_2
        if (code >= 200 && code <= 299) {
            val tag = StringFog.decrypt("", "")
            s5_2.i(tag, tag, StringFog.decrypt("", ""), callbackData.a as JSONArray, true)
            val items = callbackData.b as ArrayList<*>
            val size = items.size
            for (i in 0 until size) {
                val item = items[i] as yh_2
                val target = (callbackData.d as bi_2).d
                lr.p().post(z_2(17, target, item.a))
            }
            p4_2.a(z_2(15, this, response))
            return
        }
        if (code == 403) {
            val lock = callbackData.d as bi_2
            synchronized(lock) {
                val listeners = (callbackData.d as bi_2).j
                val size = listeners.size
                for (i in 0 until size) {
                    val listener = listeners[i] as ci_2
                    p4_2.a(v1(listener, 22))
                }
            }
        } else {
            s5_2.h(StringFog.decrypt("", ""), StringFog.decrypt("", "") + code + " " + message)
        }
        p4_2.a(fn(this, 1))
    }

    fun wrapNegated(element: d_2): d_2 {
        if (element is l) {
            return element
        }
        return b_2(-(wrapped as j_2).l(), element)
    }


    }

    override fun e(response: vk, error: String?) {
        p4_2.a(fn(this, 0))
    }

    override fun f(call: qj.d_2<Any?>, e: Throwable) {
        (wrapped as k<Any?>).resumeWith(Result.failure(e))

    override fun get(key: String?): Bitmap? {
        return (wrapped as ge.a_2).get(key)
    }


    }

    override fun i(call: qj.d_2<Any?>, response: k0_2<Any?>) {
        val continuation = wrapped as k<Any?>
        if (response.a.i()) {
            val body = response.b
            if (body == null) {
                val request = call.j()
                val invocation = q_2::class.java.cast(request.e[q_2::class.java])!!
                val service = invocation.a
                val method = invocation.c
                continuation.resumeWith(
                    Result.failure(
                        KotlinNullPointerException(
                            "Response from " + service.name + "." + method.name +
                                " was null but response body type was declared as non-null"
                        )
                    )
                )
                return
            }
            continuation.resumeWith(Result.success(body))
            return
        }
        continuation.resumeWith(Result.failure(HttpException(response)))

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return (wrapped as j.z_2).b_4.onMenuItemSelected(0, item)
    }

    override fun onVideoEnd() {
        (wrapped as m4.e_2).m.a.f()
    }

    override fun onVideoMute() {
        val listener = (wrapped as m4.e_2).m.a.a()
        if (listener != null) {
            val scope = listener.a
            val block = kf3(listener, null)
            val context = EmptyCoroutineContext
            uh.b0_2.r(scope, context, null, yi3(block, null), 2)
        }
    }

    override fun onVideoPause() {
        val listener = (wrapped as m4.e_2).m.a.a()
        if (listener != null) {
            val scope = listener.a
            val block = lf3(listener, null)
            val context = EmptyCoroutineContext
            uh.b0_2.r(scope, context, null, yi3(block, null), 2)
        }
    }

    override fun onVideoPlay() {
        val listener = (wrapped as m4.e_2).m.a.a()
        if (listener != null) {
            val scope = listener.a
            val block = mf3(listener, null)
            val context = EmptyCoroutineContext
            uh.b0_2.r(scope, context, null, yi3(block, null), 2)
        }
    }

    override fun onVideoUnmute() {
        val listener = (wrapped as m4.e_2).m.a.a()
        if (listener != null) {
            val scope = listener.a
            val block = nf3(listener, null)
            val context = EmptyCoroutineContext
            uh.b0_2.r(scope, context, null, yi3(block, null), 2)
        }
    }


    @Synchronized
    fun releaseV3(entry: c_2) {
        entry.b = null
        entry.c = null
        (wrapped as ArrayDeque<c_2>).offer(entry)
    }

    fun writeHeaders(metadata: w0_2, payload: ByteArray?) {
        wf.b_2.c()
        var path = "/" + ((wrapped as pf.g_2).j.c as String?)
        if (payload != null) {
            (wrapped as pf.g_2).q = true
            path = path + "?" + s8.d_2.e.c(payload)
        }
        synchronized((wrapped as pf.g_2).n.w) {
            pf.f_2.j((wrapped as pf.g_2).n, metadata, path)
        }
    }

    fun isDebugLoggable(): Boolean {
        val logger = (wrapped as g1_2).f
        g1_2.l(logger)
        return Log.isLoggable(logger.N(), 3)
    }

