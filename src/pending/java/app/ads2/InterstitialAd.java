// SDK-only parts cut from the merged class app.ads2.InterstitialAd (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
    /**
     * Kind 2 stores arguments under unrelated field names: adUnitId holds the second string,
     * context holds response, and pendingAd holds listener.
     */
    public InterstitialAd(String adUnitId, String context, sd_2 response, ViewScaleType listener, ImageDecoder decoder, ImageCallback options) {
        this.kind = 2;
        this.adUnitId = context;
        this.context = response;
        this.activityRef = options.listener;
        this.pendingAd = listener;
        this.loading = options.memoryCache;
        // Copies the decode options field by field into a new object, so later changes to
        // options.decodeOptions don't affect this copy. inBitmap is shared, not copied.
        BitmapFactory.Options shownAd = new BitmapFactory.Options();
        this.shownAd = shownAd;
        BitmapFactory.Options pendingAd = options.decodeOptions;
        shownAd.inDensity = pendingAd.inDensity;
        shownAd.inDither = pendingAd.inDither;
        shownAd.inInputShareable = pendingAd.inInputShareable;
        shownAd.inJustDecodeBounds = pendingAd.inJustDecodeBounds;
        shownAd.inPreferredConfig = pendingAd.inPreferredConfig;
        shownAd.inPurgeable = pendingAd.inPurgeable;
        shownAd.inSampleSize = pendingAd.inSampleSize;
        shownAd.inScaled = pendingAd.inScaled;
        shownAd.inScreenDensity = pendingAd.inScreenDensity;
        shownAd.inTargetDensity = pendingAd.inTargetDensity;
        shownAd.inTempStorage = pendingAd.inTempStorage;
        shownAd.inPreferQualityOverSpeed = pendingAd.inPreferQualityOverSpeed;
        shownAd.inBitmap = pendingAd.inBitmap;
        shownAd.inMutable = pendingAd.inMutable;
    }


    }

    public InterstitialAd(ServiceHost host, ClientConfig clientConfig, ServiceKey serviceKey) {
        this.kind = 4;
        Objects.requireNonNull(host);
        this.shownAd = host;
        this.activityRef = null;
        this.pendingAd = null;
        this.loading = false;
        this.adUnitId = clientConfig;
        this.context = serviceKey;
    }

    public InterstitialAd(TaskCallback taskCallback) {
        this.kind = 1;
        this.adUnitId = taskCallback;
        this.context = new NativeViewCache();
        this.activityRef = new HashSet<>();
        this.pendingAd = new HashSet<>();
        this.shownAd = new HashSet<>();
    }

    public InterstitialAd(String fullMethodName, ProtoMarshaller protoMarshaller, ProtoMarshaller protoMarshaller2) {
        this.kind = 3;
        new AtomicReferenceArray<>(2);
        this.context = MethodDescriptor.MethodType.UNARY;
        Preconditions.checkNotNull(fullMethodName, "fullMethodName");
        this.adUnitId = fullMethodName;
        // 47 is '/'. For example, "pkg.Svc/Get" yields "pkg.Svc", and a name with no slash leaves
        // activityRef null.
        final int lastIndex = fullMethodName.lastIndexOf(47);
        String substring = null;
        if (lastIndex != -1) {
            substring = fullMethodName.substring(0, lastIndex);
        }
        this.activityRef = substring;
        this.pendingAd = protoMarshaller;
        this.shownAd = protoMarshaller2;
        // toString reports this value as sampledToLocalTracing.
        this.loading = true;
    }

    public static String buildFullMethodName(String protoName, String name) {
        Preconditions.checkNotNull(protoName, "fullServiceName");
        Preconditions.checkNotNull(name, "methodName");
        // For example, "pkg.Svc" and "Get" give "pkg.Svc/Get".
        return protoName + "/" + name;

    public MarshalledStream streamRequest(Object message) {
        final ProtoMarshaller protoMarshaller = (ProtoMarshaller) this.pendingAd;
        return new MarshalledStream((MessageLite) message, protoMarshaller.parser);
    }

    public MessageLite parseResponse(InputStream stream) {
        final ProtoMarshaller marshaller = (ProtoMarshaller) this.shownAd;
        // A stream built by streamRequest with the same parser returns its message without
        // parsing.
        if (stream instanceof MarshalledStream && ((MarshalledStream) stream).parser == marshaller.parser) {
            try {
                MessageLite message = ((MarshalledStream) stream).message;
                if (message == null) {
                    throw new IllegalStateException("message not available");
                }
                return message;
            } catch (IllegalStateException ex) {
                // Falls back to parsing the stream.
            }
        }
        CodedInputStream nio = null;
        try {
            if (stream instanceof ProtoInputStream) {
                final int available = stream.available();
                // Streams of 1 byte to 4 MiB (4 × 1024 × 1024) are read whole into a per-thread
                // buffer. Larger or unsized streams are parsed directly from the stream.
                if (available > 0 && available <= 4194304) {
                    final ThreadLocal bufferCache = ProtoMarshaller.bufferCache;
                    final Reference reference = (Reference) bufferCache.get();
                    byte[] buffer;
                    // A cached buffer may be longer than available, which is why the parse below
                    // is bounded by available.
                    if (reference == null || (buffer = (byte[]) reference.get()) == null || buffer.length < available) {
                        buffer = new byte[available];
                        bufferCache.set(new WeakReference<>(buffer));
                    }
                    int remaining;
                    int read;
                    for (remaining = available; remaining > 0; remaining -= read) {
                        read = stream.read(buffer, available - remaining, remaining);
                        if (read == -1) {
                            break;
                        }
                    }
                    // If the stream ends before available bytes have been read, the call fails.
                    if (remaining != 0) {
                        throw new RuntimeException("size inaccurate: " + available + " != " + (available - remaining));
                    }
                    nio = CodedInputStream.newInstance(buffer, 0, available);
                } else if (available == 0) {
                    // An empty sized stream yields the default instance without parsing.
                    return marshaller.defaultInstance;
                }
            }
        } catch (IOException cause) {
            throw new RuntimeException(cause);
        }
        if (nio == null) {
            nio = CodedInputStream.newInstance(stream);
        }
        // The size limit is lifted. The recursion limit applies only when the marshaller sets a
        // non-negative value.
        nio.setSizeLimit(Integer.MAX_VALUE);
        final int recursionLimit = marshaller.recursionLimit;
        if (recursionLimit >= 0) {
            nio.setRecursionLimit(recursionLimit);
        }
        try {
            final MessageLite message2 = (MessageLite) marshaller.parser.parseFrom(nio, ParseOptions.DEFAULT);
            try {
                // A last tag of 0 means input ended cleanly. Otherwise the partial message is
                // attached to the exception.
                nio.checkLastTagWas(0);
                return message2;
            } catch (InvalidProtocolBufferException ex2) {
                ex2.setUnfinishedMessage(message2);
                throw ex2;
            }
        } catch (InvalidProtocolBufferException cause2) {
            // Malformed input surfaces as an INTERNAL status rather than a parse exception.
            throw Status.INTERNAL.withDescription("Invalid protobuf byte sequence").withCause(cause2).asRuntimeException();
        }
    }

    @Override
    public void onEvent(ServiceEvent pendingRequest) {
        final ServiceHost listener = (ServiceHost) this.shownAd;
        // Events are re-posted to the host's main handler. dispatchEvent drops an event when no
        // call is registered for the key.
        listener.mainHandler.post(new EventDispatch(this, pendingRequest, 5, false));
    }

    public void dispatchEvent(ServiceEvent event) {
        final ServiceKey name = (ServiceKey) this.context;
        final ServiceCall call = (ServiceCall) ((ServiceHost) this.shownAd).listeners.get(name);
        if (call != null) {
            call.deliver(event);
        }
    }



    @Override
    public String toString() {
        // Only kind 3 has a descriptive form. Null nodes are omitted from it.
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 3: {
                final ToStringHelper omitNullValue = Preconditions.toStringHelper(this);
                omitNullValue.appendNode((String) this.adUnitId, "fullMethodName");
                omitNullValue.appendNode((MethodDescriptor.MethodType) this.context, "type");
                omitNullValue.addBoolean("idempotent", false);
                omitNullValue.addBoolean("safe", false);
                omitNullValue.addBoolean("sampledToLocalTracing", this.loading);
                omitNullValue.appendNode((ProtoMarshaller) this.pendingAd, "requestMarshaller");
                omitNullValue.appendNode((ProtoMarshaller) this.shownAd, "responseMarshaller");
                omitNullValue.appendNode(null, "schemaDescriptor");
                omitNullValue.omitNullValues = true;
                return omitNullValue.toString();
            }
        }
    }

