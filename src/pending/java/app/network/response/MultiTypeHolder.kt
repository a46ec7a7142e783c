// SDK-only parts cut from the merged class app.network.response.MultiTypeHolder (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.

    override fun b(kClass: kotlin.jvm.internal.b_2, extras: CreationParams): v0_2 =
        c(Converters.toJavaClass(kClass), extras)

    /**
     * Extras are ignored. b converts the KClass to a Java class and calls this method, so both
     * overloads end in a and resolve a model class the same way.
     */
    override fun c(modelClass: Class<*>, extras: CreationParams): v0_2 = a(modelClass)

    /**
     * The caller sees either the task's Bundle or an IOException. It never has to inspect the
     * task's own success state.
     */
    @Throws(IOException::class)
    override fun then(task: Task): Any? {
        // A successful task's result must be a Bundle or null, or the cast throws.
        if (task.isSuccessful()) return task.getResult() as Bundle?
        if (Log.isLoggable("Rpc", 3)) {
            Log.d("Rpc", "Error making request: " + task.getException())
        }
        // Every failure surfaces as the same IOException, with the task's exception as cause.
        throw IOException("SERVICE_NOT_AVAILABLE", task.getException())
    }



    /**
     * Each tag reads one measurement flag. The javaClass lines keep the provider lookup and its
     * casts, so a provider of the wrong type throws ClassCastException before the flag is read.
     */
    override fun get(): Any? {
        // Flags read through a.f come back as Long. Tags 14, 16 and 20 narrow them with toInt,
        // while tags 15 and 18 return the Long unchanged. For example, a retry count of 6L leaves
        // tag 16 as the Int 6.
        return when (tag) {
            11 -> {
                (a3_2.b.a.get() as b3_2 as d3_2).javaClass
                // Tag 11 casts to a non-null Boolean, so a null flag value throws here. Tags 21,
                // 22 and the default branch cast to Boolean? and pass null through.
                val booleanValue = d3_2.a.get() as Boolean
                // The primitive is boxed explicitly, and that boxed value is what the Any? result
                // holds.
                java.lang.Boolean(booleanValue)
            }
            12 -> {
                val flags = MeasurementFlags.ALL
                (h3_2.b.a.get() as i3_2 as j3_2).javaClass
                j3_2.b.get() as String?
            }
            13 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                w2_2.a.h(44, "measurement.sgtm.service_upload_apps_list", "").get() as String?
            }
            14 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                (w2_2.a.f(46, 5L, "measurement.sgtm.upload.batches_retrieval_limit").get() as Long).toInt()
            }
            15 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                w2_2.a.f(33, 10000L, "measurement.upload.realtime_upload_interval").get() as Long?
            }
            16 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                (w2_2.a.f(76, 6L, "measurement.upload.retry_count").get() as Long).toInt()
            }
            17 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                w2_2.a.h(7, "measurement.config.url_authority", "app-measurement.com").get() as String?
            }
            18 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                w2_2.a.f(61, 604800000L, "measurement.sdk.attribution.cache.ttl").get() as Long?
            }
            19 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                w2_2.a.h(32, "measurement.rb.attribution.app_allowlist", "").get() as String?
            }
            20 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                (w2_2.a.f(24, 1000L, "measurement.rb.max_trigger_registrations_per_day").get() as Long).toInt()
            }
            21 -> {
                val flags = MeasurementFlags.ALL
                (q3_2.b.a.get() as r3_2 as s3_2).javaClass
                s3_2.c.get() as Boolean?
            }
            22 -> {
                val flags = MeasurementFlags.ALL
                (b5_2.b.a.get() as c5_2 as d5_2).javaClass
                d5_2.a.get() as Boolean?
            }
            else -> {
                // Every tag outside 11 to 22 reads this flag, so an unexpected tag returns a value
                // rather than throwing.
                val flags = MeasurementFlags.ALL
                (p4_2.b.a.get() as q4_2 as r4_2).javaClass
                r4_2.a.get() as Boolean?
            }
        }
    }

    /**
     * Never returns null: unknown numbers map to UNRECOGNIZED.
     */
    override fun findValueByNumber(number: Int): Any = when (tag) {
        4 -> {
            // With tag 4 only 0 is known; every other number is UNRECOGNIZED.
            val value: dw0? = if (number != 0) null else dw0.TAG_UNKNOWN
            value ?: dw0.UNRECOGNIZED
        }
        else -> {
            // Any tag other than 4 delegates to yw.a. A null from it becomes UNRECOGNIZED, so an
            // unlisted number never yields null.
            val value: yw? = yw.a(number)
            value ?: yw.UNRECOGNIZED
        }
    }

    /**
     * Needs 0 <= start <= end <= size, else IndexOutOfBoundsException. For size 10, start 2 and
     * end 5 copy 3 bytes, and start == end gives an empty array. The result never shares the
     * source array.
     */
    override fun copyRange(source: zt3, start: Int, end: Int): zt3 {
        // The outer checks cover start >= 0, start <= end and end <= size. Any failure falls
        // through to the final throw, so a negative start such as -1 never reaches arraycopy.
        if (start >= 0 && start <= end) {
            val bytes = source.a
            if (end <= bytes.size) {
                if (start > end || end > bytes.size) {
                    throw IndexOutOfBoundsException()
                }
                val length = end - start
                val copy: ByteArray
                // An empty range allocates a zero-length array and skips arraycopy altogether.
                if (length == 0) {
                    copy = ByteArray(0)
                } else {
                    copy = ByteArray(length)
                    System.arraycopy(bytes, start, copy, 0, length)
                }
                return zt3(copy)
            }
        }
        throw IndexOutOfBoundsException()
    }

    /**
     * Always tag 3, through the Boolean constructor.
     */
    override fun newInstance(): ProtoFactory = MultiTypeHolder(false)

    /**
     * The b, c and a chain ends here, and the result is whatever f_2.e returns for the class.
     */
    override fun a(modelClass: Class<*>): v0_2 = com.bumptech.glide.f_2.e(modelClass)

        fun fetchSecurityInfo(): SecurityInfo {
            // Blocks the calling thread until the request, run on the IO scheduler, emits or
            // fails.

                .create(IAliyun::class.java).getAliyunSecurity().subscribeOn(IoScheduler.io)
            // The unit and scheduler are null-checked before d_2 wraps the IO-subscribed request
            // with the computation scheduler. A null argument therefore fails with its own
            // message.
            val unit = TimeUnit.SECONDS
            val scheduler: Scheduler = IoScheduler.computation
            Preconditions.requireNonNull(unit, "timeUnit is null")
            Preconditions.requireNonNull(scheduler, "scheduler is null")
            val single: Single = d_2(subscribed, scheduler)
            // A count of 1 means one terminal signal, whether a value, an error or completion,
            // releases the thread waiting below.
            val observer = BlockingObserver(1)
            single.subscribe(observer)
            // Waits only while the latch count is above zero; a result that has already arrived
            // needs no wait.
            if (observer.count != 0L) {
                try {
                    observer.await()
                } catch (e: InterruptedException) {
                    // Disposing first cancels the request before the interrupt is rethrown.
                    observer.dispose()
                    throw io.reactivex.internal.util.a_2.c(e)
                }
            }
            // The error takes precedence over the value: a failed request is rethrown before the
            // value field is read.
            val error = observer.error
            if (error != null) {
                throw io.reactivex.internal.util.a_2.c(error)
            }
            // Completing without a value is reported as NoSuchElementException.
            val value = observer.value ?: throw NoSuchElementException()
            // The cast throws ClassCastException if the request emitted anything other than
            // SecurityInfo.
            return value as SecurityInfo
        }

        @JvmStatic

            val filter = TaggedFunction(24)
            /**
             * The pipeline is built in order. The source is filtered by TaggedFunction(24), what
             * passes is mapped by TaggedFunction(26), and that result is wrapped.
             */
            val filtered = MaybeOperator(source, filter, 3)
            val mapper = TaggedFunction(26)
            val mapped = MaybeOperator(filtered, mapper, 2)
            val wrapped = MaybeWrapper(mapped)

            /**
             * notFound is captured once in a ConstantSupplier, so every subscription to the
             * returned chain sees the same object.
             */
            val errorSupplier = ConstantSupplier(notFound, 0)
            val errorSource = ErrorMaybe(errorSupplier, 0)
            /**
             * The outermost operator takes the wrapped chain first and the ErrorMaybe second, so
             * it is the only one that sees both inputs.
             */
            return MaybeOperator(wrapped, errorSource, 5)

